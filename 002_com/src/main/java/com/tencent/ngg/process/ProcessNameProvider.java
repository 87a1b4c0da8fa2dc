package com.tencent.ngg.process;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;

/**
 * The name of the process this code runs in (e.g. "com.tencent.phone.trbt:ngg"), read once.
 */
public class ProcessNameProvider {

    private static String sProcessName;

    public static synchronized String getProcessName() {
        if (sProcessName == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                sProcessName = Application.getProcessName();
            } else {
                sProcessName = readCmdline();
            }
        }
        return sProcessName;
    }

    private static String readCmdline() {
        try {
            FileInputStream in = new FileInputStream("/proc/self/cmdline");
            try {
                byte[] buf = new byte[256];
                int n = in.read(buf);
                int end = 0;
                while (end < n && buf[end] != 0) {
                    end++;
                }
                return new String(buf, 0, end, "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return "";
        }
    }
}

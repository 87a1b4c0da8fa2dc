// Stand-in for the outside QRom log library (qrom.component.log.internal.LogStorage), written from
// how this project's own LogFileHandler uses it: the log folders of a package
// (<external storage>/Android/data/<package>/files/log, with "trace" and "qrom" below it), new
// log files in them, and the name of the running process.
package qrom.component.log.internal;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class LogStorage {

    private LogStorage() {
    }

    /** The package's log folder, made if missing; null when it can't be made. */
    public static File getLogDirectory(String pkg) {
        return dir(new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/files/log"));
    }

    /** The trace folder (trace true) or the QRom log folder below the package's log folder. */
    public static File getLogDirectory(String pkg, boolean trace) {
        File root = getLogDirectory(pkg);
        return root == null ? null : dir(new File(root, trace ? "trace" : "qrom"));
    }

    /** Makes (or finds) the file name in the folder dir; null on failure. */
    public static File createLogFile(String dir, String name) {
        File f = new File(dir, name);
        try {
            if (f.exists() || f.createNewFile()) {
                return f;
            }
        } catch (IOException e) {
            // falls through to null
        }
        return null;
    }

    /** The running process's name from /proc/self/cmdline, or null. */
    public static String getProcessName() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int len = 0;
            while (len < n && buf[len] != 0) {
                len++;
            }
            return len > 0 ? new String(buf, 0, len, "UTF-8") : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    private static File dir(File d) {
        return d.isDirectory() || d.mkdirs() ? d : null;
    }
}

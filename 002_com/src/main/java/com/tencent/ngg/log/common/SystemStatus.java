/*
 * Builds short text readings of device status for log lines: network, a memory size, SD card space
 * and overall CPU usage. Each method returns a labelled string such as "net:NO" or "cpu:-1.0%",
 * and an unavailable reading shows as -1. Network and storage values come from NetworkUtils2 and
 * SystemInfoUtils, while cpuRate samples /proc/stat itself.
 */
package com.tencent.ngg.log.common;

import com.tencent.ngg.log.utils.NetworkUtils2;
import com.tencent.ngg.log.utils.SystemInfoUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 系统状态信息工具类
 *
 */
public class SystemStatus {

    /**
     * 返回网络连接状况描述
     *
     * @return 网络状态
     */
    public static String networkState() {
        // 判断网络是否连接
        if (NetworkUtils2.isNetworkAvailable()) {
            // The result is "net:" followed by the type name that NetworkUtils2 reports.
            return "net:" + NetworkUtils2.getNetworkTypeName();
        } else {
            return "net:NO";
        }
    }

    /**
     * 返回手机可用内存占用信息
     *
     * @return 手机可用内存占用信息
     */
    public static String freeMemory() {
        // Divides the value from getTotalMemorySize by 1,048,576, so 2,147,483,648 becomes
        // "freeMem:2048.0MB".
        double freeMem = (double) SystemInfoUtils.getTotalMemorySize() / (1024.0 * 1024.0);

        return String.format("freeMem:%.1fMB", freeMem);
    }

    /**
     * 返回SD存储卡可用容量信息
     *
     * @return SD存储卡可用容量信息
     */
    public static String freeSdCard() {
        long size = SystemInfoUtils.getAvailableSdcardSize();

        // A size of zero or less is reported as the fixed text "freeSD:-1".
        if (size > 0) {
            double freeSD = (double) size / (1024.0 * 1024.0);

            return String.format("freeSD:%.1fMB", freeSD);
        } else {
            return "freeSD:-1";
        }
    }

    /**
     * 系统CPU使用率
     * 第一次读取时每行都会休眠，耗时较长
     *
     * @return 系统CPU使用率
     */
    public static String cpuRate() {
        double cpuRatio = -1.0;
        long[] totalCpuTime = new long[2];
        long[] totalIdleTime = new long[2];
        BufferedReader bufferedReader = null;
        // Only numbers preceded by a space match, so the digit in a label like "cpu0" is not
        // counted, just the tick columns after it.
        final Pattern pattern = Pattern.compile(" [0-9]+");
        // 第一次读取到的cpu行数，第二次只读取同样多的cpu行
        int firstCpuNumber = 0;
        // Two passes read /proc/stat. The 50 ms sleep after each line of the first pass spaces the
        // two samples apart, so the call takes longer the more lines the file has.
        for (int i = 0; i < 2; i++) {
            totalCpuTime[i] = 0;
            totalIdleTime[i] = 0;
            int cpuNumber = 0;
            try {
                final FileReader fileReader = new FileReader("/proc/stat");
                bufferedReader = new BufferedReader(fileReader, 8 * 1024);
                String line;
                // In the second pass, reading stops once as many "cpu" lines have been counted as
                // in the first, so both samples cover the same set of lines.
                while ((line = bufferedReader.readLine()) != null && (i == 0 || cpuNumber < firstCpuNumber)) {
                    line = line.toLowerCase();
                    if (line.startsWith("cpu")) {
                        cpuNumber++;
                        final Matcher matcher = pattern.matcher(line);
                        int matchCount = 0;
                        while (matcher.find()) {
                            try {
                                long value = Long.parseLong(matcher.group(0).trim());
                                totalCpuTime[i] += value;
                                // The fourth number on a cpu line is the idle tick count in the
                                // /proc/stat layout, so it also goes into the idle total. Every
                                // number, idle included, goes into the overall total.
                                if (matchCount == 3) {
                                    totalIdleTime[i] += value;
                                }
                                matchCount++;

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (i == 0) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null)
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            if (i == 0) {
                firstCpuNumber = cpuNumber;
            }
        }
        // Both totals must be positive and different; otherwise the ratio stays at -1 and the
        // result is "cpu:-1.0%".
        if (totalCpuTime[0] > 0 && totalCpuTime[1] > 0 && totalCpuTime[0] != totalCpuTime[1]) {
            // Busy time is total minus idle, and the rate is the growth in busy time over the
            // growth in total time. Example: totals of 1000 then 1200 and idle of 800 then 950
            // give busy 200 then 250, so (250-200)/200*100 = 25.0, shown as "cpu:25.0%".
            cpuRatio = 1.0 * (totalCpuTime[1] - totalIdleTime[1] - (totalCpuTime[0] - totalIdleTime[0])) / (totalCpuTime[1] - totalCpuTime[0]) * 100.0;
        }

        return String.format("cpu:%.1f%%", cpuRatio);
    }
}

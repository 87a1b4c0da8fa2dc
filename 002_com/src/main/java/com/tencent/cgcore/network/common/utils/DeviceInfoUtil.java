/*
 * Reads CPU, memory, ABI, kernel and ROM details from Android Build fields and from Linux files
 * under /proc and /sys, returning each as a plain string or number. The CPU name, frequencies,
 * core count and total memory are cached in public static fields whose starting value (null or -1)
 * means not yet read. Each getter returns the cached value once it is set, and after a failed read
 * it leaves the field unset so the next call tries again. Failed reads fall back to null, 0, -1, 1
 * or an empty string depending on the method. The ABI list, kernel version, ROM lookup and model
 * string are rebuilt on every call.
 */
package com.tencent.cgcore.network.common.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 设备信息统计
 */
@SuppressWarnings({ "resource", "unused", "try" })
public class DeviceInfoUtil {
    public static final String kCpuInfoMaxFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    public static final String kCpuInfoMinFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";
    // Cached result of getCpuName; a null or empty value counts as not read, so a blank name is
    // read again on each call.
    public static String cpuName = null;
    // For this and the three fields below, -1 marks not yet read; each getter fills its field only
    // after a successful parse.
    public static int maxCpuFreq = -1;
    public static int minCpuFreq = -1;
    public static int numCores = -1;
    public static long totalMem = -1;

    /**
     * @return String cpu
     */
    public static String getCpuName() {

        if (!TextUtils.isEmpty(cpuName)) {
            return cpuName;
        }
        FileReader fr = null;

        BufferedReader br = null;

        try {
            fr = new FileReader("/proc/cpuinfo");

            br = new BufferedReader(fr);
            // Only the first line of /proc/cpuinfo is used.
            String text = br.readLine();
            if (text != null) {
                // Splits at the first colon followed by whitespace, and the limit of 2 keeps any
                // later colons in the value, so 'Processor\t: AArch64 Processor rev 4' gives
                // 'AArch64 Processor rev 4'.
                String[] array = text.split(":\\s+", 2);
                for (int i = 0; i < array.length; i++) {
                }
                cpuName = array[1];
                return cpuName;
            }
        } catch (FileNotFoundException e) {
            // ignore
        } catch (IOException e) {
            // ignore
        } finally {
            // Both readers are closed and close errors are swallowed, so cleanup never replaces
            // the value already chosen for return.
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        // Reached on an empty file or an I/O failure; the cache stays null so a later call reads
        // the file again.
        return null;
    }

    public static String getAbiLists() {
        String abiLists = "";

        // Lollipop (API 21) and later expose the full ABI list, which Arrays.toString formats as
        // '[arm64-v8a, armeabi-v7a, armeabi]'.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            abiLists = Arrays.toString(Build.SUPPORTED_ABIS);
        } else {
            try {
                // Older releases only have the primary and secondary ABI fields, giving for
                // example '[armeabi-v7a, armeabi]'.
                String[] abiArray = new String[] { Build.CPU_ABI, Build.CPU_ABI2 };
                abiLists = Arrays.toString(abiArray);
            } catch (Exception e) {
                abiLists = "unknown";
                e.printStackTrace();
            }
        }
        return abiLists;
    }

    public static int getMaxCpuFreq() {
        if (maxCpuFreq != -1) {
            return maxCpuFreq;
        }
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(kCpuInfoMaxFreqFilePath);
            br = new BufferedReader(fr);
            String text = br.readLine();
            if (text != null) {
                // The file holds a single integer; trim removes stray whitespace before parsing,
                // and a non-numeric line lands in the Throwable catch.
                maxCpuFreq = Integer.parseInt(text.trim());
                return maxCpuFreq;
            }
        } catch (FileNotFoundException e) {
            // On any failure the still-unset -1 is returned and nothing is cached.
            return maxCpuFreq;
        } catch (Throwable e) {
            return maxCpuFreq;
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when the file is empty, so an empty file yields 0 while a missing one
        // yields -1.
        return 0;
    }

    public static int getMinCpuFreq() {
        if (minCpuFreq != -1) {
            return minCpuFreq;
        }
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(kCpuInfoMinFreqFilePath);
            br = new BufferedReader(fr);
            String text = br.readLine();
            if (text != null) {
                // Same single-line integer parse as getMaxCpuFreq, applied to the
                // minimum-frequency file.
                minCpuFreq = Integer.parseInt(text.trim());
                return minCpuFreq;
            }
        } catch (FileNotFoundException e) {
            // A missing file or a read error returns -1 without caching.
            return minCpuFreq;
        } catch (IOException e) {
            return minCpuFreq;
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        // An empty file gives 0.
        return 0;
    }

    public static long getTotalMem() {
        if (totalMem != -1) {
            return totalMem;
        }

        BufferedReader br = null;

        try {
            // Only the first line of /proc/meminfo is read, and its value is taken as the total.
            br = new BufferedReader(new FileReader("/proc/meminfo"), 80);
            String text = br.readLine();
            if (text != null) {

                // The number sits between the first colon and the first 'k' of the unit:
                // 'MemTotal:  3881472 kB' gives 3881472, and integer division by 1024 turns kB
                // into MB, giving 3790.
                int start = text.indexOf(':');
                int end = text.indexOf('k');
                totalMem = Integer.parseInt(text.substring(start + 1, end).trim()) / 1024;

                return totalMem;
            }

        } catch (FileNotFoundException e) {
            // ignore
        } catch (Exception e) {
            // ignore
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        // An empty file or any read or parse exception yields 0, leaving the cache at -1 so a
        // later call retries.
        return 0;
    }

    // Counts the entries in the sysfs CPU directory and caches the count. The filter's regex
    // accepts exactly one digit after 'cpu', so an entry such as cpu10 is not counted, and neither
    // are names like cpufreq or cpuidle.
    public static int getNumCores() {
        // Local class to list only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by a single digit number
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        if (numCores != -1) {
            return numCores;
        }
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // listFiles returns null when the directory cannot be listed; 1 is returned in that
            // case without caching, as it is for any exception below.
            if (files == null) {
                return 1;
            }
            //Return the number of cores (virtual CPU devices)
            numCores = files.length;
            return numCores;
        } catch (Exception e) {
            //Default to return 1 core
            return 1;
        }
    }

    public static String getKernelVersion() {
        String procVersionStr = "";
        String result = "";
        InputStream is = null;
        try {
            is = new FileInputStream("/proc/version");
        } catch (FileNotFoundException e) {
            // Without /proc/version the method returns an empty string.
            return "";
        }

        String line;
        BufferedReader br = new BufferedReader(new InputStreamReader(is), 8192);
        try {
            // All lines are joined with no separator before parsing.
            while ((line = br.readLine()) != null) {
                procVersionStr += line;
            }
        } catch (IOException e) {

        } finally {
            try {
                br.close();
                is.close();
            } catch (IOException e) {
            }
        }

        try {
            if (procVersionStr != "") {
                // Takes the text after the first 'version ' up to the next space, so 'Linux
                // version 4.14.117-perf (build info) #1 SMP' gives '4.14.117-perf'.
                String tail = procVersionStr.substring(procVersionStr.indexOf("version ") + "version ".length());
                result = tail.substring(0, tail.indexOf(" "));
            }
        } catch (IndexOutOfBoundsException e) {

        }
        // An IndexOutOfBoundsException from either substring call leaves the result empty.
        return result;
    }

    // These names are returned as the first element of getRomNameAndVersion.
    public static final String ROM_EMUI = "emui";
    public static final String ROM_360 = "360ui";
    public static final String ROM_COOLPAD = "coolpad";
    public static final String ROM_AMIGO = "amigo";
    public static final String ROM_FLYME = "flyme";
    public static final String ROM_MIUI = "miui";
    public static final String ROM_COLOROS = "coloros";
    public static final String ROM_FUNTOUCH = "funtouch";
    public static final String ROM_SMARTISAN = "smartisan";
    public static final String ROM_SUMSUNG = "samsung";
    public static final String ROM_NUBIA = "nubia";
    public static final String ROM_LG = "lg";

    /**
     * 获取rom名称
     */
    public static String[] getRomNameAndVersion() {
        // The checks run in this order and the first true one decides both values, so a device
        // that matches two checks gets the earlier one's name and version.
        String romName, romVersion;
        if (DeviceUtils.isHuawei()) {
            romName = ROM_EMUI;
            romVersion = DeviceUtils.getEmuiVersion();
        } else if (DeviceUtils.is360OS()) {
            romName = ROM_360;
            romVersion = DeviceUtils.get360UIVersion();
        } else if (DeviceUtils.isCoolpad()) {
            romName = ROM_COOLPAD;
            romVersion = DeviceUtils.getCoolpadRomVersion();
        } else if (DeviceUtils.isGionee()) {
            romName = ROM_AMIGO;
            romVersion = DeviceUtils.getGioneeRomVersion();
        } else if (DeviceUtils.isMeizu()) {
            romName = ROM_FLYME;
            romVersion = DeviceUtils.getFlymeVersion();
        } else if (DeviceUtils.isMiRom()) {
            romName = ROM_MIUI;
            romVersion = DeviceUtils.getMiuiVersion();
        } else if (DeviceUtils.isOppo()) {
            romName = ROM_COLOROS;
            romVersion = DeviceUtils.getOppoRomVersion();
        } else if (DeviceUtils.isVivo()) {
            romName = ROM_FUNTOUCH;
            romVersion = DeviceUtils.getVivoRomVersion();
        } else if (DeviceUtils.isSmartisanOS()) {
            romName = ROM_SMARTISAN;
            romVersion = DeviceUtils.getSmartisanVersion();
        } else if (DeviceUtils.isSumsung()) {
            romName = ROM_SUMSUNG;
            romVersion = DeviceUtils.getSamsungRomVersion();
        } else if (DeviceUtils.isNubia()) {
            romName = ROM_NUBIA;
            romVersion = DeviceUtils.getNubiaRomVersion();
        } else if (DeviceUtils.isLg()) {
            romName = ROM_LG;
            romVersion = DeviceUtils.getLgRomVersion();
        } else {
            // When no known ROM matches, the raw manufacturer string from Build is used as the
            // name.
            romName = Build.MANUFACTURER;
            romVersion = DeviceUtils.getCommonRomVersion();
        }

        // Index 0 holds the name and index 1 the version.
        return new String[] { romName, romVersion };
    }

    /**
     * 获取机型名称
     */
    public static String getModel() {
        // Joins the filtered brand and model with an underscore. Because filter removes
        // underscores, the joining one is the only underscore in the result. An empty brand or
        // model makes filter return null, which string concatenation writes as 'null'.
        return filter(Build.BRAND) + "_" + filter(Build.MODEL);
    }

    private static String filter(String model) {
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        char[] chars = model.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Keeps characters above code 32, which drops spaces and control characters, and also
            // drops / _ & | and -, so 'Redmi Note-8' becomes 'RedmiNote8'.
            if (chars[i] > 32 && chars[i] != '/' && chars[i] != '_' && chars[i] != '&' && chars[i] != '|'
                && chars[i] != '-') {
                buffer.append(chars[i]);
            }
        }
        return buffer.toString();
    }

}

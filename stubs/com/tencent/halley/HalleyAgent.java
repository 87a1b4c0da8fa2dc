package com.tencent.halley;

import com.tencent.halley.downloader.Downloader;

/**
 * Stand-in for the Halley SDK entry (not served by any registry): keeps the init parameters and
 * hands out one process-wide downloader that works over HttpURLConnection.
 */
public final class HalleyAgent {
    private static HalleyInitParam sInitParam;
    private static Downloader sDownloader;
    private static boolean sFileLog;

    private HalleyAgent() {
    }

    public static synchronized void init(HalleyInitParam param) {
        if (param == null) {
            throw new IllegalArgumentException("HalleyInitParam is null");
        }
        sInitParam = param;
    }

    public static synchronized Downloader getDownloader(HalleyInitParam param) {
        if (sInitParam == null && param != null) {
            sInitParam = param;
        }
        if (sDownloader == null) {
            sDownloader = new Downloader();
        }
        return sDownloader;
    }

    public static void setFileLog(boolean enabled, boolean toLogcat) {
        sFileLog = enabled;
    }

    public static HalleyInitParam getInitParam() {
        return sInitParam;
    }
}

/*
 * Reports one network fetch outcome with timing, size and extra fields, returning a boolean.
 */
package com.tencent.ngg.api.download;

import java.util.Map;

public interface DownloadReporter {
    boolean report(String networkUrl, boolean success, long responseTime, long dataSize, Map<String, String> extra, boolean realTime);
}

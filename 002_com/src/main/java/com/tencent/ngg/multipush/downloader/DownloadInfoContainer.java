/*
 * Holds download tasks keyed by url in a ConcurrentHashMap, with every wrapper method taking the
 * shared locker so puts, removals and lookups through this class run one at a time. keySet and
 * entrySet return the map's live views, so callers iterate them after the lock is released and can
 * see later changes.
 */
package com.tencent.ngg.multipush.downloader;

import android.text.TextUtils;

import com.tencent.ngg.multipush.log.PushLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadInfoContainer {
    public static final String TAG = "DownloadInfoContainer";
    public ConcurrentHashMap<String, DownloadInfo> downloadInfos = new ConcurrentHashMap<String, DownloadInfo>();
    public final Object locker = new Object();

    public DownloadInfoContainer() { }

    /**
     * A null info or empty url is ignored and null returned, which looks the same as adding a url
     * with no previous entry; otherwise the replaced task, if any, is returned.
     */
    public DownloadInfo put(String url, DownloadInfo info) {
        synchronized (locker) {
            if (info == null || TextUtils.isEmpty(url)) {
                return null;
            }
            return downloadInfos.put(url, info);
        }
    }

    public DownloadInfo remove(Object url) {
        synchronized (locker) {
            return downloadInfos.remove(url);
        }
    }

    public boolean containsKey(String url) {
        synchronized (locker) {
            return downloadInfos.containsKey(url);
        }
    }

    public DownloadInfo get(String url) {
        synchronized (locker) {
            return downloadInfos.get(url);
        }
    }

    public Set<String> keySet() {
        synchronized (locker) {
            return downloadInfos.keySet();
        }
    }

    public Set<Map.Entry<String, DownloadInfo>> entrySet() {
        synchronized (locker) {
            return downloadInfos.entrySet();
        }
    }

    @Override
    public String toString() {
        // Appends each task's toString under the lock; any Throwable is logged and an empty string
        // returned instead.
        synchronized (locker) {
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("downloadInfos, size=" + downloadInfos.keySet().size());
                builder.append("\n {");
                for (String key : downloadInfos.keySet()) {
                    builder.append(downloadInfos.get(key).toString());
                    builder.append("\n");
                }
                builder.append("}\n");

                return builder.toString();
            } catch (Throwable e) {
                PushLog.d(TAG, e.getMessage());
            }
        }

        return "";
    }
}

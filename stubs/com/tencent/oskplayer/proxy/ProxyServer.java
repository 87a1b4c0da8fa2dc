// Stand-in for oskplayer's proxy.ProxyServer (the video cache library is not served). There is no
// local proxy: start() preloads the first bytes of each URL into PlayerConfig's cache directory,
// under the name the key strategy gives, on a background thread.
package com.tencent.oskplayer.proxy;

import android.content.Context;

import com.tencent.oskplayer.PlayerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProxyServer {
    private static ProxyServer instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ProxyServer();
        }
    }

    public static synchronized ProxyServer getInstance() {
        return instance;
    }

    public void start(List<String> urls, int expectTime, final long maxBytes, final ProxyCallback callback) {
        final List<String> todo = new ArrayList<>(urls);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : todo) {
                    preload(url, maxBytes, callback);
                }
            }
        });
    }

    public void clearCache() {
        String dir = PlayerConfig.getInstance().getCacheDir();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void preload(String url, long maxBytes, ProxyCallback callback) {
        callback.onStart(url);
        String dir = PlayerConfig.getInstance().getCacheDir();
        String name = PlayerConfig.getInstance().getListener().generate(url);
        long cached = 0;
        try {
            if (dir == null) {
                throw new IllegalStateException("no cache directory");
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(name).replaceAll("[^A-Za-z0-9._-]", "_")));
            try {
                byte[] buf = new byte[8192];
                int n;
                while (cached < maxBytes && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    cached += n;
                    callback.onUpdate(url, cached, maxBytes, total);
                }
            } finally {
                out.close();
                in.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            // nothing cached for this URL
        }
        callback.onFinish(url);
    }
}

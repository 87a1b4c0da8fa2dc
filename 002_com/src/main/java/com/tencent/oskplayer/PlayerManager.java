/*
 * Sets up the player library once: init creates PlayerConfig, copies the caller's PlayerOptions
 * into it, and then starts ProxyServer. After that, startProxy passes URL lists to the running
 * proxy. The order matters: PlayerConfig must exist before applyConfig reads it, and ProxyServer
 * is initialised only after the config is filled in.
 */
package com.tencent.oskplayer;

import android.content.Context;

import com.tencent.oskplayer.util.CacheAdapter;
import com.tencent.oskplayer.util.SingletonHolder;
import com.tencent.oskplayer.proxy.DefaultServerFactory;
import com.tencent.oskplayer.proxy.ProxyCallback;
import com.tencent.oskplayer.proxy.ProxyServer;

import java.util.List;

public class PlayerManager {

    /**
     * Once set, later init calls and the options passed with them are ignored.
     */
    private static boolean initialized;
    private static PlayerOptions config;

    /**
     * Creates the shared PlayerManager lazily through SingletonHolder.createInstance.
     */
    static final SingletonHolder<PlayerManager> holder = new SingletonHolder<PlayerManager>() {
        @Override
        protected PlayerManager createInstance() {
            return new PlayerManager();
        }
    };

    public static PlayerManager getInstance() {

        return holder.get();
    }

    public static void init(Context context, PlayerOptions options) {

        if (!initialized) {

            // Has to run before applyConfig, which calls PlayerConfig.getInstance and would throw
            // otherwise.
            PlayerConfig.init(context);
            applyConfig(options);
            ProxyServer.init(context);
            initialized = true;
        }

    }

    static void applyConfig(PlayerOptions options) {
        // With null options, every PlayerConfig default is kept.
        if (options != null) {
            config = options;

            // Fixes local mode, so cache paths end in the local subfolder.
            PlayerConfig.getInstance().setMode(1);// local mode
            PlayerConfig.getInstance().setDebugEnabled(config.isEnableDiskCache());
            PlayerConfig.getInstance().setEnableRangeSupport(config.isEnablePreload());
            PlayerConfig.getInstance().setEnableMultiThread(config.isEnableAccurateSeek());
            PlayerConfig.getInstance().setMaxCacheSize(config.getMaxCacheSize());
            PlayerConfig.getInstance().setCacheHandler(config.getCacheHandler());
            PlayerConfig.getInstance().setMimeTypes(config.getHostWhitelist());
            PlayerConfig.getInstance().setRetryTimes(config.getMaxConnections());
            // Wraps the options' cache, which getCache creates as a DefaultCache if none was set.
            // A factory given in the options replaces this one further down.
            PlayerConfig.getInstance().setDataSourceFactory(new CacheAdapter(config.getCache()));

            // Makes sure PlayerConfig always holds a server factory, using DefaultServerFactory as
            // the fallback.
            if (options.getServerFactory() == null) {
                PlayerConfig.getInstance().setServerFactory(new DefaultServerFactory());
            } else {
                PlayerConfig.getInstance().setServerFactory(options.getServerFactory());
            }

            PlayerConfig.getInstance().setEnableCacheWrite(config.isEnableReuse());
            PlayerConfig.getInstance().setListener(config.getKeyGenerator());
            if (config.getDataSourceFactory() != null) {
                PlayerConfig.getInstance().setDataSourceFactory(config.getDataSourceFactory());
            }
        }
    }

    public void startProxy(List<String> urls,
                           int expectTime,
                           long maxConnectTimes,
                           final ProxyCallback proxyCallback) {

        // Relies on ProxyServer.init having run, so PlayerManager.init must be called first.
        ProxyServer.getInstance().start(urls, expectTime, maxConnectTimes, proxyCallback);


    }

}

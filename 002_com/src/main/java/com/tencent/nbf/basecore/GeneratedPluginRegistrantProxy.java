package com.tencent.nbf.basecore;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Holds one registrant set by init. registerWith does nothing until then, and a later init
 * replaces the earlier one.
 */
public class GeneratedPluginRegistrantProxy {

    private static IGeneratedPluginRegistrant sInstance;

    public static void init(IGeneratedPluginRegistrant instance) {
        sInstance = instance;
    }

    public static void registerWith(PluginRegistry pluginRegistry) {
        if (sInstance == null) {
            return;
        }

        sInstance.registerWith(pluginRegistry);
    }

    public interface IGeneratedPluginRegistrant {
        /**
         * Registers a plugin implementation with an existing Flutter engine, such as one
         * created by a {@link io.flutter.embedding.engine.FlutterEngine}.
         */
        void registerWith(PluginRegistry registry);

    }
}

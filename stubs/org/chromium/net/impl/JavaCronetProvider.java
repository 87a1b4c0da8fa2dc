package org.chromium.net.impl;

import android.content.Context;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetProvider;
import org.chromium.net.ExperimentalCronetEngine;

/**
 * Stand-in for Cronet's pure-Java fallback provider (cronet-fallback is not served by Maven
 * Central). CronetProvider.getAllProviders finds it by this class name; its engine sends requests
 * over HttpURLConnection. QUIC and the HTTP cache are not offered.
 */
public class JavaCronetProvider extends CronetProvider {
    public JavaCronetProvider(Context context) {
        super(context);
    }

    @Override
    public CronetEngine.Builder createBuilder() {
        return new ExperimentalCronetEngine.Builder(new JavaCronetEngineBuilder());
    }

    @Override
    public String getName() {
        return PROVIDER_NAME_FALLBACK;
    }

    @Override
    public String getVersion() {
        return "72.3626.96";
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}

package org.chromium.net.impl;

import org.chromium.net.CronetEngine;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.ICronetEngineBuilder;
import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in builder of the pure-Java Cronet engine (cronet-fallback is not served). Of the
 * experimental options it reads HostResolverRules' "MAP host target" rules (host with or without its port).
 */
public class JavaCronetEngineBuilder extends ICronetEngineBuilder {
    private String userAgent = "Cronet/72.3626.96 (Java)";
    private final Map<String, String> hostRules = new HashMap<>();

    @Override public ICronetEngineBuilder addPublicKeyPins(String host, Set<byte[]> pins, boolean sub, Date expiry) { return this; }
    @Override public ICronetEngineBuilder addQuicHint(String host, int port, int altPort) { return this; }
    @Override public ICronetEngineBuilder enableHttp2(boolean enable) { return this; }
    @Override public ICronetEngineBuilder enableHttpCache(int mode, long maxSize) { return this; }
    @Override public ICronetEngineBuilder enablePublicKeyPinningBypassForLocalTrustAnchors(boolean enable) { return this; }
    @Override public ICronetEngineBuilder enableQuic(boolean enable) { return this; }
    @Override public ICronetEngineBuilder enableSdch(boolean enable) { return this; }
    @Override public ICronetEngineBuilder setLibraryLoader(CronetEngine.Builder.LibraryLoader loader) { return this; }
    @Override public ICronetEngineBuilder setStoragePath(String path) { return this; }

    @Override
    public ICronetEngineBuilder setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    @Override
    public String getDefaultUserAgent() {
        return userAgent;
    }

    @Override
    public ICronetEngineBuilder setExperimentalOptions(String options) {
        hostRules.clear();
        try {
            JSONObject rules = new JSONObject(options).optJSONObject("HostResolverRules");
            String text = rules == null ? null : rules.optString("host_resolver_rules", null);
            if (text != null) {
                for (String rule : text.split(",")) {
                    String[] parts = rule.trim().split("\\s+");
                    if (parts.length == 3 && "MAP".equals(parts[0])) {
                        hostRules.put(parts[1], parts[2]);
                    }
                }
            }
        } catch (Exception e) {
            // options that can't be read leave no rules
        }
        return this;
    }

    @Override
    public ExperimentalCronetEngine build() {
        return new JavaCronetEngine(userAgent, new HashMap<>(hostRules));
    }
}

package com.tencent.halley.common.platform.handlers.http;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Halley SDK's platform request (not served by any registry): the modules put
 * their parts into one JSON object, sent as UTF-8.
 */
public class HttpCommonReq {
    public final JSONObject json = new JSONObject();

    /** Null when no module added anything. */
    public byte[] toRequsetData() {
        return json.length() == 0 ? null : json.toString().getBytes(StandardCharsets.UTF_8);
    }
}

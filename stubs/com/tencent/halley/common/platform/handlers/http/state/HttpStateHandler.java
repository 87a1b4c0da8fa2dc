package com.tencent.halley.common.platform.handlers.http.state;

import com.tencent.halley.common.platform.handlers.http.HttpModuleHandler;

/**
 * Stand-in for the Halley SDK's "state" module of the HTTP platform (not served by any registry).
 */
public class HttpStateHandler extends HttpModuleHandler {
    @Override
    public String serviceid() {
        return "state";
    }
}

package com.tencent.halley.common.platform.handlers.http.settings;

import com.tencent.halley.common.platform.handlers.http.HttpModuleHandler;

/**
 * Stand-in for the Halley SDK's "settings" module of the HTTP platform (not served by any registry).
 */
public class HttpSettingsHandler extends HttpModuleHandler {
    @Override
    public String serviceid() {
        return "settings";
    }
}

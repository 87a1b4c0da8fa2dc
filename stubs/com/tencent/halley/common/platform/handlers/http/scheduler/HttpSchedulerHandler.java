package com.tencent.halley.common.platform.handlers.http.scheduler;

import com.tencent.halley.common.platform.handlers.http.HttpModuleHandler;

/**
 * Stand-in for the Halley SDK's "accessscheduler" module of the HTTP platform (not served by any registry).
 */
public class HttpSchedulerHandler extends HttpModuleHandler {
    @Override
    public String serviceid() {
        return "accessscheduler";
    }
}

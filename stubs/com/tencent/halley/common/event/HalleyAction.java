package com.tencent.halley.common.event;

import com.tencent.beacon.event.UserAction;

import java.util.Map;

/**
 * Stand-in for the Halley SDK's own event channel (not served by any registry): events go to the
 * analytics queue.
 */
public final class HalleyAction {
    private static final HalleyAction INSTANCE = new HalleyAction();

    public static HalleyAction getInstance() {
        return INSTANCE;
    }

    public void onAction(String eventCode, boolean isSucceed, Map<String, String> params, boolean isbc, boolean isFilter) {
        UserAction.onUserAction(eventCode, isSucceed, 0, 0, params, !isbc);
    }
}

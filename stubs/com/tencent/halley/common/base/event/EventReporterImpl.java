package com.tencent.halley.common.base.event;

import com.tencent.halley.common.event.HalleyAction;

import java.util.Map;

/**
 * Stand-in for the Halley SDK's event reporter (not served by any registry): hands events to
 * HalleyAction.
 */
public class EventReporterImpl implements IEventReporter {
    @Override
    public boolean report(String eventCode, boolean isSucceed, Map<String, String> params) {
        HalleyAction.getInstance().onAction(eventCode, isSucceed, params, false, true);
        return true;
    }
}

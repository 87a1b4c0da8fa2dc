package com.tencent.halley.common.base.event;

import java.util.Map;

/**
 * Stand-in for the Halley SDK's event reporter (not served by any registry).
 */
public interface IEventReporter {
    boolean report(String eventCode, boolean isSucceed, Map<String, String> params);
}

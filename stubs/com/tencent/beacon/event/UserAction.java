package com.tencent.beacon.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Beacon analytics SDK's event entry (not served by any registry). Events are
 * kept in an in-memory queue, as the SDK queues them before upload; nothing is uploaded here.
 */
public final class UserAction {
    private static final int MAX_QUEUED = 500;
    private static final List<Event> QUEUE = Collections.synchronizedList(new ArrayList<Event>());
    private static String appVersion = "";
    private static boolean initialized;

    private UserAction() {
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static void initUserAction(Context context, boolean debug) {
        initialized = true;
    }

    /** The SDK's device id is not known without its server; empty until then. */
    public static String getQIMEI() {
        return "";
    }

    public static boolean onUserAction(String eventName, boolean isSuccess, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime) {
        if (eventName == null || eventName.isEmpty()) {
            return false;
        }
        synchronized (QUEUE) {
            if (QUEUE.size() >= MAX_QUEUED) {
                QUEUE.remove(0);
            }
            QUEUE.add(new Event(eventName, isSuccess, elapse, size,
                    params == null ? new HashMap<String, String>() : new HashMap<>(params), isRealTime, appVersion));
        }
        return true;
    }

    /** A copy of the events waiting for upload, oldest first. */
    public static List<Event> getQueuedEvents() {
        synchronized (QUEUE) {
            return new ArrayList<>(QUEUE);
        }
    }

    public static final class Event {
        public final String name;
        public final boolean success;
        public final long elapse;
        public final long size;
        public final Map<String, String> params;
        public final boolean realTime;
        public final String appVersion;

        Event(String name, boolean success, long elapse, long size, Map<String, String> params, boolean realTime, String appVersion) {
            this.name = name;
            this.success = success;
            this.elapse = elapse;
            this.size = size;
            this.params = params;
            this.realTime = realTime;
            this.appVersion = appVersion;
        }
    }
}

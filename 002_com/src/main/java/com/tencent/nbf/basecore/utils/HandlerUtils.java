package com.tencent.nbf.basecore.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;

/**
 * The main-thread handler, and one background handler per id, each on its own thread.
 */
public class HandlerUtils {

    public enum HandlerId {
        DEFAULT
    }

    private static Handler sMainHandler;
    private static final Map<HandlerId, Handler> sHandlers = new EnumMap<HandlerId, Handler>(HandlerId.class);

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    public static synchronized Handler getHandler(HandlerId id) {
        Handler handler = sHandlers.get(id);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(id.name());
            thread.start();
            handler = new Handler(thread.getLooper());
            sHandlers.put(id, handler);
        }
        return handler;
    }
}

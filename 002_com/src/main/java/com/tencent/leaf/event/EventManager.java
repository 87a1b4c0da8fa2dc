/*
 * Routes integer-typed events to registered listeners on the main thread. Callers register an
 * IEventHandler under an event type, obtain a Message, set its what to that type and send it. The
 * main-looper Handler then calls dispatchEvent, which looks up that type's listeners and calls
 * each live one. Listeners are held by weak reference and keyed by their toString(). A collected
 * listener is dropped lazily, at registration or dispatch, so a listener keeps receiving events
 * only while something else still references it.
 */
package com.tencent.leaf.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.leaf.Log.LeafLog;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventManager {

    private static final String TAG = "EventManager";

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile EventManager instance = null;
    private Handler handler;

    /**
     * Maps an event type to a map from listener toString() to weak listener. Both levels are
     * concurrent, so registration from any thread can overlap dispatch on the main thread.
     */
    private ConcurrentHashMap<Integer, ConcurrentHashMap<String, WeakReference<IEventHandler>>> handlers = new ConcurrentHashMap<>();

    private EventManager() {
        LeafLog.d(TAG, "EventManager<init>");
        // Bound to the main looper, so every event sent through sendEvent is delivered on the main
        // thread, whichever thread sent it.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                EventManager.this.dispatchEvent(msg);
            }
        };
    }

    public static EventManager getInstance() {
        if (null == instance) {
            synchronized (EventManager.class) {
                if (null == instance) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    public void registerEventHandler(int type, IEventHandler handler) {
        if (null == handler) {
            return;
        }
        ConcurrentHashMap<String, WeakReference<IEventHandler>> eventHandlerHashMap = handlers.get(type);
        if (null != handlers) {
            if (null == eventHandlerHashMap) {
                eventHandlerHashMap = new ConcurrentHashMap<>();
                // putIfAbsent settles a race with another registering thread. If that thread
                // inserted a map first, its map is used, so neither registration is lost.
                ConcurrentHashMap<String, WeakReference<IEventHandler>> existing = handlers.putIfAbsent(type, eventHandlerHashMap);
                if (null != existing) {
                    eventHandlerHashMap = existing;
                }
                eventHandlerHashMap.put(handler.toString(), new WeakReference<>(handler));
            } else {
                WeakReference<IEventHandler> weakReferenceEventHandler = eventHandlerHashMap.get(handler.toString());
                if (null == weakReferenceEventHandler) {
                    eventHandlerHashMap.put(handler.toString(), new WeakReference<>(handler));
                } else {
                    // The listener stored earlier under this key was garbage collected, so its
                    // stale reference is replaced.
                    if (null == weakReferenceEventHandler.get()) {
                        weakReferenceEventHandler.clear();
                        eventHandlerHashMap.put(handler.toString(), new WeakReference<>(handler));
                    } else {
                        // A live entry is replaced only when it is not equal to the new handler.
                        // Registering the same handler twice leaves one entry.
                        if (null != weakReferenceEventHandler.get() && !weakReferenceEventHandler.get().equals(handler)) {
                            eventHandlerHashMap.put(handler.toString(), new WeakReference<IEventHandler>(handler));
                        }
                    }
                }
            }
        }
    }

    public void unregisterEventHandler(int type, IEventHandler handler) {
        ConcurrentHashMap<String, WeakReference<IEventHandler>> eventHandlerHashMap = handlers.get(type);

        if (null != eventHandlerHashMap && !eventHandlerHashMap.isEmpty()) {
            // The handler must not be null, because its toString() is the lookup key.
            WeakReference<IEventHandler> weakReferenceEventHandler = eventHandlerHashMap.get(handler.toString());

            if (null != weakReferenceEventHandler) {
                eventHandlerHashMap.remove(handler.toString());
                weakReferenceEventHandler.clear();
            }
        }
    }

    private void dispatchEvent(Message msg) {
        if (null == handlers || null == msg) {
            return;
        }

        // msg.what carries the event type set by the caller before sending.
        ConcurrentHashMap<String, WeakReference<IEventHandler>> eventHandlerHashMap = handlers.get(msg.what);

        if (null != eventHandlerHashMap) {
            Iterator<Map.Entry<String, WeakReference<IEventHandler>>> iterator = eventHandlerHashMap.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, WeakReference<IEventHandler>> entry = iterator.next();
                if (null != entry) {
                    String key = entry.getKey();
                    WeakReference<IEventHandler> value = entry.getValue();

                    if (null == value) {
                        // Removing entries while iterating is allowed on a ConcurrentHashMap,
                        // whose iterator does not throw on concurrent change.
                        eventHandlerHashMap.remove(key);
                    } else if (null != value.get()) {
                        value.get().handleEvent(msg);
                    } else {
                        // The listener was garbage collected, so its entry is pruned here.
                        eventHandlerHashMap.remove(key);
                        value.clear();
                    }
                }
            }
        }
    }

    public Message obtainMessage() {
        if (null != handler) {
            // Taking the message from the handler sets its target to this handler and draws it
            // from the shared message pool.
            return handler.obtainMessage();
        }
        return new Message();
    }

    public void sendEvent(Message msg) {
        if (null != handler) {
            handler.sendMessage(msg);
        }
    }
}

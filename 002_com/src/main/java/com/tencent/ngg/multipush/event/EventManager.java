/*
 * Delivers integer-keyed events on the main thread to the handlers registered for each key. A
 * sender takes a Message from obtainMessage, sets what to an event key and calls sendEvent. The
 * main-looper Handler then runs handleMessageImpl, which looks up the handlers for msg.what and
 * calls handleEvent on each. Handlers are held weakly and keyed by their toString(), so
 * registering does not keep them alive, and entries whose handler has been collected are pruned
 * during dispatch. The single instance is created lazily with double-checked locking.
 */
package com.tencent.ngg.multipush.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ngg.multipush.log.PushLog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * the plug event manager
 * 事件在主线程分发给已注册的 IEventHandler，处理器以弱引用持有
 */
public class EventManager {

    private static final String TAG = "EventManager";

	/**
	 * single instance
	 */
	private static EventManager sInstance;

	/**
	 * Bound to the main looper in the constructor, so every handleEvent call runs on the main
	 * thread, whichever thread called sendEvent.
	 */
	private Handler mHandler = null;

	/**
	 * <事件标识,监听器列表>
	 */
	private ConcurrentHashMap<Integer, ConcurrentHashMap<String, WeakReference<IEventHandler>>> globalMsgMap = new ConcurrentHashMap<Integer, ConcurrentHashMap<String, WeakReference<IEventHandler>>>();

	public static EventManager getInstance() {
		if (sInstance == null) {
			// The second null check inside the lock means two threads that both saw null still
			// create only one instance.
			synchronized (EventManager.class) {
				if (sInstance == null) {
					sInstance = new EventManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Private Constructor, use getInstance() to obtain EventManager instance
	 */
	private EventManager() {
		PushLog.d(TAG, "EventManager<init>");
		mHandler = new Handler(Looper.getMainLooper()) {
			// 消息处理的回调处理
			@Override
			public void handleMessage(Message msg) {
				handleMessageImpl(msg);
			}
		};
	}

	/**
	 * register an event handler for the given event key
	 */
	public void registerEventHandler(int msgKey, IEventHandler handler) {
		if (null == handler) {
			return;
		}
		// Handlers are keyed by handler.toString(), so two different handlers that return the same
		// string under one event key replace each other instead of both being kept.
		ConcurrentHashMap<String, WeakReference<IEventHandler>> eventHandlerMap = globalMsgMap.get(msgKey);
		if (globalMsgMap != null) {
			if (eventHandlerMap == null) {
				eventHandlerMap = new ConcurrentHashMap<String, WeakReference<IEventHandler>>();
				eventHandlerMap.put(handler.toString(), new WeakReference<IEventHandler>(handler));
				globalMsgMap.put(msgKey, eventHandlerMap);
			} else {
				// An existing entry is replaced when its handler has been collected or is not
				// equal to the new one; registering the same handler twice leaves the map
				// unchanged.
				WeakReference<IEventHandler> oldHandler = eventHandlerMap.get(handler.toString());
				if (oldHandler != null) {
					if (oldHandler.get() == null) {
						oldHandler.clear();
						eventHandlerMap.put(handler.toString(), new WeakReference<IEventHandler>(handler));
					} else if (oldHandler.get() != null) {
						if (!oldHandler.get().equals(handler))
							eventHandlerMap.put(handler.toString(), new WeakReference<IEventHandler>(handler));
					}
				} else {
					eventHandlerMap.put(handler.toString(), new WeakReference<IEventHandler>(handler));
				}
			}
		}
	}

	/**
	 * remove event handler from global msg container map
	 */
	public void unregisterEventHandler(int msgKey, IEventHandler handler) {
		// Removes the entry stored under handler.toString() for this key; the per-key map stays in
		// globalMsgMap even when it becomes empty.
		ConcurrentHashMap<String, WeakReference<IEventHandler>> eventHandlerMap = globalMsgMap.get(msgKey);
		if (eventHandlerMap != null && !eventHandlerMap.isEmpty()) {
			WeakReference<IEventHandler> oldHandler = eventHandlerMap.get(handler.toString());
			if (oldHandler != null) {
				eventHandlerMap.remove(handler.toString());
				oldHandler.clear();
			}
		}
	}

	// 消息处理的回调处理
	private void handleMessageImpl(Message msg) {
		if (globalMsgMap == null || msg == null) {
			return;
		}

		// 消息匹配
		ConcurrentHashMap<String, WeakReference<IEventHandler>> eventHandlerMap = globalMsgMap.get(msg.what);
		if (eventHandlerMap == null) {
			return;
		}
		// 遍历插件的消息
		Set<Map.Entry<String, WeakReference<IEventHandler>>> set = eventHandlerMap.entrySet();
		if (set == null) {
			return;
		}

		// ConcurrentHashMap iteration is weakly consistent, so removing entries inside this loop
		// does not throw, and handlers added or removed during dispatch may or may not be called.
		for (Map.Entry<String, WeakReference<IEventHandler>> entry : set) {
			// 没有消息，直接继续
			if (entry == null) {
				continue;
			}

			String key = entry.getKey();
			WeakReference<IEventHandler> weakRef = entry.getValue();
			if (null == weakRef) {
				eventHandlerMap.remove(key);
				continue;
			}
			IEventHandler plugEventHandler = weakRef.get();
			// 插件已经被销毁，直接将其移除
			if (plugEventHandler == null) {
				// The handler has been garbage-collected, so its entry is pruned here rather than
				// at registration time.
				eventHandlerMap.remove(key);
				weakRef.clear();
				continue;
			}
			// Handlers are called one after another in map iteration order, which is unspecified;
			// an exception thrown here leaves handleMessage and skips the remaining handlers.
			plugEventHandler.handleEvent(msg);

		}
	}

	/**
	 * Takes the Message from the handler's pool with the handler as its target, or builds a plain
	 * Message if mHandler is null.
	 */
	public Message obtainMessage() {
		if (mHandler != null) {
			return mHandler.obtainMessage();
		}
		return new Message();
	}

	/**
	 * Queues the message; handlers run later on the main thread, even when this is called from the
	 * main thread itself.
	 */
	public void sendEvent(Message msg) {
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
	}

}

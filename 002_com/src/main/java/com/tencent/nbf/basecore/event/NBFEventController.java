/*
 * Keeps, per event ID, a list of weakly held listeners and fans each incoming Message out to the
 * live ones by posting one Runnable per listener to the handler from
 * HandlerUtils.getMainHandler(). Callers register and unregister through the static helpers, which
 * forward to the lazily created singleton, and NBFEventDispatcher's handler thread calls
 * handleEvent. Every method that touches the map is synchronized on the instance, so registration,
 * removal and delivery never interleave. Listeners the garbage collector has reclaimed are skipped
 * at delivery and pruned from the lists when a later registration drains the reference queue.
 */
package com.tencent.nbf.basecore.event;

import android.os.Message;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.HandlerUtils;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NBFEventController {

    public static final String TAG = "NBFEventController";

    /**
     * Maps an event ID to its listeners in registration order. The lists hold WeakReferences, so
     * being registered never keeps a listener alive. removeEventListener drops a key whose list
     * becomes empty, but pruning does not.
     */
    private final Map<Integer, List<WeakReference<INBFEventListener>>> mEventListeners =
            new TreeMap<Integer, List<WeakReference<INBFEventListener>>>();

    private static volatile NBFEventController sInstance = null;

    /**
     * Each WeakReference made in addEventListener is tied to this queue, so once its listener is
     * collected the reference is enqueued and the drain loop below can find and remove it.
     */
    private ReferenceQueue<INBFEventListener> mListenerReferenceQueue = new ReferenceQueue<INBFEventListener>();


    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see the fully
     * built instance, and the second check stops two racing callers from each creating one.
     */
    public static NBFEventController getInstance() {
        if (sInstance == null) {
            synchronized (NBFEventController.class) {
                if (sInstance == null) {
                    sInstance = new NBFEventController();
                }
            }
        }

        return sInstance;
    }

    /**
     * 注册事件广播接收者
     *
     * @param listener      事件回调
     * @param nbfEventIDMsg 注册事件ID
     */
    public static void register(int nbfEventIDMsg,
            INBFEventListener listener) {
        NBFEventController.getInstance().addEventListener(nbfEventIDMsg, listener);
    }

    /**
     * 注销广播接收者
     *
     * @param listener      回调接口引用
     * @param nbfEventIDMsg 事件ID
     */
    public static void unregister(int nbfEventIDMsg,
            INBFEventListener listener) {
        NBFEventController.getInstance().removeEventListener(nbfEventIDMsg, listener);
    }


    /**
     * 注册事件接收者
     *
     * @param listener 接收者
     */
    public synchronized void addEventListener(int eventId,
            INBFEventListener listener) {

        NBFLog.d(TAG, "addEventListener......");

        // A null listener is ignored before any list or key is created for the ID.
        if (listener == null) {
            return;
        }

        List<WeakReference<INBFEventListener>> refs =
                mEventListeners.get(eventId);

        // 清理无意义的引用
        if (refs != null) {
            // Pruning runs only when this ID already has a list, so the first registration for a
            // new ID leaves the queue undrained until a later call.
            Reference<? extends INBFEventListener> invalidRef = null;
            // Drains the references cleared so far and removes them from every event's list before
            // the duplicate check runs.
            while ((invalidRef = this.mListenerReferenceQueue.poll()) != null) {
                for (List<WeakReference<INBFEventListener>> list : mEventListeners.values()) {
                    list.remove(invalidRef);
                }
            }
        }

        if (refs == null) {
            refs = new ArrayList<WeakReference<INBFEventListener>>();
            mEventListeners.put(eventId, refs);
        }

        // 避免已添加过的监听器重复添加
        Iterator<WeakReference<INBFEventListener>> it = refs.iterator();
        while (it.hasNext()) {
            WeakReference<INBFEventListener> ref = it.next();
            // Compared by identity, not equals(). Registering the same object twice for one ID
            // keeps a single entry, while the same object under several IDs gets one WeakReference
            // per ID.
            if (ref != null && ref.get() == listener) {
                return;
            }
        }

        // Appended at the end, so the listeners for an ID are posted in the order they registered.
        refs.add(new WeakReference<INBFEventListener>(listener,
                mListenerReferenceQueue));
    }

    /**
     * 删除事件接收者
     *
     * @param listener 接收者
     */
    public synchronized void removeEventListener(int nbfEventIDMsg,
            INBFEventListener listener) {
        List<WeakReference<INBFEventListener>> refs = mEventListeners
                .get(nbfEventIDMsg);
        if (refs != null) {
            Iterator<WeakReference<INBFEventListener>> it = refs.iterator();
            while (it.hasNext()) {
                WeakReference<INBFEventListener> ref = it.next();
                // Only the first reference whose referent is this exact object is removed. If that
                // empties the list, its key is dropped so handleEvent finds no list for the ID. An
                // unknown ID or listener leaves the map unchanged.
                if (ref.get() == listener) {
                    refs.remove(ref);
                    if (refs.isEmpty()) {
                        mEventListeners.remove(nbfEventIDMsg);
                    }
                    return;
                }
            }
        }
    }

    /**
     * 根据事件ID，返回事件Handle回调给相关事件接收者
     *
     * @param msg 事件Message
     */
    public synchronized void handleEvent(final Message msg) {
        NBFLog.d(TAG, "handleEvent......msg : " + msg);
        if(msg == null) {
            return;
        }
        try {
            List<WeakReference<INBFEventListener>> refs =
                    mEventListeners.get(msg.what);
            NBFLog.d(TAG, "handleEvent......refs size: " + (refs == null ? "NULL" : refs.size()));
            // No list, or an empty one, means nothing is posted for this Message.
            if ((refs == null) || (refs.isEmpty())) {
                return;
            }

            // True only for 100001 to 100999 because both bounds are strict: what = 100005 takes
            // this branch, while 100000 and 101000 do not. The two branches differ only by this
            // extra log line and deliver to the same listeners in the same way.
            if (msg.what > 100000 && msg.what < 101000) {
                NBFLog.d(TAG, "handleEvent......msg.what: " + msg.what);
                Iterator<WeakReference<INBFEventListener>> it = refs.iterator();
                while (it.hasNext()) {
                    WeakReference<INBFEventListener> ref = it.next();
                    if (ref != null) {
                        // get() is called once and the result is held in a final local. The
                        // listener therefore cannot be collected between the null check and the
                        // post, and the Runnable keeps it strongly reachable until it runs.
                        final INBFEventListener listener = ref.get();

                        if (listener != null) {
                            NBFLog.d(TAG, "handleEvent......listener is not null ");
                            // Each live listener gets its own Runnable. handleUIEvent runs on that
                            // handler's looper rather than inside this call, so listener code does
                            // not run under this object's lock and its exceptions do not reach the
                            // catch below.
                            HandlerUtils.getMainHandler().post(new Runnable() {
                                public void run() {
                                    NBFLog.d(TAG, "handleEvent......");
                                    listener.handleUIEvent(msg);
                                }
                            });
                        }
                    }
                }
            } else {
                Iterator<WeakReference<INBFEventListener>> it = refs.iterator();
                while (it.hasNext()) {
                    WeakReference<INBFEventListener> ref = it.next();
                    if (ref != null) {
                        final INBFEventListener listener = ref.get();

                        if (listener != null) {
                            NBFLog.d(TAG, "handleEvent......listener is not null ");
                            HandlerUtils.getMainHandler().post(new Runnable() {
                                public void run() {
                                    NBFLog.d(TAG, "handleEvent......");
                                    listener.handleUIEvent(msg);
                                }
                            });
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable from the lookup or the posting is logged and swallowed, so the
            // dispatcher's handler thread, the caller shown here, keeps processing messages.
            NBFLog.e(TAG, "" + e);
        }
    }
}

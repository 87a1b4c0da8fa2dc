/*
 * Runs one background HandlerThread whose handler receives event Messages and forwards a copy of
 * each to NBFEventController.handleEvent, which then posts it to the registered listeners. Callers
 * get the lazily created singleton, build a Message with an obtainMessage overload or one of the
 * send helpers, and queue it immediately or after a delay. removeMessages cancels queued Messages
 * by ID. The send and sendLocal families forward to the same handler. Each method tolerates a
 * missing handler: the send variants then return false and nothing reaches the controller.
 */
package com.tencent.nbf.basecore.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.nbf.basecore.api.log.NBFLog;

public class NBFEventDispatcher {

    public static final String TAG = "NBFEventDispatcher";

    private static volatile NBFEventDispatcher sInstance = null;

    /**
     * The method is also declared synchronized, so every call takes the class lock and the double
     * check inside always runs under it.
     */
    public static synchronized NBFEventDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (NBFEventDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new NBFEventDispatcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * Started in the constructor. Nothing in this class quits it.
     */
    HandlerThread mHandlerThread = null;

    /**
     * Bound to mHandlerThread's looper. It stays null only if getLooper() returned null, which is
     * why every method checks it before use.
     */
    Handler mLocalSendDispatchHandler = null;

    /**
     * A static nested class, so it holds no reference to the dispatcher instance.
     */
    static class LocalSendDispatchHandler extends Handler {

        public LocalSendDispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            NBFLog.d(TAG, "NBFEventDispatcher handleMessage...");
            // The looper recycles msg once handleMessage returns, but the controller's posted
            // Runnables read the Message later. Message.obtain(msg) copies its fields into a fresh
            // Message, so those Runnables still see the original what, obj and data.
            NBFEventController.getInstance().handleEvent(Message.obtain(msg));
        }
    }

    private NBFEventDispatcher() {
        mHandlerThread = new HandlerThread("SendEventDispatcher");
        mHandlerThread.start();
        // getLooper() waits until the started thread has prepared its looper and returns null only
        // if the thread is no longer alive.
        if (mHandlerThread.getLooper() != null) {
            mLocalSendDispatchHandler = new LocalSendDispatchHandler(mHandlerThread.getLooper());
        }
    }

    /**
     * With a handler, the Message is already targeted at it. The Message.obtain() fallback runs
     * only when there is no handler, and in that case the send methods return false anyway.
     */
    public final Message obtainMessage() {
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.obtainMessage();
        }
        return Message.obtain();
    }

    public final Message obtainMessage(int what)
    {
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.obtainMessage(what);
        }
        Message msg =  Message.obtain();
        msg.what = what;
        return msg;
    }

    public final Message obtainMessage(int what, Object obj) {
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.obtainMessage(what, obj);
        }
        Message msg =  Message.obtain();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }

    /**
     * Without a handler, what, arg1 and arg2 are filled in by hand to match what
     * Handler.obtainMessage would set.
     */
    public final Message obtainMessage(int what, int arg1, int arg2) {
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.obtainMessage(what, arg1, arg2);
        }
        Message msg =  Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        return msg;
    }

    public final Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.obtainMessage(what, arg1, arg2, obj);
        }
        Message msg =  Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        return msg;
    }

    /**
     * switch to handle message by handler
     *
     * @param msg
     */
    public final boolean sendMessage(final Message msg) {
        // Returns the Handler's result, which is also false when its looper is quitting. False
        // means the Message was not queued and no listener will see it.
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.sendMessage(msg);
        }
        return false;
    }

    public final boolean sendMessageDelayed(final Message msg, long delayTimeMillis) {
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.sendMessageDelayed(msg, delayTimeMillis);
        }
        return false;
    }

    public final boolean sendEmptyMessage(int messageWhat) {
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.sendEmptyMessage(messageWhat);
        }
        return false;
    }

    public final boolean sendEmptyMessageDelayed(int messageWhat, long delayTimeMillis) {
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.sendEmptyMessageDelayed(messageWhat, delayTimeMillis);
        }
        return false;
    }

    /**
     * 根据消息携带信息发送分发消息
     *
     * @param messageWhat
     * @param args
     */
    public final boolean sendMessageWithExtra(int messageWhat, Bundle args) {
        // The Message carries only what and the Bundle. Sending goes through sendMessage, so
        // without a handler the call returns false.
        Message msg = null;
        if (null != mLocalSendDispatchHandler) {
            msg = mLocalSendDispatchHandler.obtainMessage(messageWhat);
        } else {
            msg = Message.obtain();
        }
        // setData replaces the Message's Bundle with args, and listeners read it back with
        // getData().
        msg.setData(args);
        return sendMessage(msg);
    }

    /**
     * 根据消息携带信息发送分发消息
     *
     * @param messageWhat
     * @param args
     */
    public final boolean sendMessageWithObj(int messageWhat, Object args) {
        Message msg = null;
        if (null != mLocalSendDispatchHandler) {
            msg = mLocalSendDispatchHandler.obtainMessage(messageWhat);
        } else {
            msg = Message.obtain();
        }
        msg.obj = args;
        return sendMessage(msg);
    }

    /**
     * The delay counts from now on the handler's uptime clock, e.g. delayMillis = 500 queues the
     * event half a second after this call. A negative delay is treated as zero.
     */
    public final boolean sendMessageWithExtraDelayed(int what, Bundle args, final long delayMillis) {
        Message msg = null;
        if (null != mLocalSendDispatchHandler) {
            msg = mLocalSendDispatchHandler.obtainMessage(what);
        } else {
            msg = Message.obtain();
        }
        msg.setData(args);
        return sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Behaves the same as sendMessage because both queue on the same handler.
     */
    public final boolean sendLocalMessage(final Message msg) {
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.sendMessage(msg);
        }
        return false;
    }

    /**
     * switch to handle message by handler
     *
     * @param messageWhat
     * @param object
     */
    public final boolean sendLocalMessageWithObj(int messageWhat, Object object) {
        Message msg = null;
        if (null != mLocalSendDispatchHandler) {
            msg = mLocalSendDispatchHandler.obtainMessage(messageWhat);
        } else {
            msg = Message.obtain();
        }
        msg.obj = object;
        // Without a handler, the Message built above is never sent and the method returns false.
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.sendMessage(msg);
        }
        return false;
    }

    public final boolean sendLocalMessageDelayed(final Message msg, long delayTimeMillis) {
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.sendMessageDelayed(msg, delayTimeMillis);
        }
        return false;
    }

    public final boolean sendLocalEmptyMessage(int messageWhat) {
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.sendEmptyMessage(messageWhat);
        }
        return false;
    }

    public final boolean sendLocalEmptyMessageDelayed(int messageWhat, long delayTimeMillis) {
        if (null != mLocalSendDispatchHandler) {
            return mLocalSendDispatchHandler.sendEmptyMessageDelayed(messageWhat, delayTimeMillis);
        }
        return false;
    }

    /**
     * Cancels only Messages with this what that are still waiting in the queue, delayed ones
     * included. A Message already being handled, and the Runnables the controller has already
     * posted for it, are unaffected.
     */
    public final void removeMessages(int what) {
        if (null != mLocalSendDispatchHandler) {
            mLocalSendDispatchHandler.removeMessages(what);
        }
    }

    /**
     * Unlike the send methods, this does not queue. For a Message without a callback,
     * Handler.dispatchMessage runs handleMessage immediately on the caller's thread, so the
     * controller's handleEvent also runs there.
     */
    public void dispatchMessage(Message msg) {
        if (null != mLocalSendDispatchHandler) {
            mLocalSendDispatchHandler.dispatchMessage(msg);
        }
    }
}

package com.tencent.ai.tvs.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Posts Runnables to an Android Handler without letting the message queue pin them or the owner.
 * Each task is wrapped in a WeakTask that holds it only weakly, while the strong reference lives
 * in a TaskNode linked into a list headed by queue, so a task stays alive while this WeakHandler
 * is reachable and becomes collectable with it. When a wrapped task runs it first unlinks its
 * node, then runs the task if it still exists. The ForwardingHandler likewise refers to its owner
 * only weakly.
 */
public class WeakHandler {
    /**
     * Shared by the head and every node, so all list edits are serialized on one lock.
     */
    private Lock lock = new ReentrantLock();
    private final TaskNode queue;
    private final ForwardingHandler handler;

    public WeakHandler() {
        // Sentinel head with no task; new nodes always go directly after it.
        queue = new TaskNode(lock, null);
        handler = new ForwardingHandler(new WeakReference<WeakHandler>(this));
    }

    public WeakHandler(Looper looper) {
        queue = new TaskNode(lock, null);
        handler = new ForwardingHandler(new WeakReference<WeakHandler>(this), looper);
    }

    /**
     * Empty hook: the ForwardingHandler calls it for messages it handles while this owner is still
     * reachable, and subclasses may override it.
     */
    public void dispatchMessage(Message msg) {
    }

    public final boolean post(Runnable task) {
        return this.handler.post(this.wrapTask(task));
    }

    public final boolean postDelayed(Runnable task, long delayMills) {
        return this.handler.postDelayed(this.wrapTask(task), delayMills);
    }

    /**
     * Links the node before the wrapper is handed to the Handler, so the task is strongly held for
     * as long as it is pending.
     */
    private WeakHandler.WeakTask wrapTask(Runnable task) {
        WeakHandler.TaskNode node = new WeakHandler.TaskNode(lock, task);
        this.queue.insertAfter(node);
        return node.weakTask;
    }

    public final Looper getLooper() {
        return this.handler.getLooper();
    }

    private static class WeakTask implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<WeakHandler.TaskNode> nodeRef;

        WeakTask(WeakReference<Runnable> runnableRef, WeakReference<WeakHandler.TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = this.runnableRef.get();
            WeakHandler.TaskNode node = this.nodeRef.get();
            // Unlinking first drops the list's strong reference even if the task then throws.
            if (node != null) {
                node.remove();
            }

            if (runnable != null) {
                runnable.run();
            }

        }
    }

    private static class ForwardingHandler extends Handler {
        private final WeakReference<Callback> callbackRef = null;
        private final WeakReference<WeakHandler> ownerRef;

        public ForwardingHandler(WeakReference<WeakHandler> ownerRef) {
            this.ownerRef = ownerRef;
        }

        public ForwardingHandler(WeakReference<WeakHandler> ownerRef, Looper looper) {
            super(looper);
            this.ownerRef = ownerRef;
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.callbackRef != null) {
                Callback cb = this.callbackRef.get();
                if (cb != null) {
                    cb.handleMessage(msg);
                    return;
                }
            }

            // Once the owner has been collected, messages are dropped silently.
            if (this.ownerRef != null) {
                WeakHandler owner = this.ownerRef.get();
                if (owner != null) {
                    owner.dispatchMessage(msg);
                    return;
                }
            }
        }
    }

    private static class TaskNode {
        private Lock lock;
        private TaskNode prev;
        private TaskNode next;
        // 节点在链表中时持有任务的强引用
        private final Runnable task;
        private final WeakTask weakTask;

        public TaskNode(Lock lock, Runnable task) {
            this.lock = lock;
            this.task = task;
            this.weakTask = new WeakTask(new WeakReference<Runnable>(task), new WeakReference<TaskNode>(this));
        }

        /**
         * Inserts node right after this one, so seen from the head the list runs newest first.
         */
        public void insertAfter(WeakHandler.TaskNode node) {
            this.lock.lock();

            try {
                if (this.next != null) {
                    this.next.prev = node;
                }

                node.next = this.next;
                this.next = node;
                node.prev = this;
            } catch (Exception e) {
            } finally {
                this.lock.unlock();
            }

        }

        public WeakHandler.WeakTask remove() {
            this.lock.lock();

            try {
                if (this.prev != null) {
                    this.prev.next = this.next;
                }

                if (this.next != null) {
                    this.next.prev = this.prev;
                }

                // Clearing both links makes a second remove harmless, since it then finds nothing
                // to relink.
                this.prev = null;
                this.next = null;
            } catch (Exception e) {
            } finally {
                this.lock.unlock();
            }

            return this.weakTask;
        }
    }
}

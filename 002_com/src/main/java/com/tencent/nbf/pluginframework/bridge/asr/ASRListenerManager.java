/*
 * Fans out ASR and TTS events to any number of registered listeners while holding them only
 * weakly. Because it is itself an ASRListener, one singleton can be registered wherever a single
 * listener is expected. Each handle call is then replayed, in registration order, on every
 * listener that is still reachable. Collected listeners are skipped but stay in the list. Adding
 * and removing compare listeners by identity, and the list is a plain ArrayList with no locking.
 */
package com.tencent.nbf.pluginframework.bridge.asr;

import com.tencent.nbf.basecore.api.asr.ASRListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ASRListenerManager implements ASRListener {

   /**
    * Weak references let a listener be garbage-collected without calling removeASRListener; its
    * cleared reference then stays in the list and is passed over.
    */
   private List<WeakReference<ASRListener>> listeners = new ArrayList<>();

    private volatile static ASRListenerManager mInstance = null;

    /**
     * Double-checked locking; volatile makes the constructed instance visible to threads that skip
     * the lock.
     */
    public static ASRListenerManager getInstance() {
        if (mInstance == null) {
            synchronized (ASRListenerManager.class) {
                if (mInstance == null) {
                    mInstance = new ASRListenerManager();
                }
            }
        }
        return mInstance;
    }

    private ASRListenerManager() {

    }

    @Override
    public void handleASRSuccessed(String recognizeText, boolean finishTag,
                                   String errMsg, String engineVersion, byte[] audioData) {
        // Each referent is checked for null before forwarding, so collected listeners receive
        // nothing; the other handlers below follow the same pattern.
        for(WeakReference<ASRListener> listener : listeners) {
            if(listener.get() != null) {
                listener.get().handleASRSuccessed(recognizeText, finishTag, errMsg, engineVersion, audioData);
            }
        }
    }

    @Override
    public void handleASRFailed(String errorMsg, int errorCode) {
        for(WeakReference<ASRListener> listener : listeners) {
            if(listener.get() != null) {
                listener.get().handleASRFailed(errorMsg, errorCode);
            }
        }
    }

    @Override
    public void handleASRSilentTimeOut() {
        for(WeakReference<ASRListener> listener : listeners) {
            if(listener.get() != null) {
                listener.get().handleASRSilentTimeOut();
            }
        }
    }

    @Override
    public void handleASRTotalTimeOut() {
        for(WeakReference<ASRListener> listener : listeners) {
            if(listener.get() != null) {
                listener.get().handleASRTotalTimeOut();
            }
        }
    }

    @Override
    public void handleASRStopRecord() {
        for(WeakReference<ASRListener> listener : listeners) {
            if(listener.get() != null) {
                listener.get().handleASRStopRecord();
            }
        }
    }

    @Override
    public void handleTTSFinished(boolean isSuccess, byte[] playData) {
        for(WeakReference<ASRListener> listener : listeners) {
            if(listener.get() != null) {
                listener.get().handleTTSFinished(isSuccess, playData);
            }
        }
    }

    /**
     * Duplicates by identity are ignored: adding the same object twice keeps one entry, so it
     * receives each event once.
     */
    public void addASRListener(ASRListener listener) {
        boolean isExist = false;
        for (WeakReference<ASRListener> callback : listeners) {
            if (callback.get() != null && callback.get() == listener) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    public void removeASRListener(ASRListener listener) {
        for (WeakReference<ASRListener> callback : listeners) {
            if (callback.get() != null && callback.get() == listener) {
                // Breaking right after remove stops the for-each over a list it just changed,
                // which would otherwise throw ConcurrentModificationException; duplicates are
                // never added, so the first match is the only one.
                listeners.remove(callback);
                break;
            }
        }
    }
}

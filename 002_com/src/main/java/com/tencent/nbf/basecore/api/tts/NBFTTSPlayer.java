/*
 * Static front for a player implementation that is looked up lazily through NBFModules and then
 * reused. Each public call first runs check(), which loads the implementation on first use and
 * tries the lookup again on later calls while it keeps yielding null. playUrl and play return -1
 * when no implementation is available or the call throws. The other methods do nothing or return
 * false when it is missing, and let exceptions from the implementation propagate.
 */
package com.tencent.nbf.basecore.api.tts;

import com.tencent.nbf.basecore.NBFModules;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class NBFTTSPlayer {

    public final static String TAG = "NBFTTSPlayer";

    /**
     * Shared by every call; stays null until a lookup returns an instance, so failed lookups are
     * retried.
     */
    private static NBFTTSPlayerBase mPlayerImpl;

    private static boolean check() {
        if (mPlayerImpl == null) {
            String mainPack = "";
            // The class name is built by inserting mainPack into a fixed package template.
            String impl = String.format("com.tencent.nbf.pluginframework.bridge.tts.%sTtsPlayer", mainPack);

            mPlayerImpl = NBFModules.getInstance().getChannelInstance(NBFTTSPlayerBase.class, impl);

            if (mPlayerImpl == null) {
                NBFLog.e(TAG,"mPlayerImpl init fail...");
                return false;
            }
        }
        return true;
    }

    public static int playUrl(String url) {
        try {
            if (check()) {
                return mPlayerImpl.playUrl(url);
            }
        }catch (Exception e) {
            NBFLog.w(TAG, e.toString());
        }
        return -1;
    }

    public static int play(String ttsStr) {
        try {
            if (check()) {
                return mPlayerImpl.play(ttsStr);
            }
        }catch (Exception e) {
            NBFLog.w(TAG, e.toString());
        }

        return -1;
    }

    public static void resume() {
        if (check()) {
            mPlayerImpl.resume();
        }
    }

    public static void pause() {
        if (check()) {
            mPlayerImpl.pause();
        }
    }

    public static void stop() {
        if (check()) {
            mPlayerImpl.stop();
        }
    }

    public static boolean isPlaying() {
        if (check()) {
            return mPlayerImpl.isPlaying();
        }

        return false;
    }

    public static void setBotId(int uiid) {
        if (check()) {
            mPlayerImpl.setBotId(uiid);
        }
    }

    public static void setListener(NBFTtsStateListener lis) {
        if (check()) {
            mPlayerImpl.setListener(lis);
        }
    }


}

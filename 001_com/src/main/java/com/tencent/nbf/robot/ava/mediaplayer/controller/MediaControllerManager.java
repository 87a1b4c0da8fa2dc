/*
 * Keeps a registry of media controllers and forwards media-change codes to the one matching the
 * playing media. findController reads the media info from MediaPlayerManager, maps channel-1 music
 * to type 1000, and compares that type to each controller's getMediaType.
 */
package com.tencent.nbf.robot.ava.mediaplayer.controller;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;

import java.util.HashMap;
import java.util.Map;

public class MediaControllerManager {
    /**
     * Keyed by the registration id; registering an id again replaces the earlier controller.
     */
    private Map<String, BaseMediaController> controllers = new HashMap<>();

    public void registerController(String id, BaseMediaController listener) {
        controllers.put(id, listener);
    }

    private BaseMediaController findController() {
        if (MediaPlayerManager.getInstance().getMediaInfo() != null) {
            int targetType = MediaPlayerManager.getInstance().getMediaInfo().mediaType;
            // music from channel "1" is served by the controller of type 1000
            if (MediaPlayerManager.getInstance().getMediaInfo().mediaType == 1
                    && MediaPlayerManager.getInstance().getMediaInfo().extraInfo != null
                    && MediaPlayerManager.getInstance()
                    .getMediaInfo().extraInfo.containsKey("MUSIC_CHANNEL")
                    && MediaPlayerManager.getInstance().getMediaInfo().extraInfo.get("MUSIC_CHANNEL")
                            .equals("1")) {
                targetType = 1000;
            }
            // The first controller whose getMediaType equals the target wins, with HashMap
            // iteration order deciding among several of the same type. For example, music with
            // MUSIC_CHANNEL "1" looks for type 1000, so MusicController, which returns 1, is not
            // chosen.
            for (Map.Entry<String, BaseMediaController> entry : controllers.entrySet()) {
                if (targetType == entry.getValue().getMediaType()) {
                    return entry.getValue();
                }
            }
        }else{
            NBFLog.d("MediaControllerManager_MediaPlayer", "don't find controller");
        }

        return null;
    }

    /**
     * With no media info or no matching controller the code is dropped without any callback.
     */
    public void onMediaChanged(int errCode) {
        BaseMediaController controller = findController();
        if (controller != null) {
            controller.onError(errCode);
        }
    }
}

package com.tencent.nbf.aimda.remind.manager;

import com.tencent.nbf.basecore.api.settings.NBFSettings;

/**
 * The host's reminder cards' shared handler. A card shown opens a passive-response window
 * (PushRemindCard writes its begin time and clears the response flag); swiping a card up is the
 * user's response within it.
 */
public class RemindManager {

    private static final RemindManager INSTANCE = new RemindManager();

    public static RemindManager getInstance() {
        return INSTANCE;
    }

    public void onCardSwipeUp() {
        NBFSettings.set("", "tts_speech_passive_have_response", true);
    }
}

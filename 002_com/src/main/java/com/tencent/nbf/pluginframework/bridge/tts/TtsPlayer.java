/*
 * Gives the bridge its own TTS player type, adding nothing to NBFTTSPlayerBase.
 */
package com.tencent.nbf.pluginframework.bridge.tts;

import com.tencent.nbf.basecore.api.tts.NBFTTSPlayerBase;

public interface TtsPlayer extends NBFTTSPlayerBase {
}

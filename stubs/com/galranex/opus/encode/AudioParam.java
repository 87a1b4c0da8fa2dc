// Stand-in for the Opus codec library's audio format holder (com.galranex.opus.encode, not served).
package com.galranex.opus.encode;

public class AudioParam {
    public int sampleRate;
    public int channelConfig;
    public int audioFormat;

    @Override
    public String toString() {
        return "AudioParam{sampleRate=" + sampleRate + ", channelConfig=" + channelConfig + ", audioFormat=" + audioFormat + "}";
    }
}

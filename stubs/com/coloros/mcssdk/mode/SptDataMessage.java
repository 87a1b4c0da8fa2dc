// Stand-in for the Oppo push SDK's pass-through message (com.coloros.mcssdk.mode.SptDataMessage), not served by any
// registry.
package com.coloros.mcssdk.mode;

public class SptDataMessage {
    private final String content;

    public SptDataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

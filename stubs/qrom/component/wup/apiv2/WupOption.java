// Stand-in for the QRom WUP client (qrom.component.wup), which is not served. A method packs its UniPacket and
// posts it to the WUP server of the environment RunEnv selects (system property qrom.wup.url.<ENV>); with no
// server configured the call fails with WupException.ERR_NO_SERVER.
package qrom.component.wup.apiv2;

public class WupOption {
    public enum WupType { WUP_NORMAL_REQUEST }

    private final WupType wupType;
    private int timeoutMs = 15000;
    private boolean useUniPacketV3 = true;

    public WupOption(WupType wupType) {
        this.wupType = wupType;
    }

    public WupType getWupType() {
        return wupType;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public boolean isUseUniPacketV3() {
        return useUniPacketV3;
    }
}

// Stand-in for the QRom WUP client (qrom.component.wup), which is not served. A method packs its UniPacket and
// posts it to the WUP server of the environment RunEnv selects (system property qrom.wup.url.<ENV>); with no
// server configured the call fails with WupException.ERR_NO_SERVER.
package qrom.component.wup.apiv2;

public class WupException extends Exception {
    public static final int ERR_NO_SERVER = -1001;
    public static final int ERR_NETWORK = -1002;
    public static final int ERR_DECODE = -1003;

    private final int errorCode;
    private final String errorMsg;

    public WupException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

// Stand-in for the QRom WUP client (qrom.component.wup), which is not served. A method packs its UniPacket and
// posts it to the WUP server of the environment RunEnv selects (system property qrom.wup.url.<ENV>); with no
// server configured the call fails with WupException.ERR_NO_SERVER.
package qrom.component.wup.base;

public class RunEnv {
    private static final RunEnv INSTANCE = new RunEnv();

    private volatile RunEnvType envType = RunEnvType.IDC;

    public static RunEnv get() {
        return INSTANCE;
    }

    public void setEnvType(RunEnvType envType) {
        this.envType = envType;
    }

    public RunEnvType getEnvType() {
        return envType;
    }

    /** The WUP server of the current environment, or null when none is configured. */
    public String getServerUrl() {
        return System.getProperty("qrom.wup.url." + envType.name());
    }
}

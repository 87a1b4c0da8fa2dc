// Stand-in for the QRom WUP client (qrom.component.wup), which is not served. A method packs its UniPacket and
// posts it to the WUP server of the environment RunEnv selects (system property qrom.wup.url.<ENV>); with no
// server configured the call fails with WupException.ERR_NO_SERVER.
package qrom.component.wup.apiv2;

import qrom.component.wup.base.IWorkRunner;

public class AsyncWupOption extends WupOption {
    private final IWorkRunner workRunner;

    public AsyncWupOption(WupType wupType, IWorkRunner workRunner) {
        super(wupType);
        this.workRunner = workRunner;
    }

    public IWorkRunner getWorkRunner() {
        return workRunner;
    }
}

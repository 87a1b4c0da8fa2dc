// Stand-in for the QRom WUP client (qrom.component.wup), which is not served. A method packs its UniPacket and
// posts it to the WUP server of the environment RunEnv selects (system property qrom.wup.url.<ENV>); with no
// server configured the call fails with WupException.ERR_NO_SERVER.
package qrom.component.wup.base;

public interface IWorkRunner {
    Thread getThread();

    void postWork(Runnable runnable);

    void postWorkDelayed(Runnable runnable, long delayMs);
}

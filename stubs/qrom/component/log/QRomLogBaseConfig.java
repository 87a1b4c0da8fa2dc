// Stand-in for the outside QRom log library (qrom.component.log.QRomLogBaseConfig), written from
// how this project's own callers use it: LogFileHandler asks it for the package name whose log
// folders it writes.
package qrom.component.log;

public class QRomLogBaseConfig {

    private final String packageName;

    public QRomLogBaseConfig(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}

// Stand-in for the QRom WUP client (qrom.component.wup), which is not served. A method packs its UniPacket and
// posts it to the WUP server of the environment RunEnv selects (system property qrom.wup.url.<ENV>); with no
// server configured the call fails with WupException.ERR_NO_SERVER.
package qrom.component.wup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public final class QRomQuaFactory {
    private QRomQuaFactory() {
    }

    /** The app's QUA string: package, version and platform of this device. */
    public static String buildQua(Context context) {
        String version = "0";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName == null ? String.valueOf(info.versionCode) : info.versionName;
        } catch (Exception ignored) {
        }
        return "QV=3&PL=ADR&PR=" + context.getPackageName() + "&PP=" + context.getPackageName() + "&PPVN=" + version
                + "&OS=" + Build.VERSION.RELEASE + "&API=" + Build.VERSION.SDK_INT + "&MO=" + Build.MODEL;
    }
}

// Stand-in for android.content.pm.APKParser, a hidden ROM class that the public SDK lacks. It only checks that the
// file is an APK (a zip holding AndroidManifest.xml); it does not decode the binary manifest, so metaData stays null.
package android.content.pm;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class APKParser {
    public static APKInfo parser(File apk, int flags) throws IOException {
        try (ZipFile zip = new ZipFile(apk)) {
            if (zip.getEntry("AndroidManifest.xml") == null) {
                throw new IOException("not an apk: " + apk);
            }
        }
        return new APKInfo();
    }
}

// Stand-in for android.content.pm.APKInfo, a hidden ROM class that the public SDK lacks. Holds what
// APKParser read from an archive.
package android.content.pm;

import android.os.Bundle;

public class APKInfo {
    public String packageName;
    /** The application's meta-data, or null when it could not be read. */
    public Bundle metaData;
}

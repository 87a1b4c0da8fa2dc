/*
 * Builds storage paths for card files and holds their asset folder names and file extensions.
 * getSdCard uses the app-specific external files folder when write permission to shared storage is
 * missing, and the shared external storage root otherwise. Both directory getters append Leaf to
 * that root.
 */
package com.tencent.leaf.io;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class FileConstant {

    public static final String CARD_XML_ASSET_DIR = "cardxml";
    public static final String CARD_DATA_ASSET_DIR = "carddata";

    public static final String JSON = ".json";
    public static final String XML = ".xml";

    public static String getSdCard(Context context) {
        if (!hasStoragePermission(context)) {
            try {
                return context.getExternalFilesDir(null).getAbsolutePath();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Reached when the permission is held, or when looking up the app-specific folder throws.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private static boolean hasStoragePermission(Context context) {
        try {
            // Before Android 6.0 the permission is granted at install time, so no runtime check is
            // needed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }

            return PackageManager.PERMISSION_GRANTED == context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getCardXmlSdcardDir(Context context) {
        return getSdCard(context) + File.separator + "Leaf";
    }

    public static String getCardDataSdcardDir(Context context) {
        return getSdCard(context) + File.separator + "Leaf";
    }
}

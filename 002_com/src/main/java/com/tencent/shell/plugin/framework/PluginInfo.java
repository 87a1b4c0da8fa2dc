/*
 * PluginInfo describes one plugin and is stored in SharedPreferences as a single semicolon-joined
 * string keyed by its package name. saveToPreferences writes nine fields in a fixed order, and
 * loadFromPreferences reads them back by position, so the two orders must change together.
 * fileSize, label and needReDownload are not saved and keep their defaults after loading.
 */
package com.tencent.shell.plugin.framework;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.Serializable;

public class PluginInfo implements Serializable {
    public String pluginName;
    public String packageName;
    public String versionName;
    public int versionCode;
    public String buildNo;
    public String filePath;
    public String fileMd5;
    public long fileSize;
    public String downloadUrl;
    public String label = null;
    public boolean needReDownload = false;
    public boolean isFromAsset = false;

    public void saveToPreferences(SharedPreferences preferences){
        // commit() writes synchronously. A null field is stored as the text "null" and reads back
        // as that string. A field that contains ';' shifts every later position when the string is
        // read back.
        preferences.edit().putString(packageName, pluginName + ";" +
                                    packageName + ";" +
                                    versionName + ";" +
                                    versionCode + ";" +
                                    buildNo + ";" +
                                    filePath + ";" +
                                    fileMd5 + ";" +
                                    downloadUrl + ";" +
                                    isFromAsset).commit();
    }

    public void loadFromPreferences(SharedPreferences preferences, String key){
        // A missing key yields an empty string, and the object's fields are then left unchanged.
        String info = preferences.getString(key, "");
        if(!TextUtils.isEmpty(info)){
            String[] infos = info.split(";");
            pluginName = infos[0];
            packageName = infos[1];
            versionName = infos[2];
            // A non-numeric fourth part throws NumberFormatException, and a string with fewer than
            // nine parts throws ArrayIndexOutOfBoundsException.
            versionCode = Integer.parseInt(infos[3]);
            buildNo = infos[4];
            filePath = infos[5];
            fileMd5 = infos[6];
            downloadUrl = infos[7];
            // The result is true only when the stored text is "true", compared without regard to
            // case.
            isFromAsset = Boolean.valueOf(infos[8]).booleanValue();
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PluginInfo{");
        sb.append("pluginName='").append(pluginName).append('\'');
        sb.append(", packageName='").append(packageName).append('\'');
        sb.append(", versionName='").append(versionName).append('\'');
        sb.append(", versionCode=").append(versionCode);
        sb.append(", buildNo='").append(buildNo).append('\'');
        sb.append(", filePath='").append(filePath).append('\'');
        sb.append(", fileMd5='").append(fileMd5).append('\'');
        sb.append(", fileSize=").append(fileSize);
        sb.append(", downloadUrl='").append(downloadUrl).append('\'');
        sb.append(", needReDownload=").append(needReDownload);
        sb.append(", isFromAsset=").append(isFromAsset);
        sb.append('}');
        return sb.toString();
    }
}

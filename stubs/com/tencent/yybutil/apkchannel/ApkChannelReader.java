package com.tencent.yybutil.apkchannel;

import java.util.zip.ZipFile;

/**
 * Stand-in for the app store's channel reader (not served by any registry): the channel is the
 * APK's zip comment; null when the file has none or can't be read.
 */
public class ApkChannelReader {
    public static String readChannel(String apkPath) {
        try (ZipFile zip = new ZipFile(apkPath)) {
            String comment = zip.getComment();
            return comment == null || comment.isEmpty() ? null : comment.trim();
        } catch (Exception e) {
            return null;
        }
    }
}

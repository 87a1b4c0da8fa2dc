/*
 * Decodes the frame at time 0 of a local video file as a still preview. It returns null when the
 * path gives no File, the file is missing or under 10 KiB, or decoding throws.
 */
package com.tencent.nbf.robot.ava.comment;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.ngg.wupdata.utils.FileUtil;

import java.io.File;

/**
 * function: 获取视频缩略图
 */

public class VideoThumbnailUtil {

    private static final String TAG = VideoThumbnailUtil.class.getSimpleName();


    public static Bitmap getVideoThumbnail(final String videoPathName) {
        File file = FileUtil.getFile(videoPathName);
        Bitmap bitmap = null;
        NBFLog.d(TAG, "getLocalVideoThumbnail >>> file is null ");
        if (file != null) {
            // Files under 10240 bytes are skipped without trying to decode them, and the else
            // branch logs why.
            if (file.exists() && file.length() >= 10 * 1024) {
                NBFLog.d(TAG, "getLocalVideoThumbnail >>> file is ok,  length >>> " + file.length());

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPathName);
                    // Time is in microseconds, so 0 asks for the first frame. With no option
                    // given, the retriever returns a nearby sync frame.
                    bitmap = retriever.getFrameAtTime(0);
                } catch (Exception e) {
                    NBFLog.w(TAG, e.toString());

                } finally {
                    try {
                        // Release runs in finally so the retriever's native resources are freed
                        // even when setDataSource or frame extraction throws.
                        retriever.release();
                    } catch (java.io.IOException e) {
                        NBFLog.w(TAG, e.toString());
                    }
                }

            } else {
                NBFLog.d(TAG, "getLocalVideoThumbnail >>> file : " + videoPathName + " >>> exist :" + file.exists() + " length >>> " + file.length());
            }

        }

        return bitmap;
    }


}

/*
 * Offers two button handlers: one asks the VideoUploader singleton to start an upload, and the
 * other copies every file from one fixed sdcard video directory into another. onVideoCreate walks
 * the source listing and calls copy for each entry. copy streams the file in 1024-byte chunks,
 * shows a toast for each file it finishes, and logs rather than rethrows any failure.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.network.video.upload.VideoUploader;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoUploadActivity extends BasePluginActivity {
    public static final String TAG = "VideoUploadActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_upload);
    }

    /**
     * Delegates entirely to VideoUploader; the view argument is not used.
     */
    public void onVideoUpload(View view) {
        VideoUploader.getInstance().requestUpload();
    }


    /**
     * Writes exactly the count returned by each read, so a 2500-byte file goes out as 1024 + 1024
     * + 452 bytes. The loop stops when read returns -1 at end of file. The streams are closed
     * again in finally so they are released after a failure.
     */
    private void copy(File src, File des) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(des);
            byte[] buff = new byte[1024];
            int limit = 0;
            while ((limit = in.read(buff)) > 0) {
                out.write(buff, 0, limit);
            }
            in.close();
            out.close();
            NBFToast.makeText(AppContextHolder.getAppContext(), "创建完成", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            NBFLog.e(VideoUploadActivity.TAG, e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    NBFLog.e(VideoUploadActivity.TAG, e);
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    NBFLog.e(VideoUploadActivity.TAG, e);
                }
            }
        }
    }

    public void onVideoCreate(View view) {
        try {
            // listFiles returns null when the directory is missing or is not a directory, and then
            // nothing is copied. Files with the same name at the destination are overwritten. A
            // subdirectory entry makes FileInputStream throw, which copy logs before moving on to
            // the next entry.
            File[] files = new File("/sdcard/tencent/trbt/wzry/video/").listFiles();
            if (files != null) {
                for (File f : files) {
                    copy(f, new File("/sdcard/tencent/trbt/video/" + f.getName()));
                }
            }
        } catch (Exception e) {
            NBFLog.e(VideoUploadActivity.TAG, e.getMessage());
        }
    }
}

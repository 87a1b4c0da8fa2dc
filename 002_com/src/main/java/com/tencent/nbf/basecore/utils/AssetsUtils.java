/*
 * Copies one asset file or a whole asset folder tree into the app's external files directory on a
 * background thread, then reports the outcome on the main thread. copyAssetsToSD starts the
 * worker. The worker resets the shared success flag, walks the assets recursively, and posts
 * SUCCESS, or FAILED with the last error message, to the main-looper handler. The handler forwards
 * the result to whichever callback is registered when the message is delivered. So
 * setFileOperateCallback can still be called after copyAssetsToSD returns, provided it runs before
 * that delivery.
 */
package com.tencent.nbf.basecore.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    public static final String TAG = "AssetsUtils";

    private Context context;

    /**
     * Written by the worker thread and reset to true at the start of each copy; any failing entry
     * in the tree turns it false.
     */
    private volatile boolean isSuccess;

    /**
     * Message of the most recent failure; a later failure overwrites an earlier one.
     */
    private String errorStr;

    private FileOperateCallback callback;

    private static final int SUCCESS = 1;
    private static final int FAILED = 0;
    private static volatile AssetsUtils sInstance;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                if (msg.what == SUCCESS) {
                    callback.onSuccess();
                }
                if (msg.what == FAILED) {
                    // msg.obj carries errorStr, which String.valueOf built, so it is not null
                    // here.
                    callback.onFailed(msg.obj.toString());
                }
            }
        }
    };

    /**
     * Double-checked lazy singleton. It keeps the application context, so a passed-in activity is
     * not retained.
     */
    public static AssetsUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AssetsUtils.class) {
                if (sInstance == null) {
                    sInstance = new AssetsUtils(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private AssetsUtils(Context context) {
        this.context = context;
    }

    public AssetsUtils copyAssetsToSD(final String srcPath, final String sdPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                isSuccess = true;
                copyAssetsToDst(context, srcPath, sdPath);
                if (isSuccess) {
                    handler.obtainMessage(SUCCESS).sendToTarget();
                } else {
                    handler.obtainMessage(FAILED, errorStr).sendToTarget();
                }
            }
        }).start();
        // Returns this so a callback can be set in the same chain that starts the copy.
        return this;
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    /**
     * A path whose asset listing is non-empty is treated as a folder: the matching folder is
     * created and each child is copied recursively. Any other path is opened as a file and
     * streamed in 1 KB chunks. An exception stops only the current entry, so sibling entries are
     * still copied.
     */
    private void copyAssetsToDst(Context context, String srcPath, String dstPath) {
        String[] fileNames;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            fileNames = context.getAssets().list(srcPath);
            if (fileNames.length > 0) {
                File file = new File(AppContextHolder.getExternalFilesDir(), dstPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String fileName : fileNames) {
                    // An empty srcPath means the asset root, where child names take no leading
                    // separator.
                    if (!srcPath.equals("")) {
                        copyAssetsToDst(context, srcPath + File.separator + fileName, dstPath + File.separator + fileName);
                    } else {
                        copyAssetsToDst(context, fileName, dstPath + File.separator + fileName);
                    }
                }
            } else {
                File outFile = new File(AppContextHolder.getExternalFilesDir(), dstPath);
                is = context.getAssets().open(srcPath);
                fos = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                int byteCount;
                // read returns -1 at end of stream. Only byteCount bytes are written because the
                // last chunk may be partial.
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (Exception e) {
            NBFLog.e(TAG, e + "");
            errorStr = String.valueOf(e.getMessage());
            isSuccess = false;
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e1) {
                NBFLog.e(TAG, e1 + "");
            }
        }
    }

    public interface FileOperateCallback {
        public void onSuccess();

        public void onFailed(String error);
    }
}

/*
 * Zips each log entry under the cache's Log folder that is not yet flagged as uploaded, then
 * uploads and deletes each zip on the default handler's thread. collectLogFiles and uploadLogs
 * share NBFSettings as state: the first reads a true flag keyed by the entry name and skips that
 * entry, and the second sets that flag after a successful upload. The caller gets one summary
 * through UploadCallback when the run ends.
 */
package com.tencent.nbf.aimda.setting.dev;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.ngg.wupdata.utils.FileUtil;
import com.tencent.ngg.wupdata.utils.ZipCompress;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LogUploader {

    private static final String TAG = "LogUploader";

    private static final String UPLOAD_URL = "https://report.example/H5AppReport";

    /**
     * Called on the handler's thread. ret is always 0 from uploadLogs, and msg holds either a
     * no-log notice or one line per zip with its upload result.
     */
    public interface UploadCallback {
        public void onUploadResult(int ret, String msg);
    }

    public static void uploadLogs(final UploadCallback callback) {
        NBFLog.d(TAG, "start upload log...");
        // The work runs on the default handler, not on the caller's thread. With no handler the
        // method returns and the callback is never called.
        Handler handler = HandlerUtils.getHandler(HandlerUtils.HandlerId.DEFAULT);
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> pathList = collectLogFiles();
                NBFLog.d(TAG, "zip finish, zipList = " +  pathList.toString());
                if (pathList.size() == 0) {
                    if (null != callback) {
                        callback.onUploadResult(0, "no log need upload!");
                    }
                    return;
                }
                StringBuilder result = new StringBuilder();
                for (String fileName : pathList) {
                    // The key is the zip path without folder and extension, so "/p/name_D.zip"
                    // gives "name_D", the same name collectLogFiles checks as a settings flag. The
                    // day is the text after the last '_', here "D", or the whole key when there is
                    // no '_'.
                    String curFileKey = fileName.substring(fileName.lastIndexOf('/')
                            + 1, fileName.lastIndexOf('.'));
                    String curFileDay = curFileKey.substring(curFileKey.lastIndexOf('_')
                            + 1);
                    // The day is appended straight after the appInfo value, so it becomes part of
                    // that query parameter.
                    String curServerUrl = getUploadUrl() + "_" + curFileDay;
                    NBFLog.d(TAG, "curFileKey = " + curFileKey + ", curServerUrl = " +
                            curServerUrl);
                    int ret = FileUploader.uploadFile(fileName, curServerUrl);
                    boolean deleteRet = FileUtil.deleteFile(fileName);
                    NBFLog.d(TAG, "deleteRet = " + deleteRet + ", fileName = " + fileName);
                    // Only a 200 result for a day other than today sets the flag, so today's entry
                    // is zipped and sent again on every run.
                    if (ret == 200 && !curFileDay.equals(getTodayDate())) {
                        NBFSettings.set(curFileKey, true);
                    } else {
                        NBFLog.w(TAG, "uploadRet = " + ret + ", curFileDay = " +
                                curFileDay + ", do not need set config!");
                    }
                    result.append("\n");
                    result.append(curFileKey);
                    result.append(", ret = ");
                    result.append(ret);
                }
                if (null != callback) {
                    callback.onUploadResult(0, result.toString());
                }
            }
        });
    }

    private static String getUploadUrl() {
        StringBuffer urlBuffer = new StringBuffer(UPLOAD_URL);
        urlBuffer.append("?appInfo=")
                .append(NBFLog.getUploadLogTag());
        return urlBuffer.toString();
    }

    /**
     * 检测日志文件夹下的要进行上传的文件
     * @return 要上传的文件名列表
     */
    private static ArrayList<String> collectLogFiles() {
        ArrayList<String> zipFileList = new ArrayList<>();
        String path = NBFLog.getFileCachePath();
        if (TextUtils.isEmpty(path)) {
            NBFLog.w(TAG, "getFileCachePath is null");
            return zipFileList;
        }
        File logFile = new File(path + "/Log");
        if (!logFile.isDirectory()) {
            return zipFileList;
        }
        File[] logFiles = logFile.listFiles();
        if (0 == logFiles.length) {
            return zipFileList;
        }
        for (File file : logFiles) {
            boolean isUploaded = NBFSettings.getBoolean(file.getName(), false);
            //检测该天log是否上传，上传跳过，没有上传则处理
            if (isUploaded) {
                NBFLog.d(TAG, file.getName() + " is already upload!!!");
            } else {
                // Zips are written to the cache root beside the Log folder, so the next listing of
                // Log does not pick them up. A failed zip is logged and left out of the list.
                String zipFileName = path + "/" + file.getName() + ".zip";
                ZipCompress zip = new ZipCompress(zipFileName, file.getAbsolutePath());
                try {
                    zip.zip();
                    zipFileList.add(zipFileName);
                } catch (Exception e) {
                    NBFLog.d(TAG, "zip error, path = " +
                            path + ", zipFileName = " + zipFileName);
                }
            }
        }
        return zipFileList;
    }

    /**
     * 获取当天日期
     * @return yyyy-MM-dd格式日期字符串
     */
    private static String getTodayDate() {
        // Locale.US keeps the digits ASCII. The date uses the device time zone and matches a day
        // suffix only when log names end in yyyy-MM-dd.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);//设置日期格式
        return df.format(new Date(System.currentTimeMillis()));
    }
}

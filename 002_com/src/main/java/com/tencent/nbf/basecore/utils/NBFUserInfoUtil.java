/*
 * Stores and loads a BizUserInfo in two places through NBFJceCache: a debug copy under the app's
 * external files directory and a spare copy under FileUtil's files directory. Each save method
 * first records the uid under its own NBFSettings key and then writes the object. Each read method
 * uses the same directory and name with a null third argument, so a read finds what the matching
 * save wrote. clearSpare removes only the spare copy.
 */
package com.tencent.nbf.basecore.utils;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.ngg.utils.CacheUtil;
import com.tencent.ngg.wupdata.utils.FileUtil;

public class NBFUserInfoUtil {

    public static final String DEBUG_USER_INFO_FILE = "user.info";
    public static final String SPARE_INFO_DIR = FileUtil.getFilesDir();
    public static final String SPARE_FILE = "spare.info";



    /**
     * With debug true the user comes from the debug file written by save2File; otherwise NBFAuth
     * supplies it and no file is read.
     */
    public static BizUserInfo getUserInfo(boolean debug) {
        if (debug) {
            BizUserInfo cachedInfo = (BizUserInfo) NBFJceCache.getInstance()
                    .readJceFromCache(AppContextHolder.getExternalFilesDir() + "/tencent/robotApp/debug/", DEBUG_USER_INFO_FILE,
                            null, BizUserInfo.class);
            return cachedInfo;
        } else {
            return NBFAuth.getUserInfo();
        }
    }

    /**
     * info must be non-null, because its uid is read before anything is written; the uid is stored
     * under ROBOT_UID even if the file write then fails.
     */
    public static void save2File(BizUserInfo info) {
        NBFSettings.set("ROBOT_UID", info.uid);
        NBFJceCache.getInstance().writeJce2Cache(AppContextHolder.getExternalFilesDir() + "/tencent/robotApp/debug/", DEBUG_USER_INFO_FILE, null, info);
    }


    public static BizUserInfo getSpareInfo() {
        BizUserInfo cachedInfo = (BizUserInfo) NBFJceCache.getInstance()
                .readJceFromCache(SPARE_INFO_DIR, SPARE_FILE,
                        null, BizUserInfo.class);
        return cachedInfo;
    }

    /**
     * Same order as save2File but with the BACKUP_UID key; the write result is only logged, never
     * returned to the caller.
     */
    public static void saveSpare2File(BizUserInfo info) {
        NBFSettings.set("BACKUP_UID", info.uid);
        boolean reuslt = NBFJceCache.getInstance()
                .writeJce2Cache(SPARE_INFO_DIR, SPARE_FILE, null, info);
        NBFLog.d("NBFUserInfoUtil" , "saveSpare2File: result = " + reuslt);
    }

    /**
     * Deletes only the file saveSpare2File writes (its name is hashed from SPARE_FILE); anything
     * else stored in SPARE_INFO_DIR is kept.
     */
    public static void clearSpare() {
        FileUtil.deleteFileOrDir(CacheUtil.cacheFilePath(SPARE_INFO_DIR, SPARE_FILE, null));
    }
}

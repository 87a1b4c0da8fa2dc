/*
 * Stores two configuration blobs under fixed keys through ConfigUtils and returns them, with null
 * when a blob is unset. Saving the dye-log blob also pushes it to LogConfigManager, but only after
 * the write succeeds; the other blob is only stored.
 */
package com.tencent.ngg.log;

import com.tencent.ngg.log.config.LogConfigManager;
import com.tencent.ngg.log.utils.ConfigUtils;

public class LogConfigStore {
    /**
     * Public and volatile, but the instance is created only in the synchronized getInstance.
     */
    public static volatile LogConfigStore instance = null;

    public synchronized static LogConfigStore getInstance() {
        if (null == instance) {
            instance = new LogConfigStore();
        }

        return instance;
    }

    public byte[] getDyeLogConfig() {
        return ConfigUtils.getBlobValue("", "dy_log_config", (byte[]) null);
    }

    protected boolean saveDyeLogConfig(byte[] _dyeLogConfig) {
        boolean isSuccess = ConfigUtils.setConfigValue("", "dy_log_config", (Object) _dyeLogConfig);
        if (isSuccess) {
            LogConfigManager.getInstance().updateDyeLogConfig(_dyeLogConfig);
        }

        return isSuccess;
    }

    public byte[] getStLogConfig() {
        return ConfigUtils.getBlobValue("", "st_log_config", (byte[]) null);
    }

    protected boolean saveStLogConfig(byte[] _stLogConfig) {
        return ConfigUtils.setConfigValue("", "st_log_config", (Object) _stLogConfig);
    }
}

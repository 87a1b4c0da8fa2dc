/*
 * Keeps the log configuration in memory and answers lookups for the reporters. The first
 * getInstance decodes the stored LogCfg and DyeLogCfg bytes from LogConfigStore. updateLogConfig
 * rebuilds two maps, level to LogCfgItem and log type to level, which getReportCfg, getLogPriority
 * and getWriteDbCount then read. On a trigger miss, getDefaultTriggerCfg decodes the stored config
 * again through findTriggerCfg and otherwise falls back to built-in per-network numbers. The dye
 * config decides in isDyeLogNeedReport whether dyed logs are reported. Apart from getInstance no
 * method is synchronized, so the maps are read and changed without a lock.
 */
package com.tencent.ngg.log.config;

import android.util.SparseArray;

import com.tencent.ngg.log.LogConfigStore;
import com.tencent.ngg.log.LogHelper;
import com.tencent.ngg.log.LogManager;
import com.tencent.ngg.log.jce.DyeLogCfg;
import com.tencent.ngg.log.jce.LogCfg;
import com.tencent.ngg.log.jce.LogCfgItem;
import com.tencent.ngg.log.jce.TriggerCfgItem;
import com.tencent.ngg.log.storage.DYFileUploadManager;
import com.tencent.ngg.log.utils.JceUtils2;
import com.tencent.ngg.log.utils.TemporaryThreadManager2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogConfigManager {

    /**
     * Set by getInstance on its first call, and only then is loadCache run.
     */
    public static LogConfigManager instance;
    /**
     * Keyed by item level (a byte widened to int); replaced wholesale by updateLogConfig and
     * extended by addTriggerCfg.
     */
    SparseArray<LogCfgItem> logCfgItems = new SparseArray<LogCfgItem>();
    /**
     * Maps a log type to the level of the first item that lists it; later items listing the same
     * type do not change it.
     */
    SparseArray<Integer> logPriorities = new SparseArray<Integer>();

    /**
     * Types treated as realtime by getLogPriority when no configured priority is found; holds only
     * type 1.
     */
    List<Integer> realtimeLogTypes = new ArrayList<Integer>(Arrays.asList(new Integer[]{Integer.valueOf(1)}));
    private DyeLogCfg dyeLogCfg = null;

    /**
     * synchronized so two first callers cannot each create and load an instance.
     */
    public synchronized static LogConfigManager getInstance() {
        if (instance == null) {
            instance = new LogConfigManager();
            instance.loadCache();
        }
        return instance;
    }

    private void loadCache() {
        // Any read or decode error is caught and printed, leaving whatever was loaded so far; a
        // bad cache gives empty maps and a null dye config.
        try {
            LogHelper.logDebug("LogConfigManager", "************* load cache start!!*************");
            byte[] stLogConfig = LogConfigStore.getInstance().getStLogConfig();
            if (null != stLogConfig && stLogConfig.length > 0) {
                LogCfg logConfig = (LogCfg) JceUtils2.decodeJceStruct(stLogConfig, LogCfg.class);
                // Only a stored config with logSuperType 1 is applied at startup, and with flush
                // false so no pending reports are flushed.
                if (logConfig != null && logConfig.logSuperType == 1) {
                    updateLogConfig(logConfig, false);
                }
            }
            byte[] stDyeLogConfig = LogConfigStore.getInstance().getDyeLogConfig();
            if (null != stDyeLogConfig && stDyeLogConfig.length > 0) {
                DyeLogCfg dyeLogCfg = (DyeLogCfg) JceUtils2.decodeJceStruct(stDyeLogConfig, DyeLogCfg.class);
                if (null != dyeLogCfg) {
                    setDyeLogCfg(dyeLogCfg);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogHelper.logDebug("LogConfigManager", "************* load cache end!!*************");
    }

    public void setDyeLogCfg(DyeLogCfg dyeLogCfg) {
        this.dyeLogCfg = dyeLogCfg;
    }

    /**
     * Empty, null or undecodable bytes keep the previous dye config.
     */
    public void updateDyeLogConfig(byte[] buf) {
        LogHelper.logDebug("LogConfigManager", "************* update dyllog config start!!*************");
        try {
            if (buf != null && buf.length > 0) {
                DyeLogCfg dyeLogCfg = (DyeLogCfg) JceUtils2.decodeJceStruct(buf, DyeLogCfg.class);
                if (null != dyeLogCfg) {
                    setDyeLogCfg(dyeLogCfg);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        //延迟上报染色日志
        TemporaryThreadManager2.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                DYFileUploadManager.getInstance().uploadDYFiles();
            }
        }, 3000);
    }

    public DyeLogCfg getDyeLogCfg() {
        return dyeLogCfg;
    }

    /**
     * With flush true, pending reports are flushed through LogReportManager before the maps
     * change. Both maps are cleared even when cfg is null or has no items, so later lookups then
     * use the defaults.
     */
    public void updateLogConfig(LogCfg cfg, boolean flush) {
        if (flush) {
            updateDelayReportParam(cfg);
            LogReportManager.getInstance().flushAll();
        }
        logCfgItems.clear();
        logPriorities.clear();

        if (null != cfg && null != cfg.logCfgItemList && cfg.logCfgItemList.size() > 0) {

            for (LogCfgItem item : cfg.logCfgItemList) {
                if (item != null) {
                    // Items sharing a level overwrite each other here; the last one wins.
                    logCfgItems.put(item.level, item);
                    if (item.logTypeList != null && item.logTypeList.size() > 0) {
                        for (Integer intType : item.logTypeList) {
                            if (null != intType) {
                                // Example: an item of level 100 listing type 3 followed by one of
                                // level 101 listing type 3 leaves type 3 at priority 100.
                                int index = logPriorities.indexOfKey(intType);
                                if (index < 0) {
                                    logPriorities.put(intType, (int) item.level);
                                }
                            }
                        }
                    }
                    // Builds a debug dump of the item's triggers, write count and types; no state
                    // changes.
                    if (LogManager.isDebugMode()) {
                        StringBuffer triggerItem = new StringBuffer("");
                        if (item.stLogTriggerCfgItem != null) {
                            triggerItem.append("[");
                            if (item.stLogTriggerCfgItem.size() > 0) {
                                triggerItem.append("\n");
                            }
                            for (TriggerCfgItem triggerCfgItem : item.stLogTriggerCfgItem) {
                                if (triggerCfgItem != null) {
                                    triggerItem.append("netType:" + triggerCfgItem.netType + ", triggerNum:" + triggerCfgItem.triggerNum + ", triggerInternal:" + triggerCfgItem.triggerInternal);
                                    triggerItem.append("\n");
                                }
                            }
                            triggerItem.append("]");
                        }
                        triggerItem.append("\nwriteDbCount:" + item.writeDbCount);
                        triggerItem.append("\nlogType:" + item.logTypeList);
                        LogHelper.logDebug("LogConfigManager", "updateLoggerConfig item.level:" + item.level + ", \ntriggerItem:" + triggerItem.toString());
                    }
                }
            }
        }
    }

    /**
     * Returns the trigger for this level and network type. On a miss it builds a default. A level
     * 100 default is cached into logCfgItems, so the next call finds it in the loop above.
     */
    public TriggerCfgItem getReportCfg(byte logLevel, int logType, int curNet) {
        // Raw network codes are mapped to the 0 to 3 values stored in TriggerCfgItem.netType.
        byte netType = convertNetType(curNet);
        LogCfgItem item = logCfgItems.get(logLevel);
        if (item != null && item.stLogTriggerCfgItem != null) {
            // The first trigger whose netType matches wins; later duplicates are never reached.
            for (TriggerCfgItem triggerItem : item.stLogTriggerCfgItem) {
                if (triggerItem != null && triggerItem.netType == netType) {
                    LogHelper.logDebug("LogConfigManager", " getReportCfg level:" + logLevel + ",item.netType:" + triggerItem.netType + ", triggerNum:" + triggerItem.triggerNum + ",internal:" + triggerItem.triggerInternal);
                    return triggerItem;
                }
            }
        }

        //获取默认配置项
        TriggerCfgItem triggerItem = getDefaultTriggerCfg(logLevel, logType, netType);
        // The cache is keyed only by level and network type, so only the level 100 default, which
        // does not depend on logType, is cached. Other levels are rebuilt for their own logType on
        // every miss. Level 102 yields null, which is never cached, so it misses on every call.
        if (logLevel == 100) {
            addTriggerCfg(logLevel, netType, triggerItem);
        }

        if (LogManager.isDebugMode()) {
            if (null != triggerItem) {
                LogHelper.logDebug("LogConfigManager", "获取到默认triggerItem getReportCfg level:" + logLevel + ",item.netType:" + triggerItem.netType + ", triggerNum:" + triggerItem.triggerNum + ",internal:" + triggerItem.triggerInternal);
            } else {
                LogHelper.logDebug("LogConfigManager", "获取到默认triggerItem" + " getReportCfg level:" + logLevel + ",triggerCfgItem: null");
            }
        }

        return triggerItem;
    }

    /**
     * Returns false without a dye config or when logReportLevel is 0. Otherwise the level must be
     * at least logReportLevel; then begin and end both 0 means no time limit, else the current
     * time in seconds must lie within begin..end inclusive. Example: level 101 against config
     * level 101, begin 1000, end 2000: at second 1500 true, at 2001 false.
     */
    public boolean isDyeLogNeedReport(byte logLevel) {
        if (null != dyeLogCfg) {
            if (dyeLogCfg.logReportLevel == 0) {
                LogHelper.logError("LogConfigManager", "isDYLogNeedReport -> 染色日志后台配置不上报");
                return false;
            }

            // Example: config level 101, log level 100 gives 100 < 101, so nothing is reported.
            if (logLevel < dyeLogCfg.logReportLevel) {
                LogHelper.logError("LogConfigManager", "isDYLogNeedReport -> 染色日志级别不满足上报条件");
                return false;
            }

            LogHelper.logDebug("LogConfigManager", "isDYLogNeedReport -> 染色日志级别满足上报条件，还需要判断是否满足上报时间区间");

            if (0 == dyeLogCfg.logBeginTime && 0 == dyeLogCfg.logEndTime) {
                LogHelper.logDebug("LogConfigManager", "isDYLogNeedReport -> 永不过期，需要上报");
                return true;
            }

            // Device clock in seconds since the epoch, compared with the configured window.
            long curServerTime = System.currentTimeMillis() / 1000;
            if (curServerTime < dyeLogCfg.logBeginTime || curServerTime > dyeLogCfg.logEndTime) {
                LogHelper.logError("LogConfigManager", "isDYLogNeedReport -> 染色日志不处于上报时间区间内，不需要上报");
                return false;
            }
            LogHelper.logDebug("LogConfigManager", "isDYLogNeedReport -> 染色日志处于上报时间区间内，需要上报");
            return true;
        }
        return false;
    }

    /**
     * Returns the configured level for the type, else 100 for realtime types, else 101. Example:
     * unconfigured type 1 gives 100, unconfigured type 7 gives 101.
     */
    public byte getLogPriority(int logType) {
        int index = logPriorities.indexOfKey(logType);
        if (index >= 0) {
            Integer priority = logPriorities.get(logType);
            if (priority != null) {
                LogHelper.logDebug("LogConfigManager", "getLogPriority logSuperType:" + logType + ",Priority:" + priority.byteValue());
                return priority.byteValue();
            }
        }

        //没有在字典里查找到，实时日志默认返回100，其他默认返回101
        if (realtimeLogTypes.contains(logType)) {
            LogHelper.logDebug("LogConfigManager", "getLogPriority 默认实时 logSuperType:" + logType + ",Priority:100");
            return 100;
        } else {
            LogHelper.logDebug("LogConfigManager", "getLogPriority 没有匹配到 logSuperType:" + logType + ",Priority:101");
        }
        return 101;//其他日志返回101
    }

    /**
     * Falls back to 5 when no item exists for the level.
     */
    public int getWriteDbCount(int level, int logType) {
        LogCfgItem item = logCfgItems.get(level);
        LogHelper.logDebug("LogConfigManager", "getWriteDbCount level:" + level + ",writeDbCount:" + (item != null ? item.writeDbCount : 5));
        return item != null ? item.writeDbCount : 5;
    }

    /**
     * Level 102 gives null, which getReportCfg returns as is. Level 100 gives triggerNum 0 and
     * interval 0. Other levels first search the stored config, then use built-in values: net 3
     * gives 20 and 1800, net 2 gives 20 and 2400, net 1 gives 30 and 3600. Net 0 gets a new item
     * with only netType set.
     */
    public TriggerCfgItem getDefaultTriggerCfg(int level, int logType, byte netType) {
        if (level == 102) {
            return null;
        } else if (level == 100) {
            TriggerCfgItem triggerCfgItem = new TriggerCfgItem();
            triggerCfgItem.netType = netType;
            triggerCfgItem.triggerNum = 0;
            triggerCfgItem.triggerInternal = 0;
            return triggerCfgItem;
        } else {
            TriggerCfgItem triggerItem = findTriggerCfg(level, logType, netType);
            if (null == triggerItem) {
                triggerItem = new TriggerCfgItem();
                triggerItem.netType = netType;
                if (netType == 3) {
                    triggerItem.triggerNum = 20;
                    triggerItem.triggerInternal = 3600 / 2;
                } else if (netType == 2) {
                    triggerItem.triggerNum = 20;
                    triggerItem.triggerInternal = 3600 * 2 / 3;
                } else if (netType == 1) {
                    triggerItem.triggerNum = 30;
                    triggerItem.triggerInternal = 3600;
                }
            }
            return triggerItem;
        }
    }

    /**
     * Decodes the stored config bytes on each call. It matches only when the stored logSuperType
     * equals logType, then returns the first trigger of the first item with this level whose
     * netType matches.
     */
    private TriggerCfgItem findTriggerCfg(int level, int logType, byte netType) {
        byte[] stLogConfig = LogConfigStore.getInstance().getStLogConfig();
        LogCfg logConfig = (LogCfg) JceUtils2.decodeJceStruct(stLogConfig, LogCfg.class);

        if (logConfig != null && logConfig.logSuperType == logType) {
            ArrayList<LogCfgItem> logCfgItemList = logConfig.logCfgItemList;
            if (logCfgItemList != null) {
                for (LogCfgItem item : logCfgItemList) {
                    if (item != null && level == item.level) {
                        ArrayList<TriggerCfgItem> triggerCfgList = item.stLogTriggerCfgItem;
                        if (triggerCfgList != null) {
                            for (TriggerCfgItem triggerItem : triggerCfgList) {
                                if (triggerItem != null && netType == triggerItem.netType) {
                                    return triggerItem;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null trigger is ignored; a missing level entry or trigger list is created first.
     */
    public void addTriggerCfg(byte logLevel, byte netType, TriggerCfgItem triggerItem) {
        if (triggerItem == null) return;

        LogCfgItem item = logCfgItems.get(logLevel);
        if (item == null) {
            item = new LogCfgItem();
            item.level = logLevel;
            logCfgItems.put(logLevel, item);
        }
        if (item.stLogTriggerCfgItem == null) {
            item.stLogTriggerCfgItem = new ArrayList<TriggerCfgItem>();
        }

        boolean isContains = false;
        for (TriggerCfgItem triggerCfgItem : item.stLogTriggerCfgItem) {
            if (triggerCfgItem != null && triggerCfgItem.netType == netType) {
                isContains = true;
                break;
            }
        }
        // An existing trigger for the same netType is kept, so the new one is dropped.
        if (!isContains) {
            item.stLogTriggerCfgItem.add(triggerItem);
        }
    }

    /**
     * Only logs the values; nothing is stored.
     */
    public void updateDelayReportParam(LogCfg logConfig) {
        if (logConfig != null) {
            LogHelper.logDebug("LogConfigManager", "updateDelayReportConfigParam netType:" + logConfig.netType + ", maxNum:" + logConfig.maxNum + ", internal:" + logConfig.internal);
        }
    }


    /**
     * Example: codes 2 and 5 both map to 2 and share its triggers; any code outside 1, 2, 3 and 5
     * maps to 0.
     */
    public byte convertNetType(int curNetType) {
        switch (curNetType) {
            case 1: return 1;
            case 2:
            case 5: return 2;
            case 3: return 3;
            default: return 0;
        }
    }
}

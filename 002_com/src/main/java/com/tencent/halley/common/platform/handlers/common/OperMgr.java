/*
 * Keeps a small map from identity strings to operator codes, loaded from per-app storage when the
 * singleton is built. The map is written back when setOper changes an entry, or when operStrToMap
 * is told to save. The map keeps access order and holds at most eight entries, so reads through
 * getOper also count as use. operMapToString and operStrToMap convert between the map and one flat
 * string, which is the stored form.
 */
package com.tencent.halley.common.platform.handlers.common;

import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;
import com.tencent.cgcore.network.common.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OperMgr {
    private static OperMgr sInstance = new OperMgr();

    /**
     * Separates key from value in one record; split reads it as a regex, but it has no special
     * characters, so it matches literally.
     */
    private final static String SPLIT_MAP_KEY_VALUE = "h,l";
    private final static String SPLIT_ONE_RECORD = "h;l";

    private static final String OperInfoPrefix = "HalleyOperInfo_";

    // 缓存的 apn 的数量
    private static final int KeepApnNum = 8;

    private

    OperMgr() {

        {
            // save is false because the string just came from storage, so writing it back would
            // change nothing.
            String operListStr = PlatformUtil.getSavedHalleyString(getSaveKey(), "", true);

            operStrToMap(operListStr, false);

        }

    }

    private Map<String, String> operMap =
            new LinkedHashMap<String, String>(KeepApnNum, 1, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
                    return size() > KeepApnNum;
                }
            };

    public static OperMgr getInstance() {
        return sInstance;
    }

    public static String getOperByType(int type) {
        // Any type other than 1, 2 or 3 gives the empty string.
        String oper = "";
        if (type == 1) {
            oper = "cm";
        } else if (type == 3) {
            oper = "ct";
        } else if (type == 2) {
            oper = "uni";
        }
        return oper;
    }

    private String getSaveKey() {
        StringBuilder keyBuilder = new StringBuilder();
        // The prefix followed by the app id, so each app id keeps its own stored map.
        keyBuilder.append(OperInfoPrefix)
                .append(SDKBaseInfo.getAppId());

        return keyBuilder.toString();
    }

    public String getOper(String identStr) {
        String oper = "";

        if (Utils.isEmpty(identStr) || "unknown".equals(identStr)) {
            return oper;
        }

        synchronized (operMap) {
            // Under access order this get also moves the entry to the most recent end.
            String val = operMap.get(identStr);
            if (!Utils.isEmpty(val)) {
                oper = val;
            }
        }

        return oper;
    }


    public String operMapToString() {
        StringBuilder acceptedIpsStr = new StringBuilder();
        synchronized (operMap) {
            // keySet and values iterate in the same order, so index i pairs each key with its
            // value; for example {a=cm, b=ct} becomes "ah,lcmh;lbh,lcth;l".
            List<String> ipList = new ArrayList<>(operMap.keySet());
            List<String> opList = new ArrayList<>(operMap.values());
            for (int i = 0; i < ipList.size(); i++) {
                String ip = ipList.get(i);
                String ops = opList.get(i);
                acceptedIpsStr.append(ip).append(SPLIT_MAP_KEY_VALUE).append(ops)
                        .append(SPLIT_ONE_RECORD);
            }
        }

        return acceptedIpsStr.toString();
    }

    public void operStrToMap(String operStr, boolean save) {
        try {

            if (!Utils.isEmpty(operStr)) {
                synchronized (operMap) {
                    // The map is replaced, not merged: old entries go even if the string holds
                    // fewer records.
                    operMap.clear();

                    String[] operArray = operStr.split(SPLIT_ONE_RECORD);
                    if (operArray != null) {
                        for (String s1 : operArray) {
                            String[] ipopPair = s1.split(SPLIT_MAP_KEY_VALUE);
                            // Records without exactly one separator are skipped; split already
                            // drops the empty piece after the final record terminator.
                            if (ipopPair.length == 2) {
                                String ip = ipopPair[0];
                                String op = ipopPair[1];
                                operMap.put(ip, op);
                            }
                        }
                    }
                }

                if (save) {
                    PlatformUtil.saveHalleyString(getSaveKey(), operStr, true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOper(String identStr, String oper) {
        if (Utils.isEmpty(identStr) || "unknown".equals(identStr)) {
            return;
        }

        if (Utils.isEmpty(oper)) {
            return;
        }

        if ("unknown".equals(oper)) {
            return;
        }

        boolean needSave = false;

        synchronized (operMap) {
            // Only a new or changed value triggers a put and a save.
            if (!oper.equals(operMap.get(identStr))) {
                needSave = true;
                operMap.put(identStr, oper);
            }

            if (needSave) {
                String operMapStr = operMapToString();
                PlatformUtil.saveHalleyString(getSaveKey(), operMapStr, true);
            }
        }
    }


}

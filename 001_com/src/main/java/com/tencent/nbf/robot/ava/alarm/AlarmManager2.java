/*
 * Keeps a process-wide cache of the user's cloud alarms and of the ring boxes they can sound on,
 * and builds the asynchronous requests that list, add, change and delete alarms. queryAllAlarms
 * sends a list request whose GetAlarmListNetCallback replaces alarmList on success. The add,
 * update and delete methods each build a ModifyAlarmRequest and hand the result to a
 * ModifyAlarmNetCallback, which reports to the caller but leaves alarmList as it is. Repeat rules
 * are built by createRepeatRule from the int array that AlarmRepeatHelper.parseRepeatDays returns,
 * and describeRepeatRule turns a rule back into text. Ring boxes are rebuilt from DevManager on
 * every getRingBoxList call.
 */
package com.tencent.nbf.robot.ava.alarm;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.stat.NBFStatLog;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.robot.ava.protocol.jce.AlarmInfo;
import com.tencent.nbf.robot.ava.protocol.jce.AlarmRepeatRule;
import com.tencent.nbf.robot.ava.protocol.jce.GetAlarmListRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetAlarmListResponse;
import com.tencent.nbf.robot.ava.protocol.jce.ModifyAlarmRequest;
import com.tencent.nbf.robot.ava.protocol.jce.ModifyAlarmResponse;
import com.tencent.nbf.robot.ava.protocol.jce.RingBoxInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:闹钟管理，负责闹钟的增删改查，作为数据缓存器
 */
public class AlarmManager2 {
    /**
     * Cache of the last successful list response; only the list callback and removeAlarmById
     * change it. getAlarmList hands out this same instance, so callers see later refreshes and any
     * change they make alters the cache.
     */
    private ArrayList<AlarmInfo> alarmList = new ArrayList<>();
    /**
     * Rebuilt from scratch by refreshRingBoxList on each getRingBoxList call, so its entries
     * reflect the device service at that moment and all carry selected set to false.
     */
    private ArrayList<RingBoxInfo> ringBoxList = new ArrayList<>();

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AlarmManager2 instance = null;

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both passed the first check from creating two managers. The constructor is public, so
     * code can still make separate managers with their own caches.
     */
    public static AlarmManager2 getInstance() {
        if (instance == null) {
            synchronized (AlarmManager2.class) {
                if (instance == null) {
                    instance = new AlarmManager2();
                }
            }
        }
        return instance;
    }

    public AlarmManager2() {
    }

    /**
     * 获取云端闹钟列表
     */
    public ArrayList<AlarmInfo> getAlarmList() {
        return alarmList;
    }

    /**
     * 根据alarmID找到闹钟
     */
    public AlarmInfo getAlarmById(long alarmID) {
        // Linear search over the cached list that returns the first match, or null after logging
        // when the id is not cached, for example before the first successful queryAllAlarms.
        for (AlarmInfo alarmInfo : alarmList) {
            if (alarmInfo.alarmId == alarmID) {
                return alarmInfo;
            }
        }

        NBFLog.d("AlarmManager_ALARMTAG", "no found alarmId:" + alarmID);
        return null;
    }

    public ArrayList<RingBoxInfo> getRingBoxList() {
        // Reads the device service on every call and rebuilds the cache; when it returns null, the
        // previous ringBoxList is returned unchanged.
        UserDeviceInfo userDeviceInfo = DevManager.getInstance().getAllDevice();
        if (userDeviceInfo != null) {
            refreshRingBoxList(userDeviceInfo.boxs);
        }

        return ringBoxList;
    }

    public RingBoxInfo getRingBoxBySn(String snId) {
        // Goes through getRingBoxList, so each lookup also refreshes the box cache; matches by
        // exact snCode and returns null if no active box has it.
        ArrayList<RingBoxInfo> ringBoxList = getRingBoxList();
        for (RingBoxInfo devInfo : ringBoxList) {
            if (devInfo.snCode.equals(snId)) {
                return devInfo;
            }
        }

        NBFLog.d("AlarmManager_ALARMTAG", "no found devId:" + snId);
        return null;
    }

    /**
     * Only empties the cached boxes; the next getRingBoxList call refills them from DevManager.
     */
    public void clearRingBoxCache() {
        NBFLog.d("AlarmManager_ALARMTAG", "devCache clear");
        ringBoxList.clear();
    }

    /**
     * Collects every device marked selected across all cached alarms, keyed by the ringDeviceInfo
     * key. A device used by several alarms appears once, with the value from the last alarm in
     * list order. An empty cache gives an empty map.
     */
    public Map<String, RingBoxInfo> getAllAlarmDevices() {
        Map<String, RingBoxInfo> inuseDeviceInfoMap = new HashMap<String, RingBoxInfo>();
        for (AlarmInfo alarmInfo : alarmList) {
            for (Map.Entry<String, RingBoxInfo> entry : alarmInfo.ringDeviceInfo.entrySet()) {
                if (entry.getValue().selected) {
                    inuseDeviceInfoMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        NBFLog.d("AlarmManager_ALARMTAG", "getAllAlarmDev size:" + inuseDeviceInfoMap.size());
        return inuseDeviceInfoMap;
    }

    /**
     * 删除云端闹钟列表中的对应的alarm
     */
    public void removeAlarmById(long alarmID) {
        // Removes only the first alarm with this id. Returning right after remove ends the
        // for-each loop before its iterator advances again, which would otherwise throw
        // ConcurrentModificationException.
        for (AlarmInfo alarmInfo : alarmList) {
            if (alarmInfo.alarmId == alarmID) {
                alarmList.remove(alarmInfo);
                return;
            }
        }
        NBFLog.d("AlarmManager_ALARMTAG", "no remove alarmId:" + alarmID);
    }

    /**
     * 根据snid获取闹钟列表
     */
    public ArrayList<AlarmInfo> getAlarmsBySnId(String snId) {
        // An empty or null snId returns null rather than an empty list, so callers must check for
        // both.
        if (TextUtils.isEmpty(snId)) {
            return null;
        }
        ArrayList<AlarmInfo> rets = new ArrayList<>();
        for (AlarmInfo alarmInfo : alarmList) {
            // The break adds each alarm at most once, even if several of its entries name this
            // snCode; entries with selected false are ignored.
            for (Map.Entry<String, RingBoxInfo> entry : alarmInfo.ringDeviceInfo.entrySet()) {
                if (snId.equals((entry.getValue()).snCode) && entry.getValue().selected) {
                    rets.add(alarmInfo);
                    break;
                }
            }
        }
        NBFLog.d("AlarmManager_ALARMTAG", "getAlarmInfoBySnID size:" + rets.size());
        return rets;
    }

    /**
     * Fetches the full list from the server. The int returned is whatever
     * NBFNetwork.sendAsyncRequest returns, and the alarms arrive later through
     * GetAlarmListNetCallback.
     */
    public int queryAllAlarms(final GetAlarmListCallback getAlarmListCallback) {

        GetAlarmListRequest getAlarmListRequest = new GetAlarmListRequest();
        // Every list query sends version 0 and the type codes 2, 1 and 0; nothing here varies
        // them.
        getAlarmListRequest.version = 0L;
        ArrayList<Integer> alarmType = new ArrayList<>();
        alarmType.add(2);
        alarmType.add(1);
        alarmType.add(0);
        getAlarmListRequest.type = alarmType;

        NBFLog.d("AlarmManager_ALARMTAG", "queryAllAlarm");
        // The elapsedRealtime start time lets the callback report request duration to NBFBeacon;
        // this clock is monotonic, so wall-clock changes do not skew it.
        return NBFNetwork.sendAsyncRequest(getAlarmListRequest, new GetAlarmListNetCallback(getAlarmListCallback, SystemClock.elapsedRealtime()));
    }

    /**
     * Description:新建闹钟
     *
     * @param minute      分钟
     * @param hour        小时
     * @param dateList    日期描述文字，解析为{}，{1,2,3,4,5},{0,6}等
     * @param remindTts   TTS播放的文字
     * @param snCode      设备码
     * @param ModifyAlarm 回调
     */
    public int addAlarm(int minute, int hour,String dateList, String remindTts, String snCode,
                           final ModifyAlarmCallback ModifyAlarm) {
        // 创建新闹钟的请求包体
        ModifyAlarmRequest modifyAlarmRequest = new ModifyAlarmRequest();
        // Event 1 marks an add. ModifyAlarmNetCallback passes this value back as the type
        // argument, just as updates send 3 and deletes send 2.
        modifyAlarmRequest.alarmChangedEvent=1;
        ArrayList<AlarmInfo> alarmInfoList = new ArrayList<>();
        // 初始化绑定的设备信息
        Map<String, RingBoxInfo> alarmDeviceMap = new HashMap<>();
        // Binds the alarm to exactly one box, keyed by the given snCode, with the box that
        // getRingBoxBySn finds.
        RingBoxInfo ringboxInfo = getRingBoxBySn(snCode);
        alarmDeviceMap.put(snCode, ringboxInfo);
        // 创建新闹钟实例
        AlarmInfo alarmInfo = new AlarmInfo();
        // parseRepeatDays encodes the choice in the array length: empty for a one-off alarm,
        // length 8 with the day in the last slot, and fewer than 7 entries for weekday indices.
        // createRepeatRule decodes it the same way.
        int[] dateArray=AlarmRepeatHelper.parseRepeatDays(dateList);
        alarmInfo.repeatRule = createRepeatRule(minute,
                hour, dateArray);
        alarmInfo.remindTts = remindTts;
        // Event 2 when there is no TTS text, 1 when there is.
        alarmInfo.alarmEvent = TextUtils.isEmpty(remindTts) ? 2 : 1;
        alarmInfo.ringDeviceInfo = alarmDeviceMap;
        // Status 1 is the value fillDefaultRepeatRule treats as the on state, so new alarms start
        // enabled.
        alarmInfo.status = 1;
        alarmInfo.isApp = 0;
        // 把新的闹钟实例添加到请求包体的闹钟列表中
        alarmInfoList.add(alarmInfo);
        modifyAlarmRequest.alarmInfoList = alarmInfoList;

        NBFLog.d("AlarmManager_ALARMTAG", "addAlarm:" + alarmInfo.toString());
        // A new AlarmInfo has no id yet, so 0 is passed and onModifySucceed reports 0 for adds;
        // the response is not read for an id.
        return NBFNetwork.sendAsyncRequest(modifyAlarmRequest, new ModifyAlarmNetCallback(ModifyAlarm, 0L,
                modifyAlarmRequest.alarmChangedEvent, SystemClock.elapsedRealtime()));
    }

    /**
     * Builds a rule with one minute and one hour, then fills one of three date patterns from the
     * parsed array. All other lists are left empty, not null.
     */
    private AlarmRepeatRule createRepeatRule(int minute, int hour, int[] date) {
        // set minute
        AlarmRepeatRule repeatRule = new AlarmRepeatRule();
        ArrayList<Integer> miniteList = new ArrayList<Integer>();
        miniteList.add(minute);
        repeatRule.miniteRules = miniteList;

        // set hours
        ArrayList<Integer> hoursList = new ArrayList<Integer>();
        hoursList.add(hour);
        repeatRule.hourRules = hoursList;

        // initialize date rules
        repeatRule.monthRules = new ArrayList<>();
        repeatRule.yearRules = new ArrayList<>();
        repeatRule.secondRules = new ArrayList<>();
        repeatRule.dayRules = new ArrayList<>();
        repeatRule.weekRules = new ArrayList<>();
        // if repeat days selected,fill them into weekRules
        if (date.length > 0) {
            if (date.length>7) {   // repeat for just one day
                // Only the last slot is read, because parseRepeatDays stores the zero-based day
                // there.
                repeatRule.dayRules.add(date[date.length - 1]);
            } else if (date.length < 7) {   // repeat for specific days
                // Fewer than 7 entries are copied as weekday indices, so {1,2,3,4,5} becomes
                // weekRules [1,2,3,4,5]. Exactly 7 entries match neither branch and leave
                // weekRules and dayRules empty.
                ArrayList<Integer> weekRules = new ArrayList<Integer>();
                for (int day: date) {
                    weekRules.add(day);
                }
                repeatRule.weekRules = weekRules;
            }
            // if repeat days not selected, set to nearest time
        } else {
            // One-off alarm: pins year, month and day to the next time hour:minute occurs.
            Calendar curr = Calendar.getInstance();
            // Example: at 14:30, an alarm for 14:30 or 09:00 moves to tomorrow, while one for
            // 14:31 stays today. Adding to DAY_OF_MONTH rolls over month and year, so on the last
            // day of December the rule gets the next year.
            int currHour = curr.get(Calendar.HOUR_OF_DAY);
            int currMinute = curr.get(Calendar.MINUTE);
            // if already passed the time, delay to the second day
            if (currHour > hour) {
                curr.add(Calendar.DAY_OF_MONTH, 1);
            } else if (currHour == hour && currMinute >= minute) {
                curr.add(Calendar.DAY_OF_MONTH, 1);
            }
            // set year rules
            ArrayList<Integer> yearList = new ArrayList<Integer>();
            yearList.add(curr.get(Calendar.YEAR));
            repeatRule.yearRules = yearList;
            ArrayList<Integer> monthList = new ArrayList<Integer>();
            // Calendar.MONTH is already zero-based, so January is stored as 0.
            monthList.add(curr.get(Calendar.MONTH));
            repeatRule.monthRules = monthList;
            ArrayList<Integer> dayList = new ArrayList<Integer>();
            // Day of month is stored zero-based too, so the 1st becomes 0; describeRepeatRule adds
            // 1 back for display.
            dayList.add(curr.get(Calendar.DAY_OF_MONTH) - 1);
            repeatRule.dayRules = dayList;
        }
        NBFLog.d("AlarmManager_ALARMTAG", "createRule minute:" + minute + " hour:" + hour +
                " date:" + Arrays.toString(date) + " rule:" + repeatRule.toString());
        return repeatRule;
    }

    /**
     * Description:修改闹钟
     */
    public int updateAlarm(long alarmId, int minute, int hour, String dateList, String remindTts, String snCode,
                               final ModifyAlarmCallback modifyAlarm) {
        // 创建新闹钟的请求包体
        ModifyAlarmRequest modifyAlarmRequest = new ModifyAlarmRequest();
        // Event 3 marks an update. The request carries a freshly built AlarmInfo with alarmId set,
        // so fields of the cached alarm that are not set here are not copied across.
        modifyAlarmRequest.alarmChangedEvent=3;
        ArrayList<AlarmInfo> alarmInfoList = new ArrayList<>();
        // 创建新的闹钟实例
        AlarmInfo alarmInfo = new AlarmInfo();
        int[] dateArray=AlarmRepeatHelper.parseRepeatDays(dateList);
        alarmInfo.repeatRule = createRepeatRule(minute,
                hour, dateArray);
       alarmInfo.remindTts = remindTts;
        // 初始化绑定的设备信息
        Map<String, RingBoxInfo> alarmDeviceMap = new HashMap<>();
        RingBoxInfo ringboxInfo = getRingBoxBySn(snCode);
        alarmDeviceMap.put(snCode, ringboxInfo);
       alarmInfo.ringDeviceInfo = alarmDeviceMap;
        alarmInfo.alarmEvent = TextUtils.isEmpty(remindTts) ? 2 : 1;
        alarmInfo.status = 1;
        alarmInfo.isApp = 0;
        alarmInfo.alarmId = alarmId;
        // 把新的闹钟实例添加到请求包体的闹钟列表中
        alarmInfoList.add(alarmInfo);
        modifyAlarmRequest.alarmInfoList = alarmInfoList;
        NBFLog.d("AlarmManager_ALARMTAG", "updateAlarm:" + alarmInfo.toString());
        return NBFNetwork.sendAsyncRequest(modifyAlarmRequest, new ModifyAlarmNetCallback(modifyAlarm, alarmId,
                modifyAlarmRequest.alarmChangedEvent, SystemClock.elapsedRealtime()));
    }

    /**
     * Sends the caller's own AlarmInfo as an update. fillDefaultRepeatRule may replace its
     * repeatRule in place, so the caller's object changes too.
     */
    public int updateAlarmInfo(AlarmInfo alarmInfo,final ModifyAlarmCallback modifyAlarm) {

        // 创建新闹钟的请求包体
        ModifyAlarmRequest modifyAlarmRequest = new ModifyAlarmRequest();
        modifyAlarmRequest.alarmChangedEvent=3;
        ArrayList<AlarmInfo> alarmInfoList = new ArrayList<>();

        alarmInfo=fillDefaultRepeatRule(alarmInfo);
        alarmInfoList.add(alarmInfo);
        modifyAlarmRequest.alarmInfoList = alarmInfoList;
        NBFLog.d("AlarmManager_ALARMTAG", "updateAlarm:" + alarmInfo.toString());
        return NBFNetwork.sendAsyncRequest(modifyAlarmRequest, new ModifyAlarmNetCallback(modifyAlarm, alarmInfo.alarmId,
                modifyAlarmRequest.alarmChangedEvent, SystemClock.elapsedRealtime()));
    }

    /**
     * Description:删除闹钟
     *
     * @param alarmId     闹钟id
     * @param modifyAlarm 回调
     */
    public int deleteAlarm(long alarmId, final ModifyAlarmCallback modifyAlarm) {
        // 创建删除闹钟的请求包体
        ModifyAlarmRequest modifyAlarmRequest = new ModifyAlarmRequest();
        // Event 2 marks a delete, and only alarmId is set on the AlarmInfo. The cache keeps the
        // alarm until removeAlarmById or a new query.
        modifyAlarmRequest.alarmChangedEvent = 2;
        ArrayList<AlarmInfo> alarmInfoList = new ArrayList<>();

        AlarmInfo alarmInfo = new AlarmInfo();
        alarmInfo.alarmId = alarmId;
        // 添加要删除的闹钟到闹钟列表
        alarmInfoList.add(alarmInfo);
        modifyAlarmRequest.alarmInfoList = alarmInfoList;

        NBFLog.d("AlarmManager_ALARMTAG", "deleteAlarm:" + alarmInfo.toString());
        return NBFNetwork.sendAsyncRequest(modifyAlarmRequest, new ModifyAlarmNetCallback(modifyAlarm, alarmId,
                modifyAlarmRequest.alarmChangedEvent, SystemClock.elapsedRealtime()));
    }

    /**
     * Receives the results of queryAllAlarms; onGetAlarmListSucceed is given the live cache list,
     * not a copy.
     */
    public interface GetAlarmListCallback {
        void onGetAlarmListFailed(int errorCode);

        void onGetAlarmListSucceed(ArrayList<AlarmInfo> alarmList);
    }

    /**
     * Handler for one list request that holds the caller's callback and start time; on success it
     * overwrites the outer alarmList.
     */
    private class GetAlarmListNetCallback implements INBFNetworkCallback {
        private GetAlarmListCallback callback;
        private long startTime;

        public GetAlarmListNetCallback(GetAlarmListCallback callback, long startTime) {
            this.callback = callback;
            this.startTime = startTime;
        }

        @Override
        public void onRequestFailed(int i, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            // Transport failure: the network error code goes both to the beacon report and to the
            // caller.
            NBFStatLog.DyeLog.d("AlarmManager_ALARMTAG", "GetAlarmListResponse onRequestFailed errorCode:" + errorCode);
            NBFBeacon.report("GetAlarmList", false, SystemClock.elapsedRealtime() - startTime, errorCode, new String[0]);
            if (callback != null)
                callback.onGetAlarmListFailed(errorCode);
        }

        @Override
        public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
            // With no response pair the handler returns quietly, so neither the beacon nor the
            // caller hears about it.
            if (list == null || list.get(0) == null)
                return;
            // The response is the second element of the pair; the cast expects a
            // GetAlarmListResponse.
            GetAlarmListResponse response = (GetAlarmListResponse) list.get(0).second;
            // A null response is reported to the beacon as 8001, and the caller gets no callback.
            if (response != null) {
                NBFLog.d("AlarmManager_ALARMTAG", "GetAlarmListResponse.ret = " + response.ret);
                if (response.ret == 0) {
                    NBFBeacon.report("GetAlarmList", true, SystemClock.elapsedRealtime() - startTime, 0, new String[0]);
                    // The cache is cleared before it is refilled, so an empty or null server list
                    // leaves it empty rather than keeping old alarms.
                    alarmList.clear();
                    if (response.alarmList != null && response.alarmList.size() > 0) {
                        NBFLog.d("AlarmManager_ALARMTAG", "GetAlarmListResponse.alarmlistSize = " + response.alarmList.toString());
                        alarmList.addAll(response.alarmList);
                    } else {
                        NBFLog.d("AlarmManager_ALARMTAG", "GetAlarmListResponse.alarmlistSize = 0");
                    }
                    if (callback != null)
                        callback.onGetAlarmListSucceed(alarmList);
                } else {
                    // The server's ret goes to the beacon, but the caller only gets -1.
                    NBFBeacon.report("GetAlarmList", false, SystemClock.elapsedRealtime() - startTime, response.ret, new String[0]);
                    if (callback != null) {
                        callback.onGetAlarmListFailed(-1);
                    }
                }
            } else {
                // 8001: invalid response
                NBFBeacon.report("GetAlarmList", false, SystemClock.elapsedRealtime() - startTime, 8001, new String[0]);
            }
        }
    }

    /**
     * onModifySucceed gets the change event (1 add, 3 update, 2 delete) as type. onModifyFailed
     * gets -1 as type for transport failures and the event for server errors, with the alarm id as
     * a string in errorMsg.
     */
    public interface ModifyAlarmCallback {
        void onModifyFailed(int type, int errorCode, String errorMsg);

        void onModifySucceed(int type, long alarmId);
    }

    /**
     * Carries the event and alarm id of one modify request so that the result can be matched back;
     * it never changes alarmList.
     */
    private class ModifyAlarmNetCallback implements INBFNetworkCallback {
        private ModifyAlarmCallback callback;
        private long alarmId;
        private int changeEvent;
        private long startTime;

        public ModifyAlarmNetCallback(ModifyAlarmCallback callback, long alarmId, int changeEvent, long startTime) {
            this.callback = callback;
            this.alarmId = alarmId;
            this.changeEvent = changeEvent;
            this.startTime = startTime;
        }

        @Override
        public void onRequestFailed(int i, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
            NBFStatLog.DyeLog.d("AlarmManager_ALARMTAG", "ModifyAlarmResponse onRequestFailed errorCode:" + errorCode);
            NBFBeacon.report("ModifyAlarm", false, SystemClock.elapsedRealtime() - startTime, errorCode, new String[0]);
            // Transport failures pass type -1 and the network error code, so type does not say
            // which change failed; errorMsg holds the alarm id.
            if (callback != null)
                callback.onModifyFailed(-1, errorCode, "" + alarmId);
        }

        @Override
        public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
            // Returns with no callback and no beacon report when there is no response pair.
            if (list == null || list.get(0) == null)
                return;
            ModifyAlarmResponse response = (ModifyAlarmResponse) list.get(0).second;
            if (response != null) {
                int ret = response.ret;
                NBFLog.d("AlarmManager_ALARMTAG", "ModifyAlarmResponse.ret = " + response.ret);
                if (ret == 0) {
                    NBFBeacon.report("ModifyAlarm", true, SystemClock.elapsedRealtime() - startTime, 0, new String[0]);
                    if (callback != null) {
                        callback.onModifySucceed(changeEvent, alarmId);
                    }
                } else {
                    // Server errors report ret to the beacon but pass -1 as errorCode to the
                    // caller.
                    NBFBeacon.report("ModifyAlarm", false, SystemClock.elapsedRealtime() - startTime, response.ret, new String[0]);
                    if (callback != null) {
                        callback.onModifyFailed(changeEvent, -1, "" + alarmId);
                    }
                }
            } else {
                // 8001: invalid response
                NBFBeacon.report("ModifyAlarm", false, SystemClock.elapsedRealtime() - startTime, 8001, new String[0]);
                // A null response counts as a failure here, unlike in the list callback, where the
                // caller hears nothing.
                if (callback != null) {
                    callback.onModifyFailed(changeEvent, -1, "" + alarmId);
                }
            }
        }
    }

    /**
     * Turns a rule into display text. Weekday rules are joined with '/' and normalized. Otherwise
     * a day rule gives the one-based day, or the one-based month and then the day when there is
     * exactly one month and no year. A rule with years and months, or with several months, or with
     * neither day nor week rules, gives an empty string, which fillDefaultRepeatRule reads as
     * having no repeat rule.
     */
    public String describeRepeatRule(AlarmRepeatRule repeatRule) {
        if (repeatRule == null) return "";
        NBFLog.d("AlarmManager_ALARMTAG", "rule:" + repeatRule.toString());
        ArrayList<Integer> weekRules = repeatRule.weekRules;
        if (weekRules == null || weekRules.size() == 0) {
            if(repeatRule.dayRules != null && repeatRule.dayRules.size() !=0  ){
                if (repeatRule.monthRules != null && repeatRule.monthRules.size()!=0 ){
                    if(repeatRule.monthRules.size() == 1 &&  (repeatRule.yearRules == null || repeatRule.yearRules.isEmpty())){
                        String text = "";
                        text += (repeatRule.monthRules.get(0) + 1 + "");
                        text += (repeatRule.dayRules.get(0) + 1 + "");
                        return text;
                    }
                    return "";
                }
                String text = "";
                text += (repeatRule.dayRules.get(0) + 1 + "");
                return text;
            }
            return "";
        }
        // A separator goes only between names; the last index skips the '/'.
        StringBuilder text = new StringBuilder("");
        for (int i = 0; i < weekRules.size(); i++) {
            text.append(AlarmRepeatHelper.weekdayName(weekRules.get(i)));
            if (i == weekRules.size() - 1)
                continue;
            text.append("/");
        }
        return AlarmRepeatHelper.normalizeRepeatText(text.toString());
    }

    /**
     * Keeps only boxes whose status is 1, copying sn, name and type into new RingBoxInfo objects
     * with selected false. The list is cleared first, so a null map leaves it empty.
     */
    private void refreshRingBoxList(Map<String, BoxBasicInfo> boxs) {
        ringBoxList.clear();
        if (boxs != null) {
            for (Map.Entry<String, BoxBasicInfo> entry : boxs.entrySet()) {
                if (entry.getValue().status == 1) {
                    RingBoxInfo boxInfo = new RingBoxInfo(entry.getValue().sn, entry.getValue().name, false, entry.getValue().type);
                    ringBoxList.add(boxInfo);
                    NBFLog.d("AlarmManager_ALARMTAG", "devList sn:" + entry.getValue().sn + " name:" + entry.getValue().name  + " type:" + entry.getValue().type);
                }
            }
        }
    }

    /**
     * For an enabled alarm (status 1), a one-off dated rule is rebuilt from its first minute and
     * hour with an empty day array, so it points at the next future occurrence again. Such a rule
     * is one that describeRepeatRule renders as empty while yearRules is set. Weekly and day
     * rules, and disabled alarms, pass through unchanged.
     */
    private AlarmInfo fillDefaultRepeatRule(AlarmInfo alarmInfo) {
        if( alarmInfo.status == 1){   // 处于开启状态的闹钟必须有重复规则
            String rulesText = describeRepeatRule(alarmInfo.repeatRule);
            if( "".equals(rulesText) && alarmInfo.repeatRule.yearRules != null && !alarmInfo.repeatRule.yearRules.isEmpty()) {  // 没有重复规则，则设置一个不重复的规则
                AlarmRepeatRule nonRule = createRepeatRule(alarmInfo.repeatRule.miniteRules.get(0) , alarmInfo.repeatRule.hourRules.get(0),  new int[0]);
                alarmInfo.repeatRule = nonRule;
            }
        }
        return  alarmInfo;
    }
}

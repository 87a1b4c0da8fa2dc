package com.tencent.nbf.aimda.alarm.alarm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.aimda.jce.AlarmChangedEventType;
import com.tencent.nbf.aimda.jce.AlarmEventType;
import com.tencent.nbf.aimda.jce.AlarmInfo;
import com.tencent.nbf.aimda.jce.AlarmRepeatRule;
import com.tencent.nbf.aimda.jce.BoxBasicInfo;
import com.tencent.nbf.aimda.jce.GetAlarmListRequest;
import com.tencent.nbf.aimda.jce.GetAlarmListResponse;
import com.tencent.nbf.aimda.jce.GetUserDeviceResponse;
import com.tencent.nbf.aimda.jce.ModifyAlarmRequest;
import com.tencent.nbf.aimda.jce.ModifyAlarmResponse;
import com.tencent.nbf.aimda.jce.RingBoxInfo;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older host alarm screens' data: the user's alarms as the backend last listed them, the boxes
 * an alarm can ring on (the user's devices, else the boxes the alarms name), and the add, change
 * and delete requests. Callbacks come on the main thread.
 */
public class AlarmDataManager {

    public interface QueryCallback {
        void onQuerySucceed(ArrayList<AlarmInfo> alarmInfoList);

        void onQueryFailed(int errCode);
    }

    public static abstract class AlarmOperationCallback {
        public abstract void onSucceed(int requestId, long alarmId);

        public abstract void onFailed(int requestId, int errCode, String alarmId);
    }

    private static final AlarmDataManager INSTANCE = new AlarmDataManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<AlarmInfo> alarms = new ArrayList<>();

    public static AlarmDataManager getInstance() {
        return INSTANCE;
    }

    public void queryAlarms(final QueryCallback callback) {
        ArrayList<Integer> types = new ArrayList<>();
        types.add(AlarmEventType._ALARM_EVENT_ALARM);
        send(new GetAlarmListRequest(0, types), new Answer() {
            @Override
            void onAnswer(int requestId, JceStruct response) {
                GetAlarmListResponse list = (GetAlarmListResponse) response;
                if (list.ret != 0) {
                    callback.onQueryFailed(list.ret);
                    return;
                }
                synchronized (alarms) {
                    alarms.clear();
                    if (list.alarmList != null) {
                        alarms.addAll(list.alarmList);
                    }
                }
                callback.onQuerySucceed(getAlarmList());
            }

            @Override
            void onError(int requestId, int errCode) {
                callback.onQueryFailed(errCode);
            }
        });
    }

    public ArrayList<AlarmInfo> getAlarmList() {
        synchronized (alarms) {
            return new ArrayList<>(alarms);
        }
    }

    public ArrayList<AlarmInfo> getAlarmListByBox(String sn) {
        ArrayList<AlarmInfo> out = new ArrayList<>();
        for (AlarmInfo info : getAlarmList()) {
            if (info.ringDeviceInfo != null && info.ringDeviceInfo.containsKey(sn)) {
                out.add(info);
            }
        }
        return out;
    }

    public AlarmInfo getAlarmInfo(long alarmId) {
        for (AlarmInfo info : getAlarmList()) {
            if (info.alarmId == alarmId) {
                return info;
            }
        }
        return null;
    }

    public void removeAlarmFromCache(long alarmId) {
        synchronized (alarms) {
            for (int i = alarms.size() - 1; i >= 0; i--) {
                if (alarms.get(i).alarmId == alarmId) {
                    alarms.remove(i);
                }
            }
        }
    }

    public void removeAlarm(long alarmId) {
        removeAlarmFromCache(alarmId);
    }

    /** Boxes by serial: the user's devices, else those the listed alarms ring on. */
    public Map<String, RingBoxInfo> getBoxMap() {
        Map<String, RingBoxInfo> boxes = new LinkedHashMap<>();
        GetUserDeviceResponse devices = AlarmService.getInstance().getUserDevice();
        if (devices != null && devices.devices != null && devices.devices.boxs != null) {
            for (BoxBasicInfo box : devices.devices.boxs.values()) {
                if (box != null && !TextUtils.isEmpty(box.sn)) {
                    boxes.put(box.sn, new RingBoxInfo(box.sn, box.name, false, 0));
                }
            }
        }
        if (boxes.isEmpty()) {
            for (AlarmInfo info : getAlarmList()) {
                if (info.ringDeviceInfo != null) {
                    for (RingBoxInfo box : info.ringDeviceInfo.values()) {
                        if (box != null && !TextUtils.isEmpty(box.snCode) && !boxes.containsKey(box.snCode)) {
                            boxes.put(box.snCode, new RingBoxInfo(box.snCode, box.boxName, false, box.roleType));
                        }
                    }
                }
            }
        }
        return boxes;
    }

    public ArrayList<RingBoxInfo> getBoxList() {
        return new ArrayList<>(getBoxMap().values());
    }

    public ArrayList<RingBoxInfo> getDevices() {
        return getBoxList();
    }

    public RingBoxInfo getBoxInfo(String sn) {
        return sn == null ? null : getBoxMap().get(sn);
    }

    /** The repeat text of a rule: "单次" without week days (or without a rule). */
    public String getRepeatText(AlarmRepeatRule rule) {
        StringBuilder days = new StringBuilder();
        if (rule != null && rule.weekRules != null) {
            for (Integer day : rule.weekRules) {
                if (day != null && day >= 0 && day < 7) {
                    days.append(AlarmDateUtils.dayKey(day));
                }
            }
        }
        return AlarmDateUtils.toDisplayText(days.toString());
    }

    public String formatRepeatRule(AlarmRepeatRule rule) {
        return getRepeatText(rule);
    }

    public void addAlarm(int minute, int hour, String repeatText, String tts, String sn, AlarmOperationCallback callback) {
        AlarmInfo info = buildAlarm(0, minute, hour, repeatText, tts, sn);
        modify(AlarmChangedEventType._ALARM_CHANGED_EVENT_ADD, info, callback);
    }

    public void updateAlarm(long alarmId, int minute, int hour, String repeatText, String tts, String sn, AlarmOperationCallback callback) {
        AlarmInfo info = buildAlarm(alarmId, minute, hour, repeatText, tts, sn);
        AlarmInfo old = getAlarmInfo(alarmId);
        if (old != null) {
            info.status = old.status;
        }
        modify(AlarmChangedEventType._ALARM_CHANGED_EVENT_MODIFY, info, callback);
    }

    public void modifyAlarm(AlarmInfo info, AlarmOperationCallback callback) {
        modify(AlarmChangedEventType._ALARM_CHANGED_EVENT_MODIFY, info, callback);
    }

    public void deleteAlarm(long alarmId, AlarmOperationCallback callback) {
        AlarmInfo info = getAlarmInfo(alarmId);
        if (info == null) {
            info = new AlarmInfo();
            info.alarmId = alarmId;
        }
        modify(AlarmChangedEventType._ALARM_CHANGED_EVENT_DELETE, info, callback);
    }

    public void release() {
        synchronized (alarms) {
            alarms.clear();
        }
    }

    private AlarmInfo buildAlarm(long alarmId, int minute, int hour, String repeatText, String tts, String sn) {
        AlarmRepeatRule rule = new AlarmRepeatRule();
        rule.hourRules = new ArrayList<>();
        rule.hourRules.add(hour);
        rule.miniteRules = new ArrayList<>();
        rule.miniteRules.add(minute);
        rule.weekRules = new ArrayList<>();
        String days = AlarmDateUtils.normalizeDate("每天".equals(repeatText) ? "日一二三四五六" : repeatText);
        for (int i = 0; i < 7; i++) {
            if (days.contains(AlarmDateUtils.dayKey(i))) {
                rule.weekRules.add(i);
            }
        }
        Map<String, RingBoxInfo> ring = new LinkedHashMap<>();
        RingBoxInfo box = getBoxInfo(sn);
        ring.put(sn, new RingBoxInfo(sn, box == null ? "" : box.boxName, true, box == null ? 0 : box.roleType));
        return new AlarmInfo(alarmId, AlarmEventType._ALARM_EVENT_ALARM, tts == null ? "" : tts, rule, 1, ring, 0);
    }

    private void modify(final int event, final AlarmInfo info, final AlarmOperationCallback callback) {
        ArrayList<AlarmInfo> list = new ArrayList<>();
        list.add(info);
        send(new ModifyAlarmRequest(event, list), new Answer() {
            @Override
            void onAnswer(int requestId, JceStruct response) {
                ModifyAlarmResponse answer = (ModifyAlarmResponse) response;
                if (answer.ret != 0) {
                    callback.onFailed(requestId, answer.ret, String.valueOf(info.alarmId));
                    return;
                }
                long id = answer.alarmIdList != null && !answer.alarmIdList.isEmpty() ? answer.alarmIdList.get(0) : info.alarmId;
                if (event == AlarmChangedEventType._ALARM_CHANGED_EVENT_ADD) {
                    info.alarmId = id;
                    synchronized (alarms) {
                        alarms.add(info);
                    }
                } else if (event == AlarmChangedEventType._ALARM_CHANGED_EVENT_MODIFY) {
                    synchronized (alarms) {
                        for (int i = 0; i < alarms.size(); i++) {
                            if (alarms.get(i).alarmId == info.alarmId) {
                                alarms.set(i, info);
                            }
                        }
                    }
                }
                callback.onSucceed(requestId, id);
            }

            @Override
            void onError(int requestId, int errCode) {
                callback.onFailed(requestId, errCode, String.valueOf(info.alarmId));
            }
        });
    }

    private abstract static class Answer {
        abstract void onAnswer(int requestId, JceStruct response);

        abstract void onError(int requestId, int errCode);
    }

    private void send(JceStruct request, final Answer answer) {
        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(final int id, final List<Pair<JceStruct, JceStruct>> list) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        JceStruct response = list == null || list.isEmpty() || list.get(0) == null ? null : list.get(0).second;
                        if (response == null) {
                            answer.onError(id, -1);
                        } else {
                            answer.onAnswer(id, response);
                        }
                    }
                });
            }

            @Override
            public void onRequestFailed(final int id, final int code, final List<Pair<JceStruct, JceStruct>> list) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onError(id, code);
                    }
                });
            }
        });
    }
}

package com.tencent.halley.common.platform.handlers.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.cgcore.network.push.keep_alive.core.common.base.ApnInfo;
import com.tencent.halley.common.base.SettingsQuerier;
import com.tencent.halley.common.base.TimerUtil;
import com.tencent.halley.common.channel.http.DirectRetryHttpTask;
import com.tencent.halley.common.channel.http.HttpResponseData;
import com.tencent.halley.common.platform.IPlatformListener;
import com.tencent.halley.common.platform.IPlatformProxy;
import com.tencent.halley.common.platform.PlatformMgr;
import com.tencent.cgcore.network.push.keep_alive.core.common.platform.PlatformUtil;
import com.tencent.halley.common.platform.handlers.http.scheduler.HttpSchedulerHandler;
import com.tencent.halley.common.platform.handlers.http.settings.HttpSettingsHandler;
import com.tencent.halley.common.platform.handlers.http.state.HttpStateHandler;
import com.tencent.cgcore.network.common.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that sends one combined request to a fixed platform URL on its own
 * HandlerThread. setPlatformListener registers the state, scheduler and settings handlers by
 * serviceid. startPlatform calls the listener, so the listener must be set first. Each request
 * lets every handler write into one shared HttpCommonReq. A 200 JSON reply is then handed to every
 * handler. For each network type it keeps the last error code and the time of the last request,
 * and persists them as JSON. checkTask sends a request once the interval chosen by that code has
 * passed.
 */
public class HttpPlatformConnection implements IPlatformProxy, Runnable {

    private static final String TAG = "halley-cloud-HttpPlatformConnection";
    private static final String HttpPlatformUrl = "https://platform.example/cloud";
    private static final int R_START = 1;
    private static final int R_TIMEOUT = 2;
    /**
     * Static and overwritten just before requestTask is posted, so each request reports the most
     * recent trigger.
     */
    private static int reqSendReason = -1;
    private static HttpPlatformConnection sInstance = new HttpPlatformConnection();

    private IPlatformListener platformListener;
    private Handler httpThreadHandler;
    /**
     * Ensures repeated startPlatform calls create only one worker thread.
     */
    private boolean started = false;
    private Map<String, HttpModuleHandler> handlerMap = new ConcurrentHashMap<String, HttpModuleHandler>();

    /**
     * lastCode is the errorCode of the last request, where 0 means success. lastReqTime is the
     * elapsedRealtime value when that request finished.
     */
    private class ApnRecord {
        public int lastCode;
        public long lastReqTime;
    }

    /**
     * Scheduled through TimerUtil. It only posts checkTask, so the check itself still runs on the
     * worker thread.
     */
    private Runnable detectCheckTask = new Runnable() {
        @Override
        public void run() {
            onCheckPoint();
        }
    };

    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            try {
                ApnInfo.updateApn();
                String apn = ApnInfo.getDbApnName();
                ApnRecord record = getApnRecord(apn);
                long now = SystemClock.elapsedRealtime();
                int updateInterval = getUpdateInterval(record.lastCode);
                // The second condition covers a persisted time from an earlier boot that exceeds
                // the current elapsedRealtime. Example: lastCode 0 gives the 30-minute default, so
                // lastReqTime 1,000,000 and now 2,900,000 differ by 1,900,000 > 1,800,000, and a
                // request is posted.
                if (now - record.lastReqTime > updateInterval || now < record.lastReqTime) {
                    reqSendReason = R_TIMEOUT;
                    // Removing before posting keeps at most one requestTask queued.
                    httpThreadHandler.removeCallbacks(requestTask);
                    httpThreadHandler.post(requestTask);
                }
            } catch (Throwable t) {
                //ignore
            }
        }
    };

    private Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            // Stays 0 unless execute returns a result. The finally block records it on every path,
            // including the early return when the request is empty.
            int errorCode = 0;
            long bizCost = SystemClock.elapsedRealtime();
            try {
                HttpCommonReq req = new HttpCommonReq();
                for (HttpModuleHandler md : handlerMap.values())
                    md.buildHttpReq(req);
                byte[] reqData = req.toRequsetData();
                // No handler contributed any data, so no network call is made.
                if (Utils.isEmpty(reqData)) return;
                DirectRetryHttpTask directhttp = DirectRetryHttpTask.forInner(HttpPlatformUrl, false, null, reqData,
                        15 * 1000, Utils.generateUniqueId(), false, PlatformMgr.getInstance().getSchedulerClient());
                directhttp.setReqReason(reqSendReason);
                directhttp.setReportServiceid("platform");
                HttpResponseData rspData = directhttp.execute();
                errorCode = rspData.errorCode;
                // Handlers get a callback only for errorCode 0, HTTP 200 and a non-empty body.
                // Other replies only update the record in finally.
                if (rspData.errorCode == 0) {
                    if (rspData.httpStatus == 200 && !Utils.isEmpty(rspData.body)) {
                        try {
                            JSONObject json = new JSONObject(new String(rspData.body));
                            if (json != null) {
                                ApnInfo.updateApn();
                                for (HttpModuleHandler md : handlerMap.values())
                                    md.onHttpRsp(json);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
                // bizCost changes from the start timestamp to the elapsed duration before it is
                // reported.
                directhttp.bizCost = SystemClock.elapsedRealtime() - bizCost;
                directhttp.doReport(false);
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // The network type is read again at the end, so the record updated can differ from
                // the one checkTask tested.
                ApnRecord record = getApnRecord(ApnInfo.getDbApnName());
                record.lastReqTime = SystemClock.elapsedRealtime();
                record.lastCode = errorCode;
                saveApnRecord();
                // Drops any requestTask queued while this one ran, so a burst of triggers sends
                // only one request.
                httpThreadHandler.removeCallbacks(requestTask);
            }
        }
    };

    private void addHandler(HttpModuleHandler md) {
        handlerMap.put(md.serviceid(), md);
    }

    /**
     * Used only from checkTask and requestTask, and both run on the worker thread.
     */
    Map<String, ApnRecord> apnMap = new HashMap<String, ApnRecord>();

    /**
     * Loads the persisted JSON of the form {apn: {lastCode, lastReqTime}} only while the map is
     * empty. An unknown key gets a record of zeros: code 0 selects the success interval, and time
     * 0 makes a request due once uptime exceeds that interval.
     */
    private ApnRecord getApnRecord(String key) {
        if (apnMap.isEmpty()) {
            try {
                String saved = PlatformUtil.getSavedHalleyString("apnrecords", "", true);
                if (!saved.isEmpty()) {
                    JSONObject json = new JSONObject(saved);
                    Iterator<String> keys = json.keys();
                    while(keys.hasNext()) {
						String kk = keys.next();
						if (!TextUtils.isEmpty(kk)) {
							JSONObject js2 = json.optJSONObject(kk);
							if (js2 != null) {
								ApnRecord rrd = new ApnRecord();
								rrd.lastCode = js2.optInt("lastCode");
								rrd.lastReqTime = js2.optLong("lastReqTime");
								apnMap.put(kk, rrd);
							}
						}
					}
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ApnRecord rd = apnMap.get(key);
        if (rd == null) {
            rd = new ApnRecord();
            apnMap.put(key, rd);
        }
        return rd;
    }

    /**
     * Rewrites the whole map on every save.
     */
    private void saveApnRecord() {
        if (!apnMap.isEmpty()) {
            JSONObject json = new JSONObject();
            for(Map.Entry<String, ApnRecord> ee : apnMap.entrySet()) {
                ApnRecord rd = ee.getValue();
                JSONObject rjs = new JSONObject();
                try {
                    rjs.put("lastCode", rd.lastCode);
                    rjs.put("lastReqTime", rd.lastReqTime);
                    json.put(ee.getKey(), rjs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            PlatformUtil.saveHalleyString("apnrecords", json.toString(), true);
        }
    }

    /**
     * Code 0 uses the success setting, 30 minutes by default. Codes -3 and -4 use the no-network
     * setting, 1 minute by default. Any other code uses the failure setting, 5 minutes by default.
     * The settings lookup is passed bounds of 1 minute and 1 hour.
     */
    private int getUpdateInterval(int lastCode) {
        String key = "http_platform_update_interval_fail";
        int defval = 5 * 60 * 1000;
        if (lastCode == 0) {
            key = "http_platform_update_interval_succ";
            defval = 30 * 60 * 1000;
        } else if (lastCode == -3 || lastCode == -4) {
            key = "http_platform_update_interval_nonet";
            defval = 1 * 60 * 1000;
        }
        return SettingsQuerier.queryInt(key, 1 * 60 * 1000, 3600000,
                        defval);
    }

    /**
     * Removing before posting merges repeated check triggers into one pending check.
     */
    private void onCheckPoint() {
        httpThreadHandler.removeCallbacks(checkTask);
        httpThreadHandler.post(checkTask);
    }

    public IPlatformListener getListener() {
        return platformListener;
    }

    public static HttpPlatformConnection getInstance() {
        return sInstance;
    }

    private HttpPlatformConnection() {
    }

    @Override
    public void run() {
        // Runs once on the worker thread after the first startPlatform. The startup request is
        // sent only when the setting is 1.
        if (SettingsQuerier.queryInt("http_platform_start_update_on", 0, 1, 0) == 1) {
            reqSendReason = R_START;
            httpThreadHandler.post(requestTask);
        }
    }

    @Override
    public void setPlatformListener(IPlatformListener listener) {
        // Calling this again creates new handler instances, and each one replaces the previous one
        // with the same serviceid.
        this.platformListener = listener;
        addHandler(new HttpStateHandler());
        addHandler(new HttpSchedulerHandler());
        addHandler(new HttpSettingsHandler());
    }

    @Override
    public void startPlatform() {
        if (!started) {
            HandlerThread thread = new HandlerThread("HttpPlatformConnection");
            thread.start();
            httpThreadHandler = new Handler(thread.getLooper());
            httpThreadHandler.post(this);
            started = true;
        }
        // Called on every startPlatform call, even when the thread is already running.
        platformListener.onPlatformStarted();
    }

    @Override public void setAppBackground(boolean isBackground) { }

    @Override public void keepPlatformAlive() { }

    @Override public void syncSettings() {
        // Depends on a handler registered as "settings" by setPlatformListener. Without it, get
        // returns null.
        handlerMap.get("settings").syncSettings();
    }

    @Override public void syncScheduleRsp() {
        handlerMap.get("accessscheduler").syncScheduleRsp();
    }

    @Override public void addTag(String tag) { }

    @Override public void removeTag(String tag) { }

    @Override public void registUser(String userId) { }

    @Override public void setPushOn(boolean isPushOn) { }

    /**
     * 1, 2: check at once; 3, 4: schedule a check after the success interval plus a random number of minutes
     */
    @Override
    public void onHttpUsed(int usedType) {
        if (usedType == 1 || usedType == 2) {
            onCheckPoint();
        } else if (usedType == 3 || usedType == 4) {
            int timeRange = SettingsQuerier.queryInt("detect_platform_update_random_interval", 0, 60 * 24, 10);
            // Example: a range of 10 draws 0 to 9 minutes. A draw of 7 with the default success
            // interval gives 420,000 + 1,800,000 = 2,220,000 ms.
            int randomMinutes = timeRange > 0 ? new Random().nextInt(timeRange) : 0;
            int delay = (int)(randomMinutes * 60 * 1000 + getUpdateInterval(0));
            TimerUtil.getInstance().updateSchedule(detectCheckTask, delay);
        }
    }

    /**
     * Implemented through HttpModuleHandler. requestTask calls buildHttpReq on every handler
     * before sending and onHttpRsp after a successful reply.
     */
    public interface IHttpPlatformConnectionCallback {
        void buildHttpReq(HttpCommonReq req);

        void onHttpRsp(JSONObject rsp);
    }
}

/*
 * Plays voice announcements from in-battle pushes in a started service that stays in the
 * foreground with a notification. onCreate registers for the battle-push UI event and makes the
 * service the player's listener. handleUIEvent appends each push's non-empty TTS URLs to a
 * first-in-first-out list and calls playNext, which starts the head URL only when the player is
 * idle. The completion and exception callbacks call playNext again, so the list drains one URL at
 * a time. onStartCommand either logs diagnostic state, when the intent carries a non-empty
 * "BattlePushCheck" extra, or enters the foreground with a notification that is built once and
 * cached. onDestroy releases the player, unregisters the listener and leaves the foreground.
 */
package com.tencent.nbf.aimda.battlepush;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.galranex.opus.player.PlaybackListener;
import com.galranex.opus.player.TtsPlayer2;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.networkpush.NBFNetworkPush;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.utils.NotificationUtils;
import com.tencent.ngg.wupdata.jce.ActionTaskEx;
import com.tencent.ngg.wupdata.jce.VoicePlayItem;
import com.tencent.ngg.wupdata.jce.WSPushMsgReq;

import java.util.ArrayList;
import java.util.List;

public class BattlePushService extends Service implements PlaybackListener, INBFEventListener {
    /**
     * Serves as the foreground notification id and, turned into the string "100", as the channel
     * id on API 26 and later.
     */
    private static int notificationId = 100;
    /**
     * One player serves the whole service lifetime and is released in onDestroy.
     */
    private TtsPlayer2 ttsPlayer = new TtsPlayer2();
    /**
     * Pending URLs in arrival order. The head is removed as it starts playing, so the URL being
     * spoken is no longer in the list.
     */
    private List<String> playList = new ArrayList<>();

    private Notification notification;
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        NBFLog.d("BattlePushService", "onCreate processUid:" + Process.myPid());
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_RECEIVE_BATTLE_PUSH, this);
        // Without this listener, onCompletion and onException would never fire, and the list would
        // stop after its first URL.
        ttsPlayer.setListener(this);
    }

    @Override
    public void onStart(int startId) {

    }

    /**
     * The isPlaying guard keeps a new push from cutting off current speech. For example, a push
     * with three URLs arriving while the player is idle starts the first URL and leaves two in the
     * list. Each completion then pulls the next URL, and an empty list only logs.
     */
    void playNext() {
        if (ttsPlayer.isPlaying()) {
            return;
        }

        if (playList.isEmpty()) {
            NBFLog.d("BattlePushService", "playNext empty");
            return;
        }

        String url = playList.remove(0);
        NBFLog.d("BattlePushService", "playNext url:" + url);
        ttsPlayer.speak(url);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A diagnostic intent returns before startForeground, so it neither builds the
        // notification nor enters the foreground.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("BattlePushCheck"))) {
            NBFLog.d("BattlePushService_BattlePushCheck", "mTTSPlayer :" + ttsPlayer.toString());
            for (String s:playList) {
                NBFLog.d("BattlePushService_BattlePushCheck", "mPlayerList url:" + s);
            }
            NBFLog.d("BattlePushService_BattlePushCheck", "Push Status:" + NBFNetworkPush.checkStatusLog());
            return super.onStartCommand(intent, flags, startId);
        }

        if (notification == null) {
            notification = buildNotification();
        }

        // Each later start command reposts under the same id, which replaces the existing
        // notification instead of adding another.
        startForeground(notificationId, notification);
        return super.onStartCommand(intent, flags, startId);
    }

    private Notification buildNotification(){
        // From API 26 a notification must name a channel, so the channel is created first.
        // Creating it again with the same id on later builds does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2();
            Notification.Builder builder = new Notification.Builder(this, "" + notificationId)
                    .setContentTitle("TaiQ")
                    .setContentText("正在战中推送")
                    .setSmallIcon(NotificationUtils.getSmallIconId(this))
                    .setAutoCancel(true);
            Bitmap bm = loadAppIcon();
            if(bm != null) {
                builder.setLargeIcon(bm);
            }
            return builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setContentTitle("TaiQ")
                    .setContentText("正在战中推送")
                    .setSmallIcon(NotificationUtils.getSmallIconId(this))
                    .setAutoCancel(true);
            Bitmap bm = loadAppIcon();
            if(bm != null) {
                builder.setLargeIcon(bm);
            }
            return builder.build();
        }
    }
    
    @TargetApi(26)
    private void createNotificationChannel2() {
        NotificationChannel chan = new NotificationChannel("" + notificationId, "默认分类", NotificationManager.IMPORTANCE_HIGH);
        getNotificationManager().createNotificationChannel(chan);
    }

    private Bitmap loadAppIcon(){
        // An icon value of 0 means the manifest declares no application icon. decodeResource
        // returns null when the resource cannot be decoded as a bitmap, and the caller then leaves
        // the large icon unset.
        if (getApplicationInfo().icon > 0) {
            try {
                return BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon);
            } catch (Exception e) {
                NBFLog.e("BattlePushService", e.toString());
            }
        }
        return null;
    }

    private NotificationManager getNotificationManager(){
        if (notificationManager == null){
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
    
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NBFLog.d("BattlePushService", "onDestroy");
        ttsPlayer.release();
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_RECEIVE_BATTLE_PUSH, this);
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public void handleUIEvent(Message message) {
        if (message.what == NBFEventDispatcherEnum.UI_EVENT_RECEIVE_BATTLE_PUSH) {
            NBFLog.d("BattlePushService", "handleUIEvent");
            // A message that is not a WSPushMsgReq, or has no action task or voice list, is
            // ignored. playNext runs once, after the whole batch has been queued.
            if (message.obj instanceof WSPushMsgReq) {
                WSPushMsgReq wsPushMsgReq = (WSPushMsgReq) message.obj;
                ActionTaskEx actionTaskEx = wsPushMsgReq.actionTask;
                if (actionTaskEx != null) {
                    List<VoicePlayItem> voiceList = actionTaskEx.voicePlayList;
                    if (voiceList != null) {
                        for (VoicePlayItem item : voiceList) {
                            if (!TextUtils.isEmpty(item.voiceTTS.url)) {
                                NBFLog.d("BattlePushService", "VoicePlayItem:" + item.voiceTTS.url);
                                playList.add(item.voiceTTS.url);
                            }
                        }
                        NBFLog.d("BattlePushService", "playNext");
                        playNext();
                    }
                }
            }
        }
    }

    @Override
    public void onException(int what, int extra) {
        NBFLog.d("BattlePushService", "onException");
        // A failed URL is dropped rather than retried, and playback moves on to the next one.
        playNext();
    }

    @Override
    public void onCompletion(int mediaPlayerId) {
        NBFLog.d("BattlePushService", "onCompletion");
        playNext();
    }
}

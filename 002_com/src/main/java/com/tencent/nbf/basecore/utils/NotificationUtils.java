/*
 * Posts a status-bar notification with a title, text, the ic_notification drawable as small icon
 * and, when it decodes, the app icon as large icon. On API 26 and above it first creates the
 * shared channel and builds with Notification.Builder on that channel; below that it uses
 * NotificationCompat.Builder with no channel. The static counter is shared by all instances: each
 * constructor raises it, and the send methods use its current value as notification id and
 * PendingIntent request code. Creating a new instance per message, as sendNotifyMsg does with the
 * application context, therefore keeps earlier messages from being replaced.
 */
package com.tencent.nbf.basecore.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;

public class NotificationUtils extends ContextWrapper {

    private static final String TAG = "NotificationUtils";

    /**
     * Starts at 1, but class init lifts it to 2 before any instance exists; the first constructor
     * call then makes it 3.
     */
    private static int counter = 1;//指定每个通知栏消息的id

    /**
     * Class init sets counter 2 and id "robot_2". Each instance then only moves counter on, so
     * all messages go through this one channel.
     */
    public static String id = "robot_" + (++counter);

    public static final String name = "默认分类";

    private NotificationManager manager;

    /**
     * Builds a fresh instance on every call, so counter rises by one and the message gets its own
     * id: the first call after class init posts id 3, the next id 4. Both the wrapper and the
     * builder use the holder's application context.
     */
    public static void sendNotifyMsg(Context context, String title, String content, Intent intent) {

        NotificationUtils notificationUtils = new NotificationUtils(AppContextHolder.getAppContext());
        notificationUtils.sendNotification(AppContextHolder.getAppContext(), title, content, intent);
    }

    public NotificationUtils(Context context) {
        super(context);
        ++counter;
    }

    /**
     * 创建通知通道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {

        // Runs on every API 26+ send; creating the channel again under the same id changes
        // nothing.
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        getManager().createNotificationChannel(channel);
    }

    /**
     * Fetched lazily once per instance and reused by channel creation and by notify.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    /**
     * Android 8.0（API 级别 26）及更高版本中，必须实现通知通道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private Notification.Builder getChannelNotification(String title, String content) {

        Notification.Builder builder = new Notification.Builder(getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(getSmallIconId(getApplicationContext()))
                .setAutoCancel(true);

        Bitmap bm = getAppIcon();
        if (bm != null) {
            builder.setLargeIcon(bm);
        }

        return builder;

    }

    /**
     * Used below API 26 by the two-argument send; like its channel counterpart it sets no content
     * intent.
     */
    private NotificationCompat.Builder getNotification_25(String title, String content) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(getSmallIconId(getApplicationContext()))
                .setAutoCancel(true);

        Bitmap bm = getAppIcon();
        if (bm != null) {
            builder.setLargeIcon(bm);
        }

        return builder;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private Notification.Builder getChannelNotification(Context context, String title, String content, Intent intent) {

        // Using counter as request code gives each message a distinct PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite the intent of an earlier notification that is
        // still shown.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, counter, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NBFLog.i(TAG, "NotificationId " + id);
        Notification.Builder builder = new Notification.Builder(context, id).setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(getSmallIconId(context))
                .setAutoCancel(true);

        Bitmap bm = getAppIcon();
        if (bm != null) {
            builder.setLargeIcon(bm);
        }

        return builder;
    }

    private NotificationCompat.Builder getNotification_25(Context context, String title, String content, Intent intent) {

        PendingIntent pendingIntent = PendingIntent.getActivity(context, counter, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(getSmallIconId(context))
                .setAutoCancel(true);

        Bitmap bm = getAppIcon();
        if (bm != null) {
            builder.setLargeIcon(bm);
        }

        return builder;
    }


    /**
     * getIdentifier returns 0 when the app has no ic_notification drawable.
     */
    public static int getSmallIconId(Context context) {
        return context.getResources().getIdentifier("ic_notification", "drawable", context.getPackageName());
    }

    /**
     * Returns null when the app has no icon id (0), when decoding throws, or when BitmapFactory
     * cannot decode the resource to a bitmap; callers then skip the large icon.
     */
    public Bitmap getAppIcon() {
        int iconId = getApplicationInfo().icon;
        if (iconId > 0) {
            try {
                return BitmapFactory.decodeResource(getResources(), getApplicationInfo().icon);
            } catch (Exception e) {
                NBFLog.e(TAG, e.toString());
            }
        }
        return null;
    }


    public void sendNotification(String title, String content) {

        // This local shadows the static channel id, which is why the logs qualify
        // NotificationUtils.id; it holds counter as it was when the call began.
        int id = counter;
        NBFLog.i(TAG, "[jdoe] send notification id: " + id + ", title: " + title + ", content: " + content);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            createNotificationChannel();

            Notification notification = getChannelNotification(title, content).build();

            NBFLog.i(TAG, "notificationId1 " + id + " id " + NotificationUtils.id);
            getManager().notify(id, notification);

        } else {

            Notification notification = getNotification_25(title, content).build();
            NBFLog.i(TAG, "notificationId2 " + id + " id " + NotificationUtils.id);
            getManager().notify(id, notification);
        }
    }

    public void sendNotification(Context context, String title, String content, Intent intent) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            createNotificationChannel();

            Notification notification = getChannelNotification(context, title, content, intent).build();
            NBFLog.i(TAG, "sendNotification notificationId1 " + counter + " id " + NotificationUtils.id);
            // Posts under the current counter; a second send on the same instance reuses that id
            // and replaces the first notification.
            getManager().notify(counter, notification);

        } else {

            Notification notification = getNotification_25(context, title, content, intent).build();
            NBFLog.i(TAG, "sendNotification notificationId2 " + counter + " id " + NotificationUtils.id);
            getManager().notify(counter, notification);
        }
    }
}

/*
 * Turns battery-change broadcasts into a single low-battery notice. It computes a percentage and
 * shows a notice when the level drops below 26 after an earlier reading at or above it. The notice
 * is skipped when another app is in front or the network_battery_enable setting is off.
 */
package com.tencent.nbf.aimda.remind.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.remind.notice.ReminderMessage;
import com.tencent.nbf.aimda.remind.notice.ReminderNotifier;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.utils.ApkUtils;
import com.tencent.phone.trbt.R;

public class BatteryReminder extends BaseReminder {

    private static String TAG = "BatteryReminder";

    private static int lowBatteryThreshold = 26;
    /**
     * Set to true while the level is at or above the threshold and cleared once a low reading is
     * handled. Because it starts as false, a device that is already low at first gets no notice
     * until it reads 26 or more.
     */
    private boolean wasLowBattery = false;

    public BatteryReminder(Context context) {
        super(context);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Missing extras default to 0 and 100. Multiplying by 1f makes the division use
                // floats before the result is cut to an int. Example: level 50 on scale 200 gives
                // 25, which is below 26 and counts as low.
                int batteryLevel = (int) (100 * level * 1f / scale);
                if (lowBatteryThreshold > batteryLevel) {
                    // 电量从阈值以上降到阈值以下时提醒一次
                    if (wasLowBattery) {
                        if (!ApkUtils.isOtherAppForeground(BatteryReminder.this.context) && NBFSettings.getBoolean("", "network_battery_enable", true)) {
                            ReminderMessage message = new ReminderMessage(AppContextHolder.getAppContext().getString(R.string.h9));
                            ReminderNotifier notifier = new ReminderNotifier(message);
                            notifier.show(BatteryReminder.this.context);
                        }
                        // The flag is cleared even when the notice was skipped, so later low
                        // readings stay silent until the level reaches the threshold again.
                        wasLowBattery = false;
                    }
                } else {
                    wasLowBattery = true;
                }
            }
        }
    };
}

// Stand-in for the Meizu push SDK's notification builder, not served by any registry.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int largeIcon;
    private int statusbarIcon;

    public void setmLargIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setmStatusbarIcon(int statusbarIcon) {
        this.statusbarIcon = statusbarIcon;
    }
}

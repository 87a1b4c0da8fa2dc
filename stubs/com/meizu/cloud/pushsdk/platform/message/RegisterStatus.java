// Stand-in for the Meizu push SDK's RegisterStatus, not served by any registry.
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    private String pushId;

    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}

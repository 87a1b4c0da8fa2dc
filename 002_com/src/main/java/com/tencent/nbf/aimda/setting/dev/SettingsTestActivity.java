package com.tencent.nbf.aimda.setting.dev;

import com.tencent.nbf.aimda.BaseTestActivity;

/**
 * Developer test page opened from the developer tool list; it shows its title.
 */
public class SettingsTestActivity extends BaseTestActivity {
    @Override
    public String titleName() {
        return "Settings test";
    }
}

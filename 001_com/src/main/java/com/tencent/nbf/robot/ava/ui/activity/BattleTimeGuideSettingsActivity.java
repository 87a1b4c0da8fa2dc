/*
 * A settings screen with two seek bars, skill experience and guide frequency, whose values are
 * kept both in local settings and on the server. onCreate first shows the locally cached values,
 * then requests the user's stored setting; a successful reply overwrites both bars and the cache.
 * Releasing a bar snaps its value to the nearest step of 10 between 0 and 40, sends a report, and
 * saves both bars locally and to the server. The robot type from the launching intent decides
 * whether the main user info or the spare info supplies the uid for both requests.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.SeekBar;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.GetUserWzrySettingRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetUserWzrySettingResponse;
import com.tencent.nbf.robot.ava.protocol.jce.UpdateUserWzrySettingRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UpdateUserWzrySettingResponse;
import com.tencent.nbf.robot.ava.protocol.jce.UserWzrySetting;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.List;

/*
 * 战中辅助-配置项界面
 */
public class BattleTimeGuideSettingsActivity extends BasePluginActivity {
    private static final String TAG = "BattleGuideSettings";

    private SeekBar seekBarSkillExp;
    private SeekBar seekBarGuideFreq;
    /**
     * Stays 0 until init reads key_guide_mode; types 0 and 1 use the main user info, and any other
     * type uses the spare info.
     */
    private int robotType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_time_guide_settings);
        init();
        // init runs first, so the bars and robotType are ready before the request and its reply
        // use them.
        getUserWzrySettingRequest();
        // One exposure report for each of element ids 01 and 02 with action code 100; the click
        // reports later use code 200.
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100);
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "", 100);
    }

    private void init() {
        final HeaderView headerView = (HeaderView) findViewById(R.id.mHeader);
        headerView.setTitle("战中陪伴设置", getResources().getColor(R.color.white), 16.0F);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setBackgroundIvRes(R.drawable.bg_common_header);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 200);
            }

            @Override
            public void onRightClick(View v) {

            }
        });

        seekBarSkillExp = (SeekBar) findViewById(R.id.seekBar1);
        seekBarGuideFreq = (SeekBar) findViewById(R.id.seekBar2);

        // Cached values appear at once, and 0 is used when nothing has been saved yet; the server
        // reply may replace them.
        seekBarGuideFreq.setProgress(NBFSettings.getInt("key_guide_frequency", 0));
        seekBarSkillExp.setProgress(NBFSettings.getInt("key_skill_exp", 0));

        // Type 1 marks skill experience and type 2 guide frequency; the type only changes which
        // element id the report uses.
        seekBarSkillExp.setOnSeekBarChangeListener(new OnWzrySeekBarChangeListener(1));
        seekBarGuideFreq.setOnSeekBarChangeListener(new OnWzrySeekBarChangeListener(2));

        // Read from the launch extras, with 1 as the default when the key is absent.
        robotType = getIntent().getExtras().getInt("key_guide_mode", 1);
    }

    @Override
    public String getPageId() {
        return "300402";
    }

    private void getUserWzrySettingRequest() {
        GetUserWzrySettingRequest getUserWzrySettingRequest = new GetUserWzrySettingRequest();
        BizUserInfo userInfo = null;
        if (robotType == 1 || robotType == 0) {
            if (NBFUserInfoUtil.getUserInfo(false) != null) {
                userInfo = NBFUserInfoUtil.getUserInfo(false);
            }
        } else {
            if (NBFUserInfoUtil.getSpareInfo() != null) {
                userInfo = NBFUserInfoUtil.getSpareInfo();
            }
        }

        // The uid is an empty string when the chosen user info is not available.
        getUserWzrySettingRequest.setUid(userInfo != null ? userInfo.uid : "");
        NBFNetwork.sendAsyncRequest(getUserWzrySettingRequest, new INBFNetworkCallback() {

            @Override
            public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> pairs) {
                // Only the first response pair is read; a null or empty list leaves the bars and
                // the cache unchanged.
                if (pairs != null && pairs.size() > 0) {
                    GetUserWzrySettingResponse getUserWzrySettingResponse = (GetUserWzrySettingResponse) pairs.get(0).second;
                    seekBarGuideFreq.setProgress(getUserWzrySettingResponse.getSetting().getGuideFrequency());
                    seekBarSkillExp.setProgress(getUserWzrySettingResponse.getSetting().getSkillExp());

                    // The server values are cached so that the next opening of the screen starts
                    // from them.
                    NBFSettings.set("key_guide_frequency", getUserWzrySettingResponse.getSetting().getGuideFrequency());
                    NBFSettings.set("key_skill_exp", getUserWzrySettingResponse.getSetting().getSkillExp());
                }
            }

            @Override
            public void onRequestFailed(int i, int i1, List<Pair<JceStruct, JceStruct>> pairs) {

            }
        });
    }

    /**
     * Sends the current values of both bars, not only the one that changed. It caches them before
     * the request goes out, so the local values stay even if the request fails.
     */
    private void setUserWzrySetting() {
        UpdateUserWzrySettingRequest updateUserWzrySettingRequest = new UpdateUserWzrySettingRequest();
        BizUserInfo userInfo = null;
        if (robotType == 1 || robotType == 0) {
            if (NBFUserInfoUtil.getUserInfo(false) != null) {
                userInfo = NBFUserInfoUtil.getUserInfo(false);
            }
        } else {
            if (NBFUserInfoUtil.getSpareInfo() != null) {
                userInfo = NBFUserInfoUtil.getSpareInfo();
            }
        }

        updateUserWzrySettingRequest.setUid(userInfo != null ? userInfo.uid : "");

        UserWzrySetting userWzrySetting = new UserWzrySetting();
        userWzrySetting.setSkillExp(seekBarSkillExp.getProgress());
        userWzrySetting.setGuideFrequency(seekBarGuideFreq.getProgress());
        NBFSettings.set("key_guide_frequency", seekBarGuideFreq.getProgress());
        NBFSettings.set("key_skill_exp", seekBarSkillExp.getProgress());
        updateUserWzrySettingRequest.setSetting(userWzrySetting);
        NBFNetwork.sendAsyncRequest(updateUserWzrySettingRequest, new INBFNetworkCallback() {

            @Override
            public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> pairs) {
                if (pairs != null && pairs.size() > 0) {
                    UpdateUserWzrySettingResponse updateUserWzrySettingResponse = (UpdateUserWzrySettingResponse) pairs.get(0).second;
                }
            }

            @Override
            public void onRequestFailed(int i, int i1, List<Pair<JceStruct, JceStruct>> pairs) {

            }
        });
    }

    /**
     * An inner class, so it can read the activity's page ids for its reports.
     */
    class OnWzrySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        int settingType = 0;

        public OnWzrySeekBarChangeListener(int settingType) {
            this.settingType = settingType;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Snapping happens only on release: for example, 4 becomes 0, 14 becomes 10, 15 becomes
         * 20, and 37 becomes 40.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            if (progress < 5) {
                progress = 0;
            } else if (progress >= 5 && progress < 15) {
                progress = 10;
            } else if (progress >= 15 && progress < 25) {
                progress = 20;
            } else if (progress >= 25 && progress < 35) {
                progress = 30;
            } else if (progress >= 35) {
                progress = 40;
            }
            seekBar.setProgress(progress);
            if (settingType == 1) {
                // The reported level is progress / 10 + 1, so steps 0 to 40 map to levels 1 to 5;
                // for example, 20 gives 3.
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "" + Integer.toString(progress / 10 + 1), 200);
            } else {
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", "", "" + Integer.toString(progress / 10 + 1), 200);
            }
            // Every release saves, even when the snapped value equals the previous one.
            setUserWzrySetting();

        }
    }
}

/*
 * Shows one switch for the post-match video setting and keeps it in step with both the local
 * NBFSettings value under video_switch and the server. onCreate first paints the switch from the
 * cached value, then fetches the server value, which overwrites both the cache and the switch.
 * Toggling the switch sends an update request. The switch stays disabled until the reply arrives,
 * the cache is written only when the server returns ret 0, and on failure the switch is flipped
 * back. Each programmatic setChecked is wrapped by detaching and reattaching the change listener,
 * so it does not start another update.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.databinding.BattleVideoSettingsBinding;
import com.tencent.nbf.robot.ava.network.RxJceNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.GameVideoSetting;
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoSettingRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetGameVideoSettingResponse;
import com.tencent.nbf.robot.ava.protocol.jce.UpdateGameVideoSettingRequest;
import com.tencent.nbf.robot.ava.protocol.jce.UpdateGameVideoSettingResponse;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class BattleVideoSettingsActivity extends BasePluginActivity implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "BattleVideoSettingsActivity";

    /**
     * Set in onCreate and used by every later callback, so none of them may run before onCreate
     * has inflated the layout.
     */
    private BattleVideoSettingsBinding settingsBinding;

    /**
     * NBFSettings key for the cached switch state as an int, where 1 means on and 0 means off.
     */
    private static final String VIDEO_SWITCH = "video_switch";

    @Override
    public String getPageId() {
        super.getPageId();
        return "300502";
    }


    @Override
    public String getPrePageId() {
        super.getPrePageId();
        return "300500";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsBinding = DataBindingUtil.setContentView(this, R.layout.activity_battle_video_settings);
        settingsBinding.headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        settingsBinding.headerView.setLeftEnabled(true);
        settingsBinding.headerView.setLeftRes(R.drawable.ic_back);

        settingsBinding.headerView.setBackgroundIvRes(R.drawable.bg_common_header);
        settingsBinding.headerView.setTitle("赛后视频设置", 2);
        settingsBinding.videoSwitch.setOnCheckedChangeListener(this);
        settingsBinding.videoSwitch.setOnTouchListener(this);
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100);
        // The cached value is shown first so the screen has a state before any network reply.
        // getVideoSettings may then replace it.
        initSwitchStatus();
        getVideoSettings();
    }

    private void getVideoSettings() {
        GetGameVideoSettingRequest request = new GetGameVideoSettingRequest();

        RxJceNetwork.request(request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GetGameVideoSettingResponse>() {
            @Override
            public void accept(GetGameVideoSettingResponse getGameVideoSettingResponse) {
                // A reply without a setting leaves both the cache and the switch untouched. The
                // listener is removed around setChecked so that syncing from the server is not
                // treated as a user toggle and does not send an update back.
                if(getGameVideoSettingResponse.setting!=null) {
                    NBFSettings.set(VIDEO_SWITCH, getGameVideoSettingResponse.setting.gameVideoSwitch);
                    settingsBinding.videoSwitch.setOnCheckedChangeListener(null);
                    settingsBinding.videoSwitch.setChecked(getGameVideoSettingResponse.setting.gameVideoSwitch == 1);
                    settingsBinding.videoSwitch.setOnCheckedChangeListener(BattleVideoSettingsActivity.this);
                }
            }
        }, new Consumer<Throwable>() {
            // Fetch errors are dropped, so the switch keeps the state loaded from the cache.
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    private void initSwitchStatus() {
        // Defaults to 1 when nothing is stored, so a first visit shows the switch on.
        int videoSwitch = NBFSettings.getInt(VIDEO_SWITCH, 1);
        settingsBinding.videoSwitch.setOnCheckedChangeListener(null);
        settingsBinding.videoSwitch.setChecked(videoSwitch == 1);
        settingsBinding.videoSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The enabled flag also acts as an in-flight guard. While an update is pending the switch
        // is disabled and any change event that still arrives is ignored, so update requests do
        // not overlap.
        if (!settingsBinding.videoSwitch.isEnabled()) {
            return;
        }
        settingsBinding.videoSwitch.setEnabled(false);

        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", isChecked ? "1" : "0", 200);
        // Maps the checked state to the int used by the server and the cache. For example, checked
        // true gives 1.
        int videoSwitch = isChecked ? 1 : 0;
        updateVideoSettings(videoSwitch);
    }

    private void updateVideoSettings(final int videoSwitch) {
        UpdateGameVideoSettingRequest request = new UpdateGameVideoSettingRequest();
        request.setting = new GameVideoSetting(videoSwitch, 1);
        RxJceNetwork.request(request).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UpdateGameVideoSettingResponse>() {
            @Override
            public void accept(UpdateGameVideoSettingResponse updateGameVideoSettingResponse) {
                // Only ret 0 counts as success and writes the cache. Any other ret, like a thrown
                // error below, shows a toast and sets the switch opposite to the request. A failed
                // request for 1 leaves it unchecked, and a failed request for 0 leaves it checked.
                if (updateGameVideoSettingResponse.ret == 0) {
                    NBFSettings.set(VIDEO_SWITCH, videoSwitch);
                } else {
                    NBFToast.makeText(AppContextHolder.getAppContext(), "修改失败", Toast.LENGTH_SHORT).show();
                    settingsBinding.videoSwitch.setOnCheckedChangeListener(null);
                    settingsBinding.videoSwitch.setChecked(videoSwitch != 1);
                    settingsBinding.videoSwitch.setOnCheckedChangeListener(BattleVideoSettingsActivity.this);
                }
                // Re-enabled after both branches, which ends the guard set in onCheckedChanged.
                settingsBinding.videoSwitch.setEnabled(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Same rollback as a non-zero ret, with the listener detached so that restoring
                // the old state sends no request.
                NBFToast.makeText(AppContextHolder.getAppContext(), "修改失败", Toast.LENGTH_SHORT).show();
                settingsBinding.videoSwitch.setOnCheckedChangeListener(null);
                settingsBinding.videoSwitch.setChecked(videoSwitch != 1);
                settingsBinding.videoSwitch.setOnCheckedChangeListener(BattleVideoSettingsActivity.this);
                settingsBinding.videoSwitch.setEnabled(true);
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On finger release the switch is set to its own current state. Returning false lets the
        // switch still handle the touch itself.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            settingsBinding.videoSwitch.setChecked(settingsBinding.videoSwitch.isChecked());
        }
        return false;
    }
}

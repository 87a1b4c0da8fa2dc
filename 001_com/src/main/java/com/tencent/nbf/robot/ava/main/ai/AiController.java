/*
 * Wraps an AiModelView as the screen content of a BaseController and builds the view lazily the
 * first time an accessor needs it. Creating the view also prepares two side-item configurations,
 * then strips the voice card, so a created view no longer holds one. Window-focus changes reach
 * the base class first and then the view's Unity surface. A key press goes to native back handling
 * first, then to the view, and only then to the base class.
 */
package com.tencent.nbf.robot.ava.main.ai;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.main.BaseController;

import java.util.ArrayList;

public class AiController extends BaseController {
    /**
     * Stays null until getView, getModelView or one of the forwarding methods runs
     * createModelView; after that the same view is reused.
     */
    private AiModelView modelView;

    public View getView() {
        return getModelView();
    }

    public AiController(ViewGroup parentView, String realCtrlName) {
        super(parentView, realCtrlName);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the field without creating the view, so getView or another accessor must have run
     * first.
     */
    public void setRoleType(int roleType) {
        modelView.setRoleType(roleType);
    }

    public AiModelView getModelView() {
        if (modelView == null) {
            createModelView();
        }
        return modelView;
    }

    private AiModelView requireModelView() {
        if (modelView == null) {
            createModelView();
        }
        return modelView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        requireModelView().onUnityWindowFocusChanged(hasWindowFocus);
    }

    /**
     * The field is assigned before removeVoiceCard runs because removeVoiceCard goes through
     * requireModelView, which would call createModelView again if the field were still null.
     */
    protected void createModelView() {
        modelView = new AiModelView(parentView.getContext(), this);
        addSideItems();
        removeVoiceCard();
    }

    private void addSideItems() {
        AiModelView.SideItemConfig kingHonorConfig = new AiModelView.SideItemConfig();
        kingHonorConfig.iconRes = R.drawable.ic_king;
        kingHonorConfig.textRes = R.drawable.ic_king_text;
        kingHonorConfig.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBFLog.d("AiController", "go to kingHonorItem");
            }
        };
        kingHonorConfig.selected = true;

        AiModelView.SideItemConfig battleGuideConfig = new AiModelView.SideItemConfig();
        battleGuideConfig.order = -1;
        battleGuideConfig.iconRes = R.drawable.ic_guide;
        battleGuideConfig.textRes = R.drawable.ic_guide_text;
        battleGuideConfig.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the battle push link from the parent view's context, passing null as the
                // second argument.
                LinkUtils.linkToBattlePush(parentView.getContext(), null);
            }
        };

        ArrayList<AiModelView.SideItemConfig> configs = new ArrayList<>();
        configs.add(kingHonorConfig);
        configs.add(battleGuideConfig);
    }

    public void removeVoiceCard() {
        requireModelView().removeVoiceCard();
    }

    public void hideBackground() {
        requireModelView().hideBackground();
    }

    public void bringToFront2() {
        requireModelView().bringToFront();
    }

    @Override
    public void onDeviceResult(DeviceOptRet deviceOptRet) {
        super.onDeviceResult(deviceOptRet);
    }

    @Override
    public boolean isNativeBackHandled() {
        return super.isNativeBackHandled();
    }

    /**
     * Stops at the first of three handlers that accepts the key. A back key while
     * isNativeBackHandled is true is claimed here and never reaches the view. Any other key goes
     * to the model view, which is created on demand, and a key the view rejects falls back to
     * BaseController. For example, a back press with native handling off reaches the view first.
     */
    @Override
    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && isNativeBackHandled()) {
            handled = true;
            NBFLog.d("AiController", "onKeyDown pass to native");
        } else if (getModelView() != null && getModelView().onKeyDown(keyCode, event)) {
            handled = true;
            NBFLog.d("AiController", "onKeyDown pass to unity");
        } else {
            handled = super.onKeyDown2(keyCode, event);
        }
        return handled;
    }

    /**
     * Mirrors onKeyDown2 for key release, so a key's down and up events take the same route as
     * long as isNativeBackHandled gives the same answer for both.
     */
    @Override
    public boolean onKeyUp2(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && isNativeBackHandled()) {
            handled = true;
            NBFLog.d("AiController", "onKeyUp pass to native");
        } else if (getModelView() != null && getModelView().onKeyUp(keyCode, event)) {
            handled = true;
            NBFLog.d("AiController", "onKeyUp pass to unity");
        } else {
            handled = super.onKeyUp2(keyCode, event);
        }
        return handled;
    }
}

/*
 * Builds the AI robot screen as a RelativeLayout that holds one inflated container, with a Unity
 * rendering surface laid under the other children and a voice card added on top. Only the
 * constructor that takes a controller builds these children; the two attribute constructors leave
 * every view field empty. Key events go to the Unity surface first and fall back to normal
 * RelativeLayout handling. setRoleType swaps the background image, and removeVoiceCard takes the
 * voice card out of the container for good.
 */
package com.tencent.nbf.robot.ava.main.ai;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.main.BaseController;
import com.tencent.nbf.robot.ava.view.VoiceCard;
import com.tencent.nbf.unitycore.CUnitySurface;

import java.util.ArrayList;

/**
 * Ai机器人的ModelView
 */

public class AiModelView extends RelativeLayout {
    private ViewGroup container; // root view
    private RelativeLayout tipsLayout;

    private ImageView background;
    private VoiceCard voiceCard = null;
    private BaseController controller;

    private CUnitySurface unitySurface;
    /**
     * removeVoiceCard makes each entry here invisible rather than removing it.
     */
    private ArrayList<AiSideItemView> sideItems = new ArrayList<>();

    public AiModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AiModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AiModelView(Context context, BaseController controller) {
        super(context);
        this.controller = controller;
        initViews();
    }

    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflating with attachToRoot false and then calling addView attaches the container once,
        // using the layout params the inflater built from this parent.
        container = (ViewGroup) layoutInflater.inflate(R.layout.fragment_ai, this, false);
        addView(container);

        unitySurface = new CUnitySurface(getContext());
        // Index 0 puts the surface before every child of the inflated layout, so it is drawn
        // beneath them and fills the whole container.
        container.addView(unitySurface, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        voiceCard = new VoiceCard(getContext(), AppContextHolder.getAppContext());
        container.addView(voiceCard);
        tipsLayout = (RelativeLayout) findViewById(R.id.rl_tips);
        // An empty listener still makes the tips layout clickable, so taps on it stop there
        // instead of reaching the surface below.
        tipsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        background = (ImageView) findViewById(R.id.rl_bg);
    }

    /**
     * Three role codes each select their own background; any other value falls back to the default
     * image.
     */
    public void setRoleType(int roleType) {
        if (roleType == 14005) {
            background.setImageResource(R.drawable.bg_ai_maid_daji);
        } else if (roleType == 14007) {
            background.setImageResource(R.drawable.bg_ai_ju_you_jing);
        } else if (roleType == 14008) {
            background.setImageResource(R.drawable.bg_ai_nake_lulu);
        } else {
            background.setImageResource(R.drawable.bg_ai_daji);
        }
    }

    public void onUnityWindowFocusChanged(boolean hasFocus) {
        unitySurface.USWindowFocusChanged(hasFocus);
    }

    /**
     * The surface gets the first chance at every key, and only a key it rejects goes to
     * RelativeLayout's default handling; the log line records which path was taken.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (unitySurface.onKeyDown(keyCode, event)) {
            NBFLog.d("AiModelView", "onKeyDown unity");
            handled = true;
        } else {
            NBFLog.d("AiModelView", "onKeyDown native");
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (unitySurface.onKeyUp(keyCode, event)) {
            NBFLog.d("AiModelView", "onKeyUp unity");
            handled = true;
        } else {
            NBFLog.d("AiModelView", "onKeyUp native");
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    public VoiceCard getVoiceCard() {
        return voiceCard;
    }

    public void hideBackground() {
        if (background != null) {
            background.setVisibility(GONE);
        }
    }

    /**
     * Setting voiceCard to null makes a second call skip the removal, and getVoiceCard returns
     * null from then on.
     */
    public void removeVoiceCard() {
        for (AiSideItemView sideItem : sideItems) {
            sideItem.setVisibility(View.INVISIBLE);
        }
        if (voiceCard != null) {
            container.removeView(voiceCard);
            voiceCard = null;
        }
    }

    public static class SideItemConfig {
        public int order = -1;
        public int iconRes;
        public int textRes;
        public boolean selected = false;
        public View.OnClickListener onClickListener;
    }
}

/*
 * Hosts a full-size Unity surface with a voice card on top of it, a vertical column of four menu
 * buttons at the top right and a home button at the top left. Tapping the voice view plays the
 * card's start animation and starts NBFASR recording. Recognition callbacks reach the inner
 * listener, which posts card updates to the main handler: text is shown as it arrives, while a
 * final result, a failure or a timeout hides the card. The listener is registered in onCreate and
 * removed in onDestroy. Window focus changes are passed on to the Unity surface.
 */
package com.tencent.nbf.robot.ava;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.asr.ASRListener;
import com.tencent.nbf.basecore.api.asr.NBFASR;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.comment.DpUtils;
import com.tencent.nbf.robot.ava.view.ImageTopButton;
import com.tencent.nbf.robot.ava.view.VoiceCard;
import com.tencent.nbf.unitycore.CUnitySurface;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class MainActivity extends BasePluginActivity implements View.OnClickListener {

    /**
     * Created in setupViews; onWindowFocusChanged uses it without a null check, so it relies on
     * onCreate having run.
     */
    private CUnitySurface mUnitySurface;
    /**
     * Null until setupViews runs; every listener callback touches it from a Runnable on the main
     * thread.
     */
    private VoiceCard mVoiceCard = null;
    /**
     * A single instance is kept so the same object can be passed to both addListener and
     * removeListener.
     */
    private VoiceRecognitionListener asrListener = new VoiceRecognitionListener();
    private boolean isRecording= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setupViews();

        // Registered after setupViews, so mVoiceCard already exists when any callback posts work
        // that uses it.
        NBFASR.addListener(asrListener);
    }

    private void setupViews() {
        ViewGroup halfScreenContainer = findViewById(R.id.MainRoot);

        mUnitySurface = new CUnitySurface(this);// 初始化视图

        // Index 0 makes the surface the first child, so every view added later draws above it;
        // MATCH_PARENT fills the container.
        halfScreenContainer.addView(mUnitySurface,0,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        mUnitySurface.requestUSFocus();

        mVoiceCard = new VoiceCard(this, getOutActivity());
        mVoiceCard.getVoiceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceInput();
            }
        });
        // Added after the surface so it draws above it; with no params given, the container's
        // default layout params apply.
        halfScreenContainer.addView(mVoiceCard);

        //初始化右上角菜单
        LinearLayout topRightMenu = new LinearLayout(this);
        topRightMenu.setOrientation(LinearLayout.VERTICAL);
        topRightMenu.addView(createMenuButton("战中陪伴", R.drawable.war_guide, null));
        topRightMenu.addView(createMenuButton("赛后视频", R.drawable.game_video, null));
        topRightMenu.addView(createMenuButton("音乐管理", R.drawable.music_collection, null));
        topRightMenu.addView(createMenuButton("更多功能", R.drawable.more_funtion, null));
        // The column sits against the right edge, 18dp from the top and 21dp from the right.
        RelativeLayout.LayoutParams rlp =  new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.topMargin = DpUtils.toPx(getApplicationContext(),18.0F);
        rlp.rightMargin = DpUtils.toPx(getApplicationContext(),21.0F);
        halfScreenContainer.addView(topRightMenu,rlp);

        //初始化左上角首页按钮
        ImageTopButton homepageButton = createMenuButton("首页", R.drawable.home_page, null);
        homepageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava","com.tencent.nbf.robot.ava.HomepageActivity"));
                startActivity(intent);
            }
        });
        // With no alignment rule the home button sits at the top left, 18dp down and 22dp in.
        RelativeLayout.LayoutParams rlpLeft = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        rlpLeft.topMargin = DpUtils.toPx(getApplicationContext(),18.0F);
        rlpLeft.leftMargin = DpUtils.toPx(getApplicationContext(),22.0F);
        halfScreenContainer.addView(homepageButton,rlpLeft);
    }

    /**
     * Sets the label and icon, and attaches the listener only when it is not null. It then adds a
     * 14dp bottom margin so stacked buttons are spaced apart. The cast requires the button to
     * already carry LinearLayout.LayoutParams.
     */
    private ImageTopButton createMenuButton(String text, int drawableId, View.OnClickListener listener){
        ImageTopButton button = new ImageTopButton(this);
        button.setText(text);
        button.setIcon(getApplicationContext().getResources().getDrawable(drawableId));
        if(listener != null){
            button.setOnClickListener(listener);
        }
        //设置间隙
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        layoutParams.setMargins(0,0,0,DpUtils.toPx(getApplicationContext(),14.0F));
        button.setLayoutParams(layoutParams);
        return button;
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so that NBFASR stops calling back into a card that is
        // being torn down.
        NBFASR.removeListener(asrListener);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnitySurface.USWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
        // The toast is shown for every click that reaches this method, whatever the view id.
        NBFToast.makeText(AppContextHolder.getAppContext(), "功能尚未开放", Toast.LENGTH_SHORT).show();
    }

    private void startVoiceInput() {
        // The start animation plays before recording begins, so the card is visible from the first
        // callback.
        mVoiceCard.playAnimation(VoiceCard.VoiceAnimationState.VOICE_ANIMATION_STATE_START);
        NBFASR.startRecord();
    }



    /**
     * Each callback only logs on the calling thread; every view change is posted to the main
     * handler so the card is touched only on the UI thread.
     */
    private class VoiceRecognitionListener implements ASRListener{
        @Override
        public void handleASRSuccessed(String requestId, final boolean isEnd, final String msgText, String rspMsg, byte[] responseBytes) {
            NBFLog.d("MainActivity1_ASR", "requestId:"+requestId + " isEnd:"+isEnd +" msgText:"+msgText+ " rspMsg:"+rspMsg);

            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Each successful result replaces the card's text, and the card is hidden only
                    // when isEnd marks the last result.
                    mVoiceCard.setVoiceInput(msgText);
                    if (isEnd) {
                        mVoiceCard.playAnimation(VoiceCard.VoiceAnimationState.VOICE_ANIMATION_STATE_DISAPPEAR);
                    }
                }
            });
        }

        @Override
        public void handleTTSFinished(boolean result, byte[] responseBytes) {

        }

        @Override
        public void handleASRFailed(String errorMsg, int errorCode) {
            NBFLog.d("MainActivity1_ASR", "requestId:"+errorMsg + " errorCode:"+errorCode);
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    mVoiceCard.playAnimation(VoiceCard.VoiceAnimationState.VOICE_ANIMATION_STATE_DISAPPEAR);
                }
            });
        }

        @Override
        public void handleASRSilentTimeOut() {
            NBFLog.d("MainActivity1_ASR", "handleASRSilentTimeOut");
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    mVoiceCard.playAnimation(VoiceCard.VoiceAnimationState.VOICE_ANIMATION_STATE_DISAPPEAR);
                }
            });
        }

        @Override
        public void handleASRTotalTimeOut() {
            NBFLog.d("MainActivity1_ASR", "handleASRTotalTimeOut");
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    mVoiceCard.playAnimation(VoiceCard.VoiceAnimationState.VOICE_ANIMATION_STATE_DISAPPEAR);
                }
            });
        }

        @Override
        public void handleASRStopRecord() {
            NBFLog.d("MainActivity1_ASR", "handleASRStopRecord");
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Stopping the recording switches the card to the circle animation instead of
                    // hiding it. Hiding comes only from a final result, a failure or a timeout.
                    mVoiceCard.playAnimation(VoiceCard.VoiceAnimationState.VOICE_ANIMATION_STATE_CIRCLE);
                }
            });
        }

    }
}

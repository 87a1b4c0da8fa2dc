/*
 * Hosts the mission list screen and turns mission events from the shared event controller into
 * list reloads, reward sounds, an experience animation and pop-up cards. onCreate reads the
 * tourist flag first, then uses it to pick the presenter's data source, the header and the report
 * scene, and registers this activity for five event types. Each reward handler reloads the list
 * through the presenter and builds a MissionCardData whose type chooses the card that
 * MissionCenterFragment draws in rl_card_container. The ExperienceReporter is shared by the
 * sign-in card path and the animation path, and may show a level-up dialog instead of or after a
 * card. needReload defers a refresh until the next onResume.
 */
package com.tencent.nbf.robot.ava.missioncenter;

import android.animation.Animator;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.leaf.fragment.SpecialViewManager;
import com.tencent.nbf.basecore.leaf.fragment.normal.CommonNormalFragment;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.basecore.utils.RoleUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.progress.ExperienceReporter;
import com.tencent.nbf.robot.ava.missioncenter.card.MissionCardData;
import com.tencent.nbf.robot.ava.protocol.jce.DoSignInResponse;
import com.tencent.nbf.robot.ava.protocol.jce.DoTaskCheckoutResponse;
import com.tencent.nbf.robot.ava.protocol.jce.DoWzryQualifyTaskCheckoutResponse;
import com.tencent.nbf.robot.ava.protocol.jce.TaskExplain;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

/**
 * 任务中心主界面
 */
public class MissionCenterActivity extends BasePluginActivity implements INBFEventListener {

    private MissionCenterPresenter presenter;
    private CommonNormalFragment<MissionData> commonFragment;
    private MissionCenterAdapter adapter;
    private MissionCenterFragment missionFragment;

    private MediaPlayer player;
    private LottieAnimationView lottieView; //经验动画

    private boolean needReload = false;  //任务状态改变，app切回前台的时候，页面需要的刷新标识

    /**
     * Refreshes user info and shows the level-up dialog; used both before a sign-in card and when
     * a task experience animation ends.
     */
    private ExperienceReporter levelJumper = new ExperienceReporter();

    /**
     * Read once in onCreate; the header, presenter source, scene name and exposure report all
     * branch on it.
     */
    private boolean tourist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_center);
        // Must be set before initHeader and initCommonFragment, which read it directly and through
        // getScene.
        tourist = RoleUtils.isTourist();
        initHeader();
        initCommonFragment();
        initPlayer();
        initLottieView();
        registerEvents();
        //曝光
        if(tourist){
            NBFSTReport.reportAction(getScene(),getSourceScene(),"","guest_taskcenter_exposure",null);
        }else{
            NBFSTReport.reportAction(getScene(),getSourceScene(),"","taskcenter_exposure",null);
        }
    }

    @Override
    public String getScene() {
        // Used as the scene for every report and handed to the adapter and the card fragment;
        // until onCreate sets tourist it returns Task_Center.
        return tourist ? "guest_mode" : "Task_Center";
    }

    private void initLottieView(){
        lottieView = findViewById(R.id.lottie_view);
        lottieView.playAnimation();
    }

    private void initPlayer() {
        // One player serves every reward; playRewardSound rewinds it with seekTo(0) before each
        // start so repeated rewards replay from the beginning.
        player = MediaPlayer.create(this, R.raw.obtain_reward);
    }

    private void initCommonFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The list fragment comes from the layout, so it exists after setContentView and is looked
        // up rather than created here.
        commonFragment = (CommonNormalFragment<MissionData>) fragmentManager.findFragmentById(R.id.fragment_common_card);

        adapter = new MissionCenterAdapter();
        adapter.setReportInfo(getScene(),getSourceScene());
        presenter = new MissionCenterPresenter();

        // The data source is chosen before setPresent hands the presenter to the list fragment.
        if(tourist){
            presenter.useTouristSource();
        }else{
            presenter.useNormalSource();
        }

        commonFragment.setPresent(presenter);
        commonFragment.setLoadMoreEnable(false); //任务列表不需要分页
        commonFragment.setCustomAdapter(adapter);
        //自定义异常显示
        SpecialViewManager.Builder builder = SpecialViewManager.generateWhiteBuilder();
        builder.noDataResId = R.layout.layout_error_order_list;
        builder.noConfigResId = R.layout.layout_error_permission_order_list;
        builder.noNetWorkResId = R.layout.layout_common_net_error;
        builder.loadingErrorResId = R.layout.layout_common_net_error;
        commonFragment.setSpecialViewManagerBuilder(builder);
        commonFragment.applyBlackHeader();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            // Cleared before reloading, so one NEED_REFRESH event leads to exactly one reload on
            // the next resume.
            needReload = false;
            presenter.reloadData(false);
        }
    }

    /**
     * Shows the card for the given data, reusing one MissionCenterFragment: if it is already
     * added, only the data is swapped and renderCard redraws; otherwise it is added under
     * mission_fragment_tag with commitAllowingStateLoss, which does not throw when an event
     * arrives after state was saved. Null data is ignored.
     */
    private void showMissionCard(MissionCardData missionData) {
        if (missionData == null) {
            return;
        }
        //有升级时优先判断弹出升级
        if(missionData.maxSignInDays > 0 && missionData.finished){
            levelJumper.refreshUserInfo();
            if(levelJumper.isVipLevel(missionData.maxSignInDays)){
                levelJumper.showLevelUpDialog(missionData.maxSignInDays);
                return;
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (missionFragment == null) {
            missionFragment = new MissionCenterFragment();
        }
        // A back-stack entry is pushed on every call, even when the fragment is already added and
        // is only re-rendered.
        transaction.addToBackStack(null);
        // Scene and data are set before the add, so the renderCard call made from onCreateView
        // already sees them.
        missionFragment.setSceneInfo(getScene(),getSourceScene());
        missionFragment.setMissionData(missionData);
        if (missionFragment.isAdded()) {
            missionFragment.renderCard();
        } else {
            transaction.add(R.id.rl_card_container, missionFragment, "mission_fragment_tag").commitAllowingStateLoss();
        }

    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.hv_customized_play);
        headerView.setTitle(getString(R.string.mission_center_title));
        headerView.setTitleColor(Color.BLACK);
        headerView.setLeftRes(R.drawable.ic_app_back);
        // Only non-tourists get the question icon, and the right click checks the flag again
        // before acting.
        if(!tourist) {
            headerView.setRightRes(R.drawable.icon_question);
        }
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View leftButton) {
                MissionCenterActivity.this.finish();
            }

            @Override
            public void onRightClick(View rightButton) {
                if(!tourist) {
                    NBFSTReport.reportAction(getScene(),getSourceScene(), "", "explain_click", null);
                    // Type 1 maps to ExplanationCard in MissionCenterFragment's switch.
                    MissionCardData missionData = new MissionCardData(1);
                    showMissionCard(missionData);
                }
            }
        });

    }

    private void playRewardSound(long delayTime) {
        // A positive delay plays the sound through NBFTemporaryThreadManager after delayTime
        // milliseconds; zero or less plays it at once.
        if (delayTime > 0) {
            NBFTemporaryThreadManager.getInstance().startDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page may have been left meanwhile, which releases the player.
                    if (player != null) {
                        player.seekTo(0);
                        player.start();
                    }
                }
            }, delayTime);
        } else {
            player.seekTo(0);
            player.start();
        }

    }

    /**
     * 播放经验动画（仅任务有）
     */
    private void playLevelAnimation(int title, final DoTaskCheckoutResponse response){
        // Here user info is only refreshed when both a positive level target and upLevel are set;
        // the dialog itself waits for the animation end.
        if(response.levelJumpTo > 0 && response.upLevel){
            levelJumper.refreshUserInfo();
        }
        // Only title values 5, 8 and 50 have animation assets. Any other value logs and returns
        // before the view is shown, so no level-up dialog appears for that response either.
        if(title == 5){
            lottieView.setImageAssetsFolder("mission_5_2exp_images/");
            lottieView.setAnimation("mission_5_2_exp.json");
        }else if(title == 8){
            lottieView.setImageAssetsFolder("mission_8_2exp_images/");
            lottieView.setAnimation("mission_8_2_exp.json");
        }else if(title == 50){
            lottieView.setImageAssetsFolder("mission_50_2exp_images/");
            lottieView.setAnimation("mission_50_2_exp.json");
        }else{
            NBFLog.d("MissionCenterActivity","title invalid:" + title);
            return;
        }
        lottieView.setVisibility(View.VISIBLE);
        // Drops the listener left from a previous reward, so an earlier response's dialog is not
        // shown again when this animation ends.
        lottieView.removeAllAnimatorListeners();
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                lottieView.setVisibility(View.GONE);
                if(response.upLevel){
                    levelJumper.showLevelUpDialog(response.levelJumpTo);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        lottieView.playAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released here when finishing, else in onDestroy, the listeners in onDestroy.
        // A plain stop must keep listening, so that 100048 can still mark needReload while in the background.
        if (isFinishing()) {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the same five event types that registerEvents added.
        unregisterEvents();
        // Non-null only when onStop did not already release the player on finishing.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_EXPLAIN:
                // Each case casts msg.obj to the response type that the sender of that event is
                // expected to put there.
                TaskExplain explain = (TaskExplain) msg.obj;
                MissionCardData explainData = new MissionCardData(3);
                explainData.explain = explain;
                showMissionCard(explainData);
                break;
            case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_REWARD:  //任务中心领奖成功回调
                presenter.reloadData(false);
                // The sound starts 170 ms after the animation; arg1 is the title that selects the
                // animation assets.
                playRewardSound(170);
                playLevelAnimation(msg.arg1,(DoTaskCheckoutResponse) msg.obj);
                break;
            case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_NEED_REFRESH:   //切回前台时再刷新
                // Only sets the flag; the reload itself runs in onResume.
                needReload = true;
                break;
            case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_SIGN_REWARD:  //对应协议 doSignIn
                presenter.reloadData(false);
                playRewardSound(0);
                DoSignInResponse signInContent = (DoSignInResponse) msg.obj;
                MissionCardData signInCardData = new MissionCardData(4);
                // Only arg1 == 7 gives a type 4 card (the golden nickname). Any other day count gives a type 0 card that
                // carries signInDays.
                if (msg.arg1 != 7) {
                    signInCardData = new MissionCardData(0);
                    signInCardData.signInDays = msg.arg1;
                }
                // These carry the level target and upLevel so that showMissionCard can swap the
                // card for a level-up dialog. For example, arg1 3 with levelJumpTo 0 gives a type
                // 0 card with signInDays 3, and it is shown because maxSignInDays is not positive.
                signInCardData.maxSignInDays = signInContent.levelJumpTo;
                signInCardData.finished = signInContent.upLevel;
                showMissionCard(signInCardData);
                break;
            case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_TOURIST_SHOW_REWARD:  //对应协议 doWzryQualifyTaskCheckout
                handleQualifyResult((DoWzryQualifyTaskCheckoutResponse) msg.obj, msg.arg1);
                break;
            default:
                break;
        }
    }

    /**
     * Handles a tourist qualify-task checkout: reloads the list, then shows a success or failure
     * card; type is the reward type taken from msg.arg1.
     */
    private void handleQualifyResult(DoWzryQualifyTaskCheckoutResponse qualifyResponse, int type) {
        presenter.reloadData(false);
        MissionCardData qualifyCardData;
        // ret == 0 gives a type 2 card with the sound. Any other ret gives a type 5 card with no
        // sound. Both cards carry obtainText and the reward type from arg1.
        if (qualifyResponse.ret == 0) {
            playRewardSound(0);
            qualifyCardData = new MissionCardData(2);
        } else {
            qualifyCardData = new MissionCardData(5);
        }
        qualifyCardData.expText = qualifyResponse.obtainText;
        qualifyCardData.rewardType = type;
        showMissionCard(qualifyCardData);
    }

    private void registerEvents() {
        // Added in onCreate and removed only in onDestroy, so events keep arriving while the
        // activity is stopped.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_EXPLAIN, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_REWARD, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_NEED_REFRESH, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_SIGN_REWARD, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_TOURIST_SHOW_REWARD, this);
    }

    private void unregisterEvents() {
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_EXPLAIN, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_REWARD, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_NEED_REFRESH, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_SIGN_REWARD, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_TOURIST_SHOW_REWARD, this);
    }
}

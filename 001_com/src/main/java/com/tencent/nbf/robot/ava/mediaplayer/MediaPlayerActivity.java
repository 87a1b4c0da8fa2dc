/*
 * Runs the robot's media player screen. It binds the player views into a shared map, hands that
 * map to five content controllers (music, music radio, FM, news and joke) kept in a
 * MediaControllerManager, and sets up a cover pager and a play list controller. Playback results
 * arrive through operateChange from MediaPlayerManager, and plugin UI events through
 * handleUIEvent; both end in the manager's onMediaChanged, an in-page toast, the no-media dialog
 * or the OTA update dialog. Listeners are registered at the end of onCreate and removed in onStop
 * when finishing, otherwise in onDestroy.
 */
package com.tencent.nbf.robot.ava.mediaplayer;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.device.OtaUpdateUtils;
import com.tencent.nbf.robot.ava.mediaplayer.controller.BaseMediaController;
import com.tencent.nbf.robot.ava.mediaplayer.controller.FMController;
import com.tencent.nbf.robot.ava.mediaplayer.controller.JokeController;
import com.tencent.nbf.robot.ava.mediaplayer.controller.MediaControllerManager;
import com.tencent.nbf.robot.ava.mediaplayer.controller.MusicController;
import com.tencent.nbf.robot.ava.mediaplayer.controller.MusicRadioController;
import com.tencent.nbf.robot.ava.mediaplayer.controller.NewsController;
import com.tencent.nbf.robot.ava.mediaplayer.playlist.MediaListController;
import com.tencent.nbf.robot.ava.mediaplayer.view.LoadingButton;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.mediaplayer2.OperateChangeListener;
import com.tencent.nbf.aimda.view.NoScrollViewPager;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MediaPlayerActivity extends BasePluginActivity implements View.OnClickListener, INBFEventListener,
        OperateChangeListener, BaseMediaController.ErrorListener {
    private ImageView backButton;
    private MediaListController playerEngine;
    private DialogPlus noMediaDialog;
    /**
     * Shared by all five controllers built in bindViews; each view is stored under a fixed string
     * key before any controller is created.
     */
    private Map<String, View> viewMap = new HashMap<>();
    private TextView toastView;
    private Runnable hideToastRunnable;

    /**
     * Holds the five controllers under their string keys and receives every onMediaChanged call
     * this activity makes.
     */
    private MediaControllerManager controllerRegistry = new MediaControllerManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        bindViews();
        initBackButton();
        initCoverAndLyric();
        initPlayerEngine();
        // Runs after bindViews, whose registered controllers are the ones onMediaChanged(0)
        // reaches.
        selectDefaultController();
        // Registering last means a SHOW_LIST event can only arrive after initPlayerEngine has
        // built playerEngine, which startPlayback uses.
        registerEvents();
    }

    private void registerEvents() {
        // Each of these four plugin events is later handled in handleUIEvent.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_TOAST, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_SHOW_LIST, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_SHOW_DIALOG, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_DISMISS_DIALOG, this);

        // Removed again in unregisterEvents, which runs when the activity is finishing or destroyed.
        MediaPlayerManager.getInstance().addListener(this);
    }

    private void unregisterEvents() {
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_TOAST, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_SHOW_LIST, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_SHOW_DIALOG, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_DISMISS_DIALOG, this);

        MediaPlayerManager.getInstance().removeListener(this);
    }


    private void bindViews() {
        viewMap.put("key_view_root", findViewById(R.id.rl_music_player_root));
        viewMap.put("key_view_collect", findViewById(R.id.iv_music_player_collect));
        viewMap.put("key_view_play", findViewById(R.id.tv_play));
        viewMap.put("key_view_dec", findViewById(R.id.tv_music_dec));
        viewMap.put("key_view_list", findViewById(R.id.tv_list));
        viewMap.put("key_view_loop", findViewById(R.id.tv_circle));
        viewMap.put("key_view_indicator", findViewById(R.id.ll_indicator));
        viewMap.put("key_view_seek_bar", findViewById(R.id.seekBar_voice));
        viewMap.put("key_view_next", findViewById(R.id.tv_next));
        viewMap.put("key_view_title", findViewById(R.id.tv_music_title));
        viewMap.put("key_view_pre", findViewById(R.id.tv_pre));
        viewMap.put("key_view_pager", findViewById(R.id.pager_music));
        viewMap.put("key_view_dec_layout", findViewById(R.id.ll_music_dec));

        // The play button gets only its icon; the like, next, previous, loop and list buttons also
        // get a loading animation, given as a JSON file plus its image folder.
        LoadingButton play = ((LoadingButton) findViewById(R.id.tv_play));
        play.setButtonBackGrand(R.drawable.ic_music_play);

        LoadingButton like = ((LoadingButton) findViewById(R.id.iv_music_player_collect));
        like.setButtonBackGrand(R.drawable.ic_music_collect);
        String zipFile = "music_player_mini_loading.json";
        String imageFile = "player_music_loading_mini_images/";
        like.setAnimation(zipFile, imageFile);

        // Next and previous share the common small animation, while like, loop and list share the
        // mini one.
        LoadingButton next = ((LoadingButton) findViewById(R.id.tv_next));
        next.setButtonBackGrand(R.drawable.ic_music_next);
        String zipFileNext = "music_player_common_little_loading.json";
        String imageFileNext = "player_music_loading_common_images/";
        next.setAnimation(zipFileNext, imageFileNext);

        LoadingButton pre = ((LoadingButton) findViewById(R.id.tv_pre));
        pre.setButtonBackGrand(R.drawable.ic_music_pre);
        String zipFilePre = "music_player_common_little_loading.json";
        String imageFilePre = "player_music_loading_common_images/";
        pre.setAnimation(zipFilePre, imageFilePre);

        LoadingButton loop = (LoadingButton) findViewById(R.id.tv_circle);
        loop.setButtonBackGrand(R.drawable.ic_music_list_loop);
        String zipFileLoop = "music_player_mini_loading.json";
        String imageFileLoop = "player_music_loading_mini_images/";
        loop.setAnimation(zipFileLoop, imageFileLoop);
        LoadingButton list = (LoadingButton) findViewById(R.id.tv_list);
        list.setButtonBackGrand(R.drawable.ic_music_list);
        String zipFileList = "music_player_mini_loading.json";
        String imageFileList = "player_music_loading_mini_images/";
        list.setAnimation(zipFileList, imageFileList);

        // Before registration, each controller gets the same view map, this activity as its
        // ErrorListener so failures come back to onError, and the current and previous page ids
        // for reporting.
        MusicController musicController = new MusicController(viewMap);
        musicController.setErrorListener(this);
        musicController.setReportInfo(getPageId(), getPrePageId());
        controllerRegistry.registerController("key_controller_music", musicController);

        MusicRadioController musicRadioController = new MusicRadioController(viewMap);
        musicRadioController.setErrorListener(this);
        musicRadioController.setReportInfo(getPageId(), getPrePageId());
        controllerRegistry.registerController("key_controller_music_radio", musicRadioController);

        FMController fmController = new FMController(viewMap);
        fmController.setErrorListener(this);
        fmController.setReportInfo(getPageId(), getPrePageId());
        controllerRegistry.registerController("key_controller_fm", fmController);

        NewsController newsController = new NewsController(viewMap);
        newsController.setErrorListener(this);
        newsController.setReportInfo(getPageId(), getPrePageId());
        controllerRegistry.registerController("key_controller_news", newsController);

        JokeController jokeController = new JokeController(viewMap);
        jokeController.setErrorListener(this);
        jokeController.setReportInfo(getPageId(), getPrePageId());
        controllerRegistry.registerController("key_controller_joke", jokeController);

    }

    private void initPlayerEngine() {
        playerEngine = new MediaListController(this);
        // Receives the same current and previous page ids that bindViews passes to the media
        // controllers.
        playerEngine.updateItem(getPageId(), getPrePageId());
    }

    private void initBackButton() {
        backButton = (ImageView) findViewById(R.id.iv_music_player_back);
        backButton.setOnClickListener(this);
    }

    /**
     * 初始化封面以及歌词面板
     * Initial the cover and lyric picture.
     */
    private void initCoverAndLyric() {
        // Inflating with a null root attaches nothing here; the pager adapter adds these views to
        // the pager itself in instantiateItem.
        View cover = LayoutInflater.from(MediaPlayerActivity.this).inflate(R.layout.fragment_music_cover, null);
        View lyric = LayoutInflater.from(MediaPlayerActivity.this).inflate(R.layout.fragment_lyric, null);
        ImageView iv_cover = (ImageView) cover.findViewById(R.id.iv_cover);
        TextView tv_lyric = (TextView) lyric.findViewById(R.id.tv_lyric);

        ArrayList<View> views = new ArrayList<>();
        views.add(cover);
        views.add(lyric);

        // 初始化适配器
        // Initialize adapter
        NoScrollViewPager vp_cover_lyric = (NoScrollViewPager) findViewById(R.id.pager_music);
        // The cover is the first page and the lyric the second, so the removeLastPage call below
        // leaves only the cover showing, while the adapter keeps the lyric page for
        // restoreLastPage.
        CoverLyricPagerAdapter adapter = new CoverLyricPagerAdapter(this, views);
        vp_cover_lyric.setAdapter(adapter);
        adapter.setCoverView(iv_cover);
        adapter.setLyricView(tv_lyric);
        // 移除最后一页
        // Remove the last page
        adapter.removeLastPage();
    }

    private void selectDefaultController() {
        // Sends op 0 through the manager once at startup, before any playback result has arrived.
        controllerRegistry.onMediaChanged(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_music_player_back:
                // Only the back button is registered with this listener; it reports the tap with
                // the previous and current page ids, then finishes.
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", 200);
                finish();
                break;
            default:
                break;

        }
    }


    /**
     * Toggles the play list dialog.
     */
    private void startPlayback() {
        playerEngine.toggleListDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Release and unregistering happen here only when the activity is finishing. A stop while
        // backgrounded keeps the listeners registered, so events still arrive.
        if (isFinishing()) {
            // The engine is released only on this finishing path; a destroy without finishing
            // unregisters the listeners but does not release it.
            playerEngine.release();
            unregisterEvents();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroy without finishing, such as a configuration change, skips the branch in onStop.
        if (!isFinishing()) {
            unregisterEvents();
        }
    }

    /**
     * Dispatches on errorType first. Type 1 shows the finish dialog when op is 8, and passes op to
     * the controller manager unless op is 7 and isUser is true. For example, op 8 with isUser
     * false both shows the dialog and calls onMediaChanged(8). Type -3 only shows the finish
     * dialog, type -1 is resolved through errorCode below, and any other type is only logged.
     */
    public void operateChange(int op, int errorType, boolean isUser, int errorCode) {
        NBFLog.i("MediaPlayerActivity_MediaPlayer", "收到operateChange开始处理 --> " +
                "FLOW_OpCode:" + op + " " + "stateCode:" + errorType + " isUser:" + isUser + " businessErrorCode:" + errorCode);
        if (errorType == 1) {
            if (op == 8) {
                showNoMediaDialog(R.string.music_player_play_finish, true);
            }
            if (!(isUser && op == 7)) {
                controllerRegistry.onMediaChanged(op);
            }
        } else if (errorType == -3) {
            showNoMediaDialog(R.string.music_player_play_finish, true);
        } else if (errorType == -1) {
            // Codes 102 and 200 show the finish dialog, and 500 and 10007 open the OTA update
            // dialog as onError does. 2001 shows the no-content message and still updates the
            // controllers, and unlisted codes do nothing beyond the log.
            switch (errorCode) {
                case -1003:
                    showToast(AppContextHolder.getApplication().getString(R.string.music_player_operate_error));
                    break;
                case 102:
                case 200:
                    showNoMediaDialog(R.string.music_player_play_finish, true);
                    break;
                case 104:
                    showToast(AppContextHolder.getApplication().getString(R.string.music_player_login_expired));
                    break;
                case 105:
                    showToast(AppContextHolder.getApplication().getString(R.string.music_player_no_last));
                    break;
                case 106:
                    showToast(AppContextHolder.getApplication().getString(R.string.music_player_no_next));
                    break;
                case 500:
                case 10007:
                    OtaUpdateUtils.showOtaUpdateDialog(this);
                    break;
                case 2001:
                    showNoMediaDialog(R.string.music_player_play_finish_no_content, true);
                    controllerRegistry.onMediaChanged(op);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An empty or null text is ignored. The TextView is built once, centered in the root
     * RelativeLayout, and reused for every later message.
     */
    private void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (toastView == null) {
                toastView = new TextView(this);
                toastView.setTextSize(14);
                toastView.setTextColor(Color.WHITE);
                toastView.setGravity(Gravity.CENTER);
                toastView.setBackgroundResource(R.drawable.bg_music_player_toast);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                        .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                toastView.setLayoutParams(layoutParams);
                // The cast needs the layout's root to be a RelativeLayout, since the toast carries
                // RelativeLayout params with a centering rule.
                RelativeLayout container = (RelativeLayout) findViewById(R.id.rl_music_player_root);
                container.addView(toastView);
            }

            toastView.setText(text);
            toastView.setVisibility(View.VISIBLE);
            // Every call posts a hide 2000 ms later. A hide still pending from an earlier call is
            // removed first.
            if (hideToastRunnable == null) {
                // One Runnable instance is kept because removeCallbacks matches by identity; for
                // example, calls at 0 ms and 1500 ms leave the toast up until 3500 ms.
                hideToastRunnable = new Runnable() {
                    @Override
                    public void run() {
                        toastView.setVisibility(View.INVISIBLE);
                    }
                };
            }
            HandlerUtils.getMainHandler().removeCallbacks(hideToastRunnable);
            HandlerUtils.getMainHandler().postDelayed(hideToastRunnable, 2000);
        }
    }

    public void handleUIEvent(Message uiMessage) {
        Bundle bundle = uiMessage.getData();
        String key_default = "";
        String key_toast = "key_toast";
        // A message without data yields an empty text, which showToast then ignores; the text is
        // read for every event, but only the toast event uses it.
        String toast = bundle == null ? key_default : bundle.getString(key_toast, key_default);
        switch (uiMessage.what) {
            case NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_TOAST:
                showToast(toast);
                break;
            case NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_SHOW_LIST:
                startPlayback();
                break;
            case NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_SHOW_DIALOG:
                showNoMediaDialog(R.string.music_player_play_finish, true);
                break;
            case NBFEventDispatcherEnum.EVENT_PLUGIN_MUSIC_PLAYER_DISMISS_DIALOG:
                // Dismissing still goes through showNoMediaDialog, so the dialog is built and its
                // text set if that has not happened yet, before checking whether it is shown.
                showNoMediaDialog(R.string.music_player_play_finish, false);
                break;
        }
    }

    @Override
    public String getPageId() {
        // bindViews and initPlayerEngine also pass this id as the current page id during onCreate.
        return "300900";
    }

    /**
     * The dialog is built on first use and reused. It cannot be cancelled, so it closes through
     * its right-hand button, which finishes the activity, or through a call with isShow false.
     */
    private void showNoMediaDialog(int id, boolean isShow) {
        if (noMediaDialog == null) {
            View customView = LayoutInflater.from(this).inflate(R.layout.dialog_no_media_play, null);
            noMediaDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(customView))
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(0)
                    .setContentWidth(-1)
                    .setContentHeight(-2)
                    .setCancelable(false)
                    .create();
            customView.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // The message is set on every call, even while the dialog is showing, so a later call can
        // swap the text in place.
        View textView = noMediaDialog.findViewById(R.id.msg_txt);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(id);
        }
        // Show and dismiss are guarded by isShowing, so repeated calls with the same flag do
        // nothing more.
        if (isShow) {
            if (!noMediaDialog.isShowing()) {
                noMediaDialog.show();
            }
        } else {
            if (noMediaDialog.isShowing()) {
                noMediaDialog.dismiss();
            }
        }
    }

    @Override
    public void onError(int error) {
        // Controllers report failures here through ErrorListener. Only 10007 and 500 lead
        // anywhere, to the same OTA update dialog that operateChange opens for those codes.
        if (error == 10007 || error == 500) {
            OtaUpdateUtils.showOtaUpdateDialog(this);
        }
    }
}

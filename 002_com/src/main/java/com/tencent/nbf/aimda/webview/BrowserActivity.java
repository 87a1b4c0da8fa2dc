/*
 * Hosts one web page in a TxWebViewContainer: onCreate and onNewIntent both pass an Intent to
 * handleIntent, which copies extras into fields (initData), styles the header and network-error
 * view (initView), then posts the page load to the main thread (doRefresh). Each new intent first
 * pushes the previous intent and title onto mStack. With TTS enabled, the page requests speech
 * through a UI event; text is spoken only while the activity is in front, otherwise kept and
 * played in onResume, and completion is reported back through a JavaScript call. A header button
 * can open a ShareFragment built from the share extras.
 */
package com.tencent.nbf.aimda.webview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galranex.opus.player.PlaybackListener;
import com.galranex.opus.player.TtsPlayer2;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.CommonUtils;
import com.tencent.nbf.basecore.utils.ExperienceUtilsProxy;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.phone.trbt.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class BrowserActivity extends BaseActivity implements PlaybackListener, INBFEventListener {
    // 参数
    private static final String TAG = "BrowserActivity";

    /**
     * Full URL extra; initData reads PARAMS_SIMPLE_URL and PARAMS_URL_ENCODE after it, so when
     * several are present the URL-encoded one wins, then the simple one.
     */
    public static final String PARAMS_URL = "com.tencent.nuclearcore.BROWSER_URL";

    public static final String NEED_REQUEST_ADD_SCORE = "need_request_add_score";
    public static final String PARAMS_NO_TITLE = "no_title_key";
    public static final String PARAMS_WHICH = "";
    public static final String PARAMS_SIMPLE_URL = "url";
    public static final String PARAMS_TITLE = "key_title";
    public static final String PARAMS_STYLE = "key_style";
    public static final String PARAMS_URL_ENCODE = "url_encode";

    public static final String UA_PREFIX = "qqdownloader/";

    /**
     * Values of the PARAMS_STYLE extra; initView picks header colours, icons and status bar font
     * from them, and any other value takes the default branch.
     */
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_WHITE = 1;
    public static final int STYLE_GRAY = 2;

    public static final String AUTH_TYPE_WECHAT = "WX";
    public static final String AUTH_TYPE_QQ = "QQ";
    public static final String AUTH_TYPE_NONE = "NONE";
    public static final String AUTH_TYPE_ALL = "ALL";

    public static final String TTS_STOP = "stop";


    private RelativeLayout mRlRoot = null;

    /**
     * Appended to the URL as a pkgName parameter by doRefresh; cleared at the start of every
     * handleIntent and after each load.
     */
    private String strPkgName = "";

    /**
     * Set only when the layout fails to inflate; lifecycle methods then skip all view work because
     * the views were never found.
     */
    private boolean hasException = false;

    private String url;


    // title
    private boolean isNoTitle;
    private RelativeLayout mTitleView;
    private int mStyle;
    private TxWebViewContainer txWebViewContainer;
    private ImageView mBackIcon;
    private String mTitle;
    private String mUserAgent;

    private float mLastX = 0;
    private float mLastY = 0;


    /**
     * Copied from the key_need_tts extra; when true, initData creates mTTSPlayer and registers for
     * the TTS play event.
     */
    private boolean mIsNeedPlayTts = false;
    private TtsPlayer2 mTTSPlayer;
    private RelativeLayout mRlNetErr;

    /**
     * Text still waiting to be spoken because it arrived while the activity was not in front;
     * cleared by playTts and by a stop request.
     */
    private String mTtsText;

    // 点击右侧Button 的事件，1分享
    private int mRightEventId = 0;
    private String mShareTitle;
    private String mShareContent;
    private String mShareIcon;
    /**
     * When set, the share title is read from the loaded page at share time instead of using
     * key_share_title.
     */
    private boolean isNeedWebShareTitle;

    private ShareFragment mShareFragment;
    /** 上次播放的时间 */
    private long mLastPlayTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // Any inflation failure, including errors, finishes the activity at once, and handleIntent
        // never runs.
        try {
            setContentView(R.layout.a3);
        } catch (Throwable e) {
            hasException = true;
            finish();
            return;
        }

        // lastIntent becomes the first entry that onNewIntent pushes onto mStack when another
        // intent arrives.
        this.lastIntent = getIntent();
        handleIntent(getIntent(), true, true);
    }

    @Override
    public void handleUIEvent(Message message) {
        // Only the TTS play event is handled; message.obj carries either the text to speak or the
        // literal "stop", and both are ignored unless TTS was enabled.
        if (message.what == NBFEventDispatcherEnum.UI_EVENT_BROWSER_TTS_PLAY) {
            NBFLog.d(TAG, "h5 call tts play , url is " + message.obj + " unity is init : " + mIsNeedPlayTts);
            if (mIsNeedPlayTts && message.obj instanceof String) {
                String ttsText = (String) message.obj;
                if (TextUtils.equals(TTS_STOP, ttsText)) {
                    mTTSPlayer.stop();
                    mTtsText = null;
                } else {
                    NBFLog.d(TAG, "mIsFront >>> " + mIsFront);
                    mTtsText = ttsText;
                    // In the background the text stays in mTtsText, and onResume plays it later.
                    if (!mIsFront) {
                        return;
                    }
                    playTts(mTtsText);
                }
            }
        }
    }

    /**
     * Speaks only when the network is up and more than 1000 ms have passed since the last attempt.
     * mLastPlayTime is updated even when a request is skipped: attempts at 0, 600 and 1500 ms
     * speak only the first, since the third comes 900 ms after the second. Offline, the page is
     * told through setNetError and a toast is shown. Pending text is cleared in every case.
     */
    private void playTts(String text) {
        if (NetworkUtils.isNetworkActive()) {
            long now = System.currentTimeMillis();
            if (now - mLastPlayTime > 1000) {
                NBFLog.d(TAG, "h5 call tts play success,requestId:" + mTTSPlayer.speak(text));
            } else {
                NBFLog.d(TAG, "time < 1000");
            }

            mLastPlayTime = now;
        } else {
            // 无网页面
            txWebViewContainer.loadUrl("javascript:setNetError()");
            NBFToast.showToast(this, getString(R.string.h_));
        }
        mTtsText = null;
    }

    @Override
    public void onStart(int requestId) {
        NBFLog.d(TAG, "onStart >>> tts text is  : " + requestId);
    }

    @Override
    public void onException(int requestId, int errorCode) {
        NBFLog.d(TAG, "onException >>> tts text is  : " + requestId + ", code : " + errorCode);
    }

    @Override
    public void onCompletion(int requestId) {
        NBFLog.d(TAG, "onCompletion >>> tts text is  : " + requestId );
        // The WebView call is posted to the main handler so it runs on the main thread, whatever
        // thread reports completion.
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                txWebViewContainer.loadUrl("javascript:setReadTtsFinished()");
            }
        });

    }

    /**
     * Snapshot of a replaced intent and its title, pushed onto mStack by onNewIntent.
     */
    static class PageState {
        Intent intent;
        String title;
    }

    Stack<PageState> mStack = new Stack<>();

    Intent lastIntent = null;

    String lastTitle;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent being replaced is saved before lastIntent is overwritten below.
        if (lastIntent != null) {
            PageState state = new PageState();
            state.intent = lastIntent;
            state.title = lastTitle;
            mStack.push(state);
        }
        lastIntent = intent;
        // The same views are reused; initData and initView run again and the new URL is loaded.
        handleIntent(intent, true, false);
    }

    /**
     * Any exception from reading extras or setting up views is logged and swallowed so a bad
     * intent does not crash the activity; fields set before the failure keep their new values.
     */
    public void handleIntent(Intent intent, boolean isInitView, boolean isFistCreated) {
        // Cleared so a package name left from an earlier load is not appended to this intent's
        // URL.
        this.strPkgName = "";
        try {
            initData(intent);
            initView(isFistCreated);
            if (isInitView) {
                doRefresh();
            }
        } catch (Throwable e) {
            NBFLog.e(TAG, "handle intent ex." + e.getMessage());
        }
    }

    /**
     * Only extras present in the intent overwrite fields, so values from an earlier intent carry
     * over through onNewIntent unless replaced; key_need_web_share_title can only switch its flag
     * on, never off.
     */
    public void initData(Intent intent) {
        // 网页加载地址
        if (intent.hasExtra(PARAMS_URL)) {
            url = intent.getStringExtra(PARAMS_URL);
        }

        // 网页加载地址
        if (intent.hasExtra(PARAMS_SIMPLE_URL)) {
            // Overrides PARAMS_URL when both extras are present.
            url = intent.getStringExtra(PARAMS_SIMPLE_URL);
        }

        // 标题
        if (intent.hasExtra(PARAMS_NO_TITLE)) {
            isNoTitle = intent.getBooleanExtra(PARAMS_NO_TITLE, false);
        }

        if (intent.hasExtra(PARAMS_TITLE)) {
            mTitle = intent.getStringExtra(PARAMS_TITLE);
        }

        if (intent.hasExtra(PARAMS_STYLE)) {
            mStyle = intent.getIntExtra(PARAMS_STYLE, STYLE_DEFAULT);
        }

        if (intent.hasExtra("web_view_user_agent")) {
            mUserAgent = intent.getStringExtra("web_view_user_agent");
        }

        if (intent.hasExtra("key_need_tts")){
            mIsNeedPlayTts = intent.getBooleanExtra("key_need_tts", false);
        }

        if(intent.hasExtra("key_header_right_event")){

            mRightEventId = intent.getIntExtra("key_header_right_event", 0);

        }

        if (intent.hasExtra("key_share_title")) {
            mShareTitle = intent.getStringExtra("key_share_title");
        }

        if (intent.hasExtra("key_share_content")) {
            mShareContent = intent.getStringExtra("key_share_content");
        }

        if (intent.hasExtra("key_share_icon")) {
            mShareIcon = intent.getStringExtra("key_share_icon");
        }

        if (intent.hasExtra("key_need_web_share_title")) {
            isNeedWebShareTitle = true;
        }

        // Runs on every intent that has TTS on, so each such intent creates a fresh player and
        // adds the event listener again.
        if (mIsNeedPlayTts) {
            mTTSPlayer = new TtsPlayer2();
            if (NBFAuth.getUserInfo() != null) {
                mTTSPlayer.setVoice(NBFAuth.getUserInfo().uid);
            } else {
                // Without a logged-in user the voice is set to the string "null".
                mTTSPlayer.setVoice("null");
            }
            mTTSPlayer.setListener(this);

            NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_BROWSER_TTS_PLAY, this);
        }

        // 网页加载地址（URL 编码）
        if (intent.hasExtra(PARAMS_URL_ENCODE)){
            String encodStr = intent.getStringExtra(PARAMS_URL_ENCODE);
            try {
                url = URLDecoder.decode(encodStr,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        NBFLog.i(TAG, "url is " + url);
    }

    public void initView(boolean isFistCreated) {
        // The views do not exist when layout inflation failed, so there is nothing to set up.
        if (hasException) {
            return;
        }

        mRlRoot = (RelativeLayout) findViewById(R.id.b4);

        txWebViewContainer = (TxWebViewContainer) findViewById(R.id.o1);
        txWebViewContainer.setOutActivity(this);
        HeaderView headTitle = (HeaderView) findViewById(R.id.eb);

        if (!TextUtils.isEmpty(mTitle)) {
            headTitle.setTitle(mTitle);
        }

        // Each style sets title colour, back icon, header background and status bar font together;
        // the white and default styles also set the container background.
        if (mStyle == STYLE_WHITE) {
            headTitle.setTitleColor(Color.BLACK);
            headTitle.setLeftRes(R.drawable.eb);
            headTitle.setBackgroundIvColor(com.tencent.leaf.R.color.white);
            mImmersionBar.statusBarDarkFont(true, 0.2f)
                    .init();
            txWebViewContainer.setBackGroundColor(getResources().getColor(com.tencent.leaf.R.color.white));
        } else if(mStyle == STYLE_GRAY){
            headTitle.setBackgroundIvColor(R.color.bn);
            headTitle.setTitleColor(Color.WHITE);
            headTitle.setLeftRes(R.drawable.ee);
            mImmersionBar.statusBarDarkFont(false, 0.2f)
                    .init();
        } else {
            headTitle.setTitleColor(Color.WHITE);
            headTitle.setBackgroundIvRes(R.drawable.e8);
            headTitle.setLeftRes(R.drawable.ed);
            txWebViewContainer.setBackGroundColor(getResources().getColor(R.color.ad));
            mImmersionBar.statusBarDarkFont(false, 0.2f)
                    .init();
        }

        headTitle.setHeaderClickListener(headerClickListener);

        // The right button appears only for a nonzero event id; getRightResByType maps id 1 to the
        // share icon.
        if(mRightEventId != 0){
            headTitle.setRightRes(getRightResByType());

        }

        mRlNetErr = (RelativeLayout) findViewById(R.id.gs);
        // Tapping the error view retries through loadUrl.
        mRlNetErr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl();
            }
        });

        // An explicit user agent extra wins; otherwise one is built from the app's version name.
        if (!TextUtils.isEmpty(mUserAgent)) {
            txWebViewContainer.setUserAgent(mUserAgent);
        } else {
            String userAgentStr = "Android/TAiQ/" + CommonUtils.getVersionName(this);
            txWebViewContainer.setUserAgent(userAgentStr);
        }

        // Unless no_title_key is true, the container gets the header so it can update it from the
        // page.
        if (!isNoTitle) {
            txWebViewContainer.setTitleWidget(headTitle);
        }

        // Offline at setup, the error view shows and the web view is hidden; doRefresh still posts
        // the load afterwards.
        if (NetworkUtils.isNetworkActive()) {
            mRlNetErr.setVisibility(View.INVISIBLE);
            txWebViewContainer.setVisibility(View.VISIBLE);
        } else {
            mRlNetErr.setVisibility(View.VISIBLE);
            mRlRoot.setBackgroundColor(getResources().getColor(com.tencent.leaf.R.color.white));
            txWebViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps mRightEventId to the header's right-button drawable: 1 gives the share icon, any other
     * value gives -1.
     */
    private int getRightResByType() {

        if(mRightEventId == 1){
            return R.drawable.eg;
        }

        return -1;
    }

    private HeaderView.HeaderClickListener headerClickListener = new HeaderView.HeaderClickListener(){
        @Override
        public void onLeftClick(View view) {
            // The back tap is reported before navigating.
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", 200);
            // Back walks the page history first and closes the activity only when there is none.
            if (txWebViewContainer.canGoBack()) {
                txWebViewContainer.goBack();
            } else {
                finish();
            }
        }

        @Override
        public void onRightClick(View view) {

            // Only event id 1 (share) does anything; other ids ignore the tap.
            if(mRightEventId == 1){

                mShareFragment = new ShareFragment();
                ShareFragment.ShareData shareData = new ShareFragment.ShareData();
                // Falls back to a fixed launcher image URL when no key_share_icon extra was given.
                if (TextUtils.isEmpty(mShareIcon)) {
                    shareData.setImageUrl("https://static.example/images/ic_launcher.png");
                } else {
                    shareData.setImageUrl(mShareIcon);
                }

                shareData.setJumpUrl(url);
                shareData.setContent(mShareContent);
                // The title is read at tap time so it matches the page currently shown.
                if (isNeedWebShareTitle && txWebViewContainer.getWebView() != null) {
                    mShareTitle = txWebViewContainer.getWebView().getTitle();
                }
                shareData.setTitle(mShareTitle);
                mShareFragment.configure(new ShareFragment.ShareCallback() {
                    @Override
                    public void onShareSuccess() {
                    }

                    @Override
                    public void onShareFailure() {
                        ExperienceUtilsProxy.ReportAction(22);
                    }

                    @Override
                    public void onShareFinished() {
                        popFragment();
                    }
                }, shareData);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.z, R.anim.y);
                fragmentTransaction.add(R.id.j2, mShareFragment);
                // commitAllowingStateLoss lets the add go through even after state was saved, and
                // executePendingTransactions applies it right away instead of waiting for the next
                // frame.
                fragmentTransaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();

            }
        }
    };

    /**
     * Removes the share sheet if one is shown and clears the field; onBackPressed uses that field
     * to decide whether Back closes the sheet or the activity.
     */
    private void popFragment() {
        if (mShareFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(mShareFragment);
            fragmentTransaction.commitAllowingStateLoss();
            mShareFragment = null;
        }
    }

    /**
     * Retry path: online, it restores the web view and reloads; offline, it only shows a loading
     * dialog for 500 ms and leaves the error view up.
     */
    private void loadUrl() {
        // 网络
        if (NetworkUtils.isNetworkActive()) {
            mRlNetErr.setVisibility(View.INVISIBLE);
            mRlRoot.setBackgroundColor(getResources().getColor(R.color.au));
            txWebViewContainer.setVisibility(View.VISIBLE);
            doRefresh();
        } else {
            DialogUtils.showLoadingDialog(this, getResources().getString(R.string.ci));
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.stopLoadingDialog();
                }
            }, 500);
        }
    }

    @Override
    public void onBackPressed() {
        NBFLog.d(TAG, "BrowserActivity onBackPressed");
        // An open share sheet absorbs Back before the activity's own handling.
        if (mShareFragment != null) {
            popFragment();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web view has history, the Back key goes back one page and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && txWebViewContainer.canGoBack()) {
            txWebViewContainer.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * do 浏览器刷新
     */
    public void doRefresh() {

        // 在主线程中加载网页
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Skips the load when there is no URL or the container was never found.
                if (TextUtils.isEmpty(url) || null == txWebViewContainer) {
                    return;
                }

                // A pending package name is appended as a parameter, e.g. "a?x=1" with "com.x"
                // gives "a?x=1&pkgName=com.x"; url keeps the result, and strPkgName is cleared so
                // a later refresh does not add it again.
                if (null != strPkgName && !TextUtils.isEmpty(strPkgName)) {
                    url = url + "&pkgName=" + strPkgName;
                }
                txWebViewContainer.loadUrl(url);
                NBFLog.d(TAG, "txWebViewContainer loadUrl: " + url);
                strPkgName = "";
            }
        });


    }

    @Override
    protected void onResume() {
        // 禁止旋转
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            // Portrait is enforced on every resume, before super.onResume.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onResume();
        NBFLog.d(TAG, "activity onResume");
        if (hasException) {
            return;
        }
        if (txWebViewContainer != null) {
            txWebViewContainer.onResume();
        }

        // Plays text that arrived while the activity was in the background.
        if (!TextUtils.isEmpty(mTtsText)) {
            playTts(mTtsText);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hasException) {
            return;
        }

        if (txWebViewContainer != null) {
            txWebViewContainer.onPause();
        }

        // Speech stops when the activity leaves the front and is not resumed later; only text
        // still pending in mTtsText plays on resume.
        if (mIsNeedPlayTts && mTTSPlayer.isPlaying()) {
            mTTSPlayer.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Nothing was set up when inflation failed, so only the superclass teardown runs.
        if (hasException) {
            super.onDestroy();
            return;
        }

        if (txWebViewContainer != null) {
            txWebViewContainer.onDestroy();
        }

        super.onDestroy();

        // Unregisters the listener that initData added; skipped when TTS was never enabled.
        if (mIsNeedPlayTts) {
            NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_BROWSER_TTS_PLAY, this);
        }

        // The leak fix runs 300 ms later on the main handler, after onDestroy has returned.
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fixHwChangeButtonWindowCtrlLeak();
            }
        }, 300);
    }


    /**
     * Removes this activity from HwChangeButtonWindowCtrl's instance map to avoid a leak.
     */
    private void fixHwChangeButtonWindowCtrlLeak() {
        // Uses reflection to read the static mInstanceMap of that class and removes the first
        // entry whose mActivity is this activity; if the class or fields are absent, the exception
        // is caught and only logged.
        try {
            Class protectComClass = Class.forName("android.app.HwChangeButtonWindowCtrl");
            Field inMapField = protectComClass.getDeclaredField("mInstanceMap");
            Field activityField = protectComClass.getDeclaredField("mActivity");
            inMapField.setAccessible(true);
            activityField.setAccessible(true);
            // get(null) reads the static field, so no instance is needed.
            Object inMapObject = inMapField.get(null);
            HashMap tempMap = (HashMap) inMapObject;
            Iterator it = tempMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Object instance = entry.getValue();
                if (activityField.get(instance) == this) {
                    it.remove();
                    break;
                }
            }

            NBFLog.i(TAG, "[dev01] fix HwChangeButtonWindowCtrl leak success.");

        } catch (Exception e) {
            NBFLog.w(TAG, "[dev01] fixHwChangeButtonWindowCtrlLeak ex." + e.getMessage());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The container is told about window detach before the superclass handles it.
        if (txWebViewContainer != null) {
            txWebViewContainer.onDetached();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        // The container is told about window attach before the superclass handles it.
        if (txWebViewContainer != null) {
            txWebViewContainer.onAttached();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void hiddenKeyBoard(View view) {
        // Hides the keyboard only when the input method is active and a view supplies a window
        // token; any exception is logged.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (imm != null && imm.isActive() && view != null) {
            try {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                NBFLog.e(TAG, "" + e);
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records each touch-down position in mLastX and mLastY; every event still goes on to
        // normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getX();
            mLastY = ev.getY();
            NBFLog.d(TAG, "dispatchTouchEvent -> mLastX : " + mLastX + ", mLastY : " + mLastY);
        }

        return super.dispatchTouchEvent(ev);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStrPkgName() {
        return strPkgName;
    }

    /**
     * Set before doRefresh so the load appends it; handleIntent clears it at the start of each
     * intent.
     */
    public void setStrPkgName(String strPkgName) {
        this.strPkgName = strPkgName;
    }

    public boolean isHasException() {
        return hasException;
    }

    public void setHasException(boolean hasException) {
        this.hasException = hasException;
    }

}

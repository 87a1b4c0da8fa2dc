/*
 * Runs a QR-scanning screen. Once the preview surface exists, it opens the camera, picks a preview
 * size and starts the preview, then runs two timers: one asks for autofocus every 2.5 s, and one
 * sends the latest preview frame to a single-thread executor for native decoding every 200 ms.
 * uiHandler is where results come back: message 1 carries a decode outcome in arg1 (0 fail, 1
 * success) and message 2 triggers focus, so camera and view calls stay on the main thread. The
 * flag field stops the detect timer from submitting a new frame while it is true. Surface
 * destruction cancels both timers and releases the camera, and onDestroy queues the native reader
 * release behind any pending decode before shutting the executor down.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.NBFTemporaryThreadManager;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.temp.war.CameraFrameView;
import com.tencent.nbf.robot.ava.temp.war.CameraUtils;
import com.tencent.nbf.robot.ava.temp.war.QrDecodeTask;
import com.tencent.nbf.robot.ava.views.CommonDialog;
import com.tencent.plugin.pub.activity.BasePluginActivity;
import com.tencent.qbar.QbarNative;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码页面
 */
public class CameraActivity extends BasePluginActivity implements Camera.AutoFocusCallback, Camera.PreviewCallback,
        SurfaceHolder.Callback, View.OnClickListener, INBFEventListener, CameraFrameView.OnBackListener, CameraFrameView.OnScanAnimationListener {

    /**
     * Request code passed when the permission dialog opens the app-details settings page.
     */
    private static final int CODE_REQUEST_CAMERA = 100;

    public static final String TAG = "CameraActivity";

    /**
     * Bundle key that showResult reads the decoded text from; the back key also sets a boolean
     * extra under it.
     */
    public static final String RESULT_INFO = "dataInfo";

    private Camera camera;

    private SurfaceView surfaceView;

    private SurfaceHolder surfaceHolder;

    private Camera.Parameters parameters;

    /**
     * Latest frame from onPreviewFrame; each detect tick hands this reference to a new decode
     * task, so it may still be null if no frame has arrived yet.
     */
    private byte[] previewData;

    /**
     * Preview size chosen in setCameraAttr and sent with every frame to the decoder; the screen
     * size comes from display metrics in createUI.
     */
    private int preWidth = 0;
    private int preHeight = 0;
    private int screenWidth = 0;
    private int screenHeight = 0;

    private int rotateDegree = 0;// 摄像头角度，默认为不转
    /**
     * True while a decode is pending. The detect timer sets it before submitting a task, and a
     * failed result or onResume clears it; a success leaves it set, so decoding stops.
     */
    private boolean flag = false;
    /**
     * Lets onStartAnimation lay out hints and start the scan line once per surface lifetime;
     * surfaceDestroyed resets it.
     */
    private boolean isFirstCallback = false;
    private QbarNative qbarNative = new QbarNative();

    /**
     * Holds this activity, so a failed decode can re-arm the one-shot preview callback.
     */
    private Camera.PreviewCallback previewCallBack;
    /**
     * One worker thread, so decode tasks and the final reader release run one at a time in
     * submission order.
     */
    private ExecutorService processExecutor;

    private TextView hintView1;
    private TextView hintView2;

    private CameraFrameView frameView;

    private Timer focusTimer; // 自动对焦的ui 定时
    private TimerTask focusTask; // 自动对焦的task

    private Timer detectTimer; // 自动扫码的解码ui 定时器
    private TimerTask detectTask; // 自动扫码的解码 task

    /**
     * Set only after Camera.open returned a camera; picks the hint layout and whether the scan
     * line animates.
     */
    private boolean cameraEnabled = false;

    private boolean qbarInit = false; // qbar 识别初始化成功

    private String scanUrl = "";

    /**
     * so是否已经加载
     */
    private boolean hasSoLoaded = false;

    /**
     * 是否已经做了摄像头相关的数据设置
     */
    private boolean hasSetCamera = false;

    /**
     * surface 是否已经创建
     */
    private boolean hasSurface = false;

    /**
     * The autofocus timer first fires 100 ms after start, then every 2500 ms.
     */
    public static final int F_DELAY = 100;
    public static final int F_PERIOD = 2500;

    /**
     * The decode timer first fires 800 ms after start, then every 200 ms; ticks that come while
     * flag is true do nothing.
     */
    public static final int D_DELAY = 800;
    public static final int D_PERIOD = 200;


    private static final String WXCODE_HOST = "weixin.qq.com";


    /**
     * Created with no Looper, so it binds to the thread that builds the activity; timer threads
     * post here so camera and view work runs there.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    switch (msg.arg1) {
                        case 0:// fail
                            // Clearing flag lets the next tick submit again, and re-arming the
                            // one-shot callback makes the camera deliver a fresh frame into
                            // previewData, because a one-shot callback fires only once.
                            flag = false;

                            if (camera != null) {
                                try {
                                    camera.setOneShotPreviewCallback(previewCallBack);
                                } catch (Throwable e) {
                                    NBFLog.e(TAG, e);
                                }
                            }
                            return;
                        case 1:// success
                            // Success leaves flag true, so no further decodes are submitted while
                            // the result is handled.
                            NBFLog.d(TAG, "scan success");

                            if (mScanLineView != null) {
                                mScanLineView.setVisibility(View.INVISIBLE);
                                mScanLineView.clearAnimation();
                            }

                            showResult(msg.getData());
                            return;
                        default:
                            return;
                    }
                case 2:
                    doFocus();
                    break;
            }
            return;
        }
    };

    private boolean isRequesting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The native library loads on a background thread so onCreate does not wait for it;
        // setCameraAttr tries again synchronously if it hasn't loaded yet. The listener registered
        // for event 100002 is handled in handleUIEvent.
        super.onCreate(savedInstanceState);
        NBFLog.d(TAG, "onCreate");

        setContentView(R.layout.activity_camera);

        NBFTemporaryThreadManager.getInstance().start(new Runnable() {

            @Override
            public void run() {
                try {
                    QbarNative.loadLibrary();

                    hasSoLoaded = true;

                } catch (Throwable e) {
                    NBFLog.e(TAG, e);
                    hasSoLoaded = false;
                }
            }
        });

        NBFSTInfo.reportAction("", "300700", "", "05", "", "", 100);
        createUI();
        previewCallBack = this;
        processExecutor = Executors.newFixedThreadPool(1);
        NBFEventController.getInstance().addEventListener(100002, this);
    }

    private void loadQbarSo() {

    }

    @Override
    public void onResume() {
        // The surface callback is added only while no surface is held, and the hasSurface check in
        // surfaceCreated also keeps a surface from being set up twice.
        super.onResume();
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview_preview);
        flag = false;
        if (surfaceView != null && !hasSurface) {
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
        }
    }

    private View mIvBack;

    public void createUI() {
        // Pixel screen size feeds both the frame view and the aspect-ratio match for the preview
        // size.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        frameView = (CameraFrameView) findViewById(R.id.qr_frameview);

        mIvBack = findViewById(R.id.mIvBack);
        mIvBack.setOnClickListener(this);

        NBFLog.e(TAG, screenWidth + ">>>>" + screenHeight);
        frameView.setSize(screenWidth, screenHeight);
        frameView.setScanAnimationListener(this);
        frameView.setBackListener(this);
        hintView1 = (TextView) findViewById(R.id.textview_hint);
        hintView2 = (TextView) findViewById(R.id.textview_hint2);
        mScanLineView = (ImageView) findViewById(R.id.qrcode_laser_line);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            // cameraIndex is used only for the display-orientation calculation; below API 9 it
            // stays 0.
            cameraIndex = CameraUtils.findCameraId(2);
        }
        rotateDegree = 0;
    }

    private ImageView mScanLineView;

    private Animation animation;

    /**
     * The line takes the frame width and slides from rect.top to rect.bottom minus its 14dp
     * height, so it stays inside the frame. For example, with top 300, bottom 900 and a 42px line,
     * it moves from 300 to 858 over 3 s and then restarts at the top.
     */
    private void setScanAnimation(Rect rect) {
        if (cameraEnabled) {
            mScanLineView.clearAnimation();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(), RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mScanLineView.setVisibility(View.VISIBLE);
            mScanLineView.setLayoutParams(layoutParams);

            int scanLineHeight = CameraFrameView.dpToPx(this, 14.0F);

            NBFLog.d(TAG, "scanline height " + scanLineHeight + " rect bottom:" + rect.bottom);

            animation = new TranslateAnimation(0, 0, rect.top, rect.bottom - scanLineHeight);
            animation.setDuration(3000);
            animation.setRepeatMode(Animation.RESTART);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            mScanLineView.setAnimation(animation);
            animation.startNow();
        }
    }

    /**
     * Hints sit below the frame's bottom edge, the first 20dp down and the second 44dp down. With
     * no camera both hints show; with a camera only the first shows, with the scan prompt text.
     */
    private void initCameraFrame(Rect rect) {

        if (!cameraEnabled) {
            NBFLog.d(TAG, "camera disable");
            RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) hintView1.getLayoutParams();
            param1.setMargins(0, rect.bottom + CameraFrameView.dpToPx(this, 20.0F), 0, 0);
            hintView1.setLayoutParams(param1);
            hintView1.setVisibility(View.VISIBLE);
            hintView1.setText("扫描二维码");

            RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) hintView2.getLayoutParams();
            param2.setMargins(0, rect.bottom + CameraFrameView.dpToPx(this, 44.0F), 0, 0);
            hintView2.setLayoutParams(param2);
            hintView2.setVisibility(View.VISIBLE);
        } else {
            hintView2.setVisibility(View.GONE);
            hintView1.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) hintView1.getLayoutParams();
            param1.setMargins(0, rect.bottom + CameraFrameView.dpToPx(this, 20.0F), 0, 0);
            hintView1.setLayoutParams(param1);
            hintView1.setText("请扫描主力机战中陪伴二维码进行授权");
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera focusCamera) {

    }

    /**
     * Only the reference is stored here; decoding happens on the executor when the detect timer
     * fires.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera) {
        previewData = data;
    }

    private int cameraIndex;

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        NBFLog.d(TAG, "surfaceCreated");

        // Repeated surfaceCreated calls are ignored until surfaceDestroyed clears hasSurface.
        // Camera setup runs 150 ms later on the main handler.
        if (!hasSurface) {
            hasSurface = true;

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

            frameView.setLayoutParams(layoutParams);

            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setCamera(holder);
                }
            }, 150);

        }
    }

    /**
     * Order matters. initCamera opens the camera, qbarInit is reset before setCameraAttr
     * initialises the reader again, and hasSetCamera is set before onStartAnimation, which does
     * nothing until it is true.
     */
    private void setCamera(SurfaceHolder holder) {
        NBFLog.d(TAG, "setCamera");
        frameView.setVisibility(View.VISIBLE);

        initCamera(holder);
        qbarInit = false;
        setCameraAttr();
        hasSetCamera = true;

        if (frameView != null) {

            Rect frameRect = frameView.getFrameRect();
            if (frameRect != null) {
                NBFLog.d(TAG, "start laser animation");
                onStartAnimation(frameRect);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        NBFLog.d(TAG, "surfaceChanged");
    }

    private void setCameraAttr() {
        if (camera != null) {
            try {
                // If the orientation calculation throws, setup stops here: no preview, no timers.
                rotateDegree = CameraUtils.calculateDisplayOrientation(this, cameraIndex, camera);
            } catch (Exception e) {
                NBFLog.e(TAG, e);
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                camera.setDisplayOrientation(rotateDegree);
            }

            parameters = camera.getParameters();
            // 摄像头支持的所有输出分辨率
            List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
            if (supportedPreviewSizes != null && supportedPreviewSizes.size() > 0) {
                // Keeps the size whose width/height ratio is closest to screenHeight/screenWidth;
                // with >=, a tie goes to the later entry. On a 1080x1920 screen the target is
                // 1.778, so 1280x720 (difference 0) beats 640x480 (difference 0.444).
                preWidth = supportedPreviewSizes.get(0).width;
                preHeight = supportedPreviewSizes.get(0).height;
                // 循环匹配合适的分辨率：选长宽比与屏幕最接近的
                for (int i = 1; i < supportedPreviewSizes.size(); i++) {
                    if (Math.abs(
                                    ((double) preWidth / preHeight) - ((double) screenHeight / screenWidth)) >= Math.abs(((double) supportedPreviewSizes.get(i).width / (supportedPreviewSizes.get(i).height)) - ((double) screenHeight / screenWidth))) {
                        preWidth = supportedPreviewSizes.get(i).width;
                        preHeight = supportedPreviewSizes.get(i).height;
                    }
                }

                if (parameters.isZoomSupported()) {
                    NBFLog.d(TAG, "current zoom " + parameters.getZoom() + " maxzoom " + parameters.getMaxZoom());

                    // Moves 15% of the remaining range toward maximum zoom, truncated: current 0
                    // and max 60 gives 0 + (int) 9.0 = 9.
                    parameters.setZoom(parameters.getZoom() + (int) ((parameters.getMaxZoom() - parameters.getZoom()) * 0.15));

                    NBFLog.d(TAG, "current zoom " + parameters.getZoom());
                }

                parameters.setPreviewSize(preWidth, preHeight);

                // Synchronous retry covers a background load that failed or hasn't finished when
                // the camera is ready.
                if (!hasSoLoaded) {
                    try {

                        QbarNative.loadLibrary();

                        hasSoLoaded = true;

                    } catch (Throwable e) {
                        NBFLog.e(TAG, e);
                        hasSoLoaded = false;
                    }
                }

                if (hasSoLoaded) {
                    // A positive init result sets qbarInit, which gates the release in onDestroy;
                    // readers are configured whatever the result.
                    int success = qbarNative.initReader(2, 0, 0, "ANY", "UTF-8");

                    NBFLog.d(TAG, "qbar native init " + success);
                    if (success > 0)
                        qbarInit = true;
                    int types[] = {2, 0};
                    qbarNative.configureReaders(types, types.length);
                    QbarNative.getVersionName();
                }
                // Parameters must be applied before startPreview; the one-shot callback fills
                // previewData with the first frame.
                camera.setParameters(parameters);
                camera.setOneShotPreviewCallback(this);

                try {
                    camera.setPreviewDisplay(surfaceHolder);
                } catch (IOException e) {
                    NBFLog.e(TAG, e);
                }

                camera.startPreview();

                // Focus always starts, but decoding starts only with the native library loaded;
                // without it the preview shows and nothing is decoded.
                focusStart();
                if (hasSoLoaded) {
                    detectStart();
                }
            }
        }
    }

    private Dialog mCameraDlg;

    /**
     * The positive button opens the app's settings page for the camera permission, and the
     * negative button closes the scanner.
     */
    private void showCameraPermissionDlg() {
        View view = View.inflate(this, R.layout.dialog_alert, null);
        new CommonDialog.CommonDialogBuilder(getOutActivity()).setTitle("开启相机权限").setCustomView(view).setMessage("开启相机权限，以正常使用扫码功能").setPositiveButton("去设置", new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog dialog) {
                dialog.dismiss();
                NBFPermission.openAppDetailPage(getOutActivity(),
                        "android.permission.CAMERA", CODE_REQUEST_CAMERA);
            }
        }).setNegativeButton("取消", new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog dialog) {
                dialog.dismiss();
                finish();
            }
        }).build();

    }

    /**
     * Camera.open() opens the default back-facing camera. If it throws, for example without camera
     * permission, the dialog is built and camera stays null, so cameraEnabled stays false. The
     * back button's blink animation starts either way.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            camera = Camera.open();
        } catch (Exception e) {
            showCameraPermissionDlg();
        }

        if (camera != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                NBFLog.e(TAG, e);
            }
        }

        // Opacity goes from 1.0 to 0.1 over one second and reverses, so the back button pulses.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Integer.MAX_VALUE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        mIvBack.setAnimation(alphaAnimation);
        alphaAnimation.startNow();

        if (camera != null) {
            cameraEnabled = true;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        NBFLog.d(TAG, "surfaceDestroyed");

        // Timers are cancelled before the camera is released so that no new focus or decode work
        // starts against it; resetting the three flags lets the next surfaceCreated run the full
        // setup again.
        if (focusTimer != null) {
            focusTimer.cancel();
            focusTimer = null;
        }
        if (focusTask != null) {
            focusTask.cancel();
            focusTask = null;
        }
        if (detectTimer != null) {
            detectTimer.cancel();
            detectTimer = null;
        }
        if (detectTask != null) {
            detectTask.cancel();
            detectTask = null;
        }

        releaseCamera();

        hasSurface = false;
        hasSetCamera = false;
        isFirstCallback = false;
    }

    /**
     * Synchronized because onDestroy calls this from a background thread while surfaceDestroyed
     * calls it on the main thread; the null check inside the lock makes a second call do nothing.
     */
    private synchronized void releaseCamera() {
        if (camera != null) {
            NBFLog.d(TAG, "releaseCamera >>> thread " + Thread.currentThread().getName());
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onDestroy() {
        NBFLog.d(TAG, "onDestroy");
        surfaceHolder.removeCallback(this);
        // Camera release runs off the main thread. The reader release is queued on the executor,
        // so it runs after any decode already submitted, and shutdown lets queued tasks finish
        // while refusing new ones.
        NBFTemporaryThreadManager.getInstance().start(new Runnable() {

            @Override
            public void run() {
                releaseCamera();
            }
        });

        processExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // 释放qbar 识别
                if (qbarNative != null && qbarInit) {
                    NBFLog.i(TAG, "qbarNative.release()....");
                    qbarNative.release();
                }
            }
        });
        // A camera set-up still posted would start decoding on the shut-down executor.
        uiHandler.removeCallbacksAndMessages(null);
        processExecutor.shutdown();

        surfaceView = null;
        NBFEventController.getInstance().removeEventListener(100002, this);
        super.onDestroy();
    }

    /**
     * 自动对焦
     */
    public void doFocus() {
        // Runs on the main thread from message 2; the camera may already be released, hence the
        // null check, and autoFocus failures are only logged.
        try {
            if (camera != null) {
                camera.autoFocus(this);
            }
        } catch (Exception e) {
            NBFLog.e(TAG, e);
        }

    }

    public void focusStart() {
        // A non-daemon timer thread; each tick only posts message 2, so the camera call itself
        // runs on the handler's thread.
        focusTimer = new Timer(false);
        focusTask = new TimerTask() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                uiHandler.sendMessage(msg);
            }
        };

        focusTimer.schedule(focusTask, F_DELAY, F_PERIOD);
    }

    public void detectStart() {
        detectTimer = new Timer(false);
        detectTask = new TimerTask() {

            @Override
            public void run() {
                // The check and set of flag happen on the timer thread; the task gets the
                // previewData reference as it stands at that tick, plus the chosen preview size.
                if (flag == false) {
                    flag = true;
                    processExecutor.execute(new QrDecodeTask(uiHandler, previewData, preWidth, preHeight, qbarNative));
                }

            }
        };

        detectTimer.schedule(detectTask, D_DELAY, D_PERIOD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // A result for request code 1 clears flag, so the next detect tick decodes again.
            flag = false;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key records a cancelled result with false under RESULT_INFO before the
            // default key handling.
            Intent i = new Intent();
            i.putExtra(RESULT_INFO, false);
            setResult(Activity.RESULT_CANCELED, i);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 扫码后，处理结果
     */
    public void showResult(Bundle bundle) {
        // An empty result closes the scanner. Web links open in a viewer through ACTION_VIEW. With
        // the prefix branch, "AVAROBOT12345" becomes uid "12345", which is saved and passed to the
        // standby login screen.
        NBFSTInfo.reportAction("", "300700", "", "05", "", "", 200);
        String result = bundle.getString(RESULT_INFO);

        if (TextUtils.isEmpty(result)) {
            finish();
        } else {
            NBFLog.i(TAG, "get qr url:" + result);

            if (result.startsWith("http") || result.startsWith("https")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(result));
                startActivity(intent);
            } else if (result.startsWith("AVAROBOT")) {
                // 去掉 "AVAROBOT" 前缀即为 uid
                String uid = result.substring(8);
                NBFLog.e(TAG, "get uid success: " + uid);

                BizUserInfo info = new BizUserInfo();
                info.uid = uid;
                NBFUserInfoUtil.save2File(info);

                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava",
                        "com.tencent.nbf.robot.ava.ui.activity.StandbyLoginActivity"));
                intent.putExtra("key_uid", uid);
                startActivity(intent);
            } else {
                // Unrecognised text restarts the scan line and sends a fail message, which clears
                // flag and re-arms the frame callback so scanning continues.
                if (mScanLineView != null && animation != null) {
                    mScanLineView.setVisibility(View.VISIBLE);
                    mScanLineView.startAnimation(animation);
                }
                uiHandler.obtainMessage(1, 0, 0).sendToTarget();
            }
        }
    }

    /**
     * 将 http,https 开头的url 包装为 tmast webview 链接
     */
    public static String assembleHttpUrl(String url, boolean useCustomMode) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            try {
                url = URLEncoder.encode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                NBFLog.e(TAG, e);
            }

            url = "tmast://webview?url=" + url + (useCustomMode ? "" : "&mode=0&dl_intercept=1");
        }
        return url;
    }

    private boolean isWxCode(String url) {
        boolean result = false;
        // True only when the parsed host equals WXCODE_HOST exactly; a subdomain or a URL with no
        // host gives false.
        if (!TextUtils.isEmpty(url) && WXCODE_HOST.equals(Uri.parse(url).getHost())) {
            NBFLog.d(TAG, "is wx code");
            result = true;
        }
        return result;
    }

    @Override
    public void onStartAnimation(Rect rect) {
        // Reached from the frame view listener and from setCamera, but runs only after camera
        // setup and only once per surface.
        if (hasSetCamera && !isFirstCallback) {
            NBFLog.d(TAG, "onStartAnimation");
            isFirstCallback = true;
            if (rect != null) {
                initCameraFrame(rect);
                setScanAnimation(rect);

                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 200);
            }
        }
    }

    public void handleUIEvent(Message msg) {
        // Event 100002 with arg1 1004 closes the scanner.
        if (msg.what == 100002) {
            if (msg.arg1 == 1004) {
                finish();
            }
        }
    }

    @Override
    public void onBack() {
        NBFLog.e(TAG, "返回到登录界面");
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                onBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }
}

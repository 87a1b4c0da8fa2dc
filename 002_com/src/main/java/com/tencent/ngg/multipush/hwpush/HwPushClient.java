/*
 * Adapts HMSAgent push to the IPushClient interface. initContext initializes HMSAgent.
 * register(Activity) first stores the Activity used for connecting and then calls initContext.
 * Both register methods connect. On result code 0, they hand push-state and token requests to
 * ThreadManager. The result handlers here only log a code; the token and state values are not read
 * in this class. Alias, tag, unRegister and onActivityResult only log. The static debug flag gates
 * all logging and is also read by HwPushReceiver.
 */
package com.tencent.ngg.multipush.hwpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetPushStateHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.tencent.ngg.multipush.core.IPushClient;
import com.tencent.ngg.multipush.utils.Flow;
import com.tencent.ngg.multipush.utils.ThreadManager;

import java.lang.reflect.Method;

public class HwPushClient implements IPushClient {

    private Context mContext;

    /**
     * Static, so setDebug on any instance changes logging for every instance and for
     * HwPushReceiver.
     */
    public static boolean debug = true;
    public static final String TAG = "multipush-" + HwPushClient.class.getSimpleName();

    /**
     * 在HMSAgent.connect()时传入的Activity
     */
    private Activity mErrorHandlerActivity;


    @Override
    public void initContext(Context context) {
        if (debug) {
            Flow.warning(TAG, "HwPushClient initContext!");
        }

        // Assigned before the null check, so a call with null clears any earlier context.
        this.mContext = context;
        if (mContext == null) {
            if (debug) {
                Flow.err(TAG, "HwPushClient initContext is fail, context is null!");
            }
            return;
        }

        //初始化  Application or Activity
        if (context instanceof Application) {
            // Only Application and Activity contexts initialize HMSAgent; any other Context, such
            // as a Service, is stored but leaves HMSAgent uninitialized.
            HMSAgent.init((Application) context);
        } else if (context instanceof Activity) {
            HMSAgent.init((Activity) context);
        }
    }

    @Override
    public void register() {
        if (debug) {
            Flow.next(TAG, "HwPushClient register!");
        }
        // Connects with whatever mErrorHandlerActivity holds: null unless register(Activity) ran
        // earlier and onDestroy has not reset it since.
        connect();

    }

    /**
     * 以Activity注册，并用其初始化HMSAgent
     *
     * @param activity
     */
    @Override
    public void register(Activity activity) {
        if (debug) {
            Flow.next(TAG, "HwPushClient register!");
        }

        // The Activity is stored before initContext and connect so the same Activity goes to both
        // HMSAgent.init and HMSAgent.connect; initContext also replaces mContext with it.
        mErrorHandlerActivity = activity;
        initContext(mErrorHandlerActivity);

        connect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (debug) {
            Flow.warning(TAG, "onActivityResult -> requestCode : " + requestCode + ", resultCode : " + resultCode + ", intent : " + data);
        }
    }


    @Override
    public void unRegister() {
        if (debug) {
            Flow.warning(TAG, "HwPushClient unRegister!");
        }
    }

    @Override
    public void bindAlias(String uin) {
        if (debug) {
            Flow.warning(TAG, "HwPushClient bindAlias!");
        }
    }

    @Override
    public void unBindAlias(String uin) {
        if (debug) {
            Flow.warning(TAG, "HwPushClient unBindAlias!");
        }
    }

    @Override
    public void addTag(String tag) {
        if (debug) {
            Flow.warning(TAG, "HwPushClient addTag!");
        }
    }


    @Override
    public void deleteTag(String tag) {
        if (debug) {
            Flow.warning(TAG, "HwPushClient deleteTag!");
        }
    }


    @Override
    public void setDebug(boolean isDebug) {
        if (debug) {
            Flow.warning(TAG, "HwPushClient setDebug");
        }

        // The log above uses the old value, so with debug true, setDebug(false) still logs this
        // one call and then silences later ones.
        debug = isDebug;
    }

    @Override
    public void onDestroy() {
        if (debug) {
            Flow.warning(TAG, "HwPushClient onDestroy!");
        }

        // Called on every onDestroy, even if register never ran; the Activity reference is dropped
        // afterwards.
        HMSAgent.destroy();
        if (mErrorHandlerActivity != null) {
            mErrorHandlerActivity = null;
            if (debug) {
                Flow.warning(TAG, "HwPushClient mErrorHandlerActivity reset null!");
            }
        }
    }

    /**
     * 连接华为移动服务，成功后获取推送状态和token
     */
    private void connect() {
        // A non-zero result code is only logged; nothing retries the connection.
        HMSAgent.connect(mErrorHandlerActivity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                if (debug) {
                    Flow.next(TAG, "HMS connect end, errorCode : " + rst);
                }

                // 0表示成功
                if (rst == 0) {
                    // Each request is handed to ThreadManager as its own Runnable, so this
                    // callback does not wait for either result.
                    getPushStatus();
                    getTokenSync();
                }
            }
        });
    }

    /**
     * 主动获取token
     */
    private void getTokenSync() {
        if (debug) {
            Flow.warning(TAG, "HwPushClient getTokenSync");
        }

        // The handler receives only a result code, which is logged as an error whatever its value;
        // the token string itself does not pass through here.
        ThreadManager.get().start(new Runnable() {

            @Override
            public void run() {
                //主动调用HMS获取token，token在onToken中返回
                HMSAgent.Push.getToken(new GetTokenHandler() {
                    @Override
                    public void onResult(int rst) {
                        if (debug) {
                            Flow.err(TAG, "获取Token, errorCode : " + rst);
                        }

                    }
                });
            }
        });
    }

    private void getPushStatus() {
        if (debug) {
            Flow.warning(TAG, "HwPushClient getPushStatus");
        }

        // Like the token request, only the result code is seen and logged; the push state value is
        // not returned to this class.
        ThreadManager.get().start(new Runnable() {

            @Override
            public void run() {
                //主动调用HMS获取状态，状态在onPushState中返回
                HMSAgent.Push.getPushState(new GetPushStateHandler() {
                    @Override
                    public void onResult(int rst) {
                        if (debug) {
                            Flow.err(TAG, "获取PushState, errorCode : " + rst);
                        }

                    }
                });
            }
        });
    }

    /**
     * Reads the process's initial Application by calling
     * android.app.AppGlobals.getInitialApplication through reflection with a null static receiver;
     * any reflection failure is printed and null is returned.
     */
    private Application getApplication() {
        Application application = null;
        try {
            Class<?> activityThread = Class.forName("android.app.AppGlobals");

            Method method = activityThread.getMethod("getInitialApplication");
            application = (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return application;
    }


}

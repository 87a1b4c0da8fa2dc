/*
 * Keeps one process-wide push client, chosen by device type, and forwards registration, alias,
 * tag, debug and lifecycle calls to it. init first flushes the self push strategy if one is set,
 * then maps the device type to a client class name, loads that class through the context's class
 * loader and creates it by reflection. Each forwarding method checks the client when it runs and
 * only logs a debug error while it is null, so init, or a successful debugInstallPlugin, must come
 * first for the calls to have effect. The Activity given to register(Activity) is kept so that a
 * debug plugin install can register again with it, and onDestroy drops it.
 */
package com.tencent.ngg.multipush.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;

import com.tencent.ngg.multipush.MultiPushHelper;
import com.tencent.ngg.multipush.log.PushLog;
import com.tencent.ngg.multipush.plugin.PluginInstallManager;
import com.tencent.ngg.multipush.report.MultiPushReportManager;
import com.tencent.ngg.multipush.utils.Flow;
import com.tencent.ngg.multipush.utils.HandlerUtils;
import com.tencent.ngg.multipush.utils.PluginUtil;
import com.tencent.ngg.multipush.utils.ThreadManager;

import java.io.File;

/**
 * 持有与机型对应的推送Client，并把注册、别名、标签等操作转发给它
 */
public class MultiPushContext {
    public static final String TAG = "MultiPushContext";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MultiPushContext mInstance = new MultiPushContext();
    /**
     * Cleared by onDestroy; when no Activity was saved, null is what debugInstallPlugin passes on.
     */
    private Activity mErrorHandlerActivity;  //保留注册时传入的Activity，插件安装完成后再注册使用

    private MultiPushContext() {
    }

    public static MultiPushContext getInstance() {
        return mInstance;
    }

    /**
     * Null until initPushClient succeeds; a later failed call leaves the previous client in place.
     */
    private IPushClient mPushClient = null;

    /**
     * 初始化入口
     *
     * @param context
     */
    public void init(Context context) {
        if(MultiPushHelper.isDebug()) {
            Flow.start(TAG + "--init");
        }
        // Thread time in milliseconds, used only for the debug cost log.
        long currTime = SystemClock.currentThreadTimeMillis();
        // The self push strategy is flushed before any client is loaded, and it still runs if
        // loading then fails.
        registerDefaultPush();
        // The boolean result is not passed on, so a failed load shows only in debug logs and
        // leaves mPushClient as it was.
        initPushClient(context, PluginUtil.getDeviceType());
        if(MultiPushHelper.isDebug()) {
            Flow.end(TAG, "init cost: " + (SystemClock.currentThreadTimeMillis() - currTime));
        }
    }

    /**
     * 执行自有推送策略
     */
    public void registerDefaultPush() {
        if(MultiPushHelper.isDebug()) {
            Flow.next(TAG, "deviceType: " + PluginUtil.getDeviceType());
        }
        // Nothing is flushed when no self push strategy is set.
        if (MultiPushHelper.getSelfPushStrategy() != null) {
            MultiPushHelper.getSelfPushStrategy().flush();
        }
    }

    /**
     * 仅debug时使用，直接安装插件
     *
     * @param context
     */
    public void debugInstallPlugin(Context context) {
        // Outside debug mode this method does nothing at all.
        if (!MultiPushHelper.isDebug()) {
            return;
        }
        String fileName = null;
        // Device types 1 to 4 each pick one plugin APK name; any other type returns without
        // installing.
        if (PluginUtil.getDeviceType() == 1) {
            fileName = "mipushplugin.apk";

        } else if (PluginUtil.getDeviceType() == 3) {
            fileName = "meizupushplugin.apk";

        } else if (PluginUtil.getDeviceType() == 2) {
            fileName = "hwpushplugin.apk";

        } else if (PluginUtil.getDeviceType() == 4) {
            fileName = "oppopushplugin.apk";

        } else {
            return;
        }

        // The APK is read from the root of external storage; for example, type 2 reads
        // hwpushplugin.apk there.
        String filePath = Environment.getExternalStorageDirectory().toString() + File.separator + fileName;

        File fileTmp = new File(filePath);
        if (!fileTmp.exists()) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "File not exists, initContext fail!");
            }
            return;
        }

        // Injects the APK's dex for this device type; a false result stops before any client is
        // created or registered.
        boolean result = PluginInstallManager.getInstance().injectPluginDex(context, filePath, PluginUtil.getDeviceType());
        PushLog.d(TAG, "installResult:" + result);
        if (!result) {
            if (MultiPushHelper.isDebug()) {
                Flow.err(TAG, "install push plugin fail, deviceType : " + PluginUtil.getDeviceType());
            }
            return;
        }

        //如果安装成功，初始化Client
        initPushClient(context, PluginUtil.getDeviceType());

        if(MultiPushHelper.isDebug()) {
            Flow.next(TAG, "errorHandlerActivity: "
                    + (mErrorHandlerActivity == null ? null : mErrorHandlerActivity.toString()));
        }
        //如果安装成功，注册到Push平台
        register(mErrorHandlerActivity);
    }

    /**
     * 初始化MultiClient
     *
     * @param context
     * @return
     */
    public boolean initPushClient(Context context, int pushType) {
        if(MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        // A null context fails early, since its class loader is needed to load the client.
        if (context == null) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "context is null!");
            }
            return false;
        }

        String pushStrategy = null;
        // Types 1, 2, 3 and 4 each name one client class; any other value leaves the name null.
        switch (pushType) {
            case 1:
                pushStrategy = "com.tencent.ngg.multipush.mipush.XiaoMiPushClient";
                break;

            case 3:
                pushStrategy = "com.tencent.ngg.multipush.meizupush.MeiZuPushClient";
                break;

            case 2:
                pushStrategy = "com.tencent.ngg.multipush.hwpush.HwPushClient";
                break;

            case 4:
                pushStrategy = "com.tencent.ngg.multipush.oppopush.OppoPushClient";
                break;

            default:
                pushStrategy = null;
                break;
        }


        // Every load failure is logged and returns false before mPushClient is touched.
        Class<?> pushClientClz = null;
        try {
            pushClientClz = context.getClassLoader().loadClass(pushStrategy);
        } catch (ClassNotFoundException e) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "ClassNotFoundException： " + e.getMessage());
            }
            e.printStackTrace();
            return false;
        } catch (Exception exception) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Exception： " + exception.getMessage());
            }
            exception.printStackTrace();
            return false;
        }

        // Covers a load that returns null without throwing.
        if (pushClientClz == null) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "pushClientClz is null!");
            }
            return false;
        }
        try {
            // Needs an accessible no-argument constructor; a class that does not implement
            // IPushClient fails the cast, which the generic catch handles.
            mPushClient = (IPushClient) pushClientClz.newInstance();
        } catch (InstantiationException e) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "InstantiationException： " + e.getMessage());
            }
            e.printStackTrace();
            return false;
        } catch (IllegalAccessException e) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "IllegalAccessException： " + e.getMessage());
            }
            e.printStackTrace();
            return false;
        } catch (Exception exception) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Exception： " + exception.getMessage());
            }
            exception.printStackTrace();
            return false;
        }

        // initContext runs only on a newly created client, and before the success report.
        mPushClient.initContext(context);
        // The report takes the ordinal of SUCCESS_OK, not the enum value itself.
        MultiPushReportManager.getInstance().actionReport(MultiPushReportManager.TYPE_ERROR_CODE.SUCCESS_OK.ordinal());
        if(MultiPushHelper.isDebug()) {
            // Closes the debug flow that init opened under the same name.
            Flow.end(TAG + "--init");
        }
        return true;
    }

    /**
     * register the push client after a short delay
     */
    public void register() {
        // Runs 500 ms later; the client is checked when the task runs, so a client set within that
        // delay is still used.
        ThreadManager.get().startDelayed(new Runnable() {
            @Override
            public void run() {
                if(MultiPushHelper.isDebug()) {
                    Flow.next(TAG);
                }
                if (mPushClient == null) {
                    if(MultiPushHelper.isDebug()) {
                        Flow.err(TAG, "Push Client is null, return!");
                    }
                    return;
                }
                mPushClient.register();
            }
        }, 500);
    }

    /**
     * Saves the Activity at once, then calls the client's register with it 1000 ms later on the
     * main handler, checking for a client only when the task runs.
     */
    public void register(final Activity activity) {
        if(MultiPushHelper.isDebug()) {
            Flow.next(TAG, "errorHandlerActivity: "
                    + (activity == null ? null : activity.toString()));
        }

        mErrorHandlerActivity = activity;
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MultiPushHelper.isDebug()) {
                    Flow.next(TAG);
                }
                if (mPushClient == null) {
                    if (MultiPushHelper.isDebug()) {
                        Flow.err(TAG, "Push Client is null, return!");
                    }
                    return;
                }
                mPushClient.register(activity);
            }
        }, 1000);
    }

    /**
     * Passes the three values through unchanged when a client exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        if (mPushClient == null) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Push Client is null, return!");
            }
            return;
        }
        mPushClient.onActivityResult(requestCode, resultCode, data);
    }

    public void unregister() {
        if(MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        if (mPushClient == null) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Push Client is null, return!");
            }
            return;
        }
        mPushClient.unRegister();
    }

    public void bindAlias(String aliasId) {
        if(MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        if (mPushClient == null) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Push Client is null, return!");
            }
            return;
        }
        mPushClient.bindAlias(aliasId);
    }

    public void unBindAlias(String aliasId) {
        if(MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        if (mPushClient == null) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Push Client is null, return!");
            }
            return;
        }
        mPushClient.unBindAlias(aliasId);
    }

    public void addTag(String tag) {
        if(MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        if (mPushClient == null) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Push Client is null, return!");
            }
            return;
        }
        mPushClient.addTag(tag);
    }

    public void deleteTag(String tag) {
        if(MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        if (mPushClient == null) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Push Client is null, return!");
            }
            return;
        }
        mPushClient.deleteTag(tag);
    }

    public void setDebug(boolean isDebug) {
        if(MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }
        if (mPushClient == null) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Push Client is null, return!");
            }
            return;
        }
        mPushClient.setDebug(isDebug);
    }

    public void onDestroy() {
        if(MultiPushHelper.isDebug()) {
            Flow.next(TAG);
        }

        // The saved Activity is cleared before the client check, so it is dropped even when no
        // client was ever loaded.
        if (mErrorHandlerActivity != null) {
            if(MultiPushHelper.isDebug()) {
                Flow.next(TAG, "mErrorHandlerActivity reset null!");
            }
            mErrorHandlerActivity = null;
        }

        if (mPushClient == null) {
            if(MultiPushHelper.isDebug()) {
                Flow.err(TAG, "Push Client is null, return!");
            }
            return;
        }

        mPushClient.onDestroy();
    }
}

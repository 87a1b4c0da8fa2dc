/*
 * A static facade for the push SDK in which each call is forwarded to the MultiPushContext
 * singleton, so all state lives there rather than here. The init method sets up the report manager
 * first and then the push context, both with the same Context. After that, register, alias, tag,
 * debug and destroy calls go straight through to the context. The one exception is
 * onActivityResult, which is an instance method.
 */
package com.tencent.ngg.multipush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ngg.multipush.core.MultiPushContext;
import com.tencent.ngg.multipush.report.MultiPushReportManager;

/**
 * 推送对外接口
 */
public class MultiPush {
    private static final String TAG = MultiPush.class.getSimpleName();

    /**
     * init
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // The report manager is initialised before MultiPushContext, so it already holds the
        // Context when the push context starts up.
        MultiPushReportManager.getInstance().init(context);
        MultiPushContext.getInstance().init(context);
    }

    /**
     * 注册推送
     */
    public static void register() {
        MultiPushContext.getInstance().register();
    }

    /**
     * 注册推送
     *
     * @param activity 当前activity
     */
    public static void register(Activity activity) {
        // This overload passes the caller's Activity to the context, while the no-argument
        // register() passes nothing.
        MultiPushContext.getInstance().register(activity);
    }

    /**
     * 取消注册
     */
    public static void unregister() {
        MultiPushContext.getInstance().unregister();
    }

    /**
     * onActivityResult
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param intent      intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Unlike the other members, this method is not static, so a MultiPush instance is needed
        // to forward activity results to the context.
        MultiPushContext.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 绑定推送别名
     *
     * @param userId 用户标志
     */
    public static void bindAlias(String userId) {
        MultiPushContext.getInstance().bindAlias(userId);
    }

    /**
     * 解绑定推送别名
     *
     * @param userId 用户标志
     */
    public static void unBindAlias(String userId) {
        MultiPushContext.getInstance().unBindAlias(userId);
    }

    /**
     * 添加推送标签
     *
     * @param tag 标签
     */
    public static void addTag(String tag) {
        MultiPushContext.getInstance().addTag(tag);
    }

    /**
     * 删除推送标签
     *
     * @param tag 标签
     */
    public static void deleteTag(String tag) {
        MultiPushContext.getInstance().deleteTag(tag);
    }

    /**
     * setDebug
     *
     * @param bDebug 调试
     */
    public static void setDebug(boolean bDebug) {
        MultiPushContext.getInstance().setDebug(bDebug);
    }

    /**
     * 销毁
     */
    public static void onDestroy() {
        MultiPushContext.getInstance().onDestroy();
    }
}

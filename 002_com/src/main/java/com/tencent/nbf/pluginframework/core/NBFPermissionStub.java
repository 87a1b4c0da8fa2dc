/*
 * Maps the NBFPermissionBase calls onto static NggPermission calls and wraps each callback in an
 * adapter that forwards its events unchanged. initNetWork sets up NggNetwork and then
 * NggPermission. It hands NggPermission a PermissionEngine, whose sendRequest passes JCE requests
 * to NggNetwork.sendAsyncRequest. Replies come back through a NetWorkListenerWrapper, which
 * reduces the network's list of request/response pairs to its first pair before calling
 * NggPermission's RequestCallback. A single shared instance is created lazily by getInstance.
 */
package com.tencent.nbf.pluginframework.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.permission.INBFNGGPermissionCallback;
import com.tencent.nbf.basecore.api.permission.INBFPermissionCallback;
import com.tencent.nbf.basecore.api.permission.NBFPermissionBase;
import com.tencent.ngg.api.permission.RequestCallback;
import com.tencent.ngg.api.permission.RequestSender;
import com.tencent.ngg.api.permission.PermissionListener;
import com.tencent.ngg.api.permission.NggPermission;
import com.tencent.ngg.api.permission.PermissionCallback;
import com.tencent.ngg.api.network.NetWorkInitParam;
import com.tencent.ngg.api.network.NggNetwork;
import com.tencent.ngg.api.network.RequestListener;
import com.tencent.ngg.utils.Logger2;
import com.tencent.ngg.wupdata.jce.JceCmd;

import java.util.List;

/**
 * Adapts the NBFPermissionBase API onto NggPermission, and sends the permission module's
 * network requests through NggNetwork.
 */
public class NBFPermissionStub extends NBFPermissionBase
{
    private static final String TAG = "NBFPermissionStub";

    /**
     * Set by the first initNetWork call, so every later call returns at once without touching
     * NggNetwork or NggPermission again.
     */
    private boolean hasInit = false;

    /**
     * Uses double-checked locking. The unlocked check skips the lock once the instance exists, and
     * the check inside the lock stops two threads that both saw null from each building one. This
     * relies on the field below being volatile.
     */
    public static NBFPermissionStub getInstance()
    {
        if (instance == null)
        {
            synchronized (NBFPermissionStub.class)
            {
                if (instance == null)
                {
                    instance = new NBFPermissionStub();
                }
            }
        }
        Logger2.logDebug("NBFPermissionStub getInstance return");
        return instance;
    }

    /**
     * Declared volatile so that a thread which reads a non-null value in getInstance's first,
     * unlocked check sees a fully constructed object.
     */
    private static volatile NBFPermissionStub instance = null;

    public void initNetWork(Application context, NetWorkInitParam param)
    {
        if (hasInit)
        {
            return;
        }
        // The flag is set before either init call runs. If an init call throws, later initNetWork
        // calls still return early and do not retry.
        hasInit = true;

        Logger2.logDebug("NBFPermissionStub init start");
        // NggNetwork is set up before NggPermission because the PermissionEngine handed to it
        // sends every request through NggNetwork.
        NggNetwork.init(context.getApplicationContext(), param, JceCmd.class);
        NggPermission.init(new PermissionEngine(), context);
    }

    @Override
    public boolean requestLaunchPermissions(Activity activity, @Nullable String[] asked, @Nullable String[] explainPermission)
    {
        // Both arrays may be null and are passed through as they are; the boolean is whatever
        // NggPermission returns.
        return NggPermission.requestPermissions(activity, asked, explainPermission);
    }

    @Override
    public boolean requestPermission(Activity activity, String permission, INBFNGGPermissionCallback callback)
    {
        Logger2.logDebug("requestPermission");
        // A null callback is passed on as null rather than wrapped, because NBFPermissionCallback
        // dereferences its callback on every event and would throw.
        if (callback == null)
        {
            return NggPermission.requestPermission(activity, permission, null);
        }
        return NggPermission.requestPermission(activity, permission, new NBFPermissionCallback(callback));
    }

    @Override
    public void openAppDetailPage(Activity activity, String explaingGuide)
    {
        NggPermission.showPermissionDialog(activity, explaingGuide);
    }

    @Override
    public void openAppDetailPage(Activity activity, String explaingGuide, int requestCode)
    {
        // Unlike the overload above, which only shows a dialog, this one passes requestCode to
        // NggPermission.
        NggPermission.requestPermissionWithCode(activity, explaingGuide, requestCode);
    }

    @Override
    public boolean hasPermission(String permission)
    {
        boolean bRet =  NggPermission.hasPermission(permission);
        Logger2.logDebug("hasPermission:" + bRet);
        return bRet;
    }

    @Override
    public void guideOpenSpecialPermission(int permissionType, Context context, INBFPermissionCallback callback)
    {
        // Same rule as requestPermission: INBFPermissionCallbackWrapper calls its callback without
        // a null check, so a null callback is never wrapped.
        if (callback != null)
        {
            NggPermission.requestPermissionWithCallback(permissionType, context, new INBFPermissionCallbackWrapper(callback));
        }
        else
        {
            NggPermission.requestPermissionWithCallback(permissionType, context, null);
        }
    }

    @Override
    public boolean hasSpecialPermission(int permissionType)
    {
        return NggPermission.isPermissionGranted(permissionType);
    }

    @Override
    public void updateSolution()
    {
        // Implemented only as a release of NggPermission's state; nothing is re-created here.
        NggPermission.release();
    }

    @Override
    public void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        NggPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The RequestSender given to NggPermission in initNetWork. It returns the id from
     * NggNetwork.sendAsyncRequest as its own result.
     */
    private static class PermissionEngine implements RequestSender
    {
        @Override
        public int sendRequest(JceStruct jceRequest, RequestCallback responseCallback)
        {
            return NggNetwork.sendAsyncRequest(jceRequest, new NetWorkListenerWrapper(responseCallback));
        }
    }

    /**
     * Adapts a network RequestListener to NggPermission's RequestCallback, keeping only the first
     * request/response pair of each result.
     */
    private static class NetWorkListenerWrapper implements RequestListener
    {
        RequestCallback callback;

        public NetWorkListenerWrapper(RequestCallback callback)
        {
            this.callback = callback;
        }

        @Override
        public void onRequestSuccess(int reqId, List<Pair<JceStruct, JceStruct>> reqResultList)
        {
            Logger2.logDebugTagged(TAG, "onRequestSuccess");
            // Only index 0 is forwarded; with two pairs, the second is dropped. If the list is
            // null or empty, or its first pair is null, onSucceed is never called, so the caller
            // gets no reply for that request.
            if (reqResultList != null && reqResultList.size() > 0)
            {
                Pair<JceStruct, JceStruct> reqAndRsp = reqResultList.get(0);
                if (reqAndRsp != null)
                {
                    if (callback != null)
                    {
                        callback.onSucceed(reqId, reqAndRsp.first, reqAndRsp.second);
                    }
                }
            }
        }

        @Override
        public void onRequestFailed(int reqId, int resultCode, List<Pair<JceStruct, JceStruct>> reqResultList)
        {
            Logger2.logErrorTagged(TAG, "onRequestFailed -> errorCode : " + resultCode);
            JceStruct request = null;
            JceStruct response = null;
            // Unlike the success path, onFailed is still called when the list is null or empty or
            // its first pair is null. In those cases request and response are passed as null, with
            // the real resultCode.
            if (reqResultList != null && reqResultList.size() > 0)
            {
                Pair<JceStruct, JceStruct> reqAndRsp = reqResultList.get(0);
                if (reqAndRsp != null)
                {
                    request = reqAndRsp.first;
                    response = reqAndRsp.second;
                }
                else
                {
                    response = null;
                }
            }

            if (callback != null)
            {
                callback.onFailed(reqId, resultCode, request, response);
            }
        }
    }

    /**
     * Forwards the integer-typed special-permission events. callback is never null here because
     * guideOpenSpecialPermission wraps only non-null callbacks.
     */
    private static class INBFPermissionCallbackWrapper implements PermissionCallback
    {
        private INBFPermissionCallback callback;

        public INBFPermissionCallbackWrapper(INBFPermissionCallback callback)
        {
            this.callback = callback;
        }

        @Override
        public void onPermissionGranted(int granted)
        {
            callback.onPermissionGranted(granted);
        }

        @Override
        public void onPermissionDenied(int denied)
        {
            callback.onPermissionDenied(denied);
        }

        @Override
        public void onPermissionRequestFinish(int permissionType)
        {
            callback.onPermissionRequestFinish(permissionType);
        }
    }

    /**
     * The constructor is package-private, so instances are made only inside this package, as in
     * requestPermission. Every method forwards straight to mCallback, so it must be non-null.
     */
    public static class NBFPermissionCallback implements PermissionListener
    {
        INBFNGGPermissionCallback mCallback = null;

        NBFPermissionCallback(INBFNGGPermissionCallback callback)
        {
            this.mCallback = callback;
        }

        @Override
        public void onPermissionGranted(String permitName)
        {
            mCallback.onPermissionGranted(permitName);
        }

        @Override
        public void onPermissionDenied(String permitName)
        {
            mCallback.onPermissionDenied(permitName);
        }

        @Override
        public boolean needExplanation()
        {
            return mCallback.needExplanation();
        }

        public void showExplanation()
        {
            mCallback.showExplanation();
        }

        public boolean canRequestInBackground()
        {
            return mCallback.canRequestInBackground();
        }
    }
}

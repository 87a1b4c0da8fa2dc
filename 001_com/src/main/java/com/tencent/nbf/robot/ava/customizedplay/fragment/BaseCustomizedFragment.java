/*
 * Base fragment that keeps the host Context only between attach and detach, forwards user-facing
 * messages to an optional MessageListener, and reads page ids from the host when it is a
 * BaseActivity. Subclasses use the stored context for starting activities and reporting, and
 * override onDeviceOptResult as needed.
 */
package com.tencent.nbf.robot.ava.customizedplay.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;

public class BaseCustomizedFragment extends Fragment {
    protected MessageListener listener;
    protected Context context;
    protected boolean visibleToUser=true;

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * 子类按需处理设备操作结果
     */
    public void onDeviceOptResult(DeviceOptRet ret){

    }

    /**
     * Short message goes to the listener's toast; with no listener set the message is silently
     * dropped.
     */
    protected void showMessage(String message) {
        if (listener != null) {
            listener.showToast(message);
        }
    }

    /**
     * Routes to the listener's dialog variant instead of a toast; isLong is passed through
     * unchanged.
     */
    protected void showMessage(String message, boolean isLong) {
        if (listener != null) {
            listener.toggleNoMediaDialog(message, isLong);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so startActivity and the page-id getters work; onDetach clears it, after which
        // they become no-ops or return "".
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void startActivity(Intent intent) {
        // Starts through the host context rather than the fragment, so calls made while detached
        // are ignored instead of failing.
        if (context != null) {
            context.startActivity(intent);
        }
    }

    public String getPageId2() {
        // Returns "" when detached or when the host is not a BaseActivity.
        return context != null && context instanceof BaseActivity ? ((BaseActivity) context).getPageId() : "";
    }

    public String getPrePageId2() {
        return context != null && context instanceof BaseActivity ? ((BaseActivity) context).getPrePageId() : "";
    }

    public boolean isPageReportable(){
        return true;
    }

    public void setVisibleToUser(boolean visibleToUser){
        this.visibleToUser=visibleToUser;
    }

    public interface MessageListener {
        void showToast(String message);

        void toggleNoMediaDialog(String message, boolean isLong);
    }
}

/*
 * A base activity for play screens that closes itself when the plugin broadcasts the event to
 * finish all play activities. On that event it first calls the onBeforeFinish hook. It then
 * finishes with RESULT_OK unless a subclass overrides shouldFinishOnEvent to return false. The
 * listener is removed in onStop when the activity is finishing, or in onDestroy. The class also
 * offers a toast helper and one reusable, non-cancelable dialog whose message can be changed.
 */
package com.tencent.nbf.robot.ava.customizedplay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.plugin.pub.activity.BasePluginActivity;

public class BaseCustomizedPlayActivity extends BasePluginActivity implements INBFEventListener {

    /**
     * Built on the first showNoMediaDialog call and reused on later calls, so the layout is
     * inflated only once per activity.
     */
    private DialogPlus dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onStop runs while finishing or the activity is destroyed, so an
        // activity that is only stopped still gets the event.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_FINISH_ALL_CREATE_PLAY_ACTIVITY, this);
    }



    /**
     * A null or empty string shows nothing.
     */
    public void showToast(String string){
        if(!TextUtils.isEmpty(string)){
            NBFToast.makeText(this,string, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each call sets the message, then shows or hides the dialog as asked; the isShowing checks
     * make repeated calls harmless. The dialog is not cancelable, so only the tv_right button or a
     * call with show false closes it.
     */
    public void showNoMediaDialog(String msg, boolean show) {
        if (dialog == null) {
            View viewDialog = LayoutInflater.from(BaseCustomizedPlayActivity.this)
                    .inflate(R.layout.dialog_no_media_play, null);
            dialog = DialogPlus.newDialog(BaseCustomizedPlayActivity.this)
                    .setContentHolder(new ViewHolder(viewDialog))
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(0)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setCancelable(false)
                    .create();
            viewDialog.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        // If the layout has no msg_txt view, the dialog still shows with its default text.
        TextView msgTxt = (TextView) dialog.findViewById(R.id.msg_txt);
        if (msgTxt != null) {
            msgTxt.setText(msg);
        }
        if (show) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Subclasses return false to stay open on the finish-all event; onBeforeFinish still runs for
     * them.
     */
    public boolean shouldFinishOnEvent() {
        return true;
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case NBFEventDispatcherEnum.EVENT_PLUGIN_FINISH_ALL_CREATE_PLAY_ACTIVITY:
                NBFLog.d("BaseCustomizedPlayActivity","finish All activity");
                // Called before the check, so every subclass gets the hook whether or not it
                // finishes.
                onBeforeFinish();
                if (shouldFinishOnEvent()) {
                    // The result is set before finish() so the calling activity receives
                    // RESULT_OK.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing only when finishing keeps a stopped activity listening; onDestroy also removes
        // it for activities that are destroyed without this path.
        if (isFinishing()) {
            NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_FINISH_ALL_CREATE_PLAY_ACTIVITY, this);
        }
    }

    @Override
    protected void onDestroy() {
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_PLUGIN_FINISH_ALL_CREATE_PLAY_ACTIVITY, this);
        super.onDestroy();
    }

    /**
     * Empty hook run on the finish-all event, before any finish.
     */
    protected void onBeforeFinish() {
    }
}

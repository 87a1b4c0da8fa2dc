/*
 * Tests network reachability of hosts. telnet opens a TCP connection on a worker thread and
 * reports the outcome in a dialog, and onSuccess formats protocol callback results into a similar
 * dialog. onCreate sets the layout and finishes the activity straight away. Every telnet call
 * shares one TelnetClient instance and posts its result to the main thread before showing a
 * dialog.
 */
package com.tencent.nbf.aimda.setting.dev;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.networkpush.INBFProtocolCallback;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.pluginframework.utils.NBFTemporaryThreadManagerStub;
import com.tencent.phone.trbt.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ConnectTestActivity extends BaseActivity implements INBFProtocolCallback {
    private static final String TAG = "ConnectTestActivity";

    /**
     * Target host names; CHANG_ZHENGSHI is also the title of the onSuccess dialog.
     */
    private static final String CHANG_DEV = "keepalive.dev.host.example";
    private static final String SHENGZHI_HOUTAI = "asrws.robot.host.example";
    private static final String ROBOT_HOUTAI = "ws.robot.host.example";
    private static final String ROBOT_SHENGZHI = "asr.partner.example";
    private static final String CHANG_TEST = "keepalive.Test.host.example";
    private static final String DUAN_DEV = "proxyquic.host.example";
    private static final String DUAN_TEST = "proxytest.host.example";
    private static final String CHANG_ZHENGSHI = "keepalive.host.example";
    private static final String DUAN_ZHENGSHI = "proxy.host.example";

    private static final String CHANG_MA = "keepalive.ma.host.example";
    private static final String DUAN_MA = "proxyma.host.example";


    /**
     * Shared by every telnet call; each call connects it and disconnects it again in the finally
     * block if a connection remains open.
     */
    private org.apache.commons.net.telnet.TelnetClient mTelnetClient = new org.apache.commons.net.telnet.TelnetClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4);
        // The activity closes right after setting its layout, so it does not stay on screen.
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The loading dialog is shown before the worker starts; the connection itself runs on a thread
     * from the temporary thread manager.
     */
    private void telnet(final String host, final int port) {
        DialogUtils.showLoadingDialog(this, getString(R.string.cz));
        NBFTemporaryThreadManagerStub.getInstance().start(new Runnable() {
            @Override
            public void run() {
                String errorMsg = "";
                boolean isConnected = false;
                boolean isAvailable = false;
                try {
                    // A connect attempt gives up after 10 seconds (10 * 1000 ms); connect then
                    // throws and errorMsg takes the exception message.
                    mTelnetClient.setConnectTimeout(10 * 1000);
                    mTelnetClient.connect(host, port);

                    // Both flags are sampled right after connecting; if connect throws, they stay
                    // false.
                    isConnected = mTelnetClient.isConnected();
                    isAvailable = mTelnetClient.isAvailable();
                } catch (IOException e) {
                    e.printStackTrace();
                    errorMsg = e.getMessage();
                } finally {
                    // The finally block calls disconnect() only when isConnected() reports true.
                    if (mTelnetClient.isConnected()) {
                        try {
                            mTelnetClient.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // 无论是否出错都在主线程展示结果
                    final boolean connectedCopy = isConnected;
                    // The posted Runnable captures these final copies; with a failed connect the
                    // message reads isConnected : false, isAvailable: false, followed by a line
                    // holding the exception text.
                    final boolean available = isAvailable;
                    final String finalErrorMsg = errorMsg;
                    HandlerUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Dismisses the loading dialog opened at the start of telnet before
                            // the result dialog is titled with the host.
                            DialogUtils.stopLoadingDialog();
                            String resultString = "isConnected : " + connectedCopy + ", isAvailable: " + available;
                            resultString += "\n";
                            resultString += "errorMsg: " + finalErrorMsg;

                            NBFLog.d(TAG, resultString);
                            showNormalDialog(host, resultString);
                        }
                    });
                }
            }
        });
    }

    /**
     * Decodes the bytes as UTF-8; if that charset were unsupported, the empty string is returned
     * instead.
     */
    private String getStringByBytes(byte[] bytes) {
        String content = "";
        try {
            content = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }

    private void showNormalDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }


    @Override
    public void onSuccess(int errCode, int req, byte[] content) {
        NBFLog.d(TAG, "onSuccess >>> errorCode: " + errCode + ", req : " + req);
        DialogUtils.stopLoadingDialog();
        String errMessage = "";
        errMessage += "errorCode: [" + errCode + "]\n";
        errMessage += "req: [" + req + "]\n";
        errMessage += "content: [";
        String contentText = getStringByBytes(content);
        contentText = (TextUtils.isEmpty(contentText)) ? "NULL" : contentText;
        errMessage += (contentText) + "]";
        NBFLog.d(TAG, errMessage);
        showNormalDialog(ConnectTestActivity.CHANG_ZHENGSHI, errMessage);
    }

}

/*
 * Lets a developer pick which request host and which push host the app uses, and shows device and
 * app details that can be copied to the clipboard. The choice is kept as a NetEnvCache stored
 * under the "net.info" key in NBFJceCache. onCreate loads that record (or seeds it with the two
 * test hosts), marks the matching rows through updateSel, starts a log upload whose result is
 * appended to the details text, and fills that text with showDeviceInfo. Each host row click goes
 * through onClick to switchEnv, which edits one of the two hosts, refreshes the marks, deletes a
 * directory tree on disk and saves the record again.
 */
package com.tencent.nbf.aimda.setting.dev;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFJceCache;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.pluginframework.NetEnvCache;
import com.tencent.nbf.pluginframework.utils.NBFDeviceUtils;
import com.tencent.ngg.wupdata.utils.FileUtil;
import com.tencent.phone.trbt.R;

import java.io.File;
import java.util.Map;

public class DevEnvirActivity extends BaseActivity {
    private static final String TAG = "DevEnvirActivity";
    /**
     * The four DUAN_ values are only compared with or stored into netDomain, the request host; the
     * four CHANG_ values below only go into netPushDomain.
     */
    private static final String DUAN_DEV = "proxy-dev.example";
    private static final String DUAN_TEST = "proxy-test.example";
    private static final String DUAN_ZHENGSHI = "proxy.example";
    private static final String DUAN_MA = "proxy-ma.example";
    private static final String CHANG_DEV = "keepalive-dev.example";
    private static final String CHANG_TEST = "keepalive-test.example";
    private static final String CHANG_ZHENGSHI = "keepalive.example";
    private static final String CHANG_MA = "keepalive-ma.example";

    /**
     * Passed as the browser URL through LinkUtils.linkToBrowserActivity when the h1 view is
     * clicked.
     */
    private static final String URL_TBS_TEST = "http://browser-debug.example";

    /**
     * Selection marks, one per host choice: 1, 2, 5 and 7 track netDomain, while 3, 4, 6 and 8
     * track netPushDomain, as set in updateSel.
     */
    private ImageView mIvSel1, mIvSel2, mIvSel3, mIvSel4, mIvSel5, mIvSel6, mIvSel7, mIvSel8;

    /**
     * mIvCopy is the m4 view; its click copies the full text of mIvDeviceInfo, including any
     * appended log upload result.
     */
    private TextView mIvCopy, mIvDeviceInfo;
    /**
     * Working copy of the stored host choice; switchEnv edits it in place and writes it back, so
     * it must be set before updateSel or any click runs.
     */
    private NetEnvCache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        findViewById(R.id.ft).setVisibility(View.GONE);

        mIvSel1 = (ImageView) findViewById(R.id.ga);
        mIvSel2 = (ImageView) findViewById(R.id.gb);
        mIvSel3 = (ImageView) findViewById(R.id.gc);
        mIvSel4 = (ImageView) findViewById(R.id.gd);
        mIvSel5 = (ImageView) findViewById(R.id.ge);
        mIvSel6 = (ImageView) findViewById(R.id.gf);
        mIvSel7 = (ImageView) findViewById(R.id.gg);
        mIvSel8 = (ImageView) findViewById(R.id.gh);
        mIvCopy = (TextView) findViewById(R.id.m4);
        mIvDeviceInfo = (TextView) findViewById(R.id.m8);
        // This local variable shadows the field and becomes the field only at the assignment
        // further down, after the null and empty checks.
        NetEnvCache mCache = (NetEnvCache) NBFJceCache.getInstance().readJceFromCache("net.info", NetEnvCache.class);

        // If either host is missing, both are reset. A stored record with netDomain set but an
        // empty netPushDomain still ends up as DUAN_TEST and CHANG_TEST. That default is saved at
        // once, so later reads find a complete record.
        if (mCache == null || (TextUtils.isEmpty(mCache.netDomain) || TextUtils.isEmpty(mCache.netPushDomain))) {
            mCache = new NetEnvCache();
            mCache.netDomain = DUAN_TEST;
            mCache.netPushDomain = CHANG_TEST;
            NBFJceCache.getInstance().writeJce2Cache("net.info", mCache);
        }
        this.mCache = mCache;

        // Passing true skips the disk cleanup, so opening the screen only marks the current hosts.
        updateSel(true);

        // The callback may arrive off the main thread, so the text change is posted to the main
        // handler. Because onCreate itself runs on the main thread, the posted append runs after
        // showDeviceInfo below has set the base text. The result therefore lands at the end
        // instead of being overwritten.
        LogUploader.uploadLogs(new LogUploader.UploadCallback() {
            @Override
            public void onUploadResult(final int req, final String result) {
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        String temp = "\n日志上传结果:" + result;
                        mIvDeviceInfo.setText(mIvDeviceInfo.getText() + temp);

                    }
                });
            }
        });
        showDeviceInfo();
    }

    /**
     * Builds the details text. Speaker lines appear only when a user with a non-empty uid has a
     * device found; the log tag, app, system and phone lines are added in every case.
     */
    private void showDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        BizUserInfo info = NBFAuth.getUserInfo();
        if (info != null && !TextUtils.isEmpty(info.uid)) {
            // Falls back to the full device list when no main device is returned.
            BoxBasicInfo box = NBFDeviceService.getMainDevice();
            if (box == null) {
                UserDeviceInfo devices = NBFDeviceService.getAllDevice();
                NBFLog.d(TAG, "userDeviceInfo = " + (devices != null ? devices.toString() : "null"));
                if (devices != null && devices.boxs != null && devices.boxs.size() > 0) {
                    // Picks the first entry with a non-empty key: for keys "", "A", "B" in
                    // iteration order it stops at "A". If every key is empty, key keeps the last
                    // empty key and the lookup returns that entry's value.
                    String key = "";
                    for (Map.Entry<String, BoxBasicInfo> entry : devices.boxs.entrySet()) {
                        key = entry.getKey();
                        if (!TextUtils.isEmpty(key)) {
                            break;
                        }
                    }
                    box = devices.boxs.get(key);
                }
            }

            if (box != null) {
                builder.append("音箱版本: ");
                builder.append(box.version);
                builder.append("\n音箱序列号: ");
                builder.append(box.sn);
                builder.append("\n绑定UID: ");
                builder.append(info.uid);
            }
        }

        // Starts with a line break even when no speaker block was written, so the text can open
        // with an empty line.
        builder.append("\n设备信息: ").append(NBFLog.getUploadLogTag());
        builder.append("\nAPP版本: ").append(NBFDeviceUtils.getInstance().getVersinAndBuildNo(getApplicationContext()));
        builder.append("\n系统版本: ").append(NBFDeviceUtils.getInstance().getLinuxCore_Ver());
        builder.append("\n手机型号: ").append(NBFDeviceUtils.getInstance().getUA());
        mIvDeviceInfo.setText(builder.toString());
    }

    /**
     * Each mark is selected exactly when its constant equals the current host, so at most one
     * request-host mark and one push-host mark are on. With isFirst false (a user switch), it also
     * recursively removes the parent of the File that FileUtil.getFile returns for
     * FileUtil.getFilesDir().
     */
    private void updateSel(boolean isFirst) {
        mIvSel1.setSelected(DUAN_DEV.equals(mCache.netDomain));
        mIvSel2.setSelected(DUAN_ZHENGSHI.equals(mCache.netDomain));
        mIvSel3.setSelected(CHANG_DEV.equals(mCache.netPushDomain));
        mIvSel4.setSelected(CHANG_ZHENGSHI.equals(mCache.netPushDomain));
        mIvSel5.setSelected(DUAN_MA.equals(mCache.netDomain));
        mIvSel6.setSelected(CHANG_MA.equals(mCache.netPushDomain));
        mIvSel7.setSelected(DUAN_TEST.equals(mCache.netDomain));
        mIvSel8.setSelected(CHANG_TEST.equals(mCache.netPushDomain));
        if (!isFirst) {
            File file = FileUtil.getFile(FileUtil.getFilesDir());
            if (file != null) {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    deleteFile(parentFile);
                }
            }
        }
    }

    /**
     * 递归删除文件
     *
     * @param file 文件
     */
    public void deleteFile(File file) {
        // Files are deleted directly. Directories are emptied depth-first and then deleted, since
        // a directory must be empty to be removed. A path that is neither a file nor a directory,
        // for example one that no longer exists, is left alone.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles returns null when the directory cannot be listed; both null and an empty
            // array end in a single delete attempt.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (File childFile : childFiles) {
                deleteFile(childFile);
            }
            file.delete();
        }
    }

    @Override
    public void onClick(View view) {
        // The eight host rows return without reaching super.onClick, while the other handled views
        // and unknown ids break or fall through to it. For example, gk sets netDomain to DUAN_DEV
        // and leaves netPushDomain unchanged.
        switch (view.getId()) {
            case R.id.gk:
                switchEnv(DUAN_DEV, null);
                return;

            case R.id.gl:
                switchEnv(DUAN_ZHENGSHI, null);
                return;

            case R.id.gm:
                switchEnv(null, CHANG_DEV);
                return;
            case R.id.gn:
                switchEnv(null, CHANG_ZHENGSHI);
                return;
            case R.id.go:
                switchEnv(DUAN_MA, null);
                return;
            case R.id.gp:
                switchEnv(null, CHANG_MA);
                return;
            case R.id.gq:
                switchEnv(DUAN_TEST, null);
                return;
            case R.id.gr:
                switchEnv(null, CHANG_TEST);
                return;
            case R.id.gw:
                Intent intent = new Intent(this, WiFiCheckActivity.class);
                startActivity(intent);
                break;
            case R.id.h1:
                Bundle bundle = new Bundle();
                bundle.putString("com.tencent.nuclearcore.BROWSER_URL", URL_TBS_TEST);
                LinkUtils.linkToBrowserActivity(this, bundle);
                break;

            case R.id.m4: {
                String logTag = mIvDeviceInfo.getText().toString();
                copylink(logTag);
                break;

            }
            default:
        }
        super.onClick(view);
    }

    /**
     * Rows gk..gr pick the request host (views 1, 2, 5, 7) or the push host (3, 4, 6, 8). The
     * cached files are cleared by updateSel first, then the choice is written back under "net.info"
     * (on the pool from the main thread), so the clearing cannot remove it.
     */
    private void switchEnv(String netDomain, String netPushDomain) {
        // A null argument keeps the current value, so each row changes only its own host.
        if (netDomain != null) {
            mCache.netDomain = netDomain;
        }
        if (netPushDomain != null) {
            mCache.netPushDomain = netPushDomain;
        }
        updateSel(false);
        NBFJceCache.getInstance().writeJce2Cache("net.info", mCache);
    }

    private void copylink(String link) {
        // Copies plain text to the clipboard through the android.content ClipboardManager, then
        // posts a toast with string ik to the main handler.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(link);
        HandlerUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                NBFToast.makeText(AppContextHolder.getAppContext(), getResources().getString(R.string.ik), Toast.LENGTH_LONG).show();
            }
        });
    }
}

/*
 * Shows a developer menu as a vertical RecyclerView list of ItemElement rows, each a header, a
 * clickable entry or a plain text line; taps open other screens or trigger test actions. getDatas
 * fills mDatas in display order, and initData wraps that list in an ItemAdapter. initViews then
 * sets up the header and attaches the adapter, so initData must run before initViews. A tap reads
 * mDatas at the clicked position and calls that element's listener with false. The list ends with
 * the install time and version read from PackageManager.
 */
package com.tencent.nbf.aimda.setting.dev;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.nbf.aimda.MainActivity;
import com.tencent.nbf.aimda.common.ItemElement;
import com.tencent.nbf.aimda.jce.PushRemindInfo;
import com.tencent.nbf.aimda.login.LoginActivity;
import com.tencent.nbf.aimda.remind.job.PushRemindJob;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.battlepush.BattlePushProxy;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.permission.INBFPermissionCallback;
import com.tencent.nbf.basecore.api.permission.NBFPermission;
import com.tencent.nbf.basecore.api.plugin.NBFPlugin;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.phone.trbt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DevToolActivity extends BaseActivity {
    private RecyclerView mRecyclerView = null;
    private ItemAdapter mAdapter = null;
    private RecyclerView.LayoutManager mLayoutManager = null;
    /**
     * Element last tapped. Only the adapter click handler sets it, and addNormalItem and
     * addSimpleItem change its listener when it is non-null.
     */
    private ItemElement mItem;
    private Context mContext = null;
    private HeaderView mHeaderView = null;
    /**
     * The same list object the adapter was built with; positions from adapter clicks index into it
     * directly.
     */
    private List<ItemElement> mDatas = null;
    private RelativeLayout rlRootLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7);
        initImmersionBar();
        // Set before initData; the row listeners read mContext when tapped.
        mContext = this;
        initData();
        initViews();
    }

    @Override
    protected void initImmersionBar() {
        // mImmersionBar is used right after the base call, so that call must leave it set.
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    private void initData() {
        // getDatas both returns the list and stores it in mDatas, so the adapter and the click
        // handler below see the same elements.
        mAdapter = new ItemAdapter(getDatas());
        mAdapter.setListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position is used directly as an index into mDatas, and every row receives
                // false as isChecked.
                mItem = mDatas.get(position);
                mItem.listener.onClick(v, false);
            }
        });
    }

    private void initViews() {
        rlRootLayout = (RelativeLayout) findViewById(R.id.j0);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mHeaderView = (HeaderView) findViewById(R.id.ed);
        mHeaderView.setLeftRes(R.drawable.eb);
        mHeaderView.setTitle("开发人员选项");
        mHeaderView.setHeaderClickListener(headerClickListener);

        mRecyclerView = (RecyclerView) findViewById(R.id.il);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The left header button closes this screen; the right button does nothing.
     */
    private HeaderView.HeaderClickListener headerClickListener = new HeaderView.HeaderClickListener() {
        @Override
        public void onLeftClick(View v) {
            DevToolActivity.this.finish();
        }

        @Override
        public void onRightClick(View v) {

        }
    };


    /**
     * Rows appear in the order they are added here, so moving a call moves the row. Two rows share
     * the label 模拟位置信息 but open different targets: LocationSimulationActivity and the mission
     * center link. Rows whose listener body is empty do nothing when tapped.
     */
    private List<ItemElement> getDatas() {
        mDatas = new ArrayList<>();

        addHeaderItem("功能模块");
        addNormalItem("打开虚拟形象页", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                LinkUtils.linkToUniAvatarActivity(DevToolActivity.this, new Bundle());
            }
        });

        addNormalItem("切换登录", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                LinkUtils.linkToSwitchLogin(mContext, null);
            }
        });

        addNormalItem("打开MainActivity", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
            }
        });

        addNormalItem("打开Setting测试", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                Intent intent = new Intent(mContext, SettingsTestActivity.class);
                startActivity(intent);
            }
        });

        addNormalItem("接口测试Activity", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                Intent intent = new Intent(mContext, InterfaceTestActivity.class);
                startActivity(intent);
            }
        });
        addNormalItem("Login测试", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
            }
        });
        // 闹钟 and 提醒 both call linkToAlarmMain with no bundle.
        addNormalItem("闹钟", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                LinkUtils.linkToAlarmMain(mContext, null);
            }
        });
        addNormalItem("提醒", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                LinkUtils.linkToAlarmMain(mContext, null);
            }
        });
        addNormalItem("主框架", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {

            }
        });

        addNormalItem("音乐授权", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                LinkUtils.linkToMusicAuth(mContext, null);
            }
        });

        addNormalItem("选择角色", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {

            }
        });

        addNormalItem("wifi链接", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                LinkUtils.linkToWifiConnect(mContext, null);
            }
        });
        addNormalItem("蓝牙配网", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                LinkUtils.linkToBleAuthen(mContext, null);
            }
        });
        addNormalItem("3s后显示悬浮窗", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                // Builds a PushRemindInfo with fixed test text, icon and time. It then waits 3000
                // ms on the main handler before handing it to PushRemindJob, so the pop-up appears
                // three seconds after the tap.
                final PushRemindInfo info = new PushRemindInfo();
                info.icon = "https://cdn.example/icon/0";
                info.content = "测试二次元节日，团烧烤节, 2月14日";
                info.dateTime = 1487030400;
                info.msg = "我知道了";
                info.title = "二次元节日";
                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PushRemindJob.getInstance().showPushRemind(info);
                    }
                }, 3000);
            }
        });

        addNormalItem("设备列表", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                // Requests special permission type 0. Its three callbacks are empty, so the result
                // does not change this screen.
                NBFPermission.guideOpenSpecialPermission(0, mContext, new INBFPermissionCallback() {
                    @Override
                    public void onPermissionGranted(int permissionType) {

                    }

                    @Override
                    public void onPermissionDenied(int permissionType) {

                    }

                    @Override
                    public void onPermissionRequestFinish(int permissionType) {

                    }
                });
            }
        });

        addNormalItem("视频播放", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                Intent intent = new Intent();
                // Targets an activity by package and class name and starts it through
                // NBFPlugin.startActivity rather than this activity's own startActivity.
                intent.setComponent(new ComponentName("com.tencent.nbf.robot.ava", "com.tencent.nbf.robot.ava.videoplay.VideoPlayActivity"));
                NBFPlugin.startActivity(intent);

            }
        });

        addNormalItem("测试视频卡片", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                LinkUtils.linkToBattleVideoList(DevToolActivity.this, null);
            }
        });

        addNormalItem("录制声纹", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("ignore_device", true);
                LinkUtils.linkToVoicePay(mContext, bundle);
            }
        });

        addNormalItem("模拟位置信息", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                Intent intent = new Intent(mContext, LocationSimulationActivity.class);
                startActivity(intent);
            }
        });

        addNormalItem("测试flutter路由", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {

            }
        });

        addNormalItem("Flutter测试", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                LinkUtils.linkToFlutterDemo(mContext, null);
            }
        });

        addNormalItem("模拟位置信息", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                LinkUtils.linkToMissionCenter(mContext, null);
            }
        });

        addNormalItem("跳转手机战中push页面", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                // Uses the tapped view's context rather than mContext.
                LinkUtils.linkToFlutterBattlePush(v.getContext(), null);
            }
        });

        addNormalItem("开启战中服务", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                BattlePushProxy.startService();
            }
        });

        addNormalItem("关闭战中服务", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                BattlePushProxy.stopService();
            }
        });

        addNormalItem("白色状态栏", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                // Replaces mImmersionBar with a new instance for this activity. It applies light
                // (false) or dark (true) status bar text with the same 0.2f value as
                // initImmersionBar.
                mImmersionBar = ImmersionBar.with(DevToolActivity.this);
                mImmersionBar.statusBarDarkFont(false, 0.2f).init();
            }
        });

        addNormalItem("黑色状态栏", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                mImmersionBar = ImmersionBar.with(DevToolActivity.this);
                mImmersionBar.statusBarDarkFont(true, 0.2f).init();
            }
        });
        addNormalItem("检查push状态", new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {
                NBFToast.makeText(v.getContext(), "测试", Toast.LENGTH_SHORT).show();
            }
        });
        addHeaderItem("版本和系统信息");
        // If the package lookup throws, the warning is logged and both values stay 0, so the rows
        // show the epoch day and 版本号: 0.
        PackageManager pm = getPackageManager();
        int versionCode = 0;
        long firstInstallTime = 0l;
        try {
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
            firstInstallTime = packInfo.firstInstallTime;
            versionCode = packInfo.versionCode;
        } catch (Exception e1) {
            NBFLog.w("BaseActivity", e1.toString());
        }
        // SimpleDateFormat.format receives the long as milliseconds since the epoch and formats it
        // with the default locale and time zone.
        addSimpleItem("首次安装时间: " + new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(firstInstallTime), new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {

            }
        });
        addSimpleItem("版本号: " + versionCode, new ItemElement.ClickListener() {
            @Override
            public void onClick(View v, boolean isChecked) {

            }
        });
        // This header has no rows after it and is the last element in the list.
        addHeaderItem("权限适配");

        return mDatas;
    }

    /**
     * Type 0 marks a header row; no listener is set here.
     */
    public void addHeaderItem(String title) {
        // item type 0: header
        ItemElement e = new ItemElement(title, 0);
        mDatas.add(e);
    }

    /**
     * Type 1 rows carry the listener that the adapter click handler calls. While getDatas runs
     * from onCreate, mItem is null, so the first branch is skipped. After a tap, that branch would
     * also give the tapped element this new listener.
     */
    public void addNormalItem(String content, ItemElement.ClickListener listener) {
        if (mItem != null) {
            mItem.setListener(listener);
        }
        // item type 1: clickable cell
        ItemElement e = new ItemElement(content, 1);
        e.setListener(listener);
        mDatas.add(e);
    }

    /**
     * Same as addNormalItem but with type 4, used for the install time and version lines, whose
     * listeners do nothing.
     */
    public void addSimpleItem(String content, ItemElement.ClickListener listener) {
        if (mItem != null) {
            mItem.setListener(listener);
        }
        // item type 4: simple text
        ItemElement e = new ItemElement(content, 4);
        e.setListener(listener);
        mDatas.add(e);
    }
}

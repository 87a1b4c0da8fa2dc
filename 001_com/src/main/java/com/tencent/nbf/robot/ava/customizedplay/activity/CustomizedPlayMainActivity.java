/*
 * Hosts the two tabbed pages of the customized play feature and passes device results on to them.
 * onCreate registers as a device observer, shows a one-time tip dialog, builds the header and a
 * tab strip bound to a ViewPager, then selects the page named in the launching intent. The pager
 * adapter creates and caches one fragment per position and wires each back to this activity as its
 * MessageListener, so fragments can ask for toasts or the no-media dialog. Device results go to
 * every cached fragment that is currently added.
 */
package com.tencent.nbf.robot.ava.customizedplay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;
import com.tencent.nbf.basecore.api.deviceservice.IObserver;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.fragment.BaseCustomizedFragment;
import com.tencent.nbf.robot.ava.customizedplay.fragment.CustomizedPlayFragment;
import com.tencent.nbf.robot.ava.customizedplay.fragment.SpokespersonFragment;
import com.tencent.nbf.robot.ava.customizedplay.view.TipDialog;
import com.tencent.nbf.robot.ava.view.CustomSlidingTabStrip;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomizedPlayMainActivity extends BasePluginActivity implements IObserver, BaseCustomizedFragment.MessageListener {


    private ViewPager viewPager;
    /**
     * Titles in tab order. The list size sets the pager's page count; position 0 maps to the
     * spokesperson page and any other position to the customized dialogue page.
     */
    private ArrayList<String> tabTitles = new ArrayList<>(Arrays.asList("实时传话", "定制对话"));
    private CustomizedPlayPagerAdapter pagerAdapter;

    private RelativeLayout rootLayout;
    /**
     * Held so it can be dismissed in onStop when finishing or in onDestroy; it stays null when the
     * tip is not shown.
     */
    private Dialog firstEnterDialog;
    private DialogPlus noMediaDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_play_main);

        // Unregistered in onDestroy, so results keep arriving while it is merely stopped.
        NBFDeviceService.registerObserver(this);
        showFirstEnterDialog();
        initHeader();
        initTabs();
        // Must run after initTabs, which assigns viewPager; reading the extra earlier would
        // dereference null.
        readPageExtra();
    }

    private void readPageExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to page 0; a value of 1 opens the second tab.
            int page = intent.getIntExtra("page", 0);
            viewPager.setCurrentItem(page);
        }
    }

    private void showFirstEnterDialog() {
        // Clears the new-feature flag on every entry. The tip depends on a separate key that
        // defaults to true, so it shows whenever that key has never been written.
        NBFSettings.set("KEY_SETTING_CUSTOM_PLAY_IS_NEW", false);
        if (NBFSettings.getBoolean("key_is_first_enter_custom_play", true)) {
            firstEnterDialog = new TipDialog(this, R.style.common_dialog);
            firstEnterDialog.show();
        }
    }

    private void initTabs() {
        CustomSlidingTabStrip tabs = (CustomSlidingTabStrip) findViewById(R.id.tabs_customized_play);

        tabs.setSelectGradient(0xffcf8641, 0xffffd484);
        tabs.setDefaultColor(0x7fffffff);
        tabs.setIndicatorHeightAndWidth(147, 1);
        tabs.setIndicatorRes(R.drawable.bg_indicator);
        tabs.addTab(tabTitles);

        viewPager = (ViewPager) findViewById(R.id.viewpager_customized_play);
        pagerAdapter = new CustomizedPlayPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabs.attachToPager(viewPager);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_customized_play);
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.init();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A plain stop, such as going to the background, keeps the dialog.
        if (isFinishing()) {
            if (firstEnterDialog != null) {
                firstEnterDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NBFDeviceService.unregisterObserver(this);
        if (firstEnterDialog != null) {
            firstEnterDialog.dismiss();
        }
    }

    private void initHeader() {
        HeaderView header = (HeaderView) findViewById(R.id.hv_customized_play);
        header.setTitle(getString(R.string.customized_play_title));
        header.setLeftRes(R.drawable.ic_back);
        header.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
    }

    @Override
    public void onDeviceOptEvent(DeviceOptRet deviceOptRet) {
        // getOrCreateFragment may build a fragment the pager never attached. The isAdded check
        // keeps results away from such instances, so only pages held by the FragmentManager
        // receive them.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            if (pagerAdapter.getOrCreateFragment(i).isAdded())
                pagerAdapter.getOrCreateFragment(i).onDeviceOptResult(deviceOptRet);
        }
    }

    public class CustomizedPlayPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titles;
        /**
         * Keyed by pager position so that getItem and onDeviceOptEvent get the same instance;
         * getItem alone would give the activity no handle to its fragments.
         */
        private SparseArray<BaseCustomizedFragment> fragmentCache = new SparseArray<>();

        CustomizedPlayPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for
            // the position. Going through the cache keeps the pager's page and the cached object
            // the same.
            return getOrCreateFragment(position);
        }
        public BaseCustomizedFragment getOrCreateFragment(int position) {
            BaseCustomizedFragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                if (position == 0) {
                    fragment = new SpokespersonFragment();
                } else {
                    fragment = new CustomizedPlayFragment();
                }
                // Set once, at creation, so the fragment can call showToast and
                // toggleNoMediaDialog on this activity.
                fragment.setListener(CustomizedPlayMainActivity.this);
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void showToast(String content) {
        // Null or empty content is dropped silently instead of showing a blank toast.
        if (!TextUtils.isEmpty(content)) {
            NBFToast.makeText(this, content, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void toggleNoMediaDialog(String tips, boolean show) {
        // The dialog is inflated once and reused; later calls only update its text and visibility.
        if (noMediaDialog == null) {
            View customView = LayoutInflater.from(this).inflate(R.layout.dialog_no_media_play, null);
            noMediaDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(customView))
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(0)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setCancelable(false)
                    .create();
            // The dialog is built non-cancelable, so it closes only through this button or a call
            // with show set to false.
            customView.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noMediaDialog.dismiss();
                }
            });
        }

        // Text and a 15 dp top margin are applied on every call, so one instance can show
        // different tips.
        TextView tipTextView = (TextView) noMediaDialog.findViewById(R.id.msg_txt);
        if (tipTextView != null) {
            tipTextView.setText(tips);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tipTextView.getLayoutParams();
            lp.topMargin = ViewUtils.dp2px(tipTextView.getContext(), 15);
        }

        // Checking isShowing first makes repeated calls with the same flag no-ops.
        if (show) {
            if (!noMediaDialog.isShowing()) {
                noMediaDialog.show();
            }
        } else {
            if (noMediaDialog.isShowing()) {
                noMediaDialog.dismiss();
            }
        }
    }
}

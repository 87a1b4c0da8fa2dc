/*
 * Shows a swipeable set of prebuilt pages in a ViewPager, with the content chosen by the
 * ENTER_TYPE extra. Guide mode builds three pages with dot indicators and QR codes; the other mode
 * builds one page carrying the user's code. QbarNative draws the QR bitmaps at 220 dp square.
 * GuideAdapter adds and removes the views held in mItems by position, and onPageSelected keeps the
 * dot for the current page selected.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.utils.NBFUserInfoUtil;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.DpUtils;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;
import com.tencent.qbar.QbarNative;

public class StandbyGuideAct extends BasePluginActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private GuideAdapter mAdapter;
    private ViewPager mVPGuide;
    private ViewGroup mLlDot;
    /**
     * Page views indexed by pager position; GuideAdapter takes the page count from its length.
     */
    private View[] mItems;
    /**
     * Dot views copied from the mLlDot children, one per page; it stays null in the single-page
     * mode, which onPageSelected checks for.
     */
    private View[] mDots;
    /**
     * Prefix joined with the user's uid to form the encoded text of the user code.
     */
    private static final String AVAROBOT = "AVAROBOT";
    private HeaderView headerView;
    /**
     * Guide mode applies when the intent carries no extras or no ENTER_TYPE.
     */
    private int mEnterType = ENTER_GUDIE;
    private static final int ENTER_GUDIE = 0;
    private static final int ENTER_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standby_gudie);
        initUI();
        initData();
    }

    private void initUI() {
        headerView = (HeaderView) findViewById(R.id.mHeader);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setBackgroundIvRes(R.drawable.bg_common_header);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        mVPGuide = (ViewPager) findViewById(R.id.mVPGuide);
    }

    private void initData() {
        // This must run before the QbarNative.encodeBitmap calls below.
        QbarNative.loadLibrary();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mEnterType = bundle.getInt("ENTER_TYPE", ENTER_GUDIE);
        }
        headerView.setTitle(mEnterType == ENTER_GUDIE ? "备用教学说明" : "王者授权码", 2);
        mAdapter = new GuideAdapter();
        // May be null; without user info the uid code is not drawn.
        BizUserInfo userInfo = NBFUserInfoUtil.getUserInfo(false);
        mVPGuide.addOnPageChangeListener(this);
        mLlDot = (ViewGroup) findViewById(R.id.mLlDot);
        if (mEnterType == ENTER_GUDIE) {
            headerView.setTitle("备用教学说明", 2);
            mLlDot.setVisibility(View.VISIBLE);
            // Guide mode: three pages, dots copied from the layout's children in order, and the
            // first dot selected to match page 0.
            mItems = new View[3];
            mDots = new View[mItems.length];
            for (int i = 0; i < mLlDot.getChildCount(); i++) {
                mDots[i] = mLlDot.getChildAt(i);
            }
            mDots[0].setSelected(true);
            mItems[0] = View.inflate(getApplicationContext(), R.layout.item_guide1, null);
            mItems[1] = View.inflate(getApplicationContext(), R.layout.item_guide2, null);
            mItems[2] = View.inflate(getApplicationContext(), R.layout.item_guide3, null);
            // The first page shows a QR code of a fixed string, drawn 220 dp on each side after
            // converting to pixels.
            Bitmap appDetailsBitmap =QbarNative.encodeBitmap("http://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.phone.trbt", DpUtils.dp2px(AppContextHolder.getAppContext(), 220), DpUtils.dp2px(AppContextHolder.getAppContext(), 220), 0, 0, "UTF-8", Color.WHITE);
            ImageView mIvCode = mItems[0].findViewById(R.id.mIvCode);
            mIvCode.setImageBitmap(appDetailsBitmap);
            // Without user info the adapter is set here, and the third page gets no uid code and
            // no done button.
            if (userInfo == null) {
                mVPGuide.setAdapter(mAdapter);
                return;
            }
            // The third page encodes AVAROBOT followed by the uid; for example a uid of 42 gives
            // AVAROBOT42.
            Bitmap uidInfoBitmap = QbarNative.encodeBitmap(AVAROBOT + userInfo.uid, DpUtils.dp2px(AppContextHolder.getAppContext(), 220), DpUtils.dp2px(AppContextHolder.getAppContext(), 220), 0, 0, "UTF-8", Color.WHITE);
            ImageView mIvCode2 = mItems[2].findViewById(R.id.mIvCode);
            mIvCode2.setImageBitmap(uidInfoBitmap);
            View mTvDone = mItems[2].findViewById(R.id.mTvDone);
            // The done button closes the screen through onClick.
            mTvDone.setOnClickListener(this);
            mTvDone.setVisibility(View.VISIBLE);
        } else {
            headerView.setTitle("王者授权码", 2);
            // Single-page mode reuses the third guide layout and has no dots.
            mItems = new View[1];
            mItems[0] = View.inflate(getApplicationContext(), R.layout.item_guide3, null);
            if (userInfo == null) {
                return;
            }
            Bitmap uidInfoBitmap =QbarNative.encodeBitmap(AVAROBOT + userInfo.uid, DpUtils.dp2px(AppContextHolder.getAppContext(), 220), DpUtils.dp2px(AppContextHolder.getAppContext(), 220), 0, 0, "UTF-8", Color.WHITE);
            final ImageView mIvCode = mItems[0].findViewById(R.id.mIvCode);
            mIvCode.setImageBitmap(uidInfoBitmap);
        }
        mVPGuide.setAdapter(mAdapter);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mDots == null){
            return;
        }
        // Selects only the dot at position; for example, moving to position 2 of 3 selects dot 2
        // and clears dots 0 and 1.
        for (int j = 0; j < mDots.length; j++) {
            if (j == position) {
                mDots[position].setSelected(true);
            } else {
                mDots[j].setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mTvDone:
                finish();
                break;
        }
    }

    /**
     * Serves the prebuilt views in mItems instead of creating pages. instantiateItem adds the
     * stored view and returns it as the page key, isViewFromObject matches by identity, and
     * destroyItem removes it. The same view object is therefore added again when its page comes
     * back into range.
     */
    public class GuideAdapter extends PagerAdapter {

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(mItems[position]);
        }

        @Override
        public int getCount() {
            return mItems.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(mItems[position]);
            return mItems[position];
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}

/*
 * Shows a swipeable guide of pre-inflated pages, some carrying square codes drawn by
 * QbarNative.encodeBitmap. The ENTER_TYPE extra picks either a three-page guide with a dot
 * indicator or a single page holding only the user's code. GuideAdapter serves the views kept in
 * mItems, and onPageSelected enlarges the dot of the current page.
 */
package com.tencent.nbf.robot.ava.ui.activity;

import android.graphics.Bitmap;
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
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.DpUtils;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;
import com.tencent.qbar.QbarNative;

public class StandbyGuideActivity extends BasePluginActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    private static final String AVAROBOT = "AVAROBOT";
    /**
     * ENTER_GUDIE and ENTER_PERMISSION are the two values read from the ENTER_TYPE extra; any
     * value other than ENTER_GUDIE takes the single-page path.
     */
    private static final int ENTER_GUDIE = 0;//备用教学
    private static final int ENTER_PERMISSION = 1;
    private GuideAdapter mAdapter;
    private ViewPager mVPGuide;
    /**
     * Pages are inflated once in initData and handed out by GuideAdapter. mDots stays null in
     * single-page mode, which makes onPageSelected do nothing.
     */
    private View[] mItems;
    private View[] mDots;
    private ViewGroup mLlDot;
    private int mEnterType;//进入方式 备用教学还是授权码
    private HeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Default used when the intent has no extras or no ENTER_TYPE key.
        mEnterType = ENTER_GUDIE;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standby_gudie);
        // initUI must run first, because initData sets the header title and registers the page
        // listener on mVPGuide.
        initUI();
        initData();
    }

    private void initData() {
        // The native library is loaded before any encodeBitmap call below.
        QbarNative.loadLibrary();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mEnterType = extras.getInt("ENTER_TYPE", ENTER_GUDIE);
        }
        headerView.setTitle(mEnterType == ENTER_GUDIE ? "备用教学说明" : "王者授权码", getResources().getColor(R.color.white), 20);
        mAdapter = new GuideAdapter();
        BizUserInfo userInfo = NBFUserInfoUtil.getUserInfo(false);
        mVPGuide.addOnPageChangeListener(this);
        mLlDot = (ViewGroup) findViewById(R.id.mLlDot);
        if (mEnterType == ENTER_GUDIE) {
            mLlDot.setVisibility(View.VISIBLE);
            mItems = new View[3];
            mDots = new View[3];
            // Dot views come from the children of mLlDot in layout order, so dot i pairs with page
            // i.
            for (int i = 0; i < mLlDot.getChildCount(); i++) {
                mDots[i] = mLlDot.getChildAt(i);
            }
            mDots[0].setSelected(true);
            mItems[0] = View.inflate(getApplicationContext(), R.layout.item_guide1, null);
            mItems[1] = View.inflate(getApplicationContext(), R.layout.item_guide2, null);
            mItems[2] = View.inflate(getApplicationContext(), R.layout.item_guide3, null);
            // The first page gets a code for a fixed string, 220 dp square, converted to pixels
            // with DpUtils.
            Bitmap codeBitmap = QbarNative.encodeBitmap("http://app.example/o/simple.jsp?pkgname=com.tencent" +
                            ".phone" +
                            ".trbt",
                    DpUtils.dp2px(AppContextHolder
                            .getAppContext(), 220), DpUtils.dp2px
                            (AppContextHolder.getAppContext()
                                    , 220),
                    0, 0, "UTF-8", 0xffffffff);
            ((ImageView) mItems[0].findViewById(R.id.mIvCode)).setImageBitmap(codeBitmap);
            // Without user info, the third page is left without its code and done button.
            if (userInfo != null) {
            // The code content is AVAROBOT followed by the uid; a uid of 42 gives "AVAROBOT42".
            Bitmap codeBitmap2 = QbarNative.encodeBitmap(AVAROBOT + userInfo.uid, DpUtils.dp2px
                            (AppContextHolder.getAppContext(), 220),
                    DpUtils.dp2px(AppContextHolder.getAppContext(), 220), 0, 0, "UTF-8", 0xffffffff);
            ((ImageView) mItems[2].findViewById(R.id.mIvCode)).setImageBitmap(codeBitmap2);
            View doneView = mItems[2].findViewById(R.id.mTvDone);
            doneView.setOnClickListener(this);
            doneView.setVisibility(View.VISIBLE);
            }
        } else {
            // Single-page mode shows only the item_guide3 layout, with no dots.
            mItems = new View[1];
            mItems[0] = View.inflate(getApplicationContext(), R.layout.item_guide3, null);
            if (userInfo == null) return;
            Bitmap codeBitmap2 = QbarNative.encodeBitmap(AVAROBOT + userInfo.uid, DpUtils.dp2px
                            (AppContextHolder.getAppContext()
                                    , 220), DpUtils.dp2px
                            (AppContextHolder.getAppContext(), 220), 0, 0, "UTF-8", 0xffffffff);
            ((ImageView) mItems[0].findViewById(R.id.mIvCode)).setImageBitmap(codeBitmap2);
        }
        // The adapter is attached only after mItems is filled, since getCount reads its length.
        // onPageSelected(0) is called directly to size the dots for the first page.
        mVPGuide.setAdapter(mAdapter);
        onPageSelected(0);
    }

    private void initUI() {
        headerView = (HeaderView) findViewById(R.id.mHeader);
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setBackgroundIvRes(R.drawable.bg_common_header);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
        mVPGuide = (ViewPager) findViewById(R.id.mVPGuide);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTvDone:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Serves the same View instances every time. instantiateItem adds mItems[position] to the
     * pager and returns it as the key, isViewFromObject compares by identity, and destroyItem
     * removes the view. A page scrolled away and back is therefore reattached rather than rebuilt.
     */
    public class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(mItems[position]);
            return mItems[position];
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(mItems[position]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The selected dot becomes 8 dp square and the others 4 dp. With three dots and position
        // 1, dot 1 is 8 dp and dots 0 and 2 are 4 dp.
        if (mDots != null) {
            for (int i = 0; i < mDots.length; i++) {
                ViewGroup.LayoutParams layoutParams = mDots[i].getLayoutParams();
                if (i == position) {
                    mDots[i].setSelected(true);
                    layoutParams.width = layoutParams.height = ViewUtils.dp2px(this, 8);
                } else {
                    mDots[i].setSelected(false);
                    layoutParams.width = layoutParams.height = ViewUtils.dp2px(this, 4);
                }
                // setLayoutParams is needed for the changed size to take effect on the next
                // layout.
                mDots[i].setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

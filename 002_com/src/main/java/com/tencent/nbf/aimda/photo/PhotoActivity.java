/*
 * Shows a full-screen, swipeable gallery of the images passed in the launching intent, with one
 * PhotoFragment per page over a background cover that fades in and out. onCreate reads the URL,
 * bounds and zoom extras, finishes at once if the image URLs or bounds are missing, and sets up a
 * ViewPager whose adapter builds fragments on demand through getOrCreateFragment. Those fragments
 * are cached by position in mFragments. Page selection, the back key and destroyItem all read or
 * prune that cache, and the fragments call back into execEnterAnim and execExitAnim. The activity
 * also closes itself when the battle-video-deleted event arrives, listening for it from onCreate
 * until onDestroy.
 */
package com.tencent.nbf.aimda.photo;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.view.SmoothZoomView;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;

public class PhotoActivity extends BaseActivity implements PhotoFragment.AnimCallback, INBFEventListener {

    public static final int MAX_WIDTH = 10000;
    public static final int MAX_HEIGHT = 20000;

    private static final String TAG = "PhotoActivity";
    private ViewPager mViewPager;
    private String[] mImgUrls;
    private String[] mImgOriginUrls;
    /**
     * The page currently shown; it starts from the "index" extra and is updated in onPageSelected,
     * so the back key acts on the visible page.
     */
    private int mIndex;
    private ArrayList<Rect> mImgRectList;
    private ArrayList<Rect> mImgOriginRectList;
    private View mBgCover;
    /**
     * Live fragments keyed by page position; entries are added in getOrCreateFragment and dropped
     * in destroyItem, so a missing key means that page has no fragment right now.
     */
    private SparseArray<PhotoFragment> mFragments = new SparseArray<PhotoFragment>();
    private PhotoPagerAdapter mPagerAdapter;
    private ArrayList<SmoothZoomView.ViewInfo> mZoomInfoList;
    private String mVideoUrl;
    private String mSrcScene;
    /**
     * Set once the starting page's fragment has been built with the isOnClick flag, and never
     * reset to false.
     */
    private boolean mTransformInFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before the extras are checked, so even after the early finish
        // below, onDestroy still unregisters it.
        initData();
        // Zero for both transition resources turns off the system window animation; the background
        // cover's fade is used instead.
        overridePendingTransition(0, 0);
        setSwipeEnabled(false);
        setContentView(R.layout.ab);
        mBgCover = findViewById(R.id.bv);
        mViewPager = (ViewPager) findViewById(R.id.nx);
        ArrayList<String> imgArray = getIntent().getStringArrayListExtra("image");
        // An empty list is treated like a missing one: mImgUrls stays null, which ends the
        // activity below.
        if (imgArray!= null && imgArray.size() > 0){
            mImgUrls = imgArray.toArray(new String[0]);
        }

        ArrayList<String> imgOriginArray = getIntent().getStringArrayListExtra("image_origin");
        if (imgOriginArray!= null && imgOriginArray.size() > 0){
            mImgOriginUrls = imgOriginArray.toArray(new String[0]);
        }

        mImgRectList = getIntent().getParcelableArrayListExtra("bounds");
        mIndex = getIntent().getIntExtra("index", 0);
        mZoomInfoList = getIntent().getParcelableArrayListExtra("imageZoomInfo");
        mImgOriginRectList = getIntent().getParcelableArrayListExtra("image_origin_rect");
        mVideoUrl = getIntent().getStringExtra("video_url");
        mSrcScene = getIntent().getStringExtra("src_scene");
        // Image URLs and bounds are required; the origin URLs, zoom info, origin rects and video
        // URL are optional and are checked per page later.
        if (mImgRectList == null || mImgUrls == null) {
            finish();
            return;
        }

        mPagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selection is stored first so that onKeyDown targets the page the user now
                // sees.
                mIndex = position;
                // tell every live fragment whether it is now the selected page
                for (int i = 0; i < mImgUrls.length; i++) {
                    PhotoFragment fragment = mFragments.get(i);
                    if (fragment != null) {
                        if (i == position) {
                            fragment.onPageSelected(i);
                        } else {
                            fragment.onPageUnselected(i);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Shows the starting page; the adapter then builds that page's fragment, which is the one
        // that receives isOnClick.
        mViewPager.setCurrentItem(mIndex);
    }

    private void initData() {
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_BATTLEVIDEO_DELETED, this);
    }

    /**
     * Returns the cached fragment for a position, or builds one whose arguments carry that
     * position's entry from each list. A list that is shorter than the position just leaves that
     * key out; for example, with three URLs but two bounds, page 2 gets no bounds argument.
     */
    private PhotoFragment getOrCreateFragment(int position) {
        PhotoFragment photoFragment = mFragments.get(position);
        if (photoFragment == null) {
            photoFragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString("image", mImgUrls[position]);
            if (mImgOriginUrls != null && mImgOriginUrls.length > position){
                args.putString("image_origin", mImgOriginUrls[position]);
            }
            if (position < mImgRectList.size()) {
                args.putParcelable("bounds", mImgRectList.get(position));
            }
            if (mZoomInfoList != null && position < mZoomInfoList.size()) {
                args.putParcelable("imageZoomInfo", mZoomInfoList.get(position));
            }
            if (mImgOriginRectList != null && mImgOriginRectList.size() > position){
                args.putParcelable("image_origin_rect", mImgOriginRectList.get(position));
            }
            if (!TextUtils.isEmpty(mVideoUrl)) {
                args.putString("video_url", mVideoUrl);
            }
            // The video bytes come straight from the intent and are the same for every page.
            byte[] videoData = getIntent().getByteArrayExtra("videoData");
            if (videoData != null) {
                args.putByteArray("videoData", videoData);
            }
            photoFragment.setArguments(args);
            // Only the first fragment built for the starting index is flagged; if that page is
            // destroyed and rebuilt later, the flag is not set again.
            if (position == mIndex && !mTransformInFinish) {
                args.putBoolean("isOnClick", true);
                mTransformInFinish = true;
            }
            mFragments.put(position, photoFragment);
            photoFragment.setAnimCallback(this);
            photoFragment.setActivity(this);
            photoFragment.setReportId(mSrcScene);
        }
        return photoFragment;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing transition is suppressed too, matching onCreate.
        overridePendingTransition(0, 0);
    }

    /**
     * Fades the background cover from transparent to opaque over 250 ms at a constant rate. It
     * does nothing when there are no images or the cover view is null.
     */
    @Override
    public void execEnterAnim() {
        if (mImgUrls == null || mImgUrls.length == 0) {
            return;
        }

        if (mBgCover == null) {
            return;
        }
        PropertyValuesHolder prop = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);
        ObjectAnimator imageAnim = ObjectAnimator.ofPropertyValuesHolder(mBgCover, prop);
        imageAnim.setDuration(250);
        imageAnim.setInterpolator(new LinearInterpolator());
        imageAnim.start();
    }

    @Override
    public void execExitAnim() {
        if (mBgCover == null) {
            return;
        }
        PropertyValuesHolder prop = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
        ObjectAnimator imageAnim = ObjectAnimator.ofPropertyValuesHolder(mBgCover, prop);
        imageAnim.setDuration(250);
        imageAnim.setInterpolator(new LinearInterpolator());
        imageAnim.start();
    }

    @Override
    protected void onStop() {
        // Any Throwable thrown by the base onStop is logged instead of propagating.
        try {
            super.onStop();
        } catch (Throwable e) {
            NBFLog.e(TAG, e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press hides the page's controller if it is showing; the next press starts
        // the fragment's exit. The key is consumed in both cases, so the default back handling
        // runs only when no fragment is cached for the current page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PhotoFragment photoFragment = mFragments.get(mIndex);
            if (photoFragment != null) {
                if (photoFragment.isControllerShowing()) {
                    photoFragment.hideController();
                } else {
                    mSwipeLayout.convertToTranslucent(this);
                    photoFragment.exit();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            // A deleted battle video closes the whole gallery, whichever page is shown.
            case NBFEventDispatcherEnum.EVENT_BATTLEVIDEO_DELETED:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_BATTLEVIDEO_DELETED, this);
    }

    private class PhotoPagerAdapter extends FragmentPagerAdapter {

        public PhotoPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Gives zero pages when no URLs were read, although onCreate already finishes in that
            // case.
            return mImgUrls == null ? 0 : mImgUrls.length;
        }

        /**
         * The pager calls this when it has no fragment for a position; the cache makes repeated
         * calls for the same position return the same instance.
         */
        @Override
        public Fragment getItem(int position) {
            PhotoFragment fragment = getOrCreateFragment(position);
            NBFLog.i(TAG, "[jdoe] getItem, position: " + position);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // After the base class detaches the page, the fragment is also removed from the cache
            // and from the fragment manager. When the page comes back into range, a fresh fragment
            // is then built from the intent data instead of the old one being reattached.
            mFragments.remove(position);
            Fragment fragment = (Fragment)object;
            FragmentManager manager = fragment.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
    }
}

/*
 * Shows a header bar and a vertical list of three audio setting rows. onCreate sets the layout and
 * status bar style, then builds the adapter from a fresh item list before binding views, so the
 * RecyclerView receives a non-null adapter. The header's left button closes the page, and every
 * onResume rebinds all rows and moves focus to the header.
 */
package com.tencent.nbf.aimda.setting.audio;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.nbf.aimda.BaseActivity;
import com.tencent.nbf.aimda.common.ItemElement;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.List;

// 音频设置页面
public class AudioSettingActivity extends BaseActivity {

    private RecyclerView mRecyclerView = null;
    private AudioSettingAdapter mAdapter = null;
    private RecyclerView.LayoutManager mLayoutManager = null;
    private Context mContext = null;
    // 头部标题布局
    private HeaderView mHeaderView = null;

    // 数据源列表
    private List<ItemElement> mDatas = null;

    /**
     * Replaces mDatas with a new list on each call and returns it, so calling it again drops the
     * earlier items; rows appear in the order they are added.
     */
    private List<ItemElement> getDatas() {
        mDatas = new ArrayList<>();
        ItemElement audioSettingBackLightness = new ItemElement(R.drawable.et, getString(R.string.ci),
                2,
                200);
        mDatas.add(audioSettingBackLightness);

        ItemElement audioSettingAudioVolume = new ItemElement(R.drawable.eu, getString(R.string.ck),
                2,
                201);
        mDatas.add(audioSettingAudioVolume);

        ItemElement audioLangType = new ItemElement(R.drawable.es, getString(R.string.ce),
                2,
                202);
        mDatas.add(audioLangType);

        return mDatas;
    }

    private void initData() {
        // Must run before initView, which hands mAdapter to the RecyclerView, and after mContext
        // is set, because the adapter gets that context.
        mAdapter = new AudioSettingAdapter(mContext, getDatas());
    }

    private void initView() {
        // Vertical and not reversed, so the first added item sits at the top.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mHeaderView = (HeaderView) findViewById(R.id.ih);
        mHeaderView.setLeftRes(R.drawable.dp);
        mHeaderView.setBackgroundIvColor(getResources().getColor(R.color.ce));
        mHeaderView.setTitle(getString(R.string.bp));
        // The listener field is initialised with the object, so it is already non-null here.
        mHeaderView.setHeaderClickListener(headerClickListener);

        mRecyclerView = (RecyclerView) findViewById(R.id.ij);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Runs the base setup first, then asks for dark status bar text.
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar);
        initImmersionBar();
        // Assigned before initData, otherwise the adapter would get a null context.
        mContext = this;
        initData();
        initView();
    }

    private HeaderView.HeaderClickListener headerClickListener = new HeaderView.HeaderClickListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row whenever the page returns to the foreground, so the rows are redrawn
        // from current data.
        mAdapter.notifyDataSetChanged();
        mHeaderView.requestFocus();
    }
}

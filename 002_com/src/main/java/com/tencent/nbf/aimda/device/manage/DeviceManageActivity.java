/*
 * Lists the user's boxes and bases in a three-column grid, each group under a full-width header,
 * and opens a detail screen for the tapped device. A JceRequestEngine request is sent from
 * initView, again from the network-error view through reloadPage, and from onResume after a
 * device-added event. The result callbacks store the returned maps in mBoxs and mBoxBases and
 * rebuild the shared mDatas list through getDatas. The span lookup and SpaceItemDecoration both
 * depend on that list's order: header, boxes, second header, bases. showNormal, showEmpty and
 * showErr each leave exactly one of the list, the empty tip and the error view visible.
 */
package com.tencent.nbf.aimda.device.manage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.aimda.BaseActivity;
import com.tencent.nbf.aimda.IntentKeys;
import com.tencent.nbf.aimda.request.RequestCallback;
import com.tencent.nbf.aimda.engine.JceRequestEngine;
import com.tencent.nbf.aimda.common.ItemElement;
import com.tencent.nbf.aimda.device.DeviceAddActivity;
import com.tencent.nbf.aimda.device.info.DeviceBaseInfoActivity;
import com.tencent.nbf.aimda.device.info.DeviceBoxInfoActivity;
import com.tencent.nbf.aimda.dialog.LoadingDialog2;
import com.tencent.nbf.aimda.jce.BoxBaseBasicInfo;
import com.tencent.nbf.aimda.jce.BoxBasicInfo;
import com.tencent.nbf.aimda.jce.GetUserDeviceResponse;
import com.tencent.nbf.aimda.jce.UserDeviceInfo;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceManageActivity extends BaseActivity implements RequestCallback, LoadingDialog2.CancelListener,INBFEventListener {
    private Context mContext = null;
    private HeaderView mHeaderView = null;
    /**
     * Handed to the adapter in initData; refreshPage clears and refills this same list object
     * instead of assigning a new one, then notifies the adapter.
     */
    private List<ItemElement> mDatas = null;

    private RelativeLayout rlRootLayout = null;
    private RecyclerView mRecyclerView = null;
    private DeviceManageAdapter mAdapter = null;
    private RecyclerView.LayoutManager mLayoutManager = null;
    private View mTvNullTips,mRlNetErr;

    /**
     * Passed as the item type to getNormalItem, telling box cells from base cells.
     */
    public static int DEVICE_TYPE_BOX = 1;
    public static int DEVICE_TYPE_BASE = 2;

    JceRequestEngine mEngine = null;//数据请求

    /**
     * Both maps stay null until a successful response carries devices, so getDatas yields an empty
     * list before then and onCreate builds the adapter with no items.
     */
    Map<String, BoxBasicInfo> mBoxs = null;
    Map<String, BoxBaseBasicInfo> mBoxBases = null;

    /**
     * Set by handleUIEvent and consumed once in onResume, so a device added on another screen
     * triggers one reload when this screen returns to the front.
     */
    private boolean shouldRefreshPage = false;
    /**
     * Last item tapped in the grid; getNormalItem also reassigns its listener while the list is
     * rebuilt.
     */
    private ItemElement mItem;

    private HeaderView.HeaderClickListener headerClickListener = new HeaderView.HeaderClickListener() {
        @Override
        public void onLeftClick(View view) {//点击返回
            finish();
        }

        @Override
        public void onRightClick(View view) {//点击添加
            // Adding a device here can later fire event 100002, which marks this page for a reload
            // on resume.
            Intent intent = new Intent(mContext, DeviceAddActivity.class);
            startActivity(intent);
            NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","01",200);//click add btn click
        }
    };

    private void initData() {
        mDatas = getDatas();

        mAdapter = new DeviceManageAdapter(mContext, mDatas);
        mAdapter.setPrePageId(getPrePageId());
        mAdapter.setOnItemClickListener(new DeviceManageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each item carries its own click action, built in getDatas, so the adapter only
                // reports the position and the item decides which detail screen to open.
                mItem = mDatas.get(position);
                mItem.clickListener.onClick(view);
            }
        });
    }

    private void initView() {
        mImmersionBar.keyboardEnable(true).statusBarDarkFont(true,0.2f).init();

        mTvNullTips = findViewById(R.id.fz);
        mRlNetErr = findViewById(R.id.fu);
        mRlNetErr.setOnClickListener(this);
        mHeaderView = (HeaderView) this.findViewById(R.id.cr);
        mHeaderView.setLeftRes(R.drawable.ku);
        mHeaderView.setRightRes(R.drawable.dx);
        mHeaderView.setTitle(getResources().getString(R.string.ap));
        mHeaderView.setHeaderClickListener(headerClickListener);
        mRecyclerView = (RecyclerView) findViewById(R.id.hc);//item id:hc
        mRecyclerView.setAdapter(mAdapter);

        // Gap left over after three 100dp cells and two 16dp side margins, split over the two
        // inner gaps; on a 1080px wide screen at 3px per dp: (1080 - 900 - 96) / 2 = 42px.
        int screenWidth = ViewUtils.getScreenWidth();
        int itemWidth = ViewUtils.dp2px(mContext,100);
        int space = (screenWidth - 3 * itemWidth - 2 * ViewUtils.dp2px(mContext,16)) / 2;

        NBFLog.d("screenWidth: " + screenWidth + " itemWidth: " + itemWidth + " space: " + space);
        SpaceItemDecoration spaceItemDecoration  = new SpaceItemDecoration(space);
        mRecyclerView.addItemDecoration(spaceItemDecoration);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers (view type 0) fill all 3 spans so each group starts on a fresh row;
                // device cells take one column.
                return mAdapter.getItemViewType(position) == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mEngine = new JceRequestEngine();
        // Without a network no request is made and the error view is shown; tapping it calls
        // reloadPage.
        if(NetworkUtils.isNetworkActive()){
            LoadingDialog2.show(this,getString(R.string.aw));
            mEngine.request(this);
        }
        else{
            showErr();
        }
    }

    /**
     * Must run after mBoxs and mBoxBases are updated, because getDatas rebuilds the items from
     * those maps.
     */
    private void refreshPage(){
        mDatas.clear();
        mDatas.addAll(getDatas());
        mAdapter.notifyDataSetChanged();
    }

    private void reloadPage(){
        if(NetworkUtils.isNetworkActive()){
            LoadingDialog2.show(this,getResources().getString(R.string.aw));
            mEngine.request(this);
        }else {
            // With no network only a short loading flash is shown, 500ms, and the error view stays
            // as it was, giving feedback that the retry was tried.
            LoadingDialog2.show(this,getResources().getString(R.string.aw));
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog2.dismiss();
                }
            },500);
        }
    }

    private List<ItemElement> getDatas() {
        List<ItemElement> itemElements = new ArrayList<>();

        // A null map adds no header, but a non-null empty map still adds its header with no items
        // under it; null entries are skipped.
        if (mBoxs != null) {
            itemElements.add(getHeaderItem(mContext.getString(R.string.ao)));
            for (final BoxBasicInfo boxInfo : mBoxs.values()) {//表格循环
                final BoxBasicInfo boxInfo1 = boxInfo;
                if (boxInfo1 != null) {
                    String url = boxInfo1.name;
                    NBFLog.d("box name: " + boxInfo1.name + " url: " + boxInfo1.icon + " sn: " + boxInfo1.sn + " version: " + boxInfo1.version);
                    itemElements.add(getNormalItem(url, boxInfo1.icon, DEVICE_TYPE_BOX, new ItemElement.ItemClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, DeviceBoxInfoActivity.class);
                            intent.putExtra(IntentKeys.DEVICE_INFO, boxInfo1);
                            startActivity(intent);
                        }
                    }));
                }
            }
        }

        if (mBoxBases != null) {
            itemElements.add(getHeaderItem(mContext.getString(R.string.an)));
            for (final BoxBaseBasicInfo boxBaseInfo : mBoxBases.values()) {//表格循环
                final BoxBaseBasicInfo info = boxBaseInfo;
                if (info != null) {
                    String url = info.name;
                    NBFLog.d("base name: " + url + " url: " + info.icon + " deviceid: " + info.deviceid + " version: " + info.version + " mac: " + info.wifiMac);
                    itemElements.add(getNormalItem(url, info.icon, DEVICE_TYPE_BASE, new ItemElement.ItemClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, DeviceBaseInfoActivity.class);
                            intent.putExtra(IntentKeys.DEVICE_INFO, info);
                            startActivity(intent);
                        }
                    }));
                }
            }
        }

        return itemElements;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);
        mContext = this;
        initData();
        initView();
        // Registered here and removed in onDestroy, so device-added events only reach a live page.
        NBFEventController.getInstance().addEventListener(100002, this);
        NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","-1","","",100);
        NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","01","","",100);
        // Skips this dialog when the error view is showing, such as after initView found no active
        // network.
        if (mRlNetErr.getVisibility() != View.VISIBLE) {
            LoadingDialog2.show(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NBFEventController.getInstance().removeEventListener(100002, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared right after the request is sent so later resumes don't refetch unless another
        // add event arrives.
        if (shouldRefreshPage) {
            LoadingDialog2.show(this,getString(R.string.aw));
            mEngine.request(this);
            shouldRefreshPage = false;
        }
    }

    @Override
    public void onCancel() {
        LoadingDialog2.dismiss();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fu:
                reloadPage();
                break;
        }
    }

    /**
     * Sets each cell's horizontal inset from its column, working out the column from the adapter
     * position and the size of mBoxs.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);//相当于index
            // Headers get no inset; the bases header sits at mBoxs.size() + 1 (header 0, boxes 1
            // to n) and gets 29dp above it to separate the groups.
            if (mAdapter.getItemViewType(position) == 0) {
                outRect.left = 0;
                outRect.top = 0;
                if(mBoxs!=null && position== mBoxs.size() + 1){
                    outRect.top = ViewUtils.dp2px(mContext,29);
                }
            } else {
                if(mBoxs != null){
                    // Position within the current section, skipping the box items and the second header
                    if(position > mBoxs.size()){
                        position = position - mBoxs.size() - 1;
                    }
                    // After re-indexing, remainder 1 is the left column (16dp outer, 7dp inner), 0
                    // the right column and 2 the middle; with 4 boxes, positions 1 to 4 map to
                    // left, middle, right, left, and the first base at position 6 becomes 6 - 4 -
                    // 1 = 1, the left column.
                    if (position % 3 == 1){
                        outRect.left = ViewUtils.dp2px(DeviceManageActivity.this.mContext,16);
                        outRect.right = ViewUtils.dp2px(DeviceManageActivity.this.mContext,7);
                    } else if (position % 3 == 0){
                        outRect.right = ViewUtils.dp2px(DeviceManageActivity.this.mContext,16);
                        outRect.left = ViewUtils.dp2px(DeviceManageActivity.this.mContext,7);
                    } else {
                        outRect.left = ViewUtils.dp2px(DeviceManageActivity.this.mContext,7);
                        outRect.right = ViewUtils.dp2px(DeviceManageActivity.this.mContext,7);
                    }
                }
            }
            NBFLog.d("view height: " + view.getHeight() + " view width: " + view.getWidth());
            // The position logged here is the re-indexed one for base cells, not the raw adapter
            // position.
            NBFLog.d("position: " + position + " left: " + outRect.left + " right: " + outRect.right);
        }
    }

    /**
     * View type 0 marks a header; the span lookup and decoration both key on it.
     */
    public ItemElement getHeaderItem(String iconUrl){
        return new ItemElement(iconUrl,0);
    }

    public ItemElement getNormalItem(String iconUrl, String showurl, int type, ItemElement.ItemClickListener clickListener){
         if(mItem != null){
             mItem.setClickListener(clickListener);
         }
        // View type 1 marks a device cell that takes one grid column.
        ItemElement itemElement =  new ItemElement(iconUrl,"",showurl,type,1);
        itemElement.setClickListener(clickListener);
        return itemElement;
    }

    private void showNormal(){
        mTvNullTips.setVisibility(View.INVISIBLE);
        mRlNetErr.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmpty(){
        mTvNullTips.setVisibility(View.VISIBLE);
        mRlNetErr.setVisibility(View.INVISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void showErr(){
        mTvNullTips.setVisibility(View.INVISIBLE);
        mRlNetErr.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected String getPageId() {
        return "100002";
    }

    @Override
    public void handleUIEvent(Message uiEvent) {
        switch (uiEvent.what){
            case 100002://添加一个设备成功
                if(uiEvent.arg1==1){
                    NBFLog.d("add device success");
                    this.shouldRefreshPage = true;
                }
                break;
        }
    }


    @Override
    public void onRequestSucceed(int requestId, JceStruct request, JceStruct response) {
        LoadingDialog2.dismiss();
        // The response is cast without a check, so this callback expects only
        // GetUserDeviceResponse replies.
        GetUserDeviceResponse userDeviceResponse = (GetUserDeviceResponse) response;
        if (userDeviceResponse.ret == 0) {
            UserDeviceInfo devices = userDeviceResponse.devices;
            if (devices != null) {
                mBoxs = devices.boxs;
                mBoxBases = devices.boxBases;
                // The list is shown when either map has at least one device; for example, 0 boxes
                // and 2 bases still fills the grid, while two empty or null maps show the empty
                // tip.
                if((mBoxs !=null && mBoxs.size() > 0) || (mBoxBases != null && mBoxBases.size() > 0)){
                    // Set before refreshPage so the adapter has the base count when it redraws.
                    mAdapter.setBoxBaseCount(mBoxBases != null ? mBoxBases.size() : 0);
                    showNormal();
                    refreshPage();
                }else {
                    showEmpty();
                }
            }
        } else {
            // A nonzero ret shows the error view; a zero ret with null devices leaves the views
            // unchanged.
            showErr();
        }
    }

    @Override
    public void onRequestFailed(int requestId, int errCode, List<Pair<JceStruct, JceStruct>> reqAndResp) {
        LoadingDialog2.dismiss();
        showErr();
    }
}

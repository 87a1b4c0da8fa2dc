/*
 * Shows the user's devices in a two-column grid and lets the user open a device's details, add a
 * device, or make a Wi-Fi device the main one. Device data arrives from the asynchronous request
 * in loadDevices (onSucceed/onFailed) or from the service's cached copy after change and OTA
 * events. Both paths go through handleDeviceInfo, which reorders the boxes with sortBoxInfo and
 * rebuilds the list that the adapter renders. Three show methods switch between the list, the
 * empty tip and the network-error panel. Results from other screens set needRefresh, so the list
 * reloads once in onResume.
 */
package com.tencent.nbf.robot.ava.device.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.beacon.NBFBeacon;
import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;
import com.tencent.nbf.basecore.api.deviceservice.IDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.IGetDeviceCallback;
import com.tencent.nbf.basecore.api.deviceservice.IObserver;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceServiceBase;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BoxBaseBasicInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.log.NBFSTConst;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.network.APN;
import com.tencent.nbf.basecore.utils.network.NetworkMonitor;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.network.SystemEventManager;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.common.ItemElement;
import com.tencent.nbf.robot.ava.device.DeviceAddActivity;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceManagerActivity extends BasePluginActivity implements IGetDeviceCallback,
        IObserver, DialogUtils.IDglCancelListener, INBFEventListener, NetworkMonitor.ConnectivityChangeListener {

    private final String TAG = "DeviceManagerActivity";

    private RecyclerView deviceList = null;
    private DeviceManagerAdapter adapter = null;
    private Context context = null;
    private DeviceSetMainMenu menuPopup = null;
    private BroadcastReceiver broadcastReceiver = null;
    private List<ItemElement> items = null;
    /**
     * Boxes keyed by serial number, in the display order returned by sortBoxInfo. It is null until
     * the first device info arrives, and while it is null buildItems yields no items.
     */
    Map<String, BoxBasicInfo> boxInfoMap = null;
    Map<String, BoxBaseBasicInfo> baseInfoMap = null;
    /**
     * Serial of the main box from the latest device info. buildItems compares it to each box by
     * suffix.
     */
    private String mainBoxSn = null;
    private View nullTipsView;
    private View netErrorView;
    /**
     * Set by event 100002 while another screen may be in front. onResume clears it after one
     * reload.
     */
    private boolean needRefresh = false;
    /**
     * The item last tapped or long-pressed, looked up in items by adapter position.
     */
    private ItemElement selectedItem;
    /**
     * Elapsed-realtime stamp taken when "set main" is tapped. setMainDevice reports the time from
     * here to the server result.
     */
    private long setMainStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);

        context = this;

        // The adapter must exist before initViews attaches it to the RecyclerView. boxInfoMap is
        // still null here, so the list starts empty and refreshItems fills it later.
        setupAdapter();
        initViews();

        // Device changes arrive through onDeviceOptEvent and network changes through
        // onConnected/onDisconnected. onDestroy undoes both registrations.
        NBFDeviceService.registerObserver(this);
        SystemEventManager.getInstance().registerNetWorkListener(this);
        // Without a network no request is made and the error panel is shown. Tapping the panel
        // calls retryLoad.
        if (NetworkUtils.isNetworkActive()) {
            loadDevices();
        } else {
            showNetError();
        }
        // Event 100002 carries add, unbind and set-main results from other screens. handleUIEvent
        // only marks needRefresh for them.
        NBFEventController.getInstance().addEventListener(100002, this);
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", "", "", 100);
        DialogUtils.setOnCancelListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here rather than in handleUIEvent means several results collected while away
        // cause a single reload when the screen returns.
        if(needRefresh){
            loadDevices();
            needRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NBFDeviceService.unregisterObserver(this);
        SystemEventManager.getInstance().unregisterNetWorkListener(this);
        NBFEventController.getInstance().removeEventListener(100002, this);
        // The OTA listener is added in initViews, not in onCreate, but it is removed here together
        // with the others.
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_OTA_VERSION_CHANGED, this);
    }

    private void setupAdapter() {
        items = buildItems();
        adapter = new DeviceManagerAdapter();
        // The adapter keeps this same list instance, so refreshItems must edit items in place and
        // never replace the field.
        adapter.setData(context, items);
        adapter.setPageId(getPrePageId());
        adapter.setItemClickListener(new DeviceManagerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean isLongClick) {
                // Each ItemElement carries its own handler built in buildItems. The adapter only
                // supplies the position and whether the press was long.
                selectedItem = items.get(position);
                selectedItem.listener.onClick(view, isLongClick);
            }
        });
    }

    private void initViews() {
        mImmersionBar.keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f).init();
        nullTipsView = findViewById(R.id.mTvNullTips);
        netErrorView = findViewById(R.id.mRlNetErr);
        // The activity itself is the click listener, and onClick routes this view to retryLoad.
        netErrorView.setOnClickListener(this);

        HeaderView headerView = (HeaderView) findViewById(R.id.hv_device_manage);
        headerView.setLeftRes(R.drawable.ic_app_back);
        headerView.setRightRes(R.drawable.ic_device_add);
        headerView.setTitle(getResources().getString(R.string.device_manage_header_title), 1);
        headerView.setTitleColor(Color.parseColor("#000000"));
        headerView.setHeaderClickListener(headerClickListener);

        deviceList = (RecyclerView) findViewById(R.id.rl_device_manager);
        deviceList.setAdapter(adapter);
        ViewUtils.getScreenWidth();
        deviceList.addItemDecoration(new ItemSpacingDecoration(0));
        // Two columns: the span lookup gives view type 0 (header rows) the full row and every
        // other item one column.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        deviceList.setLayoutManager(layoutManager);

        menuPopup = new DeviceSetMainMenu(this, R.layout.menu_set_main);
        // The popup's tag holds the serial set by a long press in buildItems, so this option acts
        // on that box.
        menuPopup.findMenuView(R.id.tv_set_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBFLog.d(TAG, "opt set main");
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "",
                        "03", 200);
                setMainStartTime = SystemClock.elapsedRealtime();
                setMainDevice(menuPopup.getTag());
            }
        });

        menuPopup.findMenuView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuPopup.hide(null);
            }
        });

        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_OTA_VERSION_CHANGED, this);
    }

    private HeaderView.OnHeaderClickListener headerClickListener = new HeaderView.OnHeaderClickListener() {
        @Override
        public void onLeftClick(View view) {
            finish();
        }

        @Override
        public void onRightClick(View view) {
            Intent intent = new Intent(context, DeviceAddActivity.class);
            startActivity(intent);
            NBFSTInfo.reportAction(getPrePageId(), getPageId(), "",
                    "01", 200);
        }
    };

    /**
     * Cancelling the loading dialog closes the screen rather than leaving it without data.
     */
    @Override
    public void onCancel() {
        DialogUtils.stopLoadingDialog();
        finish();
    }

    @Override
    public void onSucceed(int seq, UserDeviceInfo deviceInfo) {
        NBFLog.i(TAG, "[zany] onSucceed, seq: " + seq);
        DialogUtils.stopLoadingDialog();
        handleDeviceInfo(deviceInfo);
    }

    @Override
    public void onFailed(int seq, int errorCode) {
        NBFLog.w(TAG, "[zany] onFailed, seq: " + seq + ", errorCode: " + errorCode);
        DialogUtils.stopLoadingDialog();
        showNetError();
    }

    /**
     * Only DEVICE_CHANGED events are acted on, and other event types are only logged. The
     * service's cached device info is read synchronously, with no loading dialog.
     */
    public void onDeviceOptEvent(final DeviceOptRet optRet) {
        NBFLog.d(TAG, "optRet.eventType = " + optRet.eventType + ", errorCode = " + optRet.errorCode);
        if (optRet.eventType == NBFDeviceServiceBase.DeviceEventType.DEVICE_CHANGED) {
            UserDeviceInfo deviceInfo = NBFDeviceService.getAllDevice();
            if (deviceInfo != null) {
                handleDeviceInfo(deviceInfo);
            } else {
                NBFLog.e(TAG, "userDeviceInfo = null");
            }
        }
    }

    @Override
    public void onConnected(APN newApn) {
        NBFLog.d(TAG, "onConnected");
        loadDevices();
    }

    @Override
    public void onDisconnected(APN oldApn) {
        NBFLog.d(TAG, "onDisconnected");
        // The error panel replaces the list, and an open set-main popup is closed with it.
        showNetError();
        if (menuPopup.isShowing()) {
            menuPopup.hide(null);
        }
    }

    @Override
    public void onConnectivityChanged(APN oldApn, APN newApn) {
        NBFLog.d(TAG, "onConnectivityChanged");
    }

    /**
     * Shows a loading dialog and requests all devices with this activity as the callback. The
     * dialog is closed in onSucceed or onFailed, or in onCancel if the user cancels it.
     */
    private void loadDevices() {
        DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        NBFDeviceService.getAllDevice((IGetDeviceCallback) DeviceManagerActivity.this);
    }

    /**
     * Asks the service to make the box with serial tag the main device. On success a toast is
     * shown and the popup is closed. On failure a toast is shown and the popup stays open. Both
     * paths report the time elapsed since setMainStartTime.
     */
    private void setMainDevice(final String tag) {
        NBFDeviceService.setMainDevice(tag, new IDeviceCallback() {
            @Override
            public void onResult(int seq, int errCode, String msg) {
                if(errCode == 0) {
                    NBFBeacon.report("SetMainDevice", true, SystemClock.elapsedRealtime() - setMainStartTime, 0);
                    NBFToast.makeText(AppContextHolder.getAppContext(),
                            getString(R.string.device_set_success), 1).show();
                    if(menuPopup != null && menuPopup.isShowing()) {
                        menuPopup.hide(null);
                    }
                } else {
                    NBFToast.makeText(AppContextHolder.getAppContext(),
                            getString(R.string.device_set_failed), 1).show();
                    // Error -105 is reported under code -4, and any other nonzero code is reported
                    // as received.
                    if(errCode == -105) {
                        NBFBeacon.report("SetMainDevice", false, SystemClock.elapsedRealtime() - setMainStartTime, -4);
                    } else {
                        NBFBeacon.report("SetMainDevice", false, SystemClock.elapsedRealtime() - setMainStartTime, errCode);
                    }

                }
            }
        });
    }

    /**
     * Null input is ignored and the current view is kept. Otherwise the boxes are reordered, and a
     * null or empty box map shows the empty tip instead of the list. The adapter receives the box
     * count before the items are rebuilt.
     */
    private void handleDeviceInfo(UserDeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            mainBoxSn = deviceInfo.mainBoxSn;
            NBFLog.d(TAG, "mMainBoxSn = " + mainBoxSn);
            NBFLog.d(TAG, "deviceInfo.boxs = " + (deviceInfo.boxs != null ? deviceInfo.boxs.toString() : "null"));
            boxInfoMap = sortBoxInfo(mainBoxSn, deviceInfo.boxs);
            NBFLog.d(TAG, "sort mBoxInfoMap = " + (boxInfoMap != null ?boxInfoMap.toString() : "null"));

            boolean hasDevice = (boxInfoMap != null && boxInfoMap.size() > 0);
            if (hasDevice) {
                adapter.setBoxCount(boxInfoMap.size());
                showList();
                refreshItems();
            } else {
                showEmptyView();
            }
        }
    }

    /**
     * Creates one type-1 item per non-null box, in boxInfoMap iteration order, so sortBoxInfo's
     * order becomes the grid order. Each item's listener captures its box, isMain and isWifi as
     * they were at build time.
     */
    private List<ItemElement> buildItems() {
        final List<ItemElement> items = new ArrayList<>();
        if (boxInfoMap != null) {
            for (final BoxBasicInfo boxInfo : boxInfoMap.values()) {
                if(boxInfo != null) {
                    String name = boxInfo.name;
                    // The main box is found by suffix: with mainBoxSn "AB1234", a box whose sn is
                    // "1234" counts as main. An empty or null mainBoxSn marks no box as main.
                    final boolean isMain = !TextUtils.isEmpty(mainBoxSn) && mainBoxSn.endsWith(boxInfo.sn);
                    final boolean isWifi = boxInfo.status == 1;//1是用wifi连接
                    NBFLog.d(TAG, "mMainBoxSn = " + mainBoxSn +" | box isMain = " + isMain + ", isWifi = " + isWifi
                            + ", name: " + boxInfo.name + " url: " + boxInfo.icon + " sn: " + boxInfo.sn + " version: " + boxInfo.version);

                    items.add(createItem(name, boxInfo.icon, isMain, isWifi, 1, boxInfo.sn, new ItemElement.ItemClickListener() {
                        @Override
                        public void onClick(View view, boolean isLongClick) {
                            // A short tap opens the detail screen with the box and its main flag.
                            // The count reported is the size of the list from this build.
                            if (!isLongClick) {
                                NBFLog.d(TAG, "is click");
                                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02",
                                        "" + items.size(), "", 200);
                                Intent intent = new Intent(context, DeviceInfoActivity.class);
                                intent.putExtra("intent_data", boxInfo);
                                intent.putExtra("intent_data_main", isMain);
                                startActivity(intent);
                            } else {
                                NBFLog.d(TAG, "is longClick, isWifi = " + isWifi + ", tempIsMain = " + isMain);
                                // Only a Wi-Fi box that is not already main offers the set-main
                                // popup. Any other long press only logs.
                                if (isWifi && !isMain && menuPopup != null) {
                                    menuPopup.setTag(boxInfo.sn);
                                    menuPopup.show();
                                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "",
                                            "03", 100);
                                }
                            }
                        }
                    }));
                }

            }
        }

        return items;
    }

    /**
     * The arguments are passed to ItemElement in the given order, followed by a final 1, and
     * listener becomes the new item's click handler.
     */
    public ItemElement createItem(String label, String url, boolean enabled, boolean selected, int type, String name,
                                  ItemElement.ItemClickListener listener) {

        if (selectedItem != null) {
            selectedItem.setListener(listener);
        }

        ItemElement item = new ItemElement(label, url, enabled, selected, type, name, 1);
        item.setListener(listener);
        return item;
    }

    /**
     * Clears and refills the list the adapter already holds, then redraws every row.
     */
    private void refreshItems() {
        items.clear();
        items.addAll(buildItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleUIEvent(Message msg) {

        // arg1 values 1, 100 and 101 (add, unbind and set main, as logged) only mark needRefresh.
        // Other arg1 values are ignored.
        if (msg.what  == 100002) {
            if(msg.arg1 == 1) {
                NBFLog.d(TAG, "add device success");
                needRefresh = true;
            } else if(msg.arg1 == 100) {
                NBFLog.d(TAG, "unbind device success");
                needRefresh = true;
            } else if(msg.arg1 == 101) {
                NBFLog.d(TAG, "set main device success");
                needRefresh = true;
            }
        } else if (msg.what == NBFEventDispatcherEnum.UI_EVENT_OTA_VERSION_CHANGED) {
            UserDeviceInfo deviceInfo = NBFDeviceService.getAllDevice();
            handleDeviceInfo(deviceInfo);
        } else if (msg.what == NBFEventDispatcherEnum.UI_EVENT_OTA_UPDATE_SUCCESS) {
            UserDeviceInfo deviceInfo = NBFDeviceService.getAllDevice();
            handleDeviceInfo(deviceInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRlNetErr:
                retryLoad();
                break;
            default:break;
        }
    }

    /**
     * With a network the full load runs. Without one, a loading dialog is shown for 500 ms and
     * then closed with no request, and the error panel stays.
     */
    private void retryLoad() {
        if (NetworkUtils.isNetworkActive()) {
            loadDevices();
        } else {
            DialogUtils.showLoadingDialog(this, getResources().getString(R.string.loading));
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.stopLoadingDialog();
                }
            }, 500);
        }
    }

    /**
     * Each of the three show methods makes exactly one of the empty tip, the error panel and the
     * list visible. INVISIBLE keeps each view's layout space.
     */
    private void showEmptyView() {
        nullTipsView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.INVISIBLE);
        deviceList.setVisibility(View.INVISIBLE);
    }

    private void showNetError() {
        nullTipsView.setVisibility(View.INVISIBLE);
        netErrorView.setVisibility(View.VISIBLE);
        deviceList.setVisibility(View.INVISIBLE);
    }

    private void showList() {
        nullTipsView.setVisibility(View.INVISIBLE);
        netErrorView.setVisibility(View.INVISIBLE);
        deviceList.setVisibility(View.VISIBLE);
    }

    /**
     * Sets cell offsets in the grid: header rows (type 0) get no side offset, and normal items get
     * 9 dp on the left and right.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            if (adapter.getItemViewType(position) == 0) {
                outRect.left = 0;
                outRect.top = 0;
                // A header at position boxInfoMap.size() + 1 gets a 29 dp top gap. With 3 boxes
                // that is position 4.
                if (boxInfoMap != null && position == boxInfoMap.size() + 1) {
                    outRect.top = ViewUtils.dp2px(context, 29);
                }
            } else {
                // Before any device info arrives, normal items get no margin.
                if (boxInfoMap != null) {
                    int margin = ViewUtils.dp2px(DeviceManagerActivity.this, 9);
                    outRect.set(margin, 0, margin, 0);
                }
            }

            NBFLog.d(TAG, "view height: " + view.getHeight() + " view width: " + view.getWidth());
            NBFLog.d(TAG, "position: " + position + " left: " + outRect.left + " right: " + outRect.right);
        }
    }

    @Override
    public String getPageId() {
        return NBFSTConst.PAGE_DEVICE_MANAGE;
    }

    /**
     * Returns the input map itself when it is null or has at most one entry. Otherwise it builds
     * an insertion-ordered map with the main box first, then boxes with status 1 (Wi-Fi), then the
     * rest. Within each group the order is the HashMap's iteration order. Example: A with status
     * 1, B with status 0 and C as main gives C, A, B.
     */
    private Map<String, BoxBasicInfo> sortBoxInfo(String mainSn, Map<String, BoxBasicInfo> oldMap) {
        Map<String, BoxBasicInfo> linkedMap = oldMap;
        if(oldMap != null && oldMap.size() > 1) {
            // A copy is used so entries can be removed as they are placed without touching the
            // caller's map.
            Map<String, BoxBasicInfo> newMap = new HashMap<>(oldMap.size());
            newMap.putAll(oldMap);
            linkedMap = new LinkedHashMap<>(newMap.size());

            if(newMap.containsKey(mainSn)) {
                NBFLog.d(TAG, "has main device, mainBoxSn = " + mainSn);
                linkedMap.put(mainSn, newMap.get(mainSn));
                newMap.remove(mainSn);
            }

            Iterator<Map.Entry<String, BoxBasicInfo>> it = newMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, BoxBasicInfo> entry = it.next();
                if (entry.getValue().status == 1) {//通过wifi连接
                    linkedMap.put(entry.getKey(), entry.getValue());
                    it.remove();
                }
            }

            // What is left in newMap are the boxes that are neither main nor on Wi-Fi.
            linkedMap.putAll(newMap);
        }
        return linkedMap;
    }
}

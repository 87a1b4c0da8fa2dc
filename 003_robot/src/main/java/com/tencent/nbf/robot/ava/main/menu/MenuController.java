/*
 * Builds and drives a side menu: getView lazily creates a MenuLayout, subscribes this controller
 * to four event ids and fills the layout with a fixed list of menu items. Each item's click
 * handler sends a report. Most device features go through runIfDeviceBound, which opens the page
 * only when RoleUtils says a device is or was bound, and otherwise shows one reused confirm
 * dialog. Device changes rebuild the list, and event messages update the user info or the mission
 * text. onDestroy unsubscribes the same events. The layout is reached by casting the view field,
 * so every method that uses it needs getView to have run first.
 */
package com.tencent.nbf.robot.ava.main.menu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.deviceservice.DeviceOptRet;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceServiceBase;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.CommonUtils;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.OtaDeviceUtils;
import com.tencent.nbf.basecore.utils.RoleUtils;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.robot.ava.friendcircle.BuyMoreLauncher;
import com.tencent.nbf.robot.ava.link.IntentProxy;
import com.tencent.nbf.robot.ava.main.BaseController;
import com.tencent.nbf.robot.ava.views.dialog.ConfirmDialogFactory;

import java.util.ArrayList;

/**
 * Holds the lazily built layout, the current item list and the single confirm dialog; it only
 * starts receiving events after createView registers it.
 */
public class MenuController extends BaseController implements INBFEventListener {
    private View view;
    /**
     * getMenuItems returns null as written, so initDefaultData builds the default list every time
     * it runs.
     */
    private MenuCache menuCache = new MenuCache();
    /**
     * Replaced with a fresh list on each initDefaultData call and then handed to the layout.
     */
    private ArrayList<MenuLayout.MenuItemData> menuItems;
    /**
     * Created on the first click that finds no bound device and reused afterwards; later clicks
     * show it again instead of rebuilding it.
     */
    private DialogPlus dialog;
    /**
     * Read and written only from click handlers and a main-handler task, so all access stays on
     * the main thread.
     */
    private boolean isClickCoolingDown = false;

    public MenuController(ViewGroup viewGroup, String pageId) {
        super(viewGroup, pageId);
    }

    /**
     * Builds the layout on the first call and returns the same instance afterwards; the other
     * methods reach the layout through this field.
     */
    @Override
    public View getView() {
        if (view == null) {
            createView();
        }
        return view;
    }

    @Override
    public void refreshMenu() {
        super.refreshMenu();
        // Passing null leaves it to MenuLayout to choose the user info to show; the view must
        // already exist, since the cast result is used directly.
        getMenuLayout().showUserInfo((BizUserInfo) null);
    }

    /**
     * Returns null until createView has run, because it only casts the field.
     */
    private MenuLayout getMenuLayout() {
        return (MenuLayout) view;
    }

    /**
     * Rebuilds the whole item list from scratch, so calling it again after a device change
     * re-evaluates each item's active flag. Items appear in the order added: a type-2 item, the
     * device features, buy-more, a second type-2 item, then settings and the manual.
     */
    private void initDefaultData() {
        if (menuCache.getMenuItems() == null) {
            boolean isUserBind = RoleUtils.hasDevicesNowOrEver();
            // When offline, the live role check is replaced by the stored key_has_devices_ever
            // flag, which is false if it was never saved.
            if (!NetworkUtils.isNetworkActive()) {
                isUserBind = NBFSettings.getBoolean("key_has_devices_ever",false);
            }
            NBFLog.i("MenuController","[kira] initDefaultData hasDevicesNowOrEver: " + isUserBind);
            menuItems = new ArrayList<>();

            MenuLayout.MenuItemData itemData = new MenuLayout.MenuItemData();
            itemData.title = container.getContext().getString(822673776);
            // active only reflects the bind state computed above; a click still re-checks the bind
            // state live through runIfDeviceBound.
            itemData.active = isUserBind;
            // Type-2 items here get margins but no click listener.
            itemData.itemType = 2;
            itemData.topMargin = ViewUtils.dp2px(container.getContext(), 22.0F); //服务top间距22
            itemData.bottomMargin = ViewUtils.dp2px(container.getContext(), 2.0F);
            menuItems.add(itemData);

            itemData = new MenuLayout.MenuItemData();
            itemData.title = container.getContext().getString(822673679);
            itemData.subtitle = "002";
            itemData.active = isUserBind;
            itemData.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page opens only when a device is bound, but the report below is sent
                    // either way.
                    runIfDeviceBound(new Runnable() {
                        @Override
                        public void run() {
                            IntentProxy.linkToCommonPage(MenuController.this.view.getContext(),"uniavatar://AvatarAva?page=custom_speak", pageId);
                        }
                    });
                    NBFSTReport.reportAction("sidebar", pageId, "",
                            "custom_click", null);
                }
            };
            itemData.dotKey = "customPlay";
            menuItems.add(itemData);

            itemData = new MenuLayout.MenuItemData();
            itemData.title = container.getContext().getString(822673611);
            itemData.level = 822215047;
            itemData.subtitle = "009";
            itemData.active = isUserBind;
            itemData.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBFSTReport.reportAction("sidebar",
                            pageId, "", "friendship_click", null);
                    runIfDeviceBound(new Runnable() {
                        @Override
                        public void run() {
                            LinkUtils.linkToContactsPage(MenuController.this.view.getContext(), null);
                        }
                    });
                }
            };
            itemData.dotKey = "relationship";
            menuItems.add(itemData);
            // Kept in a final variable so the order item's listener, created later, can read this
            // item's subtitle.
            final MenuLayout.MenuItemData relationshipItem = itemData;

            itemData = new MenuLayout.MenuItemData();
            itemData.title = container.getContext().getString(822673768);
            itemData.level = 822215045;
            itemData.subtitle = "004";
            itemData.active = isUserBind;
            itemData.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBFLog.d("MenuController", "ic_menu_alarm");
                    NBFSTReport.reportAction("sidebar", pageId, "",
                            "clock_click", null);
                    runIfDeviceBound(new Runnable() {
                        @Override
                        public void run() {
                            LinkUtils.linkToAlarmMain(MenuController.this.view.getContext(), null);
                        }
                    });
                }
            };
            itemData.dotKey = "alarm";
            menuItems.add(itemData);

            // The order item is added only when CommonUtils reports a version code above 21, so
            // the list can differ by one item between builds.
            if (CommonUtils.getVersionCode(AppContextHolder.getAppContext()) > 21) {
                itemData = new MenuLayout.MenuItemData();
                itemData.title = container.getContext().getString(822673786);
                itemData.level = 822215106;
                itemData.subtitle = "009";
                itemData.active = isUserBind;
                itemData.clickListener =  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other items, this reports through NBFSTInfo with sceneId, the
                        // code 200 and the relationship item's subtitle.
                        NBFSTInfo.reportAction(sceneId, pageId, "", "05",
                                relationshipItem.subtitle, "", 200);
                        runIfDeviceBound(new Runnable() {
                            @Override
                            public void run() {
                                LinkUtils.linkToOrderList(view.getContext(), null);
                            }
                        });
                    }
                };
                itemData.dotKey = "myOrder";
                menuItems.add(itemData);
            }

            itemData = new MenuLayout.MenuItemData();
            itemData.title = container.getContext().getString(822673778);
            itemData.active = isUserBind;
            itemData.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runIfDeviceBound(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the clicked view's context, while the other items use the
                            // layout's context.
                            LinkUtils.linkToFlutterFmHome(v.getContext(), null);
                        }
                    });
                    NBFSTReport.reportAction("sidebar",
                            pageId, "", "network_fm", null);
                }
            };
            itemData.dotKey = "fm";
            menuItems.add(itemData);

            itemData = new MenuLayout.MenuItemData();
            itemData.title = container.getContext().getString(822673780);
            itemData.level = 822215048;
            itemData.active = isUserBind;
            itemData.subtitle = "003";
            itemData.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBFSTReport.reportAction("sidebar",
                            pageId, "", "smart_home_click", null);
                    runIfDeviceBound(new Runnable() {
                        @Override
                        public void run() {
                            LinkUtils.linkToSmartHome(MenuController.this.view.getContext(), null);
                        }
                    });
                }
            };
            itemData.dotKey = "smartHome";
            menuItems.add(itemData);

            // Buy-more needs no bound device, so it calls the launcher directly and sets no active
            // flag.
            itemData = new MenuLayout.MenuItemData();
            itemData.title = container.getContext().getString(822673770);
            itemData.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBFSTReport.reportAction("sidebar", pageId, "",
                            "buy_more_click", null);
                    BuyMoreLauncher.openBuyMore(MenuController.this.view.getContext());
                }
            };
            itemData.dotKey = "buyMore";
            menuItems.add(itemData);

            // A second type-2 item with its own margins comes before the settings and manual
            // entries.
            itemData = new MenuLayout.MenuItemData();
            itemData.title = container.getContext().getString(822673787);
            itemData.itemType = 2;
            itemData.topMargin = ViewUtils.dp2px(container.getContext(), 14.0F);
            itemData.bottomMargin = ViewUtils.dp2px(container.getContext(), 6.0F);
            menuItems.add(itemData);

            itemData = new MenuLayout.MenuItemData();
            itemData.title = container.getContext().getString(822673790);
            itemData.level = 822215049;
            itemData.subtitle = "005";
            itemData.clickListener = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    NBFLog.d("MenuController", "ic_menu_edit");
                    NBFSTReport.reportAction("sidebar", pageId, "",
                            "setting_click", null);
                    ComponentName componentName = new ComponentName("com.tencent.phone.trbt",// 应用的包名
                            "com.tencent.nbf.aimda.setting.SettingActivity");// 需要跳转的Activity页
                    // The explicit component targets SettingActivity in the named package;
                    // startActivity throws ActivityNotFoundException when no such activity is
                    // installed.
                    Intent i = new Intent();
                    i.setComponent(componentName);
                    getView().getContext().startActivity(i);
                }
            };
            itemData.dotKey = "settings";
            menuItems.add(itemData);

            itemData = new MenuLayout.MenuItemData();
            itemData.title = container.getContext().getString(822673791);
            itemData.level = 822215046;
            itemData.subtitle = "006";
            itemData.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBFLog.d("MenuController", "ic_menu_book");
                    NBFSTReport.reportAction("sidebar", pageId, "",
                            "operating_manual_click", null);
                    // The manual address comes from the aiGuideLink setting, and the built-in
                    // address is used when that setting is unset.
                    String guideUrl = NBFSettings.getString("aiGuideLink",
                            "http://guide.example/robot_guide_v2/index.html");
                    Bundle extraDatas = new Bundle();
                    // The browser activity reads the page address from this bundle key.
                    extraDatas.putString("com.tencent.nuclearcore.BROWSER_URL", guideUrl);
                    LinkUtils.linkToHostBrowserActivity(MenuController.this.view.getContext(), extraDatas);
                }
            };
            itemData.dotKey = "skillManual";
            menuItems.add(itemData);
            // The list is handed over only after all items are added; the mission center listener
            // is installed again on each rebuild.
            getMenuLayout().setMenuItems(menuItems);
            getMenuLayout().setMissCenterListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBFSTReport.reportAction("sidebar",
                            pageId, "", "task_center_click", null);
                    LinkUtils.linkToMissionCenter(v.getContext(), null);
                }
            });
        }
    }

    /**
     * Checks RoleUtils on every click rather than the isUserBind value used for the active flags.
     * When no device is bound and the view's context is not an Activity, nothing runs and no
     * dialog appears.
     */
    private void runIfDeviceBound(Runnable runnable) {
        if (RoleUtils.hasDevicesNowOrEver()) {
            runnable.run();
        } else if (Activity.class.isInstance(getView().getContext())) {
            Context context = getView().getContext();
            // The dialog and both of its listeners are built once; later calls only show it again.
            if (dialog == null) {
                dialog = ConfirmDialogFactory.showDialog((Activity) context,
                        context.getString(822673508),
                        context.getString(822673722),
                        context.getString(822673720),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm taps are ignored while the cooldown flag is set.
                                if (!isClickCoolingDown) {
                                    BuyMoreLauncher.openBuyMore(MenuController.this.view.getContext());
                                    dialog.dismiss();
                                    isClickCoolingDown = true;
                                    //点击事件延时500ms，防止连续点击，跳转2次
                                    HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isClickCoolingDown = false;
                                        }
                                    }, 500L);
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only dismisses, so the dialog object stays available for
                                // reuse.
                                dialog.dismiss();
                            }
                        }, null);
            } else {
                dialog.show();
            }
        }
    }

    /**
     * Ignored if called before getView, since the layout is still null then.
     */
    public void setHeadImageClickListener2(View.OnClickListener listener) {
        if (getMenuLayout() != null) {
            getMenuLayout().setHeadImageClickListener(listener);
        }
    }

    /**
     * Same guard: a listener passed before the view exists is dropped, not stored for later.
     */
    public void setMsgCenterClickListener2(View.OnClickListener listener) {
        if (getMenuLayout() != null) {
            getMenuLayout().setMsgCenterClickListener(listener);
        }
    }

    /**
     * Order matters: view must be assigned before initDefaultData, which pushes items into it. The
     * four event ids registered here are the ones onDestroy removes.
     */
    private void createView() {
        view = new MenuLayout(container.getContext());
        ((MenuLayout) view).setChannel(sceneId, pageId);

        // Width wraps the content and height fills the parent.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.EVENT_LOGIN_SUCCESS, this);
        NBFEventController.getInstance().addEventListener(100002, this);
        NBFEventController.getInstance().addEventListener(103103, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_TXT_CHANGE, this);
        getMenuLayout().setReloadTvOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 2 leads to the Wi-Fi connect page and any other state to adding a device;
                // reportStateExposure uses the same state numbers.
                if (getMenuLayout().getState() == 2) {
                    Bundle extras = new Bundle();
                    // The flag is checked on the main device. If there is none, it is checked on
                    // the box findBindedBox picks from all devices. With no device list at all,
                    // null is passed to checkDeviceIsVersion2.
                    extras.putBoolean("intent_type",
                            OtaDeviceUtils.checkDeviceIsVersion2(NBFDeviceService.getMainDevice() != null
                                    ? NBFDeviceService.getMainDevice() : NBFDeviceService.getAllDevice() == null
                                    ? null : MenuLayout.findBindedBox(NBFDeviceService.getAllDevice().boxs)));
                    LinkUtils.linkToWifiConnect(getView().getContext(), extras);
                } else {
                    LinkUtils.linkToDeviceAdd(getView().getContext(), null);
                }
                // Sent as a click report (false) after the navigation is requested.
                reportStateExposure(false);
            }
        });
        initDefaultData();
    }

    @Override
    public void onDeviceOptResult(DeviceOptRet deviceOptRet) {
        super.onDeviceOptResult(deviceOptRet);
        NBFLog.d("MenuController", "optRet:" + deviceOptRet.toString());
        // Only DEVICE_CHANGED refreshes the device info and rebuilds the items; other event types
        // are just logged.
        if (deviceOptRet.eventType == NBFDeviceServiceBase.DeviceEventType.DEVICE_CHANGED) {
            getMenuLayout().refreshDeviceInfo();
            initDefaultData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.EVENT_LOGIN_SUCCESS, this);
        NBFEventController.getInstance().removeEventListener(100002, this);
        NBFEventController.getInstance().removeEventListener(103103, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_TXT_CHANGE, this);
        // A dialog exists here only if an unbound click happened earlier.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void handleUIEvent(Message msg) {
        // Events without a case, such as 100002, reach the default branch and do nothing.
        switch (msg.what) {
            case NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_TXT_CHANGE:
                // Payloads that are not strings are ignored.
                if (msg.obj instanceof String) {
                    getMenuLayout().setMissionDec((String) msg.obj);
                }
                break;
            // Event 103103 and login success share one branch that reloads the user info.
            case 103103:
            case NBFEventDispatcherEnum.EVENT_LOGIN_SUCCESS:
                getMenuLayout().showUserInfo((BizUserInfo) null);
                break;
            default:
                break;
        }
    }

    /**
     * Maps layout states 0, 1 and 2 to report names; true sends the exposure name and false the
     * click name. For example, state 2 with false reports robot_offline_click. Any other state
     * sends nothing.
     */
    public void reportStateExposure(boolean isExposure) {
        switch (getMenuLayout().getState()) {
            case 0:
                NBFSTReport.reportAction("sidebar", pageId, "",
                        isExposure ? "robot_not_found_exposure" : "robot_not_found_click", null);
                break;
            case 1:
                NBFSTReport.reportAction("sidebar", pageId, "",
                        isExposure ? "robot_online_exposure" : "robot_online_click", null);
                break;
            case 2:
                NBFSTReport.reportAction("sidebar", pageId, "",
                        isExposure ? "robot_offline_exposure" : "robot_offline_click", null);
                break;
            default:
                break;
        }
    }
}

/*
 * Builds the whole side menu in code: a 154dp header with avatar, nickname under a shimmer, level
 * badge and message button; a scroll area whose list starts with an inflated mission header
 * followed by the rows given to setMenuItems; and a 56dp footer showing the main device's status.
 * The constructor prepares the 18dp online and offline icons before initView, because the footer's
 * device name uses them. initView fills user and device info once from NBFAuth and
 * NBFDeviceService; callers re-run refreshUserInfo and refreshDeviceInfo when those change and
 * read getState for the footer case last shown. Red dots are bound through DotManager controllers
 * looked up by key, and row clicks pass through SwitchManager before reaching the item's listener.
 */
package com.tencent.nbf.robot.ava.main.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.utils.DoubleClickUtils;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.view.shimmer.ShimmerFrameLayout;
import com.tencent.nbf.basecore.view.shimmer.ShimmerFrameLayoutUtils;
import com.tencent.nbf.robot.ava.dot.DotManager;
import com.tencent.nbf.robot.ava.link.SwitchItem;
import com.tencent.nbf.robot.ava.link.SwitchManager;
import com.tencent.nbf.robot.ava.progress.ExperienceReporter;
import com.tencent.nbf.robot.ava.view.RedPointView;

import java.util.ArrayList;
import java.util.Map;

/**
 * ClassName: MenuLayout
 */
public class MenuLayout extends LinearLayout {


    /**
     * Inflated once in initView and re-added as the first list child on every setMenuItems call,
     * because that call removes all children from listContainer.
     */
    private View headerView;
    private View missionView;
    private ImageView headImage;
    private ImageView levelIcon;
    private TextView nickname;
    private TextView deviceName;
    private TextView reloadText;
    private TextView missionText;


    /**
     * Holds only the MenuItemView rows from the last setMenuItems call; label items (itemType 2)
     * and the header are not added.
     */
    private ArrayList<MenuItemView> menuItems=new ArrayList<>();
    private LinearLayout listContainer;
    private ShimmerFrameLayout nameShimmer;

    /**
     * Read at click time, so it may be set or replaced after construction; while it is null, a tap
     * on the avatar does nothing.
     */
    private View.OnClickListener headClickListener;
    private View.OnClickListener msgCenterListener;


    /**
     * Footer case from the last refreshDeviceInfo: 1 main device online, 2 device known but
     * offline, 0 bound list empty or no box with a device id, 3 no device data or no box map.
     * Every branch assigns it, and the constructor runs refreshDeviceInfo, so it is always set.
     */
    private int state;

    private final Drawable onlineIcon;
    private final Drawable offlineIcon;


    private String sourceId;
    private String sourceName;

    public MenuLayout(Context context) {
        super(context);
        onlineIcon = context.getResources().getDrawable(R.drawable.nbf_device_online);
        offlineIcon = context.getResources().getDrawable(R.drawable.nbf_device_offline);
        int size = ViewUtils.dp2px(context, 18);
        // setCompoundDrawables draws a drawable at its existing bounds, so both icons are given
        // 18dp bounds here before any use.
        onlineIcon.setBounds(0, 0, size, size);
        offlineIcon.setBounds(0, 0, size, size);
        // initView must run after the icons are ready, since initDeviceStatus and
        // refreshDeviceInfo attach them to deviceName.
        initView();
    }

    public void setChannel(String sourceId, String sourceName) {
        this.sourceId = sourceId;
        this.sourceName = sourceName;
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(823001122);
        // Being clickable makes this view consume touches that land on empty parts of the menu.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);

        LinearLayout wrapContainer = new LinearLayout(getContext());
        // Zero width with weight 1 makes the vertical column fill this horizontal layout.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        wrapContainer.setLayoutParams(params);
        wrapContainer.setOrientation(LinearLayout.VERTICAL);
        addView(wrapContainer);
        //top head
        initHeadArea(wrapContainer);
        // Children go into wrapContainer in order head, scroll, footer; the scroll view's zero
        // height with weight 1 gives it all the height left between the 154dp head and the 56dp
        // footer.
        ScrollView scrollView=new ScrollView(getContext());
        LayoutParams  params2=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0);
        params2.weight=1;
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setLayoutParams(params2);
        wrapContainer.addView(scrollView);

        RelativeLayout  scrollViewChild=new RelativeLayout(getContext());
        scrollViewChild.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        scrollView.addView(scrollViewChild);

        listContainer=new LinearLayout(getContext());
        listContainer.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        scrollViewChild.addView(listContainer,params3);

        // Inflating with listContainer as parent but without attaching gives the header proper
        // layout params; setMenuItems is what actually adds it.
        headerView= LayoutInflater.from(getContext()).inflate(R.layout.view_menu_header,listContainer,false);
        missionText = (TextView) headerView.findViewById(R.id.text_expirenced_content);
        missionView=headerView.findViewById(R.id.layout_expirenced_content);
        // The task center dot is bound once here; if no controller exists for the key, the header
        // dot keeps its inflated appearance.
        IDotController dotController = DotManager.getInstance().getDotControllerByKey("taskCenter");
        if (dotController!=null){
            View reddot=headerView.findViewById(R.id.reddot_view);
            dotController.bindView(reddot);
            dotController.refreshRot();

        }

        // The footer is created as a RelativeLayout but held as View, so it is cast back for
        // initDeviceStatus.
        View bottomDiver = new RelativeLayout(getContext());
        ViewGroup.LayoutParams params4 = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(getContext(), 56));
        bottomDiver.setLayoutParams(params4);
        wrapContainer.addView(bottomDiver);
        initDeviceStatus((RelativeLayout) bottomDiver);

        // Must come last, because both refresh methods write to views such as nickname, deviceName
        // and reloadText created above.
        refreshUserInfo();
        refreshDeviceInfo();
    }


    /**
     * Lays out the avatar centred 36dp from the top, the name row 20dp above the bottom, and the
     * message button at the top end, then adds the whole block to the given parent.
     */
    private void initHeadArea(ViewGroup parentView) {
        RelativeLayout headContainer = new RelativeLayout(getContext());
        headContainer.setBackgroundResource(823001272);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(getContext(), 154));
        headContainer.setLayoutParams(params2);

        headImage = new ImageView(getContext());
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(ViewUtils.dp2px(getContext(), 64), ViewUtils.dp2px(getContext(), 64));
        headParams.topMargin = ViewUtils.dp2px(getContext(), 36);
        headParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        headImage.setLayoutParams(headParams);
        headImage.setImageResource(R.drawable.nbf_default_head_img);
        headImage.setClickable(true);
        // The click forwards to the field instead of a fixed listener, so
        // setHeadImageClickListener can be called at any time.
        headImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headClickListener) {
                    headClickListener.onClick(v);
                }
            }
        });
        headContainer.addView(headImage);

        LinearLayout nameLayout=new LinearLayout(getContext());
        nameLayout.setGravity(Gravity.CENTER);
        nameLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params4.bottomMargin = ViewUtils.dp2px(getContext(), 20);
        headContainer.addView(nameLayout, params4);

        nameShimmer=new ShimmerFrameLayout(getContext());
        nameShimmer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        // The shimmer starts hidden and stopped; showUserInfo turns it on only for users whose
        // glodName is 1.
        ShimmerFrameLayoutUtils.initShimmerFrameLayout(nameShimmer);
        nameShimmer.hideShimmer();
        nameShimmer.stopShimmer();
        nickname = new TextView(getContext());
        nickname.setIncludeFontPadding(false);
        nickname.setGravity(Gravity.CENTER);
        //防止用户名称太长挤压图标
        nickname.setMaxEms(10);
        nickname.setLines(1);
        nickname.setSingleLine(true);
        // valueOf with "END" yields TextUtils.TruncateAt.END, so an over-long nickname ends with
        // an ellipsis.
        nickname.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        nickname.setTextSize(20F);

        nameShimmer.addView(nickname,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        nameLayout.addView(nameShimmer);

        // Shows no image until showUserInfo sets a badge for a level from 1 to 9.
        levelIcon = new ImageView(getContext());
        LinearLayout.LayoutParams levelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        levelParams.setMargins(ViewUtils.dp2px(getContext(),2),0,0,0);
        levelParams.gravity = Gravity.CENTER_VERTICAL;
        nameLayout.addView(levelIcon, levelParams);
        levelIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

              // Each tap creates a new ExperienceReporter to open the level page.
              new ExperienceReporter().openLevelPage(getContext());
            }
        });

        initMsgCenter(headContainer);

        parentView.addView(headContainer);
    }


    /**
     * Adds a 48dp button placed 21dp from the top and 15dp from the end, with the message icon
     * centred and a badge-style red dot at the top right.
     */
    private void initMsgCenter(RelativeLayout rootContainer) {
        RelativeLayout.LayoutParams params;
        FrameLayout msgContainer = new FrameLayout(getContext());
        int width = ViewUtils.dp2px(getContext(), 48);
        int height = ViewUtils.dp2px(getContext(), 48);
        params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.topMargin = ViewUtils.dp2px(getContext(), 21);
        params.rightMargin = ViewUtils.dp2px(getContext(), 15);
        rootContainer.addView(msgContainer, params);

        ImageView msgImage = new ImageView(getContext());
        msgImage.setImageResource(R.drawable.menu_msg_center_image);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER;
        msgContainer.addView(msgImage, params2);

        final RedPointView msgDot = new RedPointView(getContext());
        params2 = new FrameLayout.LayoutParams(ViewUtils.dp2px(getContext(), 30), ViewUtils.dp2px(getContext(), 16));
        params2.gravity = Gravity.RIGHT;
        msgDot.setNumber(-1);
        msgDot.setPointRadius(9);
        msgDot.setIsRightLayout(true);
        // This padding is in raw pixels, unlike the dp sizes used around it.
        msgDot.setPadding(4, 4, 4, 4);
        msgContainer.addView(msgDot, params2);
        // The controller is final so the click handler below can use it; clickDot runs before the
        // caller's listener so the dot state changes on every tap.
        final IDotController dotController = DotManager.getInstance().getDotControllerByKey("messageCenter");
        if (dotController != null) {
            dotController.bindView(msgDot);
            dotController.refreshRot();
        }

        msgContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != dotController) {
                    dotController.clickDot();
                }

                if (null != msgCenterListener) {
                    msgCenterListener.onClick(v);
                }
            }
        });
    }

    //初始化机器设备状态
    private void initDeviceStatus(RelativeLayout rootContainer) {
        //设备名称
        deviceName = new TextView(getContext());
        deviceName.setGravity(Gravity.CENTER_VERTICAL);
        deviceName.setMaxEms(20);
        deviceName.setMaxLines(1);
        deviceName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        deviceName.setTextSize(14);
        deviceName.setTextColor(getContext().getResources().getColor(R.color.white90));
        // The online icon is only a starting state; refreshDeviceInfo replaces it with the icon
        // for the actual device status.
        deviceName.setCompoundDrawables(onlineIcon, null, null, null);
        deviceName.setCompoundDrawablePadding(ViewUtils.dp2px(getContext(), 6));
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.leftMargin = ViewUtils.dp2px(getContext(), 14);
        deviceName.setLayoutParams(params3);
        rootContainer.addView(deviceName);

        //重新加载
        reloadText = new TextView(getContext());
        reloadText.setGravity(Gravity.CENTER);
        reloadText.setMaxLines(1);
        reloadText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        reloadText.setTextSize(12);
        reloadText.setTextColor(0xff000000);
        reloadText.setBackgroundResource(R.drawable.menu_access_background);
        int reloadPadding=ViewUtils.dp2px(getContext(), 12);
        reloadText.setPadding(reloadPadding,0,reloadPadding,0);
        // The button is 28dp high and right-aligned 24dp from the edge, with 12dp side padding
        // around its text.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dp2px(getContext(), 28));
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params4.rightMargin = ViewUtils.dp2px(getContext(), 24);
        reloadText.setLayoutParams(params4);
        rootContainer.addView(reloadText);
    }



    public void setHeadImageClickListener(OnClickListener listener) {
        this.headClickListener = listener;
    }

    /**
     * One listener serves every footer case, so callers can use getState to tell whether the
     * button currently means access, reload or device list.
     */
    public void setReloadTvOnclickListener(OnClickListener listener) {
        reloadText.setOnClickListener(listener);
    }

    public void setMsgCenterClickListener(OnClickListener listener) {
            this.msgCenterListener=listener;
    }
    /**
     * missionView comes from the header inflated during construction, so this works even before
     * setMenuItems has added the header.
     */
    public void setMissCenterListener(OnClickListener listener){
        missionView.setOnClickListener(listener);
    }

    /**
     * Does nothing when NBFAuth has no user; an empty avatar url keeps the current head image,
     * while the nickname and level are still refreshed.
     */
    public void refreshUserInfo() {
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null) {
            NBFLog.d("MenuLayout", "userInfo:" + userInfo);
            String url = userInfo.url;
            if (!TextUtils.isEmpty(url)) {
                // The avatar is replaced only in onImageReady; on an error the previous image
                // stays and the error is just logged.
                NBFImageLoader.load( url, null, null,   new NBFImageLoadListener() {
                    @Override
                    public void onImageReady(Drawable image) {
                       NBFLog.d("MenuLayout","onImageReady:"+image);
                        headImage.setImageDrawable(image);
                    }

                    @Override
                    public void onImageErr(Exception errInfo) {
                        NBFLog.d("MenuLayout","onImageErr:"+errInfo);
                    }
                },null,null,true);
            }

            showUserInfo(userInfo);

        }
    }


    /**
     * A null argument falls back to NBFAuth's current user; if that is also null no view is
     * changed.
     */
    public void showUserInfo(BizUserInfo userInfo){
        if ( null==userInfo){
            userInfo = NBFAuth.getUserInfo();
        }
        if (userInfo!=null){
            nickname.setText(userInfo.name);

            // glodName 1 gives gold text 0xFFF0CC90 with a running shimmer; any other value gives
            // white text and stops the shimmer.
            nickname.setTextColor(userInfo.glodName == 1 ?0xFFF0CC90:0xFFFFFFFF);
            if (userInfo.glodName == 1){
                nameShimmer.showShimmer(true);
                nameShimmer.startShimmer();
            }else {
                nameShimmer.hideShimmer();
                nameShimmer.stopShimmer();
            }
                // The range check matches the nine entries of LevelIcons: level 3 uses index 2,
                // icon 3; level 0 or 10 leaves the previous badge unchanged.
                if (userInfo.level > 0 && userInfo.level < 10) {
                    levelIcon.setImageResource(LevelIcons.levelIcons[userInfo.level - 1]);
                }
        }
    }

    /**
     * setMenuItems reads title, itemType, active, badgeMode, dotKey and clickListener; topMargin
     * and bottomMargin are applied only to label items.
     */
    public static class MenuItemData {
        public String title;
        public String subtitle = "";
        public int itemType;  //0: 正常的items 1 点卡 ； 2 标签 ；
        public View.OnClickListener clickListener;
        public String dotKey;
        public boolean visible = true;
        /**
         * Used as raw pixel values, not converted from dp.
         */
        public int topMargin;
        public int bottomMargin;
        /*badgemode 0只显示小点没有具体文本显示，1 显示具体的文本消息*/
        public int badgeMode = 0;
        /*true: 已经激活可用 ( 非灰 )，false:  未激活不可用 (灰色)*/
        public boolean active=true;
        public int level;
    }

    /**
     * Rebuilds the whole list from scratch: rows from an earlier call are dropped, the header is
     * added first, then each item in list order.
     */
    public  void setMenuItems(ArrayList<MenuItemData> menuItemDatas){
        // Removing first and re-adding the header keeps it at index 0 and stops old rows from
        // remaining in menuItems.
        listContainer.removeAllViews();
        menuItems.clear();
        listContainer.addView(headerView);
        for (final MenuItemData item:menuItemDatas){
            // Type 2 is a plain label with no dot or click handling; its colour follows active,
            // with 90% or 30% white.
            if(item.itemType==2){
                TextView textView=new TextView(getContext());
                textView.setTextSize(14);
                textView.setTextColor(item.active?getContext().getResources().getColor(R.color.white90):getContext().getResources().getColor(R.color.white30));
                textView.setText(item.title);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin=item.topMargin;
                params.bottomMargin=item.bottomMargin;
                params.setMarginStart(ViewUtils.dp2px(getContext(),16));
                listContainer.addView(textView,params);
                continue;
            }else{
                final MenuItemView menuItemView=new MenuItemView(getContext(),item.badgeMode,item.active);
                menuItemView.getTitle().setText(item.title);
                // If no controller exists for dotKey, the row's dot number is set to -1 instead of
                // being bound.
                final IDotController dotController = DotManager.getInstance().getDotControllerByKey(item.dotKey);
                if (dotController!=null){
                    dotController.bindView(menuItemView.getReddot());
                    dotController.refreshRot();
                }else{
                    menuItemView.getReddot().setNumber(-1);
                }
                // Rows without a clickListener are left unclickable, so tapping them does nothing.
                if (item.clickListener!=null){
                    menuItemView.setClickable(true);
                    menuItemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps rejected as fast double clicks are ignored entirely, including
                            // the dot click.
                            if (!DoubleClickUtils.isFastDoubleClick()) {
                                if (dotController != null) {
                                    dotController.clickDot();
                                }
                                // The switch for the same dotKey gates the action: when it is open
                                // the item's listener runs, otherwise the switch shows its own
                                // dialog.
                                SwitchItem aSwitch = SwitchManager.getInstance().getSwitch(item.dotKey);
                                if(aSwitch.isOpen){
                                    item.clickListener.onClick(v);
                                }else{
                                    aSwitch.showDialog(v.getContext());
                                }
                            }
                            }
                    });
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Type 1 (point card) rows get an extra 24dp gap above them; type 0 rows have no
                // margin.
                if (item.itemType==1){
                    params.setMargins(0,ViewUtils.dp2px(getContext(), 24),0,0);
                }
                listContainer.addView(menuItemView, params);
                menuItems.add(menuItemView);
 }
        }
    }

    /**
     * Picks one of four footer cases: the main device if present, else the bound box list, else
     * the no-device text; each case sets state, the button text, colours and visibility, and the
     * name icon.
     */
    public void refreshDeviceInfo() {
        BoxBasicInfo info = NBFDeviceService.getMainDevice();
        /*if 已连接设备*/
        if (info != null) {
            NBFLog.d("MenuLayout", "refreshDeviceInfo info:" + info.toString());
            // Status 1 counts as online; any other status shows the reload case with the offline
            // icon.
            if (info.status == 1) {
                state = 1;
                reloadText.setBackgroundResource(R.drawable.menu_access_background);
                reloadText.setTextColor(0xffffffff);
                reloadText.setText(R.string.menu_access_text);
                reloadText.setVisibility(View.VISIBLE);
                deviceName.setText(String.format(getContext().getString(R.string.menu_access_device_name), info.name));
                deviceName.setCompoundDrawables(onlineIcon, null, null, null);
            } else {
                state = 2;
                reloadText.setText(R.string.button_reload);
                reloadText.setBackgroundResource(R.drawable.menu_reload_background);
                reloadText.setTextColor(0xff000000);
                reloadText.setVisibility(View.VISIBLE);
                deviceName.setCompoundDrawables(offlineIcon, null, null, null);
                deviceName.setText(String.format(getContext().getString(R.string.menu_reload_device_name), info.name));
            }

        } else {
            /*if user has binded device*/
            UserDeviceInfo allDevice = NBFDeviceService.getAllDevice();
            if (allDevice != null) {
                NBFLog.d("MenuLayout", "refreshDeviceInfo info:" + allDevice.toString());
                // A null box map is treated like having no device data (state 3, button hidden),
                // while an empty map shows the device list button (state 0).
                if (allDevice.boxs!=null){
                    if (allDevice.boxs.isEmpty()) {
                        state = 0;
                        reloadText.setText(R.string.menu_device_list_display);
                        reloadText.setBackgroundResource(R.drawable.menu_reload_background);
                        reloadText.setTextColor(0xff000000);
                        reloadText.setVisibility(View.VISIBLE);
                        deviceName.setCompoundDrawables(offlineIcon, null, null, null);
                        deviceName.setText(R.string.device_binded_no_found);
                    } else {
                        state = 2;
                        reloadText.setText(R.string.button_reload);
                        reloadText.setBackgroundResource(R.drawable.menu_reload_background);
                        reloadText.setTextColor(0xff000000);
                        reloadText.setVisibility(View.VISIBLE);
                        // Uses the first box that has a device id; its name fills the reload text.
                        BoxBasicInfo box = findBindedBox(allDevice.boxs);
                        if (box!= null) {
                            NBFLog.d("MenuLayout", "find info:" + box.toString());
                            deviceName.setText(String.format(getContext().getString(R.string.menu_reload_device_name), box.name));

                        } else {
                            // Downgrades the state set above from 2 to 0 when no box has a device
                            // id, while keeping the reload background and black text.
                            state = 0;
                            reloadText.setText(R.string.menu_device_list_display);
                            deviceName.setText(R.string.device_binded_no_found);

                        }
                        // Both sub-cases of a non-empty box list use the offline icon.
                        deviceName.setCompoundDrawables(offlineIcon, null, null, null);
                    }
                }else{
                    state = 3;
                    reloadText.setBackgroundResource(R.drawable.menu_access_background);
                    reloadText.setTextColor(0xffffffff);
                    // With no device data the button is hidden, so its listener cannot be
                    // triggered in this case.
                    reloadText.setVisibility(View.GONE);
                    deviceName.setCompoundDrawables(offlineIcon, null, null, null);
                    deviceName.setText(R.string.device_no_binded);
                }


            } else {
                state = 3;
                reloadText.setBackgroundResource(R.drawable.menu_access_background);
                reloadText.setTextColor(0xffffffff);
                reloadText.setVisibility(View.GONE);
                deviceName.setCompoundDrawables(offlineIcon, null, null, null);
                deviceName.setText(R.string.device_no_binded);
            }
        }

    }

    public int getState() {
        return state;
    }


    /**
     * Returns the first entry, in the map's iteration order, whose value and baseInfo exist and
     * whose deviceid is non-empty; an empty map, or one where no entry qualifies, returns null. A
     * null map throws a NullPointerException, so callers check it first.
     */
    public static BoxBasicInfo findBindedBox(Map<String, BoxBasicInfo> boxDetails) {
        BoxBasicInfo boxBasicInfo = null;
        for (Map.Entry<String, BoxBasicInfo> entry : boxDetails.entrySet()) {
             boxBasicInfo = entry.getValue();
            if (boxBasicInfo != null && boxBasicInfo.baseInfo != null && !TextUtils.isEmpty(boxBasicInfo.baseInfo.deviceid)) {
               return  boxBasicInfo;
            }
        }
        return null;
    }

    /**
     * Writes into the mission text inside the header, which exists from construction on.
     */
    public void setMissionDec(String text) {
    missionText.setText(text);
    }
}

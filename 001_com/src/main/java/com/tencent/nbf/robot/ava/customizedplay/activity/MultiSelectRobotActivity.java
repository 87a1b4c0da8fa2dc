/*
 * Lets the user pick two robot roles for a dialogue play and stores them as the robot ids of play
 * content 1 before moving on to the question step. On creation it groups the account's devices by
 * box type, keeping only those that pass the version-1 check, and restores a stored pair if that
 * pair can still be filled. Each icon tap opens a picker whose options come from
 * buildRobotOptions; a choice goes through selectRobot, which may also fill or swap the other
 * slot. The views must exist before loadDevices runs, because restoring a pair writes into both
 * icons and the next button. Leaving with a partial or full selection is routed through a
 * confirmation dialog.
 */
package com.tencent.nbf.robot.ava.customizedplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.plugin.NBFPlugin;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.OtaDeviceUtils;
import com.tencent.nbf.basecore.utils.RobotConfigurationCache;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.PlayContentManager;
import com.tencent.nbf.robot.ava.customizedplay.view.CustomizedPlayBottomBox;
import com.tencent.nbf.robot.ava.customizedplay.view.SelectRobotDialog;
import com.tencent.nbf.robot.ava.view.HeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * 选择对话中的两个机器人角色
 */

public class MultiSelectRobotActivity extends BaseCustomizedPlayActivity{
    private DialogPlus quitDialog;

    /**
     * Box type mapped to the version-1 boxes of that type; these type keys are the bot ids used
     * everywhere else in the screen, and a type with no qualifying box has no key at all.
     */
    private SparseArray<ArrayList<BoxBasicInfo>> robotGroups = new SparseArray<>();


    private ImageView firstIcon;
    private ImageView secondIcon;

    private SelectRobotDialog selectorDialog;

    /**
     * Zero means the slot is still empty; hasSelection and updateNextButton both depend on that.
     */
    private int firstBotId = 0;
    private int secondBotId = 0;

    private CustomizedPlayBottomBox bottomBox;

    /**
     * Chooses which report id is sent and is passed on unchanged to the next activity.
     */
    private boolean isDetail = false;

    //是否正在退出，退出时直接finish，不再弹出确认框
    private boolean exiting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the header, bottom bar and icons are all created before loadDevices,
        // which may select robots into firstIcon and secondIcon and enable bottomBox.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_robot);
        parseIntent();
        initHeader();
        initBottomBar();
        initSelectViews();
        loadDevices();
        NBFSTInfo.reportAction(getPrePageId(),getReportId(),"","01","-1","",
                100);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null){
            isDetail = intent.getBooleanExtra("key_is_detail",false);
        }
    }

    private void loadDevices(){
        UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
        if (userDeviceInfo != null){
            NBFLog.d("MultiSelectRobotActivity","initData info:" + userDeviceInfo.toString());
            UserDeviceInfo info = userDeviceInfo;
            if (info.boxs == null || info.boxs.isEmpty()){
                NBFLog.d("MultiSelectRobotActivity","data is null");
            }else{
                // Map values are cast to BoxBasicInfo; the keys are ignored.
                for (Map.Entry<?, ?> entry : info.boxs.entrySet()) {
                    BoxBasicInfo boxBasicInfo = (BoxBasicInfo) entry.getValue();
                    // An existing group is reused, so boxes of the same type pile into one list; a
                    // new list is only stored once a qualifying box is added to it.
                    ArrayList<BoxBasicInfo> group = robotGroups.get(boxBasicInfo.type);
                    if (group == null){
                        group = new ArrayList<>();
                    }
                    if (OtaDeviceUtils.checkBoxIsVersion1(boxBasicInfo)){
                        group.add(boxBasicInfo);
                        robotGroups.put(boxBasicInfo.type,group);
                    }
                }
                NBFLog.d("MultiSelectRobotActivity","mAllDevice:" + robotGroups.toString());
            }
        }else{
            NBFLog.d("MultiSelectRobotActivity","userDeviceInfo is null");
        }

        // A stored pair is only restored if it can still be filled: two different types must both
        // be present, or one type repeated must have at least two boxes. Example: stored [3,3]
        // with only one type-3 box sets result to false, so both slots stay empty.
        ArrayList<Integer> selectRobot = PlayContentManager.getInstance().getContent(1).getRobotIds();
        if (selectRobot != null){
            NBFLog.d("MultiSelectRobotActivity","selectRobot:" + selectRobot.toString());
            //存入内存中的一定是有效数据，且应该在改组中才算为有效数据
            //或者两个一样

            if (selectRobot.size() == 2){
                boolean result = false;
                if (!selectRobot.get(0).equals(selectRobot.get(1))){
                    //不相同
                    //必须两个都有才行
                    result = true;
                    for (Integer integer : selectRobot) {
                        ArrayList<BoxBasicInfo> boxBasicInfos = robotGroups.get(integer);
                        if (boxBasicInfos == null){
                            result =false;
                            break;
                        }
                    }
                }else {
                    if (robotGroups.get(selectRobot.get(0))!=null && robotGroups.get(selectRobot.get(0)).size() >= 2) {
                        result = true;
                    }
                }
                NBFLog.d("MultiSelectRobotActivity","result:" + result);
                if (result){
                    // Passing auto as true only assigns the slot, so restoring never triggers the
                    // fill-or-swap logic in selectRobot.
                    selectRobot(selectRobot.get(0),firstIcon,true);
                    selectRobot(selectRobot.get(1),secondIcon,true);
                    updateNextButton();
                }
            }

        }
    }

    private void initSelectViews() {
        firstIcon = (ImageView) findViewById(R.id.iv_robot_icon_first);
        firstIcon.setOnClickListener(this);

        secondIcon = (ImageView) findViewById(R.id.iv_robot_icon_second);
        secondIcon.setOnClickListener(this);

        // One dialog instance is reused for both slots; showRobotPicker refills it with options on
        // every call.
        selectorDialog = new SelectRobotDialog(this,R.style.common_dialog);
    }

    @Override
    public String getPageId() {
        return "";
    }

    /**
     * Picks one of two report ids depending on isDetail; every statistics call on this screen uses
     * it.
     */
    public String getReportId(){
        if (isDetail){
            return "301306";
        }else{
            return "301304";
        }
    }

    private void initHeader() {
        HeaderView hvCustomizedPlay = (HeaderView) findViewById(R.id.hv_customized_play);
        hvCustomizedPlay.setTitle("\u9009\u62e9\u5bf9\u8bdd\u89d2\u8272");
        hvCustomizedPlay.setLeftRes(R.drawable.ic_back);
        hvCustomizedPlay.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Goes through the overridden finish, so the quit confirmation can appear here
                // too.
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    private void initBottomBar(){
        bottomBox = (CustomizedPlayBottomBox) findViewById(R.id.bb_customized_play);
        bottomBox.setText(getString(R.string.custom_play_next));
        // Stays disabled until updateNextButton sees both slots filled.
        bottomBox.setEnabled(false);
        bottomBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBFSTInfo.reportAction(getPrePageId(),getReportId(),"","02","",
                        "",200);
                // The stored pair keeps slot order, first then second, which is the order
                // loadDevices reads back on a later visit.
                ArrayList<Integer> selectRobots = new ArrayList<>();
                selectRobots.add(firstBotId);
                selectRobots.add(secondBotId);
                NBFLog.d("MultiSelectRobotActivity","selectRobots:" + selectRobots.toString());
                PlayContentManager.getInstance().getContent(1).setRobotIds(selectRobots);

                Intent intent = new Intent(MultiSelectRobotActivity.this, CommonPlayAddQuestionActivity.class);
                intent.putExtra("key_pre_page_id",getPageId());
                intent.putExtra("key_is_detail",isDetail );
                intent.putExtra("key_type",1);

                NBFPlugin.startActivity(intent);
            }
        });
    }

    /**
     * botId is the slot being edited and otherBotId is the opposite slot; both only shape the
     * option list.
     */
    private void showRobotPicker(int botId,int otherBotId, final ImageView imageView, String title){
        selectorDialog.showRobots(buildRobotOptions(botId,otherBotId), new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The clicked view's tag is read as the chosen group key.
                int id = (int) v.getTag();
                selectRobot(id,imageView,false);
                selectorDialog.dismiss();
                updateNextButton();
            }
        },title);

        selectorDialog.show();
    }


    /**
     * Records botId into the slot that imageView belongs to, keeping that slot's previous value in
     * id. With auto false it then keeps the pair fillable. If the chosen type has a single box it
     * either fills the empty other slot, when there are exactly two types, or swaps the old value
     * into the other slot when that slot already holds the same type. With several boxes and only
     * one type, the other slot gets that same type.
     */
    private void selectRobot(int botId,ImageView imageView,boolean auto){
        //输入和刷新UI
        RobotConfigurationCache.RobotConfiguration rc = RobotConfigurationCache.getInstance().getRobotConfigurationById(botId);
        // Without a configuration entry the icon is left as it was, though the id is still
        // recorded.
        if (rc!= null){
            NBFImageLoader.load(rc.iconUrl,null,
                    R.drawable.ic_user_icon_default, null,
                    imageView, null);
        }

        int id = 0;
        if (imageView.getId() == R.id.iv_robot_icon_first){
            id = firstBotId;
            firstBotId = botId;
        }else{
            id = secondBotId;
            secondBotId = botId;
        }

        NBFLog.d("MultiSelectRobotActivity","mSelectFirstBotId:" + firstBotId+"mSelectSecondBotId:" + secondBotId + " botID:" + botId);

        if (auto){
            NBFLog.d("MultiSelectRobotActivity","is auto,don't worry");
            //自动时什么都不要做
        }else{
            ArrayList<BoxBasicInfo> boxBasicInfos = robotGroups.get(botId);
            //检查对方有没有
            if (boxBasicInfos.size() == 1){
                if (firstBotId == 0 || secondBotId == 0){
                    //只选择了一个，自动将另外一个改掉，必须保证只有两个组
                    if (robotGroups.size() == 2){
                        //另一组肯定是对方
                        for (int i =0;i<robotGroups.size();i++){
                            int pos = robotGroups.keyAt(i);
                            if (pos != botId){
                                if (imageView.getId() == R.id.iv_robot_icon_first){
                                    selectRobot(pos,secondIcon,true);
                                }else{
                                    selectRobot(pos,firstIcon,true);
                                }
                            }
                        }
                    }
                }else {
                    //两个都有
                    //寻找和之前一样的盒子，然后做一次置换
                    ImageView newImageView = secondIcon;
                    int otherId = secondBotId;
                    if (imageView.getId() != R.id.iv_robot_icon_first){
                        newImageView = firstIcon;
                        otherId = firstBotId;
                    }

                    NBFLog.d("MultiSelectRobotActivity","otherBotId:" + otherId);
                    // Example: first=3, second=5, the user picks 5 for first and type 5 has one
                    // box. Then id=3 and first=5; the other slot also equals 5, so 3 moves into
                    // second.
                    if (otherId == botId){
                        //替换
                        selectRobot(id, newImageView,true);
                    }
                }
            }else{
                if (robotGroups.size() == 1){
                    //只有一组时
                    int pos = robotGroups.keyAt(0);
                    if (imageView.getId() == R.id.iv_robot_icon_first){
                        selectRobot(pos,secondIcon,true);
                    }else{
                        selectRobot(pos,firstIcon,true);
                    }
                }
            }
        }
    }
    /**
     * Builds the picker list for one slot. With a single type, that type is the only option
     * whatever is selected. Otherwise it skips the slot's current type. While this slot is empty,
     * it also skips the other slot's type when that type has fewer than two boxes. The other
     * slot's type stays offered when this slot is already set, because selectRobot swaps it. Types
     * without a configuration entry are left out.
     */
    private ArrayList<SelectRobotDialog.SelectRobotItem> buildRobotOptions(int botId,int otherBotId) {
        NBFLog.d("MultiSelectRobotActivity","botId:" + botId + "otherId:" + otherBotId);
        SparseArray<SelectRobotDialog.SelectRobotItem> items = new SparseArray<>();
        if (robotGroups.size() == 1){
            int firstPos = robotGroups.keyAt(0);
            if (items.get(firstPos) == null){
                //添加进去
                SelectRobotDialog.SelectRobotItem item = new SelectRobotDialog.SelectRobotItem();
                item.order = firstPos;
                RobotConfigurationCache.RobotConfiguration rc = RobotConfigurationCache.getInstance().getRobotConfigurationById(firstPos);
                if (rc != null){
                    item.name = rc.name;
                    item.iconUrl = rc.iconUrl;
                    items.put(firstPos,item);
                }
            }
        }else{
            for (int i = 0;i<robotGroups.size();i++){
                int pos = robotGroups.keyAt(i);
                // Skipped because picking the current type again would change nothing.
                if (botId != 0 && pos == botId){
                    continue;
                }
                // A single box cannot fill both roles, so the other slot's type is hidden while
                // this slot is still empty.
                if (botId ==0 && otherBotId!=0 && pos == otherBotId && robotGroups.valueAt(i).size()<2){
                    continue;
                }
                if (items.get(pos) == null){
                    //添加进去
                    SelectRobotDialog.SelectRobotItem item = new SelectRobotDialog.SelectRobotItem();
                    item.order = pos;
                    RobotConfigurationCache.RobotConfiguration rc = RobotConfigurationCache.getInstance().getRobotConfigurationById(pos);
                    if (rc != null){
                        item.name = rc.name;
                        item.iconUrl = rc.iconUrl;
                        items.put(pos,item);
                    }
                }
            }
        }
        ArrayList<SelectRobotDialog.SelectRobotItem> list = new ArrayList<>();
        for (int i = 0;i<items.size();i++){
            list.add(items.valueAt(i));
        }
        if (list.size() > 1){
            // Ordering comes from the item type's own comparison; a list of zero or one item is
            // returned as built.
            Collections.sort(list);
        }

        return list;
    }

    @Override
    public void onClick(View view) {
        // Each icon opens the picker with its own slot first and the opposite slot second.
        switch (view.getId()) {
            case R.id.iv_robot_icon_first:
                showRobotPicker(firstBotId,secondBotId,firstIcon,getString(R.string.custom_play_select_first));
                break;
            case R.id.iv_robot_icon_second:
                showRobotPicker(secondBotId,firstBotId,secondIcon,getString(R.string.custom_play_select_second));
                break;
            default:
                break;
        }
    }

    private void updateNextButton(){
        // Only ever enables; nothing in this screen clears a slot back to zero.
        if (secondBotId != 0 && firstBotId != 0){
            bottomBox.setEnabled(true);
        }
    }

    protected boolean isSwipeBackEnabled() {
        // Returning false turns off swipe-back for this screen.
        return false;
    }

    @Override
    protected void onBeforeFinish(){
        // Once set, finish closes at once without asking.
        exiting = true;
    }

    @Override
    public void finish() {
        // Three cases: already exiting closes, any chosen slot asks first, and an empty selection
        // closes directly.
        if (exiting){
            super.finish();
        } else if (hasSelection()){
            showQuitDialog(getString(R.string.custom_play_quit_edit),
                    getString(R.string.custom_play_continue_edit),getString(R.string.custom_play_give_up));
        }else{
            super.finish();
        }
    }

    private boolean hasSelection() {
        if (firstBotId != 0 || secondBotId != 0){
            return true;
        }
        return false;
    }

    private void showQuitDialog(String msg,String leftText,String rightText) {
        // The dialog and its button texts are built on the first call only; later calls just
        // refresh the message and show it again.
        if (quitDialog == null) {
            View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_no_media_play, null);
            quitDialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(dialog_view)).setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(0)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setCancelable(false)
                    .create();
            //左侧的点击
            if (!TextUtils.isEmpty(leftText)) {
                ((TextView) dialog_view.findViewById(R.id.tv_left)).setText(leftText);
                dialog_view.findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
                dialog_view.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The left button only dismisses, which keeps the user on the screen with
                        // the selection intact.
                        NBFSTInfo.reportAction(getPrePageId(),getReportId(),"","03","01",
                                "",200);
                        quitDialog.dismiss();
                    }
                });
            }
            //右侧的点击
            if (!TextUtils.isEmpty(rightText)) {
                ((TextView) dialog_view.findViewById(R.id.tv_right)).setText(rightText);
                dialog_view.findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
                dialog_view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quitDialog.dismiss();
                        // exiting must be set before finish, or finish would see the selection and
                        // open this dialog again instead of closing.
                        exiting = true;
                        finish();
                        NBFSTInfo.reportAction(getPrePageId(),getReportId(),"","03","02",
                                "",200);
                    }
                });
            }
        }

        // The title line is hidden so only the message shows.
        quitDialog.findViewById(R.id.tv_title_txt).setVisibility(View.GONE);

        TextView msgView = (TextView) quitDialog.findViewById(R.id.msg_txt);
        if (msgView != null) {
            msgView.setText(msg);
        }
        // Guards against showing a dialog that is already on screen when finish is called
        // repeatedly.
        if (!quitDialog.isShowing()) {
            quitDialog.show();
        }
        // Reported on every show, after the dialog is built or reused.
        NBFSTInfo.reportAction(getPrePageId(),getReportId(),"","03",
                "-1","", 100);
    }
}

/*
 * Edits the per-robot reply lists for one customized-play content type and writes them back to the
 * PlayContentManager entry for that type. onCreate reads the intent, decides whether groups come
 * only from online devices or from stored words plus online devices, and builds one titled group
 * of AddConversationView inputs per robot type. Three maps keep the state in step: title views and
 * input lists are keyed by robot name, while addedKeys holds the string form of each robot type
 * already shown so no type gets two groups. Every content change re-runs refreshAddButtons and
 * updatePreviewButton, and saveAnswers rebuilds the stored map from the inputs on preview, on back
 * and in finish.
 */
package com.tencent.nbf.robot.ava.customizedplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.plugin.NBFPlugin;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.RobotConfigurationCache;
import com.tencent.nbf.basecore.utils.TextUtil;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.PlayContentManager;
import com.tencent.nbf.robot.ava.customizedplay.view.AddConversationView;
import com.tencent.nbf.robot.ava.customizedplay.view.CustomizedPlayBottomBox;
import com.tencent.nbf.robot.ava.protocol.jce.UGCMsgItem;
import com.tencent.nbf.robot.ava.view.HeaderView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The page id used for reporting comes from getReportPageId, chosen by type and isDetail, so
 * getPageId is not the one sent with these actions.
 */
public class SinglePlayAddAnswerActivity extends BaseCustomizedPlayActivity {

    private LinearLayout answerContainer;
    private ScrollView answerScrollView;
    private CustomizedPlayBottomBox bottomBox;
    /**
     * Selects which PlayContentManager content entry is read and written; set from the intent
     * before anything else reads it.
     */
    private int type = 0;

    /**
     * Robot name to that group's inputs, in on-screen order; the last element is the one
     * refreshAddButtons treats as the tail.
     */
    private HashMap<String, ArrayList<AddConversationView>> answerViewsByKey = new HashMap<>();
    /**
     * Robot name to its title view; each title view's tag holds the integer robot type, which
     * saveAnswers uses as the stored key.
     */
    private HashMap<String, TextView> titleViewsByKey = new HashMap<>();
    ///用于标记答案的key是否存在
    private HashMap<String, String> addedKeys = new HashMap<>();
    /**
     * A full match allows only CJK unified ideographs, ASCII digits, whitespace and the listed
     * punctuation, so "你好1" passes and "hi" fails because Latin letters are absent from the class.
     */
    Pattern validAnswerPattern = Pattern.compile("([\u4E00-\u9FA5]|[0-9]|[\\s,，.。;；、:：!！？?\"“”])+");
    /**
     * Matches text made only of whitespace and punctuation, such as "，。", which hasTooShortAnswer
     * rejects as having no real words.
     */
    Pattern punctuationPattern = Pattern.compile("([\\s,，.。;；、:：!！？?\"“”])+");
    private boolean isDeviceSource = false;

    /**
     * Detail mode shows only robot types that already have words; add mode also shows blank groups
     * for stored types with empty lists.
     */
    private boolean isDetail = false;
    /**
     * Set once the page is marked as submitted, so finish no longer saves over the content.
     */
    private boolean isSubmitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_play_add_answer);
        // Must run first: type and isDetail feed the content lookup, the header title and the
        // group-building rules below.
        readIntentExtras();
        // True means the content of this type has not been edited, and groups are then built from
        // online devices only.
        isDeviceSource = !PlayContentManager.getInstance().getContent(type).isEdited();
        initHeader();
        initViews();
        initBottomBox();
        // Groups are built after initViews and initBottomBox because addTitle needs
        // answerContainer and updatePreviewButton needs bottomBox.
        loadAnswers();
        NBFSTInfo.reportAction(getPrePageId(), getReportPageId(), "", "03", "-1", "", 100);
        NBFSTInfo.reportAction(getPrePageId(), getReportPageId(), "", "03", "01", "", 100);
    }

    @Override
    public String getPageId() {
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is closed whenever the page leaves the foreground.
        hideKeyboard();

    }

    /**
     * Returns one of four fixed report ids: type 0 versus any other type, split again by detail
     * versus add mode.
     */
    public String getReportPageId() {

        if (type == 0) {
            if (isDetail) {
                return "301305";
            } else {
                return "301303";
            }
        } else {
            if (isDetail) {
                return "301306";
            } else {
                return "301304";
            }
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("key_type", 0);
            // Missing extra defaults to detail mode; with no intent at all isDetail keeps its
            // false field value.
            isDetail = intent.getBooleanExtra("key_is_detail", true);
        }
    }

    private void initHeader() {
        HeaderView headerView = findViewById(R.id.hv_customized_play);
        if (isDetail) {
            headerView.setTitle(getString(R.string.custom_play_modify_answer));
        } else {
            headerView.setTitle(getString(R.string.custom_play_add_answer));
        }
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                hideKeyboard();
                // Saves explicitly before finish; finish saves a second time when isSubmitted is
                // still false, which writes the same map again.
                saveAnswers();
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    /**
     * Saves on every exit unless onBeforeFinish has marked the page as submitted. The back button
     * path therefore saves before finish and may save again here.
     */
    @Override
    public void finish() {
        if (!isSubmitted) {
            saveAnswers();
        }
        super.finish();
    }

    @Override
    protected void onBeforeFinish() {
        isSubmitted = true;
    }

    private void initViews() {
        // Titles and inputs are inserted into answerContainer, which sits inside this scroll view.
        answerScrollView = findViewById(R.id.sv_answer);
        answerContainer = findViewById(R.id.fl_answer_container);

        // Touching empty space in the container dismisses the keyboard.
        answerContainer.setOnTouchListener(hideKeyboardListener);
    }

    private void initBottomBox() {
        bottomBox = findViewById(R.id.bb_customized_play);
        bottomBox.setText(getString(R.string.custom_play_preview));
        bottomBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: punctuation-only answers first, then character
                // validity, and only then are the answers saved and the preview opened, so the
                // preview page reads freshly saved content.
                NBFSTInfo.reportAction(getPrePageId(), getReportPageId(), "", "03", "01", "", 200);
                if (hasTooShortAnswer()) {
                    NBFSTInfo.reportAction(getPrePageId(), getReportPageId(), "", "03", "05", "", 200);
                    NBFToast.makeText(SinglePlayAddAnswerActivity.this, getString(R.string.custom_play_answer_too_short), Toast.LENGTH_SHORT).show();
                } else if (!isAllAnswersValid()) {
                    NBFToast.makeText(SinglePlayAddAnswerActivity.this, getString(R.string.custom_play_answer_illegal), Toast.LENGTH_SHORT).show();
                    NBFSTInfo.reportAction(getPrePageId(), getReportPageId(), "", "03", "02", "", 200);
                } else {
                    saveAnswers();
                    // The current report page id is passed on as the next page's previous page id.
                    Intent intent = new Intent(SinglePlayAddAnswerActivity.this, CommonPlayChatPreViewActivity.class);
                    intent.putExtra("key_pre_page_id", getReportPageId());
                    intent.putExtra("key_is_detail", isDetail);
                    NBFPlugin.startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds all groups. Device source: each online box with a known configuration yields one
     * blank group, deduped through addedKeys and sorted by type; if none survive the page toasts
     * and closes. Stored source: stored words are shown in ascending type order, then online boxes
     * whose type has no stored words are appended as blank groups, also sorted, after the stored
     * ones.
     */
    private void loadAnswers() {

        UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
        if (isDeviceSource) {

            // With no online boxes there is nothing to edit, so the page closes before any group
            // is built.
            if (userDeviceInfo == null || userDeviceInfo.boxs == null || userDeviceInfo.boxs.size() == 0) {
                NBFToast.makeText(this, getString(R.string.custom_play_device_offline), Toast.LENGTH_SHORT).show();
                NBFLog.e("SinglePlayAddAnswerActivity", "initData >> userDeviceInfo=" + userDeviceInfo);
                finish();
                return;
            }
            NBFLog.d("SinglePlayAddAnswerActivity", "userDeviceInfo box info:" + userDeviceInfo.boxs.toString());
            ArrayList<Integer> mapKeys = new ArrayList<>();
            for (BoxBasicInfo box : userDeviceInfo.boxs.values()) {
                // The configuration is checked with the raw box type; the group itself uses the
                // folded type below.
                RobotConfigurationCache.RobotConfiguration robotConfig = RobotConfigurationCache.getInstance().getRobotConfigurationById(box.type);
                if (robotConfig == null) {
                    NBFLog.d("SinglePlayAddAnswerActivity", "robotConfiguration is null");
                    continue;
                }
                int boxType = box.type;
                // Box type 3005 is folded into 3004, so both share a single group and a single
                // stored key.
                if (boxType == 3005) {
                    boxType = 3004;
                }
                // addedKeys prevents a second group when several boxes share one type, such as two
                // 3004 boxes or a 3004 and a 3005.
                if (addedKeys.get("" + boxType) == null) {
                    mapKeys.add(boxType);
                    addedKeys.put("" + boxType, "");
                }
            }
            // Sorting gives a stable group order by ascending robot type, whatever order the boxes
            // map returns.
            Collections.sort(mapKeys);
            NBFLog.d("SinglePlayAddAnswerActivity", "sort:" + mapKeys.toString());
            for (int key : mapKeys) {
                RobotConfigurationCache.RobotConfiguration robotConfig = RobotConfigurationCache.getInstance().getRobotConfigurationById(key);
                if (robotConfig != null) {
                    addAnswerGroup(key, robotConfig.name, null);
                }
            }
            // Types with no configuration add no title, so an empty titleViewsByKey means every
            // online box was skipped.
            if (titleViewsByKey.size() == 0) {
                NBFToast.makeText(this, getString(R.string.custom_play_device_offline), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } else {
            Map<Integer, ArrayList<UGCMsgItem>> map = PlayContentManager.getInstance().getContent(type).getSingleBotWords();
            if (map != null && !map.isEmpty()) {

                ArrayList<Integer> mapKeys = new ArrayList<>(map.keySet());
                Collections.sort(mapKeys);
                NBFLog.d("SinglePlayAddAnswerActivity", "sort:" + mapKeys.toString());
                NBFLog.d("SinglePlayAddAnswerActivity", "answer:" + map.toString());
                NBFLog.d("SinglePlayAddAnswerActivity", "mapKeyList:" + mapKeys.toString());
                for (int key : mapKeys) {
                    RobotConfigurationCache.RobotConfiguration robotConfig = RobotConfigurationCache.getInstance().getRobotConfigurationById(key);

                    if (robotConfig != null) {
                        if (map.get(key) != null) {
                            if (isDetail) {
                                // In detail mode a stored type is shown only when at least one
                                // item has words; all-empty lists are hidden.
                                if (!map.get(key).isEmpty() && !isEmptyAnswerList(map.get(key))) {
                                    addedKeys.put("" + key, "");
                                    addAnswerGroup(key, robotConfig.name, map.get(key));
                                }
                            } else {

                                // In add mode an all-empty list still gets a group, but as a
                                // single blank input instead of its empty items.
                                if (isEmptyAnswerList(map.get(key))) {
                                    addedKeys.put("" + key, "");
                                    addAnswerGroup(key, robotConfig.name, null);
                                } else {
                                    addedKeys.put("" + key, "");
                                    addAnswerGroup(key, robotConfig.name, map.get(key));
                                }
                            }
                        }
                    }
                }
            }
            if (userDeviceInfo != null && userDeviceInfo.boxs != null) {
                ArrayList<Integer> mapKeyList = new ArrayList<>();
                for (BoxBasicInfo box : userDeviceInfo.boxs.values()) {
                    // Only boxes whose raw type has no stored words or an empty stored list are
                    // candidates for extra blank groups.
                    if (map == null || map.get(box.type) == null || map.get(box.type).size() <= 0) {
                        RobotConfigurationCache.RobotConfiguration robotConfig = RobotConfigurationCache.getInstance().getRobotConfigurationById(box.type);
                        if (robotConfig != null) {
                            int boxType = box.type;
                            if (boxType == 3005) {
                                boxType = 3004;
                            }
                            // Types already shown from stored words are skipped here because the
                            // branch above put them into addedKeys.
                            if (addedKeys.get("" + boxType) == null) {
                                addedKeys.put("" + boxType, "");
                                mapKeyList.add(boxType);
                            }
                        }
                    }
                }
                Collections.sort(mapKeyList);
                for (int key : mapKeyList) {
                    RobotConfigurationCache.RobotConfiguration robotConfig = RobotConfigurationCache.getInstance().getRobotConfigurationById(key);
                    if (robotConfig != null) {
                        addAnswerGroup(key, robotConfig.name, null);
                    }
                }
            }
        }
        // Sets the preview button's enabled state from the loaded text; a blank-only page starts
        // disabled.
        updatePreviewButton();
    }

    /**
     * A null list means one blank input under a new title. A non-null list builds a group only
     * when its first item has words; for example ["", "hi"] builds no group at all, while ["hi",
     * ""] builds a title with one input because items without words are skipped.
     */
    private void addAnswerGroup(int key, String title, ArrayList<UGCMsgItem> answerList) {
        if (answerList == null) {
            addTitle(key, title);
            addAnswerView(title, "", 0);
        } else {
            if (answerList.size() > 0 && !TextUtils.isEmpty(answerList.get(0).words)) {
                addTitle(key, title);
                for (UGCMsgItem item : answerList) {
                    if (!TextUtils.isEmpty(item.words)) {
                        addAnswerView(title, item.words, item.uniqueId);
                    }
                }
            }
        }
    }

    /**
     * Returns true when no item has words, including for an empty list.
     */
    private boolean isEmptyAnswerList(ArrayList<UGCMsgItem> answerList) {
        for (UGCMsgItem item : answerList) {
            if (!TextUtils.isEmpty(item.words)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The title view's tag carries the integer robot type, while both maps are keyed by the
     * display title.
     */
    private void addTitle(int key, String title) {
        TextView titleTextView = new TextView(this);
        titleTextView.setText(getString(R.string.custom_play_add_answer_title, title));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleTextView.setTextColor(getResources().getColor(R.color.custom_play_yellow_text_title));
        titleTextView.setTag(key);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dp2px(this, 24));
        params.leftMargin = ViewUtils.dp2px(this, 18);
        params.rightMargin = ViewUtils.dp2px(this, 18);
        params.topMargin = ViewUtils.dp2px(this, 18);
        if (answerContainer != null) {
            // Inserting at childCount - 1 keeps whatever child is already last in the container
            // below every new title.
            answerContainer.addView(titleTextView, answerContainer.getChildCount() - 1, params);
            titleViewsByKey.put(title, titleTextView);
            // A fresh empty list is registered here; addAnswerView relies on it existing, so
            // addTitle must run before any input is added for that title.
            answerViewsByKey.put(title, new ArrayList<AddConversationView>());
        }
    }

    /**
     * The input is tagged with its title string so listener callbacks can find its group; uniqueId
     * 0 is used for inputs not loaded from stored items.
     */
    private void addAnswerView(String title, String value, long uniqueId) {
        AddConversationView addConversationView = new AddConversationView(this);
        addConversationView.setContentChangeListener(conversationListener);
        addConversationView.setTag(title);
        addConversationView.setHint("输入回复");
        addConversationView.setMaxWordLength(RobotConfigurationCache.getInstance().getMaxAnswerWordCount());
        addConversationView.setUniqueId(uniqueId);
        if (!TextUtils.isEmpty(value)) {
            addConversationView.setContent(value);
        }
        TextView titleView = titleViewsByKey.get(title);
        ArrayList<AddConversationView> answerViewList = answerViewsByKey.get(title);
        // The first input of a group goes right after its title; later ones go right after the
        // group's current last input, so on-screen order matches list order.
        if (answerViewList.size() <= 0) {
            answerContainer.addView(addConversationView, answerContainer.indexOfChild(titleView) + 1);
        } else {
            answerContainer.addView(addConversationView, answerContainer.indexOfChild(answerViewList.get(answerViewList.size() - 1)) + 1);
        }
        // Focus moves to the new input, so after onAddClicked the user types straight into the
        // added field.
        addConversationView.requestFocus();
        answerViewsByKey.get(title).add(addConversationView);
        // Refreshed after each insertion because the tail of the group, and so which input shows
        // the add button, has changed.
        refreshAddButtons();
    }

    /**
     * Returns true if any input in the group has no text; a title with no registered list counts
     * as having none.
     */
    private boolean hasEmptyAnswer(String title) {
        ArrayList<AddConversationView> answerViewList = answerViewsByKey.get(title);
        if (answerViewList != null) {
            Iterator<AddConversationView> iterator = answerViewList.iterator();
            while (iterator.hasNext()) {
                AddConversationView view = iterator.next();
                if (TextUtils.isEmpty(view.getContent())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Enabled as soon as any input in any group has text; for example one filled input among ten
     * blank ones is enough.
     */
    private void updatePreviewButton() {
        boolean hasContent = false;
        Iterator<ArrayList<AddConversationView>> mapIterator = answerViewsByKey.values().iterator();
        while (mapIterator.hasNext()) {
            ArrayList<AddConversationView> answerViewList = mapIterator.next();
            Iterator<AddConversationView> listIterator = answerViewList.iterator();
            while (listIterator.hasNext()) {
                AddConversationView view = listIterator.next();
                if (!TextUtils.isEmpty(view.getContent())) {
                    hasContent = true;
                    break;
                }
            }
            if (hasContent) {
                break;
            }
        }
        bottomBox.setEnabled(hasContent);
    }

    /**
     * For each group, only the tail area may offer adding. With one input its add button is
     * enabled and shown once it has text. With several, a filled last input shows an enabled add
     * button while all earlier ones are hidden; an empty last input instead makes the
     * second-to-last show a disabled add button and hides the rest.
     */
    private void refreshAddButtons() {
        Iterator<ArrayList<AddConversationView>> mapIterator = answerViewsByKey.values().iterator();
        while (mapIterator.hasNext()) {// 遍历所有的回答列表集合
            ArrayList<AddConversationView> answerViewList = mapIterator.next();
            if (answerViewList.size() > 0) {// 回答列表集合中有数据
                if (answerViewList.size() == 1) {// 回答列表中只有一个回答
                    answerViewList.get(0).setCanShowAddBtn(true);
                    answerViewList.get(0).setAddBtnEnabled(true);
                    if (!TextUtils.isEmpty(answerViewList.get(0).getContent())) {
                        answerViewList.get(0).showAddButton();// 需要显示添加按钮
                    } else {
                        answerViewList.get(0).setIsLastItem(true);
                    }

                } else {// 回答列表中有多个回答

                    answerViewList.get(answerViewList.size() - 1).setCanShowAddBtn(true);
                    if (!TextUtils.isEmpty(answerViewList.get(answerViewList.size() - 1).getContent())) {// 最后一项有内容
                        answerViewList.get(answerViewList.size() - 1).showAddButton();// 显示最后一项的添加按钮
                        answerViewList.get(answerViewList.size() - 1).setAddBtnEnabled(true);
                        for (int i = 0; i < answerViewList.size() - 1; i++) {
                            answerViewList.get(i).setCanShowAddBtn(false);
                            answerViewList.get(i).resetAddButton();// 最后一项上面的所有项都不显示添加按钮
                        }
                    } else {// 最后一项无内容
                        answerViewList.get(answerViewList.size() - 2).setCanShowAddBtn(true);
                        answerViewList.get(answerViewList.size() - 2).showAddButton();// 倒数第二项显示添加按钮
                        answerViewList.get(answerViewList.size() - 2).setAddBtnEnabled(false);// 倒数第二项的添加按钮为不可点击状态
                        for (int i = 0; i < answerViewList.size() - 2; i++) {
                            answerViewList.get(i).setCanShowAddBtn(false);
                            answerViewList.get(i).resetAddButton();// 倒数第二项上面的所有项都不显示添加按钮
                        }
                        // The empty last input has its add button shown and then reset, leaving
                        // the disabled button above as the group's only visible add control.
                        answerViewList.get(answerViewList.size() - 1).showAddButton();
                        answerViewList.get(answerViewList.size() - 1).resetAddButton();
                    }
                }
            }
        }
    }

    /**
     * Empty inputs are skipped; any non-empty input that fails the full pattern match or that
     * TextUtil reports as containing traditional Chinese makes the whole page invalid, and the
     * scan stops at the first such input.
     */
    private boolean isAllAnswersValid() {
        boolean hasIllegal = false;
        Iterator<ArrayList<AddConversationView>> mapIterator = answerViewsByKey.values().iterator();
        while (mapIterator.hasNext()) {
            ArrayList<AddConversationView> answerViewList = mapIterator.next();
            Iterator<AddConversationView> listIterator = answerViewList.iterator();
            while (listIterator.hasNext()) {
                AddConversationView view = listIterator.next();
                if (!TextUtils.isEmpty(view.getContent()) && (!validAnswerPattern.matcher(view.getContent()).matches() ||
                        TextUtil.hasTraditionalChinese(this, view.getContent()))) {
                    hasIllegal = true;
                    break;
                }
            }
            if (hasIllegal) {
                break;
            }
        }
        return !hasIllegal;
    }

    /**
     * Returns true on the first non-empty input made only of whitespace and punctuation; empty
     * inputs are ignored here.
     */
    private boolean hasTooShortAnswer() {
        for (ArrayList<AddConversationView> answerViewList : answerViewsByKey.values()) {
            Iterator<AddConversationView> listIterator = answerViewList.iterator();
            while (listIterator.hasNext()) {
                AddConversationView view = listIterator.next();
                if (!TextUtils.isEmpty(view.getContent())) {
                    if (punctuationPattern.matcher(view.getContent()).matches()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideKeyboard();
            // Returning false leaves the touch unconsumed so scrolling and child views still
            // receive it.
            return false;
        }
    };
    private AddConversationView.ContentChangeListener conversationListener = new AddConversationView.ContentChangeListener() {
        @Override
        public void onAddClicked(AddConversationView currentView) {
            // The tag set in addAnswerView is the title string, so it indexes answerViewsByKey
            // directly.
            ArrayList<AddConversationView> answerViewList = answerViewsByKey.get(currentView.getTag());
            String tag = "" + currentView.getTag();
            // A new input is added only when every input in the group has text; otherwise the
            // click does nothing.
            if (!hasEmptyAnswer(tag)) {
                int maxCount = RobotConfigurationCache.getInstance().getMaxAnswerCount();
                // With a limit of 5, a group of 4 filled inputs gets a fifth, while a group of 5
                // shows the limit toast and reports the action instead.
                if (answerViewList.size() < maxCount) {
                    String title = (String) currentView.getTag();
                    addAnswerView(title, "", 0);
                } else {
                    NBFSTInfo.reportAction(getPrePageId(), getReportPageId(), "", "03", "04", "", 100);
                    NBFToast.makeText(SinglePlayAddAnswerActivity.this, R.string.custom_play_common_limit_tips, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onDeleteClicked(AddConversationView currentView) {
            // The only input of a group is cleared instead of removed, so every shown group keeps
            // at least one input.
            if (answerViewsByKey.get(currentView.getTag()).size() == 1) {
                currentView.setContent("");
            } else {
                answerViewsByKey.get(currentView.getTag()).remove(currentView);
                // Removed from both the list and the layout so list order and screen order stay in
                // step.
                answerContainer.removeView(currentView);
            }
            refreshAddButtons();
            updatePreviewButton();
        }

        @Override
        public void onContentChanged() {
            // Typing can turn the tail input from empty to filled or back, so add buttons and the
            // preview button are recomputed on each change.
            refreshAddButtons();
            updatePreviewButton();
        }

        @Override
        public void onWordLimitExceeded() {
            NBFSTInfo.reportAction(getPrePageId(), getReportPageId(), "", "03", "03", "", 100);
        }
    };


    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Passing true to keyboardEnable lets ImmersionBar adjust the layout for the soft
        // keyboard, so inputs near the bottom stay reachable.
        mImmersionBar.keyboardEnable(true, 2)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When hideKeyboard returns true the back press is consumed; a following back press then
        // takes the normal path and closes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && hideKeyboard()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean hideKeyboard() {
        return ViewUtils.hideSoftKeyboard(this, bottomBox);
    }

    /**
     * Rebuilds the stored map from scratch: one entry per title, keyed by the title view's integer
     * tag, holding only inputs with text together with their uniqueIds. A group whose inputs are
     * all blank gets no entry, so setSingleBotWords replaces the content's previous words for that
     * type.
     */
    private void saveAnswers() {
        PlayContentManager.PlayContent content = PlayContentManager.getInstance().getContent(type);
        Map<Integer, ArrayList<UGCMsgItem>> answers = new HashMap<>();
        for (Map.Entry<String, TextView> entry : titleViewsByKey.entrySet()) {
            int key = (int) entry.getValue().getTag();
            ArrayList<UGCMsgItem> value = new ArrayList<>();
            ArrayList<AddConversationView> conversationList = answerViewsByKey.get(entry.getKey());
            if (conversationList != null && conversationList.size() != 0) {
                for (AddConversationView item : conversationList) {
                    // A new item is created for every input, but only filled ones are added to the
                    // list.
                    UGCMsgItem ugcItem = new UGCMsgItem();
                    if (!TextUtils.isEmpty(item.getContent())) {
                        ugcItem.words = item.getContent();
                        ugcItem.uniqueId = item.getUniqueId();
                        value.add(ugcItem);
                    }
                }
                if (!value.isEmpty()) {
                    answers.put(key, value);
                }
            }
        }
        NBFLog.d("SinglePlayAddAnswerActivity", "answers:" + answers.toString());
        content.setSingleBotWords(answers);
    }
}

/*
 * Runs the screen where the user enters one or more phrasings of a question for a customized play,
 * then moves on to the matching answer screen. The `type` and `isDetail` intent extras pick the
 * header title, the analytics page and action codes, and the next activity. Rows are loaded from
 * `PlayContentManager` into `AddConversationView`s held both in `conversationViews` and in
 * `questionContainer`; every edit re-runs the add-button layout and the enabled state of the
 * bottom "next" box. On "next", rows must pass a simplified-Chinese check and a
 * two-Chinese-character check before being saved back to the manager. Back navigation hides the
 * keyboard first; for `type` 1 it saves and leaves, and for other types it asks through a quit
 * dialog when any row has text.
 */
package com.tencent.nbf.robot.ava.customizedplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.basecore.api.plugin.NBFPlugin;
import com.tencent.nbf.basecore.dialog.dialogplus.DialogPlus;
import com.tencent.nbf.basecore.dialog.dialogplus.ViewHolder;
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
import java.util.regex.Pattern;

public class CommonPlayAddQuestionActivity extends BaseCustomizedPlayActivity {

    /**
     * Only 0 selects the single-play page codes, unshifted action codes and
     * `SinglePlayAddAnswerActivity`; any other value selects the multi-play path, while the silent
     * save on back is tied to the value 1 exactly.
     */
    private int type = 0;
    private CustomizedPlayBottomBox bottomBox;
    private LinearLayout questionContainer;
    /**
     * Holds the same row views, in the same order, as the rows inside `questionContainer`; add and
     * delete must update both or the checks and the save will drift from what is on screen.
     */
    private ArrayList<AddConversationView> conversationViews = new ArrayList<>();
    private boolean isDetail = false;
    /**
     * Built lazily on the first `showQuitDialog` call and reused after that.
     */
    private DialogPlus noMediaDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_play_add_question);
        // `readIntent` must come first because the header, loading and page codes read `type` and
        // `isDetail`. The container and bottom box must exist before `loadQuestions`, which adds
        // rows and sets the bottom box state.
        readIntent();
        initHeader();
        initQuestionContainer();
        initBottomBox();
        loadQuestions();

        // The same action code is reported twice, with sub-codes "-1" and then "01".
        NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", getActionCode(
                "01"), "-1", "", 100);

        NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", getActionCode(
                "01"), "01", "", 100);
    }

    /**
     * Type 0 returns the code unchanged; any other type parses it, adds 3 and prefixes "0", so
     * "01" becomes "04" and "02" becomes "05".
     */
    private String getActionCode(String action) {
        if (type != 0) {
            return "0" + (Integer.parseInt(action) + 3);
        } else {
            return action;
        }
    }

    @Override
    public String getPageId() {
        return "";
    }

    /**
     * Four page codes result from the two-way split on `type` (0 or not) and on `isDetail`.
     */
    public String getPageCode() {
        if (type == 0) {
            return isDetail ? "301305" : "301303";
        } else {
            return isDetail ? "301306" : "301304";
        }
    }

    /**
     * With no intent or missing extras, `type` stays 0 and `isDetail` stays false.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("key_type", 0);
            isDetail = intent.getBooleanExtra("key_is_detail", false);
        }
    }

    private void initHeader() {
        HeaderView headerView = (HeaderView)findViewById(R.id.hv_customized_play);
        if (isDetail) {
            headerView.setTitle(getString(R.string.custom_play_modify_question));
        } else {
            headerView.setTitle(getString(R.string.custom_play_add_question));
        }
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Unlike the back key, hiding the keyboard here does not consume the click; the
                // rest follows the same rules as `onKeyDown`.
                hideKeyboard();
                if (!isAllEmpty()) {
                    if (type == 1) {
                        saveQuestions();
                        finish();
                    } else {
                        showQuitDialog(getString(R.string.custom_play_quit_edit),
                                getString(R.string.custom_play_continue_edit), getString(R.string.custom_play_give_up));
                    }
                } else {
                    // When every row is blank, type 1 still saves, which stores an empty question
                    // list before finishing.
                    if (type == 1) {
                        saveQuestions();
                    }
                    finish();
                }
            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        hideKeyboard();
    }

    private void initQuestionContainer() {
        questionContainer = (LinearLayout)findViewById(R.id.fl_question_container);
        questionContainer.setOnTouchListener(touchListener);
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            hideKeyboard();
            // Returning false leaves the touch unconsumed, so tapping the container hides the
            // keyboard without blocking normal touch handling.
            return false;
        }
    };

    private void initBottomBox() {
        bottomBox = (CustomizedPlayBottomBox)findViewById(R.id.bb_customized_play);
        bottomBox.setText(getString(R.string.custom_play_next));
        bottomBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each failed check shows a toast, reports its own sub-code ("02" for the
                // character set, "05" for length) and stops before anything is saved.
                NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", getActionCode(
                        "01"), "01", "", 200);
                if (!isAllSimplifiedChinese()) {
                    NBFToast.makeText(CommonPlayAddQuestionActivity.this, "仅支持简体中文和标点",
                            Toast.LENGTH_SHORT).show();

                    NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", getActionCode(
                            "01"), "02", "", 100);
                    return;
                }
                if (!isValid()) {
                    NBFToast.makeText(CommonPlayAddQuestionActivity.this, "每条问法至少两个中文字符",
                            Toast.LENGTH_SHORT).show();

                    NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", getActionCode(
                            "01"), "05", "", 100);
                    return;
                }

                // Rows are saved before the answer screen starts, so it reads the updated question
                // list from `PlayContentManager`.
                saveQuestions();
                if (type == 0) {
                    Intent intent = new Intent(CommonPlayAddQuestionActivity.this, SinglePlayAddAnswerActivity.class);
                    intent.putExtra("key_pre_page_id", getPageCode());
                    intent.putExtra("key_is_detail", isDetail);
                    NBFPlugin.startActivity(intent);
                } else {
                    Intent intent = new Intent(CommonPlayAddQuestionActivity.this, MultiPlayAddAnswerActivity.class);
                    intent.putExtra("key_is_detail", isDetail);
                    intent.putExtra("key_pre_page_id", getPageCode());
                    NBFPlugin.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true, 2)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void loadQuestions() {
        // The first stored item is always shown, even with empty words, but later empty items are
        // skipped; with nothing stored, one blank row is created instead.
        ArrayList<UGCMsgItem> questions = PlayContentManager.getInstance().getContent(type).getUserWords();
        if (questions != null && !questions.isEmpty()) {
            for (int i = 0; i < questions.size(); ++i) {
                UGCMsgItem item = questions.get(i);
                if (i == 0) {
                    addConversation(item.words, item.uniqueId);
                } else if (!TextUtils.isEmpty(item.words)) {
                    addConversation(item.words, item.uniqueId);
                }
            }
        } else {
            addConversation("", 0L);
        }
        updateBottomBoxEnabled();
    }

    /**
     * Creates a row, registers it with the shared listener, applies the configured maximum word
     * length and the stored id (0 for a new row), then re-runs the add-button layout.
     */
    private void addConversation(String content, long uniqueId) {
        AddConversationView conversationView = new AddConversationView(this);
        conversationView.setContentChangeListener(conversationListener);
        conversationView.setContent(content);
        conversationView.setMaxWordLength(RobotConfigurationCache.getInstance().getMaxQuesionWordCount());
        conversationView.setUniqueId(uniqueId);
        conversationViews.add(conversationView);
        // Inserting at `childCount - 1` keeps the container's last child at the bottom. For
        // example, with two rows plus that child, `childCount` is 3 and the new row goes in at
        // index 2.
        questionContainer.addView(conversationView, questionContainer.getChildCount() - 1);
        conversationView.requestContentFocus();
        refreshConversationViews();
    }

    private AddConversationView.ContentChangeListener conversationListener = new AddConversationView.ContentChangeListener() {
        @Override
        public void onAddClicked(AddConversationView view) {
            // Refuses to add while any row is blank, so at most one empty row exists at a time.
            if (conversationViews.size() > 0 && hasEmptyConversation()) {
                return;
            }

            int maxQuestionCount = RobotConfigurationCache.getInstance().getMaxQuestionCount();
            // Stops at the configured maximum: with a limit of 5 and five rows, a toast is shown
            // and sub-code "04" is reported instead.
            if (conversationViews.size() < maxQuestionCount) {
                addConversation("", 0L);
            } else {
                NBFToast.makeText(CommonPlayAddQuestionActivity.this, R.string.custom_play_common_limit_tips, Toast.LENGTH_SHORT).show();

                NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", getActionCode("01"),
                        "04", "", 100);
            }
        }

        @Override
        public void onDeleteClicked(AddConversationView view) {
            // The last remaining row is cleared rather than removed, so the screen never drops to
            // zero rows.
            if (conversationViews.size() == 1) {
                view.setContent("");
            } else {
                conversationViews.remove(view);
                questionContainer.removeView(view);
            }

            refreshConversationViews();
            updateBottomBoxEnabled();
        }

        @Override
        public void onContentChanged() {
            refreshConversationViews();
            updateBottomBoxEnabled();
        }

        @Override
        public void onWordLimitExceeded() {
            // Only reports the event; trimming the text is left to the row view.
            NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", getActionCode(
                    "01"), "03", "", 100);
        }
    };

    private boolean hasEmptyConversation() {
        for (AddConversationView view : conversationViews) {
            if (TextUtils.isEmpty(view.getContent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The "next" box is enabled as soon as any row has text, regardless of whether that text would
     * pass validation.
     */
    private void updateBottomBoxEnabled() {
        boolean enabled = false;
        for (AddConversationView view : conversationViews) {
            if (!TextUtils.isEmpty(view.getContent())) {
                enabled = true;
                break;
            }
        }
        bottomBox.setEnabled(enabled);
    }

    /**
     * `inValid` is set before a non-empty row is checked and cleared only after it passes, so a
     * `break` returns false. Empty rows are skipped, so all-empty input returns true.
     */
    private boolean isValid() {
        boolean inValid = false;
        for (AddConversationView view : conversationViews) {
            if (TextUtils.isEmpty(view.getContent())) {
                continue;
            }

            inValid = true;
            if (view.getContent().length() < 2) {
                break;
            }
            //看看是不是2个以上汉字
            int chineseNum = 0;
            for (int i = 0; i < view.getContent().length(); i++) {
                if (TextUtil.isChinese(view.getContent().charAt(i)) && chineseNum <= 1) {
                    chineseNum++;
                }
            }
            if (chineseNum < 2) {
                break;
            }


            inValid = false;
        }

        return !inValid;
    }

    /**
     * With one row, the add button is always allowed and enabled, and it is shown only when the
     * row has text; otherwise the row gets the first-question hint. With several rows, only the
     * last row, or the second-to-last when the last is blank, keeps an add button.
     */
    private void refreshConversationViews() {
        if (conversationViews.size() > 0) {
            if (conversationViews.size() == 1) {
                conversationViews.get(0).setCanShowAddBtn(true);
                conversationViews.get(0).setAddBtnEnabled(true);
                if (!TextUtils.isEmpty(conversationViews.get(0).getContent())) {
                    conversationViews.get(0).showAddButton();
                } else {
                    conversationViews.get(0).setIsLastItem(true);
                    conversationViews.get(0).setHint(getString(R.string.custom_play_add_question_hint));
                }
            } else {
                conversationViews.get(conversationViews.size() - 1).setCanShowAddBtn(true);
                if (!TextUtils.isEmpty(conversationViews.get(conversationViews.size() - 1).getContent())) {
                    conversationViews.get(conversationViews.size() - 1).showAddButton();
                    conversationViews.get(conversationViews.size() - 1).setAddBtnEnabled(true);

                    for (int i = 0; i < conversationViews.size() - 1; i++) {
                        conversationViews.get(i).setCanShowAddBtn(false);
                        conversationViews.get(i).resetAddButton();
                    }
                } else {
                    // For example, with three rows and the last one blank, row 1 shows a disabled
                    // add button, row 0 is reset, and row 2 is reset and gets the similar-question
                    // hint.
                    conversationViews.get(conversationViews.size() - 2).setCanShowAddBtn(true);
                    conversationViews.get(conversationViews.size() - 2).showAddButton();
                    conversationViews.get(conversationViews.size() - 2).setAddBtnEnabled(false);

                    for (int i = 0; i < conversationViews.size() - 2; i++) {
                        conversationViews.get(i).setCanShowAddBtn(false);
                        conversationViews.get(i).resetAddButton();
                    }

                    conversationViews.get(conversationViews.size() - 1).showAddButton();
                    conversationViews.get(conversationViews.size() - 1).resetAddButton();
                    conversationViews.get(conversationViews.size() - 1).setHint(getString(R.string.custom_play_add_similar_question_hint));
                }
            }
        }
    }

    /**
     * `matches()` requires the whole text to be ideographs in the U+4E00–U+9FA5 range, whitespace,
     * or the listed ASCII and full-width punctuation; a single Latin letter or digit fails.
     */
    Pattern chinesePattern = Pattern.compile("([\u4e00-\u9fa5]|[\\s,，.。;；、:：!！？?\"“”])+");
    /**
     * Returns false as soon as one non-empty row fails the pattern or
     * `TextUtil.hasTraditionalChinese` reports traditional characters; empty rows are ignored.
     */
    private boolean isAllSimplifiedChinese() {
        boolean isTraditional = false;
        for (AddConversationView view : conversationViews) {
            if (!TextUtils.isEmpty(view.getContent())) {
                if (!chinesePattern.matcher(view.getContent()).matches() ||
                        TextUtil.hasTraditionalChinese(this, view.getContent())) {
                    isTraditional = true;
                    break;
                }
            }
        }
        return !isTraditional;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If `hideKeyboard` reports true, this back press only closes the keyboard and is
            // consumed. The quit logic runs on the next press.
            if (!hideKeyboard()) {
                if (!isAllEmpty()) {
                    if (type == 1) {
                        saveQuestions();
                        return super.onKeyDown(keyCode, event);
                    } else {
                        showQuitDialog(getString(R.string.custom_play_quit_edit),
                                getString(R.string.custom_play_continue_edit), getString(R.string.custom_play_give_up));
                        return true;
                    }
                } else {
                    if (type == 1) {
                        saveQuestions();
                    }
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private boolean hideKeyboard() {
        // The boolean from `ViewUtils.hideSoftKeyboard` decides in `onKeyDown` whether a back
        // press is consumed.
        return ViewUtils.hideSoftKeyboard(this, bottomBox);
    }

    /**
     * Only the first call builds the view and binds the button texts and listeners, so later calls
     * change the message text but not the button labels. The dialog is not cancelable, so only its
     * two buttons close it.
     */
    private void showQuitDialog(String titleTxt, String lefeBtnTxt, String rightBtnTxt){
        if(noMediaDialog == null){
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_media_play, null);
            noMediaDialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(dialogView))
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(0)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setCancelable(false)
                    .create();

            if(!TextUtils.isEmpty(lefeBtnTxt)){
                ((TextView) dialogView.findViewById(R.id.tv_left)).setText(lefeBtnTxt);
                dialogView.findViewById(R.id.tv_left).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The left button only dismisses the dialog and leaves the edits in place.
                        NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", getActionCode(
                                "02"), "01", "", 200);
                        noMediaDialog.dismiss();
                    }
                });
            }

            if(!TextUtils.isEmpty(rightBtnTxt)){
                ((TextView)dialogView.findViewById(R.id.tv_right)).setText(rightBtnTxt);
                dialogView.findViewById(R.id.tv_right).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The right button finishes without calling `saveQuestions`, so unsaved
                        // edits are discarded.
                        noMediaDialog.dismiss();
                        finish();
                        NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", getActionCode(
                                "02"), "02", "", 200);
                    }
                });
            }
        }
        // The title view is hidden, and the `titleTxt` argument is shown in the message view
        // instead.
        noMediaDialog.findViewById(R.id.tv_title_txt).setVisibility(View.GONE);
        TextView msgView = (TextView) noMediaDialog.findViewById(R.id.msg_txt);
        if (msgView != null) {
            msgView.setText(titleTxt);
        }

        // Sub-code "-1" is reported on every call, even when the dialog is already showing.
        NBFSTInfo.reportAction(getPrePageId(), getPageCode(), "", getActionCode(
                "02"), "-1", "", 100);

        if(!noMediaDialog.isShowing()) {
            noMediaDialog.show();
        }
    }

    /**
     * Returns true for no rows as well as all-blank rows.
     */
    private boolean isAllEmpty() {
        boolean isAllEmpty = true;
        for (AddConversationView conversationView : conversationViews) {
            if (!TextUtils.isEmpty(conversationView.getContent())) {
                isAllEmpty = false;
                break;
            }
        }
        return isAllEmpty;
    }

    /**
     * Replaces the stored list with a new one built from non-empty rows in display order. Each row
     * keeps its unique id (0 for newly added rows).
     */
    private void saveQuestions() {
        PlayContentManager.PlayContent content = PlayContentManager.getInstance().getContent(type);
        ArrayList<UGCMsgItem> questions = new ArrayList<>();
        for(AddConversationView conversationView : conversationViews) {
            if (!TextUtils.isEmpty(conversationView.getContent())) {
                UGCMsgItem item = new UGCMsgItem();
                // `\s*` removes every whitespace character, so "你 好 吗" is stored as "你好吗".
                item.words = conversationView.getContent().replaceAll("\\s*","");
                item.uniqueId = conversationView.getUniqueId();
                questions.add(item);
            }
        }
        content.setUserWords(questions);
    }
}

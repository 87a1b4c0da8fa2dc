/*
 * Edits the replies of a multi-robot customized conversation, with one titled text row per robot
 * line. Rows are loaded from PlayContentManager for the answer type in the intent: either from
 * saved multi-bot words, or as one empty row per selected robot. A shared listener handles each
 * row's add, delete and text events by adding or trimming rows, then recomputes the add buttons,
 * delete buttons and submit state from the row list. The preview button checks the text, saves the
 * non-empty rows and opens the preview page. Leaving by back or finish saves every row as a draft.
 */
package com.tencent.nbf.robot.ava.customizedplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.plugin.NBFPlugin;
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
import com.tencent.nbf.robot.ava.protocol.jce.UGCMultiConversation;
import com.tencent.nbf.robot.ava.view.HeaderView;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class MultiPlayAddAnswerActivity extends BaseCustomizedPlayActivity {


    private CustomizedPlayBottomBox bottomBox;
    private LinearLayout answerContainer;
    private ScrollView answerScroll;

    /**
     * Chooses which PlayContentManager content is read and written, and half of the stat page id.
     * It defaults to 1 when the intent has no key_type.
     */
    private int answerType = 1;

    /**
     * titleViews and conversationViews grow and shrink in pairs, in container order, so the last
     * title always belongs to the last row; onDeleteClicked relies on this pairing.
     */
    private ArrayList<TextView> titleViews = new ArrayList<>();
    private ArrayList<AddConversationView> conversationViews = new ArrayList<>();
    /**
     * Replaced in loadAnswers by the content's robot ids; findOtherBotId picks the robot for each
     * new row from this list.
     */
    private ArrayList<Integer> selectedBotIds = new ArrayList<>();
    /**
     * Accepts a reply made only of CJK unified ideographs, digits, whitespace and the listed ASCII
     * and full-width punctuation. matches() requires every character to fit, so a single Latin
     * letter fails the whole reply.
     */
    Pattern chineseAnswerPattern = Pattern.compile("([\\u4e00-\\u9fa5]|[0-9]|[\\s,，.。;；、:：!！？?\"“”])+");
    /**
     * Matches a reply made only of whitespace and those punctuation marks, such as "，。 ", which
     * hasTooShortAnswer then rejects.
     */
    Pattern separatorPattern = Pattern.compile("([\\s,，.。;；、:：!！？?\"“”])+");
    private boolean isDetail = false;
    /**
     * Set by onBeforeFinish so that finish skips the draft save.
     */
    private boolean saved = false;

    private View.OnTouchListener hideKeyboardOnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftKeyboard();
            // Returning false lets the touch continue to the container after the keyboard is
            // hidden.
            return false;
        }
    };

    private AddConversationView.ContentChangeListener contentChangeListener = new AddConversationView.ContentChangeListener() {

        @Override
        public void onWordLimitExceeded() {
            NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "05", "03", "", 100);
        }

        @Override
        public void onAddClicked(AddConversationView clickedView) {
            // No row is added while any existing row is still empty.
            if (hasEmptyAnswer()) {
                return;
            }
            // The cap comes from the robot configuration. At or above it, the click only reports
            // the stat and shows the limit toast.
            int max = RobotConfigurationCache.getInstance().getMaxMultAnswerCount();
            if (conversationViews.size() < max) {
                // Picks the first selected robot that differs from the clicked row's. With robots
                // A and B, a click on an A row adds a B row; if no other id exists, the same robot
                // is reused.
                int botId = findOtherBotId(clickedView.getBotId());
                NBFLog.d("MultiPlayAddAnswerActivity", "botId:" + botId + " old:" + clickedView.getBotId());
                RobotConfigurationCache.RobotConfiguration configuration = RobotConfigurationCache.getInstance().getRobotConfigurationById(botId);
                // An id without a configuration adds nothing and shows no message.
                if (configuration != null) {
                    addAnswerRow(botId, configuration.name, "", 0);
                }
            } else {
                NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "05", "04", "", 100);
                NBFToast.makeText(MultiPlayAddAnswerActivity.this, R.string.custom_play_common_limit_tips, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDeleteClicked(AddConversationView clickedView) {
            // The text is always cleared. With exactly two rows nothing else happens; otherwise
            // only a click on the last row removes that row together with the last title.
            clickedView.setContent("");
            if (conversationViews.size() != 2) {
                if (clickedView == conversationViews.get(conversationViews.size() - 1)) {
                    conversationViews.remove(clickedView);
                    answerContainer.removeView(clickedView);
                    // 删除title
                    answerContainer.removeView(titleViews.remove(titleViews.size() - 1));
                }
            }
            // Recomputed after a removal so the new last row takes over the delete and add
            // buttons.
            updateDeleteButtons();
            updateAddButtons();
        }

        @Override
        public void onContentChanged() {
            // A text change can enable or disable both the add button and the preview button, so
            // both are recomputed.
            updateAddButtons();
            updateSubmitState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_play_add_answer);

        // Extras are read first because the header title, the loaded content and the stat ids all
        // depend on them.
        readIntentExtras();
        initHeader();
        initAnswerContainer();
        initBottomBar();
        // Runs after initAnswerContainer and initBottomBar, because rows are added to
        // answerContainer and updateSubmitState uses bottomBox.
        loadAnswers();
        NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "05", "-1", "", 100);
        NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "05", "01", "", 100);
    }

    @Override
    public String getPageId() {
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftKeyboard();
    }

    public String getStatPageId() {
        // Type 0 gives 301303 for a new answer and 301305 in detail mode; any other type gives
        // 301304 or 301306. For example, key_type 1 with key_is_detail false yields 301304.
        return answerType == 0 ?
                (isDetail ? "301305" : "301303") :
                (isDetail ? "301306" : "301304");
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            answerType = intent.getIntExtra("key_type", 1);
            // Defaults to true when the extra is absent, but stays false when there is no intent
            // at all.
            isDetail = intent.getBooleanExtra("key_is_detail", true);
        }
    }

    private void initHeader() {
        HeaderView header = (HeaderView) findViewById(R.id.hv_customized_play);

        if (isDetail) {
            header.setTitle(getString(R.string.custom_play_modify_answer));
        } else {
            header.setTitle(getString(R.string.custom_play_add_answer));
        }

        header.setLeftRes(R.drawable.ic_back);
        header.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                hideSoftKeyboard();
                // Saves every row, empty ones included, before leaving.
                saveAnswers(false);
                finish();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
    }

    private boolean hideSoftKeyboard() {
        return ViewUtils.hideSoftKeyboard(this, bottomBox);
    }

    private void initAnswerContainer() {
        answerScroll = (ScrollView) findViewById(R.id.sv_answer);
        answerContainer = (LinearLayout) findViewById(R.id.fl_answer_container);
        answerContainer.setOnTouchListener(hideKeyboardOnTouch);
    }

    private void initBottomBar() {
        bottomBox = (CustomizedPlayBottomBox) findViewById(R.id.bb_customized_play);
        bottomBox.setText(getString(R.string.custom_play_preview));
        bottomBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "05", "01", "", 200);
                // Checks run in order. A reply made only of separators blocks first, then any
                // reply that breaks the character rules; each case reports its own stat and shows
                // its own toast.
                if (hasTooShortAnswer()) {
                    NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "05", "05", "", 100);
                    NBFToast.makeText(MultiPlayAddAnswerActivity.this, getString(R.string.custom_play_answer_too_short), Toast.LENGTH_SHORT).show();
                    return;
                }
                // hasIllegalAnswer returns true when every non-empty reply passes, so the negation
                // here means at least one reply failed.
                if (!hasIllegalAnswer()) {
                    NBFToast.makeText(MultiPlayAddAnswerActivity.this, getString(R.string.custom_play_answer_illegal), Toast.LENGTH_SHORT).show();
                    NBFSTInfo.reportAction(getPrePageId(), getStatPageId(), "", "05", "02", "", 100);
                    return;
                }

                // 提交
                saveAnswers(true);
                // 去预览
                Intent intent = new Intent(MultiPlayAddAnswerActivity.this, CommonPlayChatPreViewActivity.class);

                // The preview always opens with type 1, whatever answerType is, and receives this
                // page's stat id as its previous page id.
                intent.putExtra("key_type", 1);
                intent.putExtra("key_pre_page_id", getStatPageId());
                intent.putExtra("key_is_detail", isDetail);
                NBFPlugin.startActivity(intent);
            }
        });
    }

    @Override
    public void finish() {
        // Keeps a draft, empty rows included, unless onBeforeFinish has run.
        if (!saved) {
            saveAnswers(false);
        }
        super.finish();
    }

    @Override
    protected void onBeforeFinish() {
        saved = true;
    }

    private void loadAnswers() {
        // Replaces the field's initial empty list, so findOtherBotId sees the robots chosen for
        // this content.
        selectedBotIds = PlayContentManager.getInstance().getContent(answerType).getRobotIds();

        ArrayList<UGCMultiConversation> answers = PlayContentManager.getInstance().getContent(answerType).getMultiBotWords();
        // Saved words take priority: each item of each conversation becomes a row in stored order,
        // keeping its text and uniqueId. Only when there are none is one empty row built per
        // selected robot.
        if (answers != null) {
            NBFLog.d("MultiPlayAddAnswerActivity", "answers:" + answers.toString());
            for (UGCMultiConversation conversation : answers) {
                for (UGCMsgItem item : conversation.items) {
                    RobotConfigurationCache.RobotConfiguration configuration = RobotConfigurationCache.getInstance().getRobotConfigurationById(item.botId);
                    // Items whose robot has no configuration are skipped, so the editor can show
                    // fewer rows than were stored.
                    if (configuration != null) {
                        addAnswerRow(item.botId, configuration.name, item.words, item.uniqueId);
                    }
                }
            }
        } else {
            NBFLog.d("MultiPlayAddAnswerActivity", "selectRobots:" + selectedBotIds.toString());
            for (Integer botId : selectedBotIds) {
                RobotConfigurationCache.RobotConfiguration configuration = RobotConfigurationCache.getInstance().getRobotConfigurationById(botId);
                if (configuration != null) {
                    addAnswerRow(botId, configuration.name, "", 0);
                }
            }
        }

        // Evaluated once all rows exist, so a loaded draft whose first two rows have text starts
        // with preview enabled.
        updateSubmitState();
    }

    private void addAnswerRow(int botId, String name, String content, long uniqueId) {
        // The title is added before its row, which keeps each title directly above its reply in
        // the container.
        addBotTitle(botId, name);
        addConversationView(botId, content, uniqueId);
    }

    private void addBotTitle(int botId, String name) {
        TextView titleTextView = new TextView(this);
        titleTextView.setText(getString(R.string.custom_play_multi_add_answer_title, name));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleTextView.setTextColor(getResources().getColor(R.color.custom_play_yellow_text_title));
        titleTextView.setTag(botId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(this, 24));
        params.leftMargin = ViewUtils.dp2px(this, 18);
        params.rightMargin = ViewUtils.dp2px(this, 18);
        params.topMargin = ViewUtils.dp2px(this, 18);
        if (answerContainer != null) {
            answerContainer.addView(titleTextView, params);
            titleViews.add(titleTextView);
        }
    }

    private void addConversationView(int botId, String content, long uniqueId) {
        AddConversationView view = new AddConversationView(this);
        view.setContentChangeListener(contentChangeListener);
        view.setBotId(botId);
        // Delete starts disabled; updateDeleteButtons later allows it only on a last row beyond
        // the second.
        view.setCanShowDeleteBtn(false);
        view.hideAddButton();
        view.setHint("输入回复");
        view.setMaxWordLength(RobotConfigurationCache.getInstance().getMaxAnswerWordCount());
        // Callers pass 0 for new rows. Loaded rows keep their stored id, which saveAnswers writes
        // back.
        view.setUniqueId(uniqueId);
        if (!TextUtils.isEmpty(content)) {
            view.setContent(content);
        }

        answerContainer.addView(view);
        conversationViews.add(view);
        // Focus moves to the newest row so typing continues there.
        view.requestFocus();
        updateDeleteButtons();
        updateAddButtons();
    }

    private void updateDeleteButtons() {

        // With two or fewer rows this does nothing, so those rows keep the delete button disabled
        // from creation.
        if (conversationViews.size() > 2) {

            int lastIndex = conversationViews.size() - 1;
            int deleteIndex = conversationViews.size() - 2;


            // The index checks leave rows 0 and 1 alone. With 3 rows only row 2 gets delete; with
            // 4 rows row 2 loses it and row 3 gains it, shown only once that row has text.
            if (deleteIndex > 1) {
                conversationViews.get(deleteIndex).hideDeleteButton();
                conversationViews.get(deleteIndex).setCanShowDeleteBtn(false);
            }

            if (lastIndex > 1) {
                conversationViews.get(lastIndex).setCanShowDeleteBtn(true);
                if (!TextUtils.isEmpty(conversationViews.get(lastIndex).getContent())) {
                    conversationViews.get(lastIndex).showDeleteButton();
                }
            }

        }
    }

    private void updateAddButtons() {
        if (conversationViews.size() > 1) {
            // With two rows the add button sits on row 1 and is shown and enabled only when both
            // rows have text; row 0's add button is reset.
            if (conversationViews.size() == 2) {
                conversationViews.get(1).setCanShowAddBtn(true);
                if (!TextUtils.isEmpty(conversationViews.get(1).getContent()) && !TextUtils.isEmpty(conversationViews.get(0).getContent())) {
                    conversationViews.get(1).setAddBtnEnabled(true);
                    conversationViews.get(1).showAddButton();
                }

                conversationViews.get(0).setCanShowAddBtn(false);
                conversationViews.get(0).resetAddButton();
                return;
            } else {
                // With three or more rows, a filled last row gets an enabled add button and all
                // other rows are reset. An empty last row leaves a visible but disabled add button
                // on the row before it.
                conversationViews.get(conversationViews.size() - 1).setCanShowAddBtn(true);
                if (!TextUtils.isEmpty(conversationViews.get(conversationViews.size() - 1).getContent())) {
                    conversationViews.get(conversationViews.size() - 1).showAddButton();
                    conversationViews.get(conversationViews.size() - 1).setAddBtnEnabled(true);
                    for (int i = 0; i < conversationViews.size() - 1; i++) {
                        conversationViews.get(i).setCanShowAddBtn(false);
                        conversationViews.get(i).resetAddButton();
                    }
                } else {
                    conversationViews.get(conversationViews.size() - 2).setCanShowAddBtn(true);
                    conversationViews.get(conversationViews.size() - 2).showAddButton();
                    conversationViews.get(conversationViews.size() - 2).setAddBtnEnabled(false);
                    for (int i = 0; i < conversationViews.size() - 2; i++) {
                        conversationViews.get(i).setCanShowAddBtn(false);
                        conversationViews.get(i).resetAddButton();
                    }

                    conversationViews.get(conversationViews.size() - 1).showAddButton();
                    conversationViews.get(conversationViews.size() - 1).resetAddButton();
                }
            }
        }
    }

    private void updateSubmitState() {
        boolean enabled = true;

        // Only the first two rows are checked; later empty rows do not disable preview, and
        // saveAnswers(true) drops them.
        if (conversationViews.size() < 2) {
            // 2者都有内容才可提交
            enabled = false;
        } else if (TextUtils.isEmpty(conversationViews.get(0).getContent()) || TextUtils.isEmpty(conversationViews.get(1).getContent())) {
            enabled = false;
        }

        if (bottomBox != null) {
            bottomBox.setEnabled(enabled);
        }
    }

    /**
     * 有空的答复
     */
    private boolean hasEmptyAnswer() {
        // Returns true at the first empty row; an empty list gives false.
        for (AddConversationView conversationView : conversationViews) {
            if (TextUtils.isEmpty(conversationView.getContent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查答复是否合法
     *
     * @return true：所有非空答复都合法
     */
    private boolean hasIllegalAnswer() {
        boolean hasIllegal = false;
        // Empty rows are ignored. A reply fails if it does not fully match chineseAnswerPattern or
        // if TextUtil finds traditional characters in it.
        for (AddConversationView conversationView : conversationViews) {
            if (!TextUtils.isEmpty(conversationView.getContent()) && (!chineseAnswerPattern.matcher(conversationView.getContent()).matches()
                    || TextUtil.hasTraditionalChinese(this, conversationView.getContent()))) {
                hasIllegal = true;
                break;
            }
        }
        return !hasIllegal;
    }

    /**
     * 有只含空白和标点的答复
     */
    private boolean hasTooShortAnswer() {
        for (AddConversationView conversationView : conversationViews) {
            // For example, "！！" matches the separator pattern and counts as too short, while "好！"
            // does not.
            if (!TextUtils.isEmpty(conversationView.getContent()) && (separatorPattern.matcher(conversationView.getContent()).matches())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the keyboard and is consumed when hideSoftKeyboard returns true;
        // otherwise it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            if (hideSoftKeyboard())
                return true;
        return super.onKeyDown(keyCode, event);
    }

    private int findOtherBotId(int oldId) {
        for (Integer id : selectedBotIds) {
            // Compares by unboxed int value, so equal ids held in different Integer objects still
            // count as the same robot.
            if (oldId != id) {
                return id;
            }
        }
        return oldId;
    }

    /**
     * 保存答复到ContentManager
     *
     * @param exceptEmpty true：不缓存文本为空的答复
     */
    private void saveAnswers(boolean exceptEmpty) {

        PlayContentManager.PlayContent content = PlayContentManager.getInstance().getContent(answerType);
        // All rows go into one conversation in display order, replacing any multi-bot words the
        // content already held.
        ArrayList<UGCMultiConversation> conversations = new ArrayList<>();
        UGCMultiConversation conversation = new UGCMultiConversation();
        conversations.add(conversation);
        ArrayList<UGCMsgItem> items = conversation.items = new ArrayList<>();

        for (AddConversationView conversationView : conversationViews) {

            // With exceptEmpty false, empty rows are kept so a draft reloads with its blank rows.
            if (exceptEmpty && TextUtils.isEmpty(conversationView.getContent())) {
                continue;
            }
            UGCMsgItem item = new UGCMsgItem();
            item.botId = conversationView.getBotId();
            item.words = conversationView.getContent();
            item.uniqueId = conversationView.getUniqueId();

            items.add(item);
        }
        content.setMultiBotWords(conversations);
    }
}

/*
 * An input row for one line of a custom conversation: an EditText, add and delete icons, and a
 * cover view shown over the add icon when adding is disabled. A TextWatcher caps the text at
 * maxWordLength by cutting it. It also shows or hides the icons as the text becomes non-empty or
 * empty, within what canShowAddBtn and canShowDeleteBtn allow. Taps, the word limit and every
 * content change go to the ContentChangeListener, which receives this view so the owner can tell
 * rows apart by uniqueId or botId.
 */
package com.tencent.nbf.robot.ava.customizedplay.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;

/**
 * 添加对话框
 */
public class AddConversationView extends RelativeLayout {
    private View deleteButton;
    private View addButton;
    private View addCoverView;
    private EditText contentEditText;
    private ContentChangeListener contentChangeListener;

    /**
     * These flags gate whether typing text reveals the add and delete icons; clearing the text
     * hides both icons regardless.
     */
    private boolean canShowAddBtn = true;
    private boolean canShowDeleteBtn = true;
    /**
     * When set and the text is empty, the row drops its add icon and reserves right margin in its
     * place; see setIsLastItem.
     */
    private boolean isLastItem = false;

    private Context context;
    /**
     * Character limit enforced in onTextChanged; default 20.
     */
    private int maxWordLength = 20;

    /**
     * Tag kept only for the listener's use; the view itself never reads it or botId.
     */
    private long uniqueId = 0;

    private int botId = 0;

    /**
     * Shared by the edit text and both icons, which are told apart by view ID; icon clicks do
     * nothing when no listener is set.
     */
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.et_content:
                    if (view instanceof EditText) {
                        ((EditText)view).setCursorVisible(true);
                    }
                    break;
                case R.id.iv_add:
                    if (contentChangeListener != null) {
                        contentChangeListener.onAddClicked(AddConversationView.this);
                    }
                    break;
                case R.id.iv_delete:
                    if (contentChangeListener != null) {
                        contentChangeListener.onDeleteClicked(AddConversationView.this);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Over the limit, the text is cut to its first maxWordLength characters and the cursor
            // is put at the end. With the default 20, pasting up to 25 characters keeps characters
            // 0 to 19 and sets the selection to 20. The setText call runs this watcher again with
            // text at the limit, so it is not cut a second time.
            if (charSequence.toString().length() > maxWordLength) {
                contentEditText.setText(charSequence.toString().substring(0, maxWordLength));
                contentEditText.setSelection(maxWordLength);
                NBFToast.makeText(contentEditText.getContext(), R.string.custom_play_word_over, Toast.LENGTH_SHORT).show();

                if (contentChangeListener != null) {
                    contentChangeListener.onWordLimitExceeded();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Non-empty text shows each icon only if its flag allows; empty text hides the add
            // icon and its cover and removes the delete icon from the layout.
            if (editable.length() > 0) {
                if (canShowAddBtn) {
                    showAddButton();
                }
                if (canShowDeleteBtn) {
                    showDeleteButton();
                }
            } else {
                resetAddButton();
                hideDeleteButton();
            }

            if (contentChangeListener != null) {
                contentChangeListener.onContentChanged();
            }
        }
    };

    public AddConversationView(Context context) {
        this(context, null);
    }

    public AddConversationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // The layout is inflated straight into this RelativeLayout, so the IDs looked up below
        // must exist in it; the listeners are attached once here.
        LayoutInflater.from(context).inflate(R.layout.layout_add_conversation, this);

        contentEditText = (EditText) findViewById(R.id.et_content);
        deleteButton = findViewById(R.id.iv_delete);
        addButton = findViewById(R.id.iv_add);
        addCoverView = findViewById(R.id.iv_add_cover);

        deleteButton.setOnClickListener(clickListener);
        addButton.setOnClickListener(clickListener);
        contentEditText.addTextChangedListener(textWatcher);
        contentEditText.setOnClickListener(clickListener);
        // The cursor is shown only while the field has focus or was just tapped.
        contentEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    contentEditText.setCursorVisible(false);
                } else {
                    contentEditText.setCursorVisible(true);
                }
            }
        });
    }

    public String getContent() {
        return contentEditText != null ? contentEditText.getText().toString() : "";
    }

    public void setContent(String content) {
        if (contentEditText != null) {
            contentEditText.setText(content);
        }
    }

    public void showAddButton() {
        if (addButton != null) {
            addButton.setVisibility(VISIBLE);
        }

        // The margin is changed on the existing params object, letting the edit text reach the
        // right edge.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) contentEditText.getLayoutParams();
        layoutParams.rightMargin = 0;
    }

    public void hideAddButton() {
        if (addButton != null) {
            // INVISIBLE keeps the icon's space in the layout, unlike the delete icon, which goes
            // GONE.
            addButton.setVisibility(INVISIBLE);
        }

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) contentEditText.getLayoutParams();
        layoutParams.rightMargin = 0;
    }

    public void resetAddButton() {
        // Hides the add icon and its cover only if they are visible; the watcher calls this when
        // the text is emptied.
        if (addButton != null && addButton.getVisibility() == VISIBLE) {
            addButton.setVisibility(INVISIBLE);
        }

        if (addCoverView != null && addCoverView.getVisibility() == VISIBLE) {
            addCoverView.setVisibility(GONE);
        }
    }

    public void setAddBtnEnabled(boolean enabled) {
        if (addCoverView == null) {
            return;
        }
        // A visible cover means the add icon is disabled; enabling removes the cover from the
        // layout.
        if (enabled) {
            addCoverView.setVisibility(GONE);
        } else {
            addCoverView.setVisibility(VISIBLE);
        }
    }

    public void showDeleteButton() {
        if (deleteButton != null) {
            deleteButton.setVisibility(VISIBLE);
        }
    }

    public void hideDeleteButton() {
        if (deleteButton != null) {
            deleteButton.setVisibility(GONE);
        }
    }

    public void setHint(String hint) {
        contentEditText.setHint(hint);
    }

    public void setContentChangeListener(ContentChangeListener listener) {
        this.contentChangeListener = listener;
    }

    public void setCanShowAddBtn(boolean canShowAddBtn) {
        this.canShowAddBtn = canShowAddBtn;
    }

    public void setCanShowDeleteBtn(boolean canShowDeleteBtn) {
        this.canShowDeleteBtn = canShowDeleteBtn;
    }

    public void setIsLastItem(boolean isLastItem) {
        this.isLastItem = isLastItem;
        // An empty last row gets an 18 dp right margin in place of the add icon, which goes GONE;
        // any other case clears the margin but leaves the icon's visibility as it is.
        if (this.isLastItem && TextUtils.isEmpty(contentEditText.getText().toString())) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) contentEditText.getLayoutParams();
            layoutParams.rightMargin = ViewUtils.dp2px(context, 18.0F);
            addButton.setVisibility(GONE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) contentEditText.getLayoutParams();
            layoutParams.rightMargin = 0;
        }
    }

    public void requestContentFocus() {
        contentEditText.requestFocus();
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setBotId(int botId) {
        this.botId = botId;
    }

    public int getBotId() {
        return botId;
    }

    /**
     * Applies only to later edits: text that is already longer is trimmed on its next change, not
     * here.
     */
    public void setMaxWordLength(int maxWordLength) {
        this.maxWordLength = maxWordLength;
    }
    /**
     * onContentChanged fires after every text change, including the one that cuts an overlong
     * entry.
     */
    public interface ContentChangeListener {
        void onWordLimitExceeded();

        void onContentChanged();

        void onAddClicked(AddConversationView addConversationView);

        void onDeleteClicked(AddConversationView addConversationView);
    }
}

/*
 * Lets the user edit their nickname and save it through NBFAuth. On creation the current name is
 * trimmed, cut to the configured maximum and placed in the input, and the keyboard is raised 300
 * ms later. Each text change updates the character counter, the clear button and the enabled state
 * of the header's save button. save checks the text against namePattern and the network, then
 * sends a copy of the user info with the new name. On success it sends message 103103 and
 * finishes; on failure, server codes map to specific toasts.
 */
package com.tencent.nbf.robot.ava.personal;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.log.NBFSTConst;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalNameEditActivity extends BasePluginActivity {


    private EditText nameInput;
    private TextView countView;
    private View clearView;
    private HeaderView headerView;
    /**
     * Compiled at the end of initViews and read by save, so save must not run before initViews.
     */
    private Pattern namePattern;

    /**
     * Hides the keyboard before the default back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_name_edit);

        initImmersionBar();
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initViews() {
        countView = findViewById(R.id.tv_text_count);
        nameInput = findViewById(R.id.et_new_name);
        clearView = findViewById(R.id.iv_clear);
        // The watcher reads headerView, which initHeader assigns. initHeader runs before the
        // initial setText below, so even the first change finds the header.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateCount();

                RelativeLayout rightRl = headerView.getRightRl();
                Button rightBtn = headerView.getRightBtn();
                if (rightRl != null && rightBtn != null) {
                    // Save is enabled only for non-empty text; clearing the field disables it
                    // until a character is typed.
                    rightRl.setEnabled(charSequence.length() > 0);
                    rightBtn.setEnabled(charSequence.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameInput.setText("");
                updateCount();
            }
        });

        initHeader();
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.name)) {
            // The stored name is trimmed and cut to the input's maximum length, and the cursor
            // goes to its end. For example, with a limit of 16, a 20-character name keeps its
            // first 16 characters.
            int maxLength = nameInput.getResources().getInteger(R.integer.nameedit_edittext_maxlength);
            String name = userInfo.name.trim();
            if (name.length() > maxLength) {
                name = name.substring(0, maxLength);
            }

            nameInput.setText(name);
            nameInput.setSelection(name.length());
        }

        // Focus is requested before showSoftInput because the input method shows the keyboard for
        // the view that holds focus.
        nameInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                nameInput.setFocusable(true);
                nameInput.setFocusableInTouchMode(true);
                nameInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameInput, 0);
            }
        }, 300);

        namePattern = Pattern.compile("([\u4e00-\u9fa5]|[a-z]|[A-Z]|[0-9]|[_])+");
    }

    /**
     * The counter turns red exactly at the maximum length. Otherwise it is gray, and the clear
     * button is hidden for empty text. For example, length 0 gives gray and GONE, length 5 gives
     * gray and VISIBLE, and length at the maximum gives red and VISIBLE.
     */
    private void updateCount() {
        int length = nameInput.getText().toString().length();
        int maxLength = nameInput.getResources().getInteger(R.integer.nameedit_edittext_maxlength);
        countView.setText(String.format("%d/16", length));
        if (maxLength == length) {
            countView.setTextColor(countView.getResources().getColor(R.color.red));
        } else {
            countView.setTextColor(countView.getResources().getColor(R.color.gray_32000000));

            if (length == 0) {
                clearView.setVisibility(View.GONE);
                return;
            }
        }

        clearView.setVisibility(View.VISIBLE);
    }

    private void initHeader() {
        headerView = findViewById(R.id.header_view);
        headerView.setTitle(getString(R.string.edit_personal_user_name));
        headerView.setTitleColor(Color.BLACK);
        headerView.setLeftRes(R.drawable.ic_app_back);
        headerView.setRightTitle(R.string.save);
        headerView.setRightTextColor(headerView.getResources().getColorStateList(R.color.btn_text_color_selector));

        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                hideKeyboard();
                finish();
            }

            @Override
            public void onRightClick(View v) {
                save();
            }
        });
    }

    /**
     * Checks run in order: format, network, then cached user. Each failure shows a bottom toast
     * and returns before any request or loading dialog.
     */
    private void save() {
        final String newName = nameInput.getText().toString();
        Matcher matcher = namePattern.matcher(newName);
        if (TextUtils.isEmpty(newName) || !matcher.matches()) {
            NBFToast.makeText(
                    this, getResources().getString(R.string.user_name_tips), 0)
                    .showBottom();
            return;
        }

        if (!NetworkUtils.isNetworkActive()) {
            NBFToast.makeText(
                    this, getResources().getString(R.string.no_network), 0)
                    .showBottom();
            return;
        }

        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo == null) {
            NBFToast.makeText(
                    this, getResources().getString(R.string.network_request_fail), 0)
                    .showBottom();
            return;
        }

        // Work on a copy so the cached user info stays unchanged until the server confirms
        userInfo = (BizUserInfo) JceUtils.bytes2JceObj(JceUtils.jceObj2Bytes(userInfo), BizUserInfo.class);
        userInfo.name = newName;

        DialogUtils.showLoadingDialog(this, getString(R.string.saving));
        NBFAuth.updateBizUserInfo(userInfo, new INBFCallback() {
            @Override
            public void onResult(int errorCode, int thirdErrorCode, String extraJson) {
                NBFLog.i("PersonalNameEditActivity", "[kestrel] updateBizUserInfo, errorCode: "
                        + errorCode + ", thirdCode: " + thirdErrorCode + ", extraJson: " + extraJson);
                // The loading dialog is stopped before branching, so it closes on every result.
                DialogUtils.stopLoadingDialog();
                if (errorCode == 0) {
                    NBFToast.makeText(
                            PersonalNameEditActivity.this, getResources().getString(R.string.save_success), 1)
                            .showBottom();

                    Message message = NBFEventDispatcher.getInstance().obtainMessage();
                    message.what = 103103;
                    NBFEventDispatcher.getInstance().dispatchMessage(message);

                    finish();
                } else {
                    // Third-party code 10010 also reports an action before the invalid-nickname
                    // toast, and 10011 gives the duplicate-name toast; any other failure falls
                    // back to the generic request-failed text.
                    if (thirdErrorCode == 10010) {
                        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", 100);
                        NBFToast.makeText(
                                PersonalNameEditActivity.this, getResources().getString(R.string.nickname_is_invalid), 0)
                                .showBottom();
                    } else if (thirdErrorCode == 10011) {
                        NBFToast.makeText(
                                PersonalNameEditActivity.this, getResources().getString(R.string.nickname_is_repeat), 0)
                                .showBottom();
                    } else {
                        NBFToast.makeText(
                                PersonalNameEditActivity.this, getResources().getString(R.string.network_request_fail), 0)
                                .showBottom();
                    }
                }
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus;
        // the call is skipped when the input method manager is null or inactive.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public String getPageId() {
        return NBFSTConst.PAGE_PERSONAL_EDIT_NICK;
    }
}

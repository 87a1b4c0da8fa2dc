/*
 * Shows the signed-in user's avatar and name and a list of profile rows, and writes edits back
 * through NBFAuth. buildInfoItems rebuilds the rows from UserInfoFormatter and also refreshes the
 * label and value arrays that the click handler reads. Row 0 opens a separate nickname editor.
 * Rows 1 and 2 open a MeDialog picker, and its choice is written into the user info and sent with
 * updateBizUserInfo. After a successful save, and on every resume, the row list is refilled in
 * place and the adapter is notified.
 */
package com.tencent.nbf.robot.ava.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.auth.INBFCallback;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTConst;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.aimda.setting.me.view.MeDialog;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonalEditActivity extends BasePluginActivity {

    /**
     * Passed to the adapter when the adapter is created; it is refilled with clear/addAll and
     * never reassigned.
     */
    private List<PersonalInfoItem> items = new ArrayList<>();
    private ListView listView = null;
    private MeListAdapter adapter = null;

    private HeaderView headerView = null;
    private ImageView avatarView = null;
    private TextView usernameView = null;

    private MeDialog dialog = null;

    /**
     * Both arrays are set by every buildInfoItems call; infoLabels also gives the dialog title for
     * the clicked row.
     */
    private String[] infoLabels;
    private String[] infoValues;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_edit);
        initImmersionBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to the foreground, so a nickname saved in the
        // editor opened from row 0 shows here; adapter must already exist, which initViews in
        // onCreate ensures.
        items.clear();
        items.addAll(buildInfoItems());

        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        headerView = findViewById(R.id.hv_me);
        headerView.setLeftRes(R.drawable.ic_app_back);
        headerView.setTitle(getString(R.string.edit_personal_info));
        headerView.setHeaderClickListener(headerClickListener);
        headerView.setTitleColor(Color.BLACK);

        avatarView = findViewById(R.id.iv_me_avatar);
        usernameView = findViewById(R.id.tv_me_username);

        // Avatar and name are filled only here, and only when non-empty; the code shown never
        // refreshes these two views after an edit.
        BizUserInfo userInfo = NBFAuth.getUserInfo();
        if (userInfo != null) {
            String avatarUrl = userInfo.url;
            if (!TextUtils.isEmpty(avatarUrl)) {
                NBFImageLoader.load(avatarUrl, null, null, null, avatarView, null, true);
            }

            String username = userInfo.name;
            if (!TextUtils.isEmpty(username)) {
                usernameView.setText(username);
            }
        }

        // Rows are built before the adapter is created, and this call also sets infoLabels, which
        // the click handler needs.
        items.clear();
        items.addAll(buildInfoItems());
        adapter = new MeListAdapter(this, R.layout.item_personal_edit, items);

        listView = findViewById(R.id.lv_me);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.addFooterView(new View(this));
    }

    private HeaderView.OnHeaderClickListener headerClickListener = new HeaderView.OnHeaderClickListener() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }

        @Override
        public void onRightClick(View v) {

        }
    };

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();

    }

    private class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every row needs the network, so this check comes before any navigation or dialog.
            if (!NetworkUtils.isNetworkActive()) {
                NBFToast.showToast(PersonalEditActivity.this, R.string.no_network);
                return;
            }

            MeDialog.DialogType type = MeDialog.DialogType.INIT;
            switch (position) {
                // Row 0 navigates away and returns early, so no dialog is made for it; each row
                // reports its own action code.
                case 0:
                    LinkUtils.linkToPersonalEditNick(PersonalEditActivity.this, null);
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01", 200);
                    return;
                case 1:
                    type = MeDialog.DialogType.GENDER;
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02", 200);
                    break;
                case 2:
                    type = MeDialog.DialogType.BIRTHDAY;
                    NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03", 200);
                    break;
            }

            // A new dialog is built on each click, and its callback captures position to decide
            // which field to change.
            dialog = null;
            dialog = new MeDialog(PersonalEditActivity.this,
                    infoLabels[position], type, new MeDialog.DialogResultCallback() {
                @Override
                public void onSelected(final int value) {
                    // The network is checked again at selection time, since the dialog can stay
                    // open while connectivity changes.
                    if (!NetworkUtils.isNetworkActive()) {
                        NBFToast.showToast(PersonalEditActivity.this, R.string.no_network);
                        return;
                    }

                    BizUserInfo userInfo = NBFAuth.getUserInfo();
                    if (userInfo != null) {
                        switch (position) {
                            case 1:
                                // The picker index is shifted by one: index 0 saves gender 1 and
                                // index 1 saves gender 2, the two values UserInfoFormatter turns
                                // into labels.
                                userInfo.gender = value + 1;
                                break;
                            case 2:
                                // Stored unchanged; UserInfoFormatter reads this field as seconds.
                                userInfo.birthday = value;
                                break;
                            default:
                                break;
                        }

                        // The loading dialog is closed in onResult on both success and failure.
                        DialogUtils.showLoadingDialog(PersonalEditActivity.this, getString(R.string.saving));
                        NBFAuth.updateBizUserInfo(userInfo, new INBFCallback() {
                            @Override
                            public void onResult(int errorCode, int thirdErrorCode, String extraJson) {
                                DialogUtils.stopLoadingDialog();
                                if (errorCode == 0) {
                                    // On success the rows are rebuilt from the updated info, and a
                                    // message with what 103104 is sent through the shared
                                    // NBFEventDispatcher.
                                    items.clear();
                                    items.addAll(buildInfoItems());

                                    adapter.notifyDataSetChanged();

                                    Message message = NBFEventDispatcher.getInstance().obtainMessage();
                                    message.what = 103104;
                                    NBFEventDispatcher.getInstance().dispatchMessage(message);
                                } else {
                                    NBFToast.showToast(PersonalEditActivity.this, R.string.network_request_fail);
                                }
                            }
                        });
                    }
                }
            });

            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                // A birthday row gets the date picker; every other type uses the option picker.
                if (type == MeDialog.DialogType.BIRTHDAY) {
                    dialog.showBirthdayPicker();
                } else {
                    dialog.showOptionPicker();
                }
            }
        }
    }

    /**
     * Builds one row per entry of R.array.personal_info, pairing entry i with icons[i] and
     * infoValues[i]. That array must have at most three entries or the loop runs out of bounds.
     * Every row uses the same arrow icon.
     */
    public List<PersonalInfoItem> buildInfoItems() {
        List<PersonalInfoItem> items = new ArrayList<>();

        int[] icons = new int[]{ R.drawable.ic_user_name,
                R.drawable.ic_user_sex,
                R.drawable.ic_user_birthday };
        infoLabels = getResources().getStringArray(R.array.personal_info);
        infoValues = new String[]{ UserInfoFormatter.getName(),
                UserInfoFormatter.getGenderText(),
                UserInfoFormatter.getBirthdayText() };

        for (int i = 0; i < infoLabels.length; i++) {
            PersonalInfoItem item = new PersonalInfoItem(infoLabels[i], infoValues[i], R.drawable.ic_more, icons[i]);
            items.add(item);
        }

        return items;
    }

    @Override
    public String getPageId() {
        return NBFSTConst.PAGE_PERSONAL_EDIT;
    }

    /**
     * Row model for one profile line: title, current value text, arrow icon and leading icon, each
     * set once in the constructor.
     */
    class PersonalInfoItem {

        PersonalInfoItem(String title, String value, int arrowRes, int iconRes) {
            this.title = title;
            this.value = value;
            this.arrowRes = arrowRes;
            this.iconRes = iconRes;
        }

        private String title;
        private String value;
        private int arrowRes;
        private int iconRes;

        String getTitle() {
            return title;
        }

        String getValue() {
            return value;
        }

        int getArrowRes() {
            return arrowRes;
        }

        int getIconRes() {
            return iconRes;
        }
    }
}

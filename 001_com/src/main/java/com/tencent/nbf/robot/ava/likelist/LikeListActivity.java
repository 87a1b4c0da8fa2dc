/*
 * Screen listing the users who liked a comment. The comment and message ids come from the intent
 * and are passed to a LikeListPresenter, which the embedded card fragment drives. Each rendered
 * card gets its 1-based list position stored as real_position, which is reported as an exposure.
 * Click events that come back through NBFEventController reuse that stored position, or open the
 * tapped user's personal center. The two event listeners are added in onCreate and removed in
 * onDestroy, so events reach this screen only while it exists.
 */
package com.tencent.nbf.robot.ava.likelist;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.st.STLogInfo;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.lang.ref.WeakReference;

public class LikeListActivity extends BasePluginActivity implements INBFEventListener {

    private CommonCardFragment cardFragment;
    private LikeListPresenter presenter;

    private String commentId;
    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);
        // This has to run before initCardView, because the presenter is built from commentId and
        // msgId.
        readIntentExtras();
        initCardView();
        initHeader();
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_FEED_DETAIL, this);
        // Both events arrive in handleUIEvent, which acts only while mIsFront is true.
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_FEED_DETAIL, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON, this);
    }

    private void readIntentExtras() {
        // Without an intent both ids stay null and are passed to the presenter as null.
        if (getIntent() != null) {
            commentId = getIntent().getStringExtra("comment_id");
            msgId = getIntent().getStringExtra("msg_id");

        }
    }

    private void initCardView() {
        cardFragment = (CommonCardFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_common_card);
        // Pull-to-refresh is switched off, so loading goes through the presenter alone.
        cardFragment.setRefreshEnable(false);
        // The comment id is the liked object and its type is fixed at 0.
        presenter = new LikeListPresenter(commentId, 0, msgId);
        cardFragment.setPresent(presenter);
        cardFragment.setCardRenderListener(new LeafCardAdapter.OnCardRenderListener() {
            @Override
            public boolean onCardRender(LeafCardAdapter.LeafCardViewHolder card, int dataIndex, STLogInfo stLogInfo, DyDivDataModel dyBaseDataModel) {
                // dataIndex is 0-based, so the first card is stored and reported as
                // formatPosition(1). The stored value is read back when that card is clicked.
                dyBaseDataModel.view_datas.put("real_position",
                        NBFSTInfo.formatPosition(dataIndex + 1));
                NBFSTReport.reportAction(getPageId(), getPrePageId(),
                        NBFSTInfo.formatPosition(dataIndex + 1),
                        "like_list_exposure", null);
                return true;
            }
        });
    }

    private void initHeader() {
        HeaderView header = (HeaderView) findViewById(R.id.hv_customized_play);
        header.setTitle(getString(R.string.like_list_title));
        header.setLeftRes(R.drawable.ic_back);
        header.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    public String getPageId() {
        // Sent as the page id in both exposure and click reports.
        return "like_list";
    }

    @Override
    public String getPrePageId() {
        return "message_center";
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case NBFEventDispatcherEnum.UI_EVENT_JUMP_FEED_DETAIL:
                // Only arg1 == 1 with an object counts as a liked-user click. The position
                // reported is the real_position put on the model when the card was rendered.
                if (mIsFront && msg.arg1 == 1 && msg.obj != null) {
                    // msg.obj holds a WeakReference to the clicked model rather than the model
                    // itself.
                    DyBaseDataModel model = ((DyBaseDataModel) ((WeakReference) msg.obj).get());
                    NBFSTReport.reportAction(getPageId(), getPrePageId(),
                            model.viewDataMap.get("real_position"),
                            "like_user_click", null);
                }
                break;
            case NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON:
                if (mIsFront) {
                    Bundle b = new Bundle();
                    if (msg.obj != null) {
                        // uid starts empty, so when the reference has been cleared and arg1 is not
                        // 1, no jump happens.
                        String uid = "";
                        Object target = ((WeakReference) msg.obj).get();
                        // arg1 == 1 carries the uid itself, otherwise the clicked card's data model
                        if (msg.arg1 == 1) {
                            uid = (String) target;
                        } else if (target != null) {
                            uid = ((DyBaseDataModel) target)
                                    .viewDataMap.get("user_id");
                        }
                        // An empty or null uid skips the jump, so the personal center only opens
                        // with a usable id.
                        if (!TextUtils.isEmpty(uid)) {
                            NBFLog.d("LikeListActivity", "jump to reply user page ,  uid is : " + uid);
                            b.putSerializable("extra_uid", uid);
                            LinkUtils.linkToPersonalCenter(this, b);
                        }
                    }
                }

                break;
            default:
        }
    }
}

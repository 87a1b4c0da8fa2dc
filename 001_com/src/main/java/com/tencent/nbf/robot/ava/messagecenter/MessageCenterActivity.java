/*
 * Runs the message center screen: it hosts a card list fragment fed by a MessageCenterPresenter, a
 * header with a back button, and handlers for three UI events raised from the cards. Each rendered
 * card gets a 1-based position written into its data and reported as an exposure. Click events
 * later read a real_position from their data model for their own reports. Every event branch acts
 * only while mIsFront is set.
 */
package com.tencent.nbf.robot.ava.messagecenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.leaf.st.STLogInfo;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.leaf.action.DyDataBean;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.leaf.fragment.LeafCardAdapter;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.lang.ref.WeakReference;

public class MessageCenterActivity extends BasePluginActivity implements INBFEventListener {
    private MessageCenterPresenter presenter;
    private CommonCardFragment cardFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        // The fragment must be found before the presenter is attached, so this relies on the
        // layout defining fragment_common_card.
        initCardFragment();
        initHeader();

        // These listeners are removed in onStop() when the activity is finishing, and in onDestroy().
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_FORWARD, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON, this);
        NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_FEED_DETAIL, this);
    }

    private void initCardFragment() {
        cardFragment = (CommonCardFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_common_card);
        // The previous page id comes first and the current page id second, matching the
        // presenter's constructor.
        presenter = new MessageCenterPresenter(getPrePageId(),getPageId());
        // The listener is empty because the interface declares no methods.
        presenter.setListener(new MessageCenterPresenter.PresenterListener() {
        });
        cardFragment.setPresent(presenter);
        cardFragment.setCardRenderListener(new LeafCardAdapter.OnCardRenderListener() {
            @Override
            public boolean onCardRender(LeafCardAdapter.LeafCardViewHolder holder,
                                        int position, STLogInfo stInfo, DyDivDataModel dataModel) {
                // For example, the card at position 0 is stored and reported as formatPosition(1).
                dataModel.view_datas.put("real_position", NBFSTInfo.formatPosition(position + 1));
                NBFSTReport.reportAction(getPageId(),getPrePageId(),NBFSTInfo.formatPosition(position + 1),"message_center_exposure",null,dataModel.view_datas.get("vir_msg_type"),dataModel.view_datas.get("msg_id"));
                return true;
            }
        });
    }

    private void initHeader() {
        HeaderView headerView = (HeaderView)findViewById(R.id.hv_customized_play);
        headerView.setTitle(getString(R.string.message_center_title));
        headerView.setLeftRes(R.drawable.ic_back);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                MessageCenterActivity.this.finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override protected void onStop() {
        super.onStop();
        // A stop that is not a finish clears the list's red dots. A finishing stop removes the
        // listeners early so the closing screen stops handling events.
        if (!isFinishing()) {
            if (cardFragment != null) {
                cardFragment.clearAllRedDot();
            }
        } else {
            NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_FORWARD, this);
            NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON, this);
            NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_FEED_DETAIL, this);
        }
    }

    @Override protected void onDestroy() {
        // Also covers a destruction that did not pass through a finishing onStop.
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_VIDEO_FORWARD, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON, this);
        NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_JUMP_FEED_DETAIL, this);
        super.onDestroy();
    }

    /**
     * Both page ids are fixed strings, and they feed every report and the presenter.
     */
    @Override public String getPageId() {
        return "message_center";
    }

    @Override public String getPrePageId() {
        return "sidebar";
    }

    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
            case NBFEventDispatcherEnum.UI_EVENT_VIDEO_FORWARD: {
                if(mIsFront){
                    DyDataBean dataBean;
                    // Message.getData creates an empty Bundle when none was set, so the extras
                    // below always have a target.
                    Bundle bundle = msg.getData();
                    if (msg.obj != null) {
                        // msg.obj is cast to a WeakReference. If its data bean has been collected,
                        // the event is dropped with no report.
                        dataBean = ((WeakReference<DyDataBean>) msg.obj).get();
                        if (dataBean == null) {
                            break;
                        }
                        // The click is reported before deciding whether to navigate, so an item
                        // that opens nothing is still counted.
                        NBFSTReport.reportAction(getPageId(),getPrePageId(),dataBean.mDataModel.viewDataMap.get("real_position"),"message_click",null,dataBean.mDataModel.viewDataMap.get("vir_msg_type"),dataBean.mDataModel.viewDataMap.get("msg_id"));
                        boolean linkCard = false;
                        // A "div" layout marks a link card, which navigates no matter what
                        // resource_available holds.
                        if (dataBean.mViewLayout != null && "div".equals(dataBean.mViewLayout.name)) {
                            linkCard = true;
                            bundle.putBoolean("intent_type", true);
                        }
                        bundle.putSerializable("data_model", dataBean.mDataModel);
                        String available = dataBean.mDataModel.viewDataMap.get("resource_available");
                        // For example, a non-link card whose resource_available is "0" is reported
                        // but opens nothing.
                        if (!linkCard && TextUtils.equals(available, "0")) {
                            break;
                        }
                    }
                    //激战时刻详情页
                    bundle.putBoolean("is_From_target", true);
                    // With no msg.obj, the detail page still opens, but this handler adds no data
                    // model to the bundle.
                    bundle.putBoolean("intent_data_main", true);
                    LinkUtils.linkToBattleVideoDetail(this, bundle);
                }
                break;
            }
            case NBFEventDispatcherEnum.UI_EVENT_JUMP_REPLY_PERSON: {
                if (mIsFront && msg.obj != null) {
                    DyBaseDataModel model = ((WeakReference<DyBaseDataModel>) msg.obj).get();
                    if (model != null) {
                        NBFSTReport.reportAction(getPageId(),getPrePageId(),model.viewDataMap.get("real_position"),"message_avatar_click",null,model.viewDataMap.get("vir_msg_type"),model.viewDataMap.get("msg_id"));
                        Bundle accountBundle = new Bundle();
                        String userId = model.viewDataMap.get("user_id");
                        // The personal center opens only when user_id is non-empty; the avatar
                        // click is reported either way.
                        if (!TextUtils.isEmpty(userId)) {
                            accountBundle.putSerializable("extra_uid", userId);
                            LinkUtils.linkToPersonalCenter(this, accountBundle);
                        }
                    }
                }
                break;
            }
            case NBFEventDispatcherEnum.UI_EVENT_JUMP_FEED_DETAIL: {
                // This event is only reported, and no page is opened here.
                if (mIsFront && msg.obj != null) {
                    DyBaseDataModel model = ((WeakReference<DyBaseDataModel>) msg.obj).get();
                    if (model != null) {
                        NBFSTReport.reportAction(getPageId(),getPrePageId(),model.viewDataMap.get("real_position"),"message_click",null,model.viewDataMap.get("vir_msg_type"),model.viewDataMap.get("msg_id"));
                    }
                }
                break;
            }
            default:break;
        }
    }
}

/*
 * Renders the mission center list in a RecyclerView, choosing each row's layout and holder from
 * the item's size field and then binding it. Sign-in and task rows send network requests when
 * tapped and disable the tapped button until the answer arrives. On success they do not update the
 * row themselves: they hand the response to the app-wide NBFEventDispatcher as a Message. On
 * failure they re-enable the button and show a toast. The report page and source strings set
 * through setReportInfo are passed to the holders at bind time and attached to every exposure and
 * click report.
 */
package com.tencent.nbf.robot.ava.missioncenter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.basecore.leaf.fragment.normal.BaseAdapter;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.DoubleClickUtils;
import com.tencent.nbf.basecore.utils.RoleUtils;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.link.IntentProxy;
import com.tencent.nbf.robot.ava.missioncenter.tasks.DoSignInEngine;
import com.tencent.nbf.robot.ava.missioncenter.tasks.DoTaskCheckoutEngine;
import com.tencent.nbf.robot.ava.missioncenter.tasks.WzryQualifyCheckoutEngine;
import com.tencent.nbf.robot.ava.missioncenter.view.SignView;
import com.tencent.nbf.robot.ava.protocol.jce.DoSignInResponse;
import com.tencent.nbf.robot.ava.protocol.jce.DoTaskCheckoutResponse;
import com.tencent.nbf.robot.ava.protocol.jce.DoWzryQualifyTaskCheckoutResponse;
import com.tencent.nbf.robot.ava.protocol.jce.TaskBenifit;
import com.tencent.nbf.robot.ava.protocol.jce.TaskExplain;
import com.tencent.nbf.robot.ava.touristmode.TouristTaskStrategy;

import java.util.ArrayList;

public class MissionCenterAdapter extends BaseAdapter<MissionData> {

    /**
     * Page and source tags for NBFSTReport events; both stay null until setReportInfo is called.
     */
    private String reportPage;
    private String reportSource;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types map to layouts as follows: 0 task, 1 daily title, 2 weekly title, 3 normal
        // banner, 4 bigger banner, 5 tourist banner, 6 sign-in and 7 bottom tips. The three banner
        // layouts share BannerViewHolder and both title layouts share TitleViewHolder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission_center_task,parent,false);
            holder = new TaskViewHolder(view);
        }else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission_center_daily_title,parent,false);
            holder = new TitleViewHolder(view);
        }else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission_center_weekly_title,parent,false);
            holder = new TitleViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission_center_sign_in,parent,false);
            holder = new SignInViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission_center_banner_normal,parent,false);
            holder = new BannerViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission_center_banner_bigger,parent,false);
            holder = new BannerViewHolder(view);
        }else if (viewType ==7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission_center_bottom_tips,parent,false);
            holder = new TipsViewHolder(view);
        }else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission_center_banner_tourist,parent,false);
            holder = new BannerViewHolder(view);
        }
        else {
            // Any other value gets a bare empty View so the list still renders; onBindViewHolder
            // matches none of its holder classes for it, so nothing is bound.
            holder = new BaseViewHolder(new View(parent.getContext()));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's size field is used as the view type, so an item with size 6 is laid out as
        // the sign-in row; only the codes handled in onCreateViewHolder get real content.
        MissionData data = getDataList().get(position);
        return data.size;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Base binding runs first; the branches below then fill in the specific holder.
        super.onBindViewHolder(holder, position);
        MissionData data = getDataList().get(position);
        NBFLog.d("MissionCenterAdapter", "position:" + position + " data:" + data.toString());
        // Dispatch goes by holder class, not by view type, so the three banner types share one
        // bind path and both title types share another.
        if (holder instanceof SignInViewHolder) {
            SignInViewHolder signInViewHolder = (SignInViewHolder) holder;
            signInViewHolder.bind(data, reportPage, reportSource);
        } else if (holder instanceof TaskViewHolder) {
            TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
            taskViewHolder.bind(data, reportPage, reportSource);
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.bind(data);
        } else if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.bind(data, reportPage, reportSource);
        }else if (holder instanceof TipsViewHolder) {
            TipsViewHolder tipsViewHolder = (TipsViewHolder) holder;
            tipsViewHolder.bind(data);
        }
    }


    /**
     * Holders read these values only when bound, so call this before rows are bound; rows already
     * on screen keep the old values until they are rebound.
     */
    void setReportInfo(String reportPage, String reportSource) {
        this.reportPage = reportPage;
        this.reportSource = reportSource;
    }

    /**
     * Shows the item's upHit text for the daily and weekly section headers.
     */
    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView descView;

        TitleViewHolder(View itemView) {
            super(itemView);
            descView = itemView.findViewById(R.id.tv_dec);
        }

        void bind(MissionData data) {
            // A null item leaves the text that the recycled view showed before.
            if (data != null) {
                descView.setText(data.upHit);
            }
        }
    }

    /**
     * Bottom tips row; like the title row, it only shows upHit.
     */
    private static class TipsViewHolder extends RecyclerView.ViewHolder {
        private TextView tipsView;

        TipsViewHolder(View itemView) {
            super(itemView);
            tipsView = itemView.findViewById(R.id.tv_tips);
        }

        void bind(MissionData data) {
            if (data != null) {
                tipsView.setText(data.upHit);
            }
        }
    }

    /**
     * Sign-in row: a button that reflects whether the user has signed in today, and a seven-day
     * strip of SignView items for the current week of the streak.
     */
    private static class SignInViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each holder owns its own request engine, which is reused for every tap on this row.
         */
        private DoSignInEngine signRequest = new DoSignInEngine();
        private TextView signButton;
        private SignView signView;

        SignInViewHolder(View itemView) {
            super(itemView);
            signButton = itemView.findViewById(R.id.tv_sign);
            signView = itemView.findViewById(R.id.view_signView);
        }

        void bind(final MissionData data, final String reportPage, final String reportSource) {
            if (data != null) {
                // signInInfo is read without a null check, so sign-in items must carry it.
                final boolean signedToday = data.signInInfo.signedToday;
                final int durationDays = data.signInInfo.durationDays;
                // Already signed today: the button shows the streak length and is disabled, so a
                // second sign-in cannot be sent from this row.
                if (signedToday) {
                    signButton.setText(
                        signButton.getContext().getString(R.string.mission_center_sign_durationDays,
                            durationDays));
                    // Both branches set text, color, size, background and enabled state, so a
                    // recycled row never keeps the other state's look.
                    signButton.setTextColor(0xffffdf54);
                    signButton.setTextSize(14);
                    signButton.setBackgroundResource(R.drawable.bg_sign_button);
                    signButton.setEnabled(false);
                } else {
                    signButton.setText(
                        signButton.getContext()
                            .getString(R.string.mission_center_sign_immediately));
                    signButton.setTextColor(Color.BLACK);
                    signButton.setBackgroundResource(R.drawable.bg_card_confirm);
                    signButton.setEnabled(true);
                    signButton.setTextSize(15);
                    // The listener captures durationDays from this bind, so the reward message
                    // uses the streak as it was when the row was last bound.
                    signButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(final View view) {
                            BizUserInfo bizUserInfo = NBFAuth.getUserInfo();
                            // The click report is sent only when user info is available, and it
                            // carries the streak length and the user's level.
                            if (bizUserInfo != null) {
                                //上报签到点击
                                NBFSTReport.reportAction(reportPage, reportSource, "", "sign_in_click", null,
                                    durationDays + "", bizUserInfo.level + "");
                            }
                            // The button is disabled before the request so repeated taps don't
                            // send more sign-ins. It is re-enabled only in onFailure, so the user
                            // can retry; on success it stays disabled.
                            if (NetworkUtils.isNetworkActive()) {
                                signButton.setEnabled(false);
                                signRequest.signIn(new DoSignInEngine.SignInListener() {
                                    @Override public void onSuccess(DoSignInResponse response) {
                                        Message message = Message.obtain();
                                        message.what = NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_SIGN_REWARD;
                                        // arg1 carries the streak after this sign-in, for example
                                        // 4 when durationDays was 3 before the tap.
                                        message.arg1 = durationDays + 1;
                                        message.obj = response;
                                        NBFEventDispatcher.getInstance().dispatchMessage(message);
                                    }

                                    @Override public void onFailure(int code) {
                                        signButton.setEnabled(true);
                                        NBFToast.makeText(view.getContext(), view.getContext().getString(R.string.mission_center_server_error), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                NBFToast.makeText(view.getContext(), view.getContext().getString(R.string.mission_center_network_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                //当前七天周期第一天之前已经过去的天数
                int base = durationDays / 7;
                // base counts the whole weeks completed before the week shown. If the user already
                // signed today, that sign-in is included in durationDays, so one is subtracted
                // first. For example, durationDays 7 signed today gives (7-1)/7 = 0, which shows
                // days 1-7 all signed. durationDays 7 not yet signed gives 7/7 = 1, which shows
                // days 8-14 with day 8 next. durationDays 0 signed today gives -1/7, which
                // truncates to 0 in Java.
                if (signedToday) {
                    base = (durationDays - 1) / 7;
                }
                // Turns the week count into a day offset, for example 1 week becomes 7.
                base = base * 7;

                ArrayList<SignView.SignItem> list = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    SignView.SignItem item = new SignView.SignItem();
                    // Days are numbered from 1 across the whole streak, so the second week shows 8
                    // to 14.
                    item.day = base + i + 1;
                    // Day 7 appears only in the first week, when base is 0. It is marked signed if
                    // the streak reached it; otherwise it gets state 2 rather than 0 or 1, even
                    // when it is the next day to sign.
                    if (item.day == 7) {
                        if (item.day <= durationDays) {
                            item.state = 0;
                            item.signed = true;
                        }else {
                            item.state = 2;
                            item.signed = false;
                        }
                    } else {
                        // Other days are signed when they fall within the streak. The day right
                        // after the streak gets state 1 only while today's sign-in is still
                        // pending, and all remaining days get state 0.
                        if (item.day <= durationDays) {
                            item.state = 0;
                            item.signed = true;
                        } else {
                            if (item.day == durationDays + 1) {
                                if (signedToday) {
                                    item.state = 0;
                                } else {
                                    item.state = 1;
                                }
                            } else {
                                item.state = 0;
                            }
                            item.signed = false;
                        }
                    }

                    // Reward per day: day 1 gives 3, days 2 to 13 give 6, and day 14 and later
                    // give 8. For example, the second week shows 6 for days 8-13 and 8 for day 14.
                    if (item.day == 1) {
                        item.reward = 3;
                    } else if (item.day <= 13) {
                        item.reward = 6;
                    } else {
                        item.reward = 8;
                    }

                    list.add(item);
                }
                // The list always holds exactly seven items.
                signView.setData(list);
            }
        }
    }

    /**
     * Task row: name, optional type label, progress, reward text, and a confirm button whose look
     * and click action follow the task's status.
     */
    private static class TaskViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private View lineView;
        private TextView typeView;
        private TextView progressView;
        private TextView confirmView;
        private TextView rewardView;

        /**
         * Two checkout engines per holder; doCheckout picks one by the item's isFinished flag.
         */
        private DoTaskCheckoutEngine taskRequest = new DoTaskCheckoutEngine();
        private WzryQualifyCheckoutEngine qualifyRequest = new WzryQualifyCheckoutEngine();

        TaskViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_task_name);
            lineView = itemView.findViewById(R.id.view_line);
            typeView = itemView.findViewById(R.id.tv_task_type);
            progressView = itemView.findViewById(R.id.tv_progress);
            confirmView = itemView.findViewById(R.id.tv_confirm);
            rewardView = itemView.findViewById(R.id.tv_reward);
        }

        void bind(final MissionData data, final String reportPage, final String reportSource) {
            if (data != null) {
                // The divider under the row is hidden for items flagged isLast.
                if (data.isLast) {
                    lineView.setVisibility(View.GONE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }

                // taskInfo is read without a null check, so task items must carry it.
                nameView.setText(data.taskInfo.text);
                // domainType 1 shows the type label and caps the name at 8 ems to leave room for
                // it; other types hide the label and allow 12 ems.
                if (data.taskInfo.domainType == 1) {
                    nameView.setMaxEms(8);
                    typeView.setVisibility(View.VISIBLE);
                } else {
                    nameView.setMaxEms(12);
                    typeView.setVisibility(View.GONE);
                }

                final int total = data.taskInfo.total;
                int count = data.taskInfo.count;
                // Progress text appears only for multi-step tasks, for example count 2 of total 5;
                // tasks with a total of 0 or 1 show nothing.
                if (total > 1) {
                    progressView.setText(
                        progressView.getContext().getString(R.string.mission_center_progress, count,
                            total));
                } else {
                    progressView.setText("");
                }

                ArrayList<TaskBenifit> benifits = data.taskInfo.benifit;
                // exp stays -1 unless a task with several benefits has an experience entry; it is
                // the value the reward message later carries in arg1.
                int exp = -1;

                if (benifits != null && !benifits.isEmpty()) {
                    // With one benefit, its own toast text is shown as is and exp stays -1.
                    if (benifits.size() == 1) {
                        rewardView.setText(benifits.get(0).toast);
                    } else {
                        StringBuilder builder = new StringBuilder(itemView.getContext().getString(R.string.mission_center_reward));

                        // Benefits are walked from last to first: type 2 is appended as
                        // experience, type 3 as points, and other types are left out. For [{type
                        // 3, value 10}, {type 2, value 20}] the text is the reward prefix, then "
                        // 20" with the exp label, then " 10" with the point label, and exp becomes
                        // 20. With several type 2 entries, the one at the lowest index sets exp
                        // last.
                        for (int i = benifits.size() - 1; i >= 0; i--) {
                            TaskBenifit taskBenifit = benifits.get(i);
                            if (taskBenifit.type == 2) {
                                //exp
                                builder.append(" ").append(taskBenifit.value);
                                builder.append(itemView.getContext().getString(R.string.mission_center_exp));
                                exp = taskBenifit.value;
                            } else if (taskBenifit.type == 3) {
                                //point
                                builder.append(" ").append(taskBenifit.value);
                                builder.append(itemView.getContext().getString(R.string.mission_center_point));
                            }
                        }
                        rewardView.setText(builder.toString());
                    }
                } else {
                    rewardView.setText("");
                }
                //领取状态
                int status = data.taskInfo.status;
                // Status 0 means claimable: an exposure event is reported on every bind, then the
                // button is styled black and enabled. Tourists get the guest_ event names without
                // domainType.
                if (status == 0) {
                    if (RoleUtils.isTourist()) {
                        NBFSTReport.reportAction(reportPage, reportSource, "", "guest_get_exposure", null, data.taskInfo.taskId + "");
                    } else {
                        NBFSTReport.reportAction(reportPage, reportSource, "", "receive_exposure", null, data.taskInfo.taskId + "", data.taskInfo.domainType + "");
                    }

                    confirmView.setText(itemView.getContext().getString(R.string.mission_center_receive));
                    confirmView.setEnabled(true);
                    confirmView.setTextColor(Color.BLACK);
                    confirmView.setBackgroundResource(R.drawable.icon_obtain);
                    // exp is reassigned above, so the anonymous listener cannot capture it; this
                    // final copy is what reaches doCheckout.
                    final int expreward = exp;
                    confirmView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(final View view) {
                            //领取点击
                            if (RoleUtils.isTourist()) {
                                NBFSTReport.reportAction(reportPage, reportSource, "", "guest_get_click", null, data.taskInfo.taskId + "");
                            } else {
                                NBFSTReport.reportAction(reportPage, reportSource, "", "receive_click", null, data.taskInfo.taskId + "", data.taskInfo.domainType + "");
                            }

                            if (NetworkUtils.isNetworkActive()) {
                                // The tapped button is disabled until the checkout answers; only a
                                // failure re-enables it.
                                view.setEnabled(false);
                                doCheckout(data.taskInfo.taskId, data.isFinished, view, expreward, reportPage, reportSource);
                            } else {
                                NBFToast.makeText(view.getContext(), view.getContext().getString(R.string.mission_center_network_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if (status == 1) {
                    // Status 1 means not done yet: the button leads to the task instead of
                    // claiming it.
                    if (RoleUtils.isTourist()) {
                        NBFSTReport.reportAction(reportPage, reportSource, "", "guest_todo_exposure", null, data.taskInfo.taskId + "");
                    } else {
                        NBFSTReport.reportAction(reportPage, reportSource, "", "todo_exposure", null, data.taskInfo.taskId + "", data.taskInfo.domainType + "");
                    }

                    confirmView.setText(itemView.getContext().getString(R.string.mission_center_to_do));
                    confirmView.setEnabled(true);
                    confirmView.setTextColor(0xffc59f00);
                    confirmView.setBackgroundResource(R.drawable.icon_no_do);
                    confirmView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            //去完成点击
                            if (RoleUtils.isTourist()) {
                                NBFSTReport.reportAction(reportPage, reportSource, "", "guest_todo_click", null, data.taskInfo.taskId + "");
                            } else {
                                NBFSTReport.reportAction(reportPage, reportSource, "", "todo_click", null, data.taskInfo.taskId + "", data.taskInfo.domainType + "");
                            }
                            // explain is read without a null check, so status 1 tasks must carry
                            // it.
                            TaskExplain explain = data.taskInfo.explain;
                            // Without a jump URL, the explanation is shown through a SHOW_EXPLAIN
                            // event. With one, a NEED_REFRESH event carrying the explanation is
                            // dispatched first, then the link is opened through IntentProxy.
                            if (TextUtils.isEmpty(explain.jumpUrl)) {
                                Message message = Message.obtain();
                                message.what = NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_EXPLAIN;
                                message.obj = explain;
                                NBFEventDispatcher.getInstance().dispatchMessage(message);
                            } else {
                                Message message = Message.obtain();
                                message.what = NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_NEED_REFRESH;
                                message.obj = explain;
                                NBFEventDispatcher.getInstance().dispatchMessage(message);
                                IntentProxy intentWrapper = new IntentProxy();
                                intentWrapper.onLink(view.getContext(), explain.jumpUrl, null);
                            }
                        }
                    });
                } else if (status == 2) {
                    // Status 2 means already claimed: the button is disabled and faded. The empty
                    // listener replaces any listener left by an earlier bind of this recycled
                    // view.
                    if (RoleUtils.isTourist()) {
                        NBFSTReport.reportAction(reportPage, reportSource, "", "guest_received_exposure", null, data.taskInfo.taskId + "");
                    } else {
                        NBFSTReport.reportAction(reportPage, reportSource, "", "have_received_exposure", null, data.taskInfo.taskId + "", data.taskInfo.domainType + "");
                    }

                    confirmView.setText(itemView.getContext().getString(R.string.mission_center_received));
                    confirmView.setEnabled(false);
                    confirmView.setTextColor(0x8cc59f00);
                    confirmView.setBackgroundResource(R.drawable.icon_obtained);
                    confirmView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                        }
                    });
                }else if (status==3) {
                    // Status 3 uses the same disabled, faded style as a claimed task but with a
                    // different label. A status outside 0 to 3 leaves the button as it was last
                    // bound.
                    if (RoleUtils.isTourist()) {
                        NBFSTReport.reportAction(reportPage, reportSource, "", "guest_ineligible_exposure", null, data.taskInfo.taskId + "");
                    } else {
                        NBFSTReport.reportAction(reportPage, reportSource, "", "have_received_exposure", null, data.taskInfo.taskId + "", data.taskInfo.domainType + "");
                    }

                    confirmView.setText(itemView.getContext().getString(R.string.mission_center_no_use));
                    confirmView.setEnabled(false);
                    confirmView.setTextColor(0x8cc59f00);
                    confirmView.setBackgroundResource(R.drawable.icon_obtained);
                    confirmView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                        }
                    });
                }
            }
        }


        /**
         * isFinished selects the request: false claims the task reward through
         * DoTaskCheckoutEngine, and true goes through WzryQualifyCheckoutEngine. Both paths
         * dispatch an event only on success, and re-enable the button with a toast on failure.
         */
        private void doCheckout(final int taskId, boolean isFinished, final View view, final int exp, final String reportPage, final String reportSource) {
            if (!isFinished) {
                taskRequest.checkout(taskId, new DoTaskCheckoutEngine.TaskCheckoutListener() {
                    @Override public void onSuccess(DoTaskCheckoutResponse response) {
                        Message message = Message.obtain();
                        message.what = NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_SHOW_REWARD;
                        // arg1 is the experience amount found in bind, or -1 if there was none.
                        message.arg1 = exp;
                        message.obj = response;
                        NBFEventDispatcher.getInstance().dispatchMessage(message);
                    }

                    @Override public void onFailure(int code) {
                        view.setEnabled(true);
                        NBFToast.makeText(view.getContext(), view.getContext().getString(R.string.mission_center_server_error), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                qualifyRequest.checkout(taskId, new WzryQualifyCheckoutEngine.WzryQualifyCheckoutListener() {
                    @Override public void onSuccess(DoWzryQualifyTaskCheckoutResponse response) {
                        // Tourist task strategies are refetched before the reward event is
                        // dispatched; here arg1 carries the task id, not experience.
                        TouristTaskStrategy.getInstance().fetchStrategies();
                        Message message = Message.obtain();
                        message.what = NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MISSION_CENTER_TOURIST_SHOW_REWARD;
                        message.arg1 = taskId;
                        message.obj = response;
                        NBFEventDispatcher.getInstance().dispatchMessage(message);
                    }

                    @Override public void onFailure(int code, String msg) {
                        view.setEnabled(true);
                        // The server's message is shown when present; otherwise a generic server
                        // error text is shown.
                        if (TextUtils.isEmpty(msg)) {
                            NBFToast.makeText(view.getContext(), view.getContext().getString(R.string.mission_center_server_error), Toast.LENGTH_SHORT).show();
                        } else {
                            NBFToast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

        }

    }

    /**
     * Banner row for view types 3, 4 and 5: loads one image and opens the banner's jump URL on
     * tap.
     */
    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView bannerView;
        /**
         * Kept in fields and refreshed on each bind, because the click listener reads them through
         * BannerViewHolder.this.
         */
        private String reportSource;
        private String reportPage;

        BannerViewHolder(View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.iv_banner);
        }

        void bind(final MissionData data, final String reportPage, final String reportSource) {
            if (data != null) {
                this.reportSource = reportSource;
                this.reportPage = reportPage;
                // The bigger picture wins when both URLs are set; if both are empty, nothing is
                // loaded and the view keeps its previous image.
                if (!TextUtils.isEmpty(data.banner.biggerPicUrl)) {
                    NBFImageLoader.load(data.banner.biggerPicUrl, null, null, null, bannerView, null);
                } else if (!TextUtils.isEmpty(data.banner.normalPicUrl)) {
                    NBFImageLoader.load(data.banner.normalPicUrl, null, null, null, bannerView, null);
                }

                View.OnClickListener jumpClickListener = new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Fast repeated taps are dropped, so one tap opens one page.
                        if (!DoubleClickUtils.isFastDoubleClick()) {
                            // jumpUrl is read at tap time from the item bound last. A value that,
                            // after trimming, starts with http (which also covers https) or www
                            // opens the in-app browser; anything else goes through IntentProxy as
                            // an app link.
                            String jumpUrl = data.banner.jumpUrl;
                            NBFLog.d("MissionCenterAdapter", "jumpUrl:" + jumpUrl);
                            //浏览器跳转
                            if (jumpUrl.trim().startsWith("http") || jumpUrl.trim().startsWith("www") ||
                                jumpUrl.trim().startsWith("https")) {
                                // Only the browser path is reported, and only for tourists.
                                if (RoleUtils.isTourist()) {
                                    NBFSTReport.reportAction(BannerViewHolder.this.reportPage, BannerViewHolder.this.reportSource, "", "guest_tc_ad_click", null);
                                }
                                Bundle extras = new Bundle();
                                // The browser receives the URL untrimmed under this extras key.
                                extras.putString("com.tencent.nuclearcore.BROWSER_URL", jumpUrl);
                                extras.putBoolean("no_title_key", false);
                                LinkUtils.linkToBrowserActivity(v.getContext(), extras);
                            } else {
                                IntentProxy intentWrapper = new IntentProxy();
                                intentWrapper.onLink(v.getContext(), jumpUrl, null);
                            }
                        }
                    }
                };

                // The same listener is set on the image and on the whole row, so a tap anywhere on
                // the item jumps.
                bannerView.setOnClickListener(jumpClickListener);
                itemView.setOnClickListener(jumpClickListener);
            }
        }
    }
}

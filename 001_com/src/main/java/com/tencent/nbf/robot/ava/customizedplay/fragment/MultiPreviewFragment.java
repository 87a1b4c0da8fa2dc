/*
 * Shows a preview of one multi-robot play: the user's lines as a quoted list, then one answer view
 * for each conversation that has any spoken words. onCreateView inflates the layout, binds the
 * views in initViews, then fills them in loadConversations. loadConversations also sets
 * hasAllRobots, which isPageReportable returns. showBottomTips may be called before or after the
 * view exists, so the tipsVisible flag carries the request until initViews can apply it.
 */
package com.tencent.nbf.robot.ava.customizedplay.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.jce.BoxBasicInfo;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.RobotConfigurationCache;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.PlayContentManager;
import com.tencent.nbf.robot.ava.customizedplay.view.BotAnswerView;
import com.tencent.nbf.robot.ava.protocol.jce.UGCMsgItem;
import com.tencent.nbf.robot.ava.protocol.jce.UGCMultiConversation;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 对对话预览页
 */
public class MultiPreviewFragment  extends BaseCustomizedFragment {

    private static final String TAG = "MultiPreviewFragment";

    private TextView questionsView;
    private LinearLayout qaContainer;
    private TextView bottomTipsView;
    /**
     * Fixed play index passed to PlayContentManager; the single-robot preview uses 0 instead.
     */
    private int conversationIndex = 1;
    /**
     * Stays true unless loadConversations finds a missing robot, so a load that returns early (no
     * content or no questions) leaves the page reportable.
     */
    private boolean hasAllRobots = true;
    /**
     * Holds a showBottomTips() request; initViews applies it to each newly inflated view.
     */
    private boolean tipsVisible = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_multi_preview, container, false);

        // Views must be bound before loading, since loadConversations writes into questionsView
        // and qaContainer.
        initViews(view);
        loadConversations();
        return view;
    }

    private void initViews(View view){
        questionsView = view.findViewById(R.id.tv_questions);
        qaContainer = view.findViewById(R.id.ll_qa_container);
        bottomTipsView = view.findViewById(R.id.tv_bottom_tips);
        // Tapping the tips first reports a click action, then opens the tips page in the host
        // browser through the URL passed in the options bundle.
        bottomTipsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBFSTInfo.reportAction(getPrePageId2(), "301302", "", "10", "", "", 200);
                Bundle options = new Bundle();
                options.putString("com.tencent.nuclearcore.BROWSER_URL", "https://tips.example/mask/html/index.html?id=297");

                LinkUtils.linkToHostBrowserActivity(view.getContext(), options);
            }
        });
        if (tipsVisible) {
            bottomTipsView.setVisibility(View.VISIBLE);
        }
    }

    private void loadConversations() {

        PlayContentManager.PlayContent playContent;
        NBFLog.d(TAG, "isPreviewPage:"+visibleToUser);
        // The inherited visibleToUser flag picks the source: getContent when true, getMultiContent
        // otherwise, both at conversationIndex.
        if (visibleToUser) {
            playContent = PlayContentManager.getInstance().getContent(conversationIndex);
        } else {
            playContent = PlayContentManager.getInstance().getMultiContent(conversationIndex);
        }
        if (playContent == null) {
            NBFLog.e(TAG, "initData. contentTransaction is null!");
            return;
        }
        ArrayList<UGCMsgItem> questions = playContent.getUserWords();

        if (questions == null || questions.size() == 0) {
            NBFLog.e(TAG, "initData. questions is null!");
            return;
        }
        NBFLog.d(TAG, "questions:" + questions);

        // Each question is wrapped in curly quotes and followed by a newline, and the last newline
        // is then cut, so "hi" and "bye" give “hi”\n“bye”; the list is non-empty here, so there is
        // always a newline to remove.
        StringBuilder sb = new StringBuilder();
        for (UGCMsgItem item : questions) {
            sb.append("“").append(item.words).append("”").append("\n") ;
        }
        sb.delete(sb.length() - 1, sb.length());
        questionsView.setText(sb.toString());

        ArrayList<UGCMultiConversation> ugcMultiConversations = playContent.getMultiBotWords();
        NBFLog.d(TAG, "ugcMultiConversations:"+ugcMultiConversations.toString());
        // 检查是否具备应播放的机器人,有一个没有，就不上报
        UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
        // With no device info or no boxes nothing can match, so the page is marked unreportable at
        // once.
        if (userDeviceInfo == null || userDeviceInfo.boxs == null || userDeviceInfo.boxs.size() == 0) {
            hasAllRobots = false;
        } else {
            // Every robot ID of the play must match the type of at least one owned box; the first
            // ID with no match clears hasAllRobots and ends the scan, so IDs [a, b] with boxes of
            // type a only give false.
            Iterator<Integer> robotIdIter = playContent.getRobotIds().iterator();
            while (robotIdIter.hasNext()) {
                Integer robotId = robotIdIter.next();
                boolean hasRequireRobot = false;
                Iterator<BoxBasicInfo> boxBasicInfoIt = userDeviceInfo.boxs.values().iterator();
                while (boxBasicInfoIt.hasNext()) {
                    BoxBasicInfo next = boxBasicInfoIt.next();
                    if (robotId == next.type) {
                        hasRequireRobot = true;
                        break;
                    }
                }
                if (!hasRequireRobot) {
                    hasAllRobots = false;
                    break;
                }
            }
        }
        // A conversation gets an answer view only if at least one of its items has non-empty
        // words; conversations whose items are all empty are skipped.
        for (UGCMultiConversation conversation : ugcMultiConversations) {
            Iterator<UGCMsgItem> conversationsIter = conversation.items.iterator();
            boolean shouldShow = false;
            while(conversationsIter.hasNext()){
                UGCMsgItem ugcMsgItem = conversationsIter.next();
                if (!TextUtils.isEmpty(ugcMsgItem.words)) {
                    shouldShow = true;
                    break;
                }
            }
            if (!shouldShow) {
                continue;
            }
            BotAnswerView answerView = new BotAnswerView(getContext());
            qaContainer.addView(answerView);

            // The header is built only when the play has exactly two robots: names A and B give
            // "A和B就会说:". A missing configuration drops that name's part, and any other robot count
            // leaves the header empty.
            String botName = "";
            ArrayList<Integer> robotIdLists = playContent.getRobotIds();
            NBFLog.d(TAG, "robots:"+robotIdLists.toString());
            if (robotIdLists.size() == 2) {
                RobotConfigurationCache.RobotConfiguration robotConfiguration = RobotConfigurationCache.getInstance().getRobotConfigurationById(robotIdLists.get(0));
                if (robotConfiguration != null) {
                    botName = robotConfiguration.name + "和";
                }
                robotConfiguration = RobotConfigurationCache.getInstance().getRobotConfigurationById(robotIdLists.get(1));
                if (robotConfiguration != null) {
                    botName += robotConfiguration.name + "就会说" + ":";
                }
            }
            answerView.showChatHistory(botName , conversation.items);
        }

    }

    @Override
    public boolean isPageReportable() {
        return hasAllRobots;
    }

    /**
     * The flag is set first, so a call made before onCreateView still takes effect when initViews
     * runs; if the view already exists, it is shown at once.
     */
    public void showBottomTips() {
        tipsVisible = true;
        if (this.bottomTipsView != null) {
            this.bottomTipsView.setVisibility(View.VISIBLE);
        } else {
            tipsVisible =true;
        }
    }

}

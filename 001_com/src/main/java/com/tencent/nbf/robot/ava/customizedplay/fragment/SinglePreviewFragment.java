/*
 * Shows a preview of one single-robot play: the non-empty user lines as a quoted list, then one
 * titled answer view per robot, in ascending robot ID. Only robots that have a known configuration
 * and at least one non-empty answer get a view. loadConversations does all of this when the view
 * is created. It then sets hasAllRobots, which isPageReportable returns, by checking that the user
 * owns each displayed robot, with 3004 and 3005 counted as standing in for each other.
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
import com.tencent.nbf.basecore.utils.RobotConfigurationCache;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.customizedplay.PlayContentManager;
import com.tencent.nbf.robot.ava.customizedplay.view.BotAnswerView;
import com.tencent.nbf.robot.ava.protocol.jce.UGCMsgItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 单体预览页
 */
public class SinglePreviewFragment extends BaseCustomizedFragment {
    private static final String TAG = "SinglePreviewFragment";
    /**
     * Play index passed to PlayContentManager; fixed at 0 here.
     */
    private int conversationIndex = 0;
    private TextView questionsView;
    private LinearLayout qaContainer;

    /**
     * Cleared only by the ownership check at the end of loadConversations; any early return before
     * that check leaves the page reportable.
     */
    private boolean hasAllRobots = true;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_single_preview, container, false);
        initViews(view);
        loadConversations();

        return view;
    }

    private void initViews(View view) {
        questionsView = view.findViewById(R.id.tv_questions);
        qaContainer = view.findViewById(R.id.ll_qa_container);
    }

    private void loadConversations() {

        PlayContentManager.PlayContent playContent;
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

        StringBuilder sb = new StringBuilder();
        // Empty questions are skipped, so the builder may stay empty; the trailing newline is cut
        // only when something was appended, and a list of all-empty questions sets empty text.
        for (UGCMsgItem item : questions) {
            if (!TextUtils.isEmpty(item.words)) {
                sb.append("“").append(item.words).append("”").append("\n") ;
            }
        }
        if (sb.length() > 0) {
            sb.delete(sb.length() - 1, sb.length());
        }
        questionsView.setText(sb.toString());

        Map<Integer, ArrayList<UGCMsgItem>> answers = playContent.getSingleBotWords();
        if (answers == null || answers.size() == 0) {
            NBFLog.e(TAG, "initData. answers is null!");
            return;
        }

        // Used as a set of the robot IDs that will be shown; its values are always empty strings
        // and only its keys are read later.
        Map<Integer, String> robotMap = new HashMap<Integer, String>();
        ArrayList<Integer> robotIdLists = new ArrayList<>();

        //非空项才出展示项
        for (Map.Entry<Integer, ArrayList<UGCMsgItem>> entry : answers.entrySet()) {
            // Robots without a configuration are skipped entirely: they get no view and are left
            // out of the ownership check.
            RobotConfigurationCache.RobotConfiguration robotConfiguration = RobotConfigurationCache.getInstance().getRobotConfigurationById(entry.getKey());
            if (robotConfiguration == null) {
                NBFLog.e(TAG, "initData. robotConfiguration is null! robotId:"+entry.getKey());
                continue;
            }
            Iterator<UGCMsgItem> it = entry.getValue().iterator();
            boolean shouldShow = false;
            while (it.hasNext()) {
                UGCMsgItem ugcMsgItem = it.next();
                if (!TextUtils.isEmpty(ugcMsgItem.words)) {
                    shouldShow = true;
                    robotMap.put(entry.getKey(),"");
                    break;
                }
            }
            if (shouldShow) {
                robotIdLists.add(entry.getKey());
            }
        }
        // Answer views follow ascending robot ID rather than the map's iteration order.
        Collections.sort(robotIdLists);
        for (Integer key:robotIdLists) {
            BotAnswerView answerView = new BotAnswerView(getContext());
            qaContainer.addView(answerView);
            RobotConfigurationCache.RobotConfiguration robotConfiguration = RobotConfigurationCache.getInstance().getRobotConfigurationById(key);
            if (robotConfiguration == null) {
                NBFLog.e(TAG, "initData. robotConfiguration is null! robotId:"+key);
                continue;
            }
            // The title is the formatted string resource with the robot's name; the icon URL and
            // that robot's answer items also go to the view.
            answerView.showAnswers(getString(R.string.custom_play_single_preview_answer_title, robotConfiguration.name), robotConfiguration.iconUrl, answers.get(key));
        }
        NBFLog.d(TAG, "robotMap:"+robotMap.toString());
        //检查是否具备应播放的机器人,有一个没有，就不上报
        UserDeviceInfo userDeviceInfo = NBFDeviceService.getAllDevice();
        // No device info or no boxes means no displayed robot can be owned, so reporting is turned
        // off.
        if (userDeviceInfo == null || userDeviceInfo.boxs == null || userDeviceInfo.boxs.size() == 0) {

            hasAllRobots = false;
            return;
        }
        // Each displayed robot ID must match some owned box type; the first one that fails clears
        // hasAllRobots and returns.
        for (Integer key:robotMap.keySet()) {
            boolean hasRequireRobot = false;
            Iterator<BoxBasicInfo> boxBasicInfoIt = userDeviceInfo.boxs.values().iterator();
            while(boxBasicInfoIt.hasNext()) {
                BoxBasicInfo next = (BoxBasicInfo)boxBasicInfoIt.next();
                if(key == next.type){
                    hasRequireRobot = true;
                    break;
                }
            }
            // On a miss, 3004 is swapped for 3005 or the reverse and the boxes are scanned again,
            // so a play needing 3004 passes for a user whose only box is type 3005; reassigning
            // key changes only this local variable, not the set being iterated.
            if (!hasRequireRobot) {
                if (key == 3004) {
                    key = 3005;
                    hasRequireRobot = false;
                } else if (key == 3005) {
                    key = 3004;
                    hasRequireRobot = false;
                }
                // 3004 和 3005 可互相替代
                if (!hasRequireRobot) {
                    Iterator<BoxBasicInfo> boxBasicInfoItAdditional = userDeviceInfo.boxs.values().iterator();
                    while (boxBasicInfoItAdditional.hasNext()) {
                        BoxBasicInfo next = (BoxBasicInfo) boxBasicInfoItAdditional.next();
                        if (key == next.type) {
                            hasRequireRobot = true;
                            break;
                        }
                    }
                }
            }

            if (!hasRequireRobot) {
                hasAllRobots = false;
                return;
            }
        }


    }

    @Override
    public boolean isPageReportable() {
        return hasAllRobots;
    }
}

/*
 * Shows a Flutter page named JumpAiQuestionPage over a transparent background to display the
 * question set held by AiQuestionManager and collect answers to it. Flutter calls in over a method
 * channel: loadData fetches the latest response as JCE bytes, append and appendAndSubmit add
 * answers to a local list, and close or appendAndSubmit remove the fragment and pass that list to
 * the manager. An event channel lets native code push maps to the page once Flutter listens. When
 * a question is held, exposure is reported twice: a statistics action in onCreate and a server
 * request in onCreateView.
 */
package com.tencent.nbf.robot.ava.ai;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.idlefish.flutterboost.BoostFlutterView;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.robot.ava.flutterrounter.AvatarFlutterFragment;
import com.tencent.nbf.robot.ava.protocol.jce.AIQuestionAnswer;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AiQuestionFragment extends AvatarFlutterFragment {

    /**
     * Set only when the Flutter side starts listening, so sendNotify drops anything sent before
     * that.
     */
    private EventChannel.EventSink eventSink;
    /**
     * Answers from append calls in arrival order; the whole list goes to the manager on submit.
     */
    private ArrayList<AIQuestionAnswer> pendingAnswers = new ArrayList<>();
    private DismissListener dismissListener;
    /**
     * Scene taken from the arguments for the card exposure report; empty when the argument is
     * absent.
     */
    private String sourceScene = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceScene = arguments.getString("sourceScene", "");
        }
        // The report is sent only when the manager already holds a question, and that question's
        // id is its extra field.
        if (AiQuestionManager.getInstance().getLatestResponse() != null) {
            NBFSTReport.reportAction("active_interactive_card", sourceScene, "-1",
                "card_exposure", null, new String[]{AiQuestionManager.getInstance().getLatestResponse().id});
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sends the server exposure request for the held question; it does nothing when there is
        // none.
        AiQuestionManager.getInstance().reportExposure();
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // The first child is made transparent so the host screen shows through behind the Flutter
        // page.
        view.getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public BoostFlutterView getBoostFlutterView() {
        // Both channels are attached to the view returned here, so Flutter can reach this fragment
        // as soon as the page exists.
        BoostFlutterView view = super.getBoostFlutterView();
        registerMethodChannel(view);
        registerEventChannel(view);
        view.enableTransparentBackground();
        return view;
    }

    public String getContainerName() {
        return "JumpAiQuestionPage";
    }

    public Map getContainerParams() {
        // Every argument, such as header, notice, headerOffset and sourceScene from newInstance,
        // is forwarded to the Flutter container.
        HashMap params = new HashMap();
        Bundle arguments = getArguments();
        if (arguments != null) {
            for (String key : arguments.keySet()) {
                params.put(key, arguments.get(key));
            }
        }
        return params;
    }

    @Override
    protected View createFlutterInitCoverView() {
        View view = super.createFlutterInitCoverView();
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    protected View createSplashScreenView() {
        // An empty layout, so no splash content is drawn while Flutter starts.
        return new FrameLayout(getContext());
    }

    private void registerMethodChannel(FlutterView flutterView) {
        MethodChannel methodChannel = new MethodChannel(flutterView, "com.tencent.nbf.robot.ai.message");
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                // Only loadData replies through result; append and appendAndSubmit send no reply,
                // and any other method name is ignored.
                if (call.method.equals("close")) {
                    close();
                } else if (call.method.equals("loadData")) {
                    replyCurrentQuestion(result);
                } else if (call.method.equals("append")) {
                    appendAnswer(call);
                } else if (call.method.equals("appendAndSubmit")) {
                    appendAndSubmit(call);
                }
            }
        });
    }

    private void close() {
        // Removal is requested first and the gathered answers are sent after; nothing is sent if
        // none were appended.
        dismiss();
        submitAnswers();
    }

    private void registerEventChannel(FlutterView flutterView) {
        EventChannel eventChannel = new EventChannel(flutterView, "com.tencent.nbf.robot.ai.message.notify");
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                eventSink = events;
            }

            @Override
            public void onCancel(Object arguments) {

            }
        });
    }

    public void sendNotify(Map<String, String> params) {
        if (eventSink != null) {
            eventSink.success(params);
        }
    }

    private void replyCurrentQuestion(MethodChannel.Result result) {
        // Answers loadData with the manager's latest response serialized to JCE bytes.
        result.success(JceUtils.jceObj2Bytes(AiQuestionManager.getInstance().getLatestResponse()));
    }

    @SuppressWarnings("unchecked")
    private void appendAnswer(MethodCall call) {
        String id = (String) call.argument("id");
        String answerText = (String) call.argument("answer");
        Integer type = (Integer) call.argument("type");
        AIQuestionAnswer answer = new AIQuestionAnswer();
        answer.answer = answerText;
        answer.questionId = id;
        // The boxed type passes through its string form into a byte, e.g. 2 becomes "2" and then
        // 2; a value outside -128 to 127, or a missing type that becomes "null", makes parseByte
        // throw NumberFormatException.
        answer.questionBoxType = Byte.parseByte(String.valueOf(type));
        pendingAnswers.add(answer);
    }

    private void appendAndSubmit(MethodCall call) {
        // The last answer is appended first so the submitted list includes it.
        appendAnswer(call);
        dismiss();
        submitAnswers();
    }

    private void submitAnswers() {
        if (!pendingAnswers.isEmpty()) {
            AiQuestionManager.getInstance().submitAnswers(pendingAnswers);
        }
    }

    private void dismiss() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            // commitAllowingStateLoss lets the removal proceed even after the activity state was
            // saved.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean dismissDialog() {
        // When the base class does not handle the dismissal, closing removes the fragment and
        // submits answers; true is returned either way.
        if (!super.dismissDialog()) {
            close();
        }
        return true;
    }

    public boolean isShowing() {
        // Showing means attached to an activity and not hidden by a fragment transaction.
        return isAdded() && !isHidden();
    }

    public static AiQuestionFragment newInstance(String header, boolean notice, float headerOffset, String sourceScene) {
        Bundle args = new Bundle();
        AiQuestionFragment fragment = new AiQuestionFragment();
        args.putString("header", header);
        args.putBoolean("notice", notice);
        args.putFloat("headerOffset", headerOffset);
        args.putString("sourceScene", sourceScene);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is notified only when setDismissListener was called before the fragment
        // is destroyed.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}

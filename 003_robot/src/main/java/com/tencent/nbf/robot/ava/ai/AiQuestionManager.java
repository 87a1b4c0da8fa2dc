/*
 * Keeps the most recent valid AI question set in a process-wide singleton and runs the three
 * network requests around it: fetching the question, reporting that it was shown, and submitting
 * answers. A fetch must succeed before the other two do anything, because both read the stored
 * response's id and skip without one. Every request is asynchronous; only the fetch reports back,
 * through ResultCallback, while exposure and submit outcomes are just logged.
 */
package com.tencent.nbf.robot.ava.ai;

import android.text.TextUtils;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.auth.NBFAuth;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.AIQuestionAnswer;
import com.tencent.nbf.robot.ava.protocol.jce.ExposureAIQuestionRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetAIQuestionRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetAIQuestionResponse;
import com.tencent.nbf.robot.ava.protocol.jce.SubmitAIQuestionRequest;

import java.util.ArrayList;
import java.util.List;

public class AiQuestionManager {

    private static final String TAG = AiQuestionManager.class.getSimpleName();

    /**
     * Null until a fetch returns a valid response, and cleared again at the start of every fetch.
     */
    private GetAIQuestionResponse latestResponse;
    private static AiQuestionManager instance;

    private AiQuestionManager() {
    }

    /**
     * Created lazily on first use; the lock is taken only while the instance is still null.
     */
    public static AiQuestionManager getInstance() {
        if (instance == null) {
            synchronized (AiQuestionManager.class) {
                if (instance == null) {
                    instance = new AiQuestionManager();
                }
            }
        }
        return instance;
    }

    public void requestQuestion(final ResultCallback callback) {
        // The old question is dropped before sending, so hasQuestion stays false until this fetch
        // succeeds; when not logged in nothing is sent and the callback is never called, yet the
        // old question is still cleared.
        latestResponse = null;
        if (NBFAuth.isLogin()) {
            NBFNetwork.sendAsyncRequest(new GetAIQuestionRequest(), new INBFNetworkCallback() {
                @Override
                public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> dataList) {
                    NBFLog.d(TAG, "get Ai message success");
                    if (dataList != null) {
                        // Only the first request/response pair is read, and its second element is
                        // the response.
                        Pair<JceStruct, JceStruct> response = dataList.get(0);
                        if (response != null) {
                            GetAIQuestionResponse ai = ((GetAIQuestionResponse) response.second);
                            // A response is kept only with ret 0, a non-empty id and a question
                            // suit; ret 0 with an empty id, for example, is dropped and the
                            // callback gets false.
                            if (ai.ret == 0 && !TextUtils.isEmpty(ai.id) && ai.questionSuit != null) {
                                latestResponse = ai;
                                NBFLog.d(TAG, "get Ai message " + latestResponse);
                            }
                        }
                    }
                    // True means this fetch stored a response, since the field was cleared before
                    // sending.
                    if (latestResponse != null && callback != null) {
                        callback.onResult(true);
                    } else if (callback != null) {
                        callback.onResult(false);
                    }
                }

                @Override
                public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> dataList) {
                    NBFLog.d(TAG, "get Ai message failed " + errorCode);
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        }
    }

    public GetAIQuestionResponse getLatestResponse() {
        return latestResponse;
    }

    public boolean hasQuestion() {
        return latestResponse != null;
    }

    public void submitAnswers(ArrayList<AIQuestionAnswer> answers) {
        SubmitAIQuestionRequest request = new SubmitAIQuestionRequest();
        // The caller's list object becomes the request's answer list.
        request.answerList = answers;
        // Reads the id of the latest response at submit time. A requestQuestion call in between
        // clears it first, so without a response there is no id and nothing is sent.
        GetAIQuestionResponse latest = AiQuestionManager.getInstance().getLatestResponse();
        if (latest == null) {
            NBFLog.d(TAG, "ai question submit skipped, no question");
            return;
        }
        request.questionSuitId = latest.id;
        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {

            @Override
            public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> dataList) {
                NBFLog.d(TAG, "ai question submit success");
            }

            @Override
            public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> dataList) {
                NBFLog.d(TAG, "ai question submit failed " + errorCode);
            }
        });
    }

    public void reportExposure() {
        // Without a stored question no request is made.
        if (hasQuestion()) {
            ExposureAIQuestionRequest request = new ExposureAIQuestionRequest();
            request.questionSuitId = latestResponse.id;
            NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {

                @Override
                public void onRequestSuccess(int seq, List<Pair<JceStruct, JceStruct>> dataList) {
                    NBFLog.d(TAG, "ai question exposure success");
                }

                @Override
                public void onRequestFailed(int seq, int errorCode, List<Pair<JceStruct, JceStruct>> dataList) {
                    NBFLog.d(TAG, "ai question exposure failed" + errorCode);
                }
            });
        }
    }

    /**
     * Receives true only when a valid question was stored, and false on a network failure or a
     * rejected response.
     */
    public interface ResultCallback {

        void onResult(boolean success);
    }
}

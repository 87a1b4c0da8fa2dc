/*
 * Keeps, in a process-wide singleton, the qualification end time of tasks 1, 2 and 3, fetched from
 * the server through an asynchronous JCE request. fetchStrategies sends the request. On success
 * with ret 0, the callback hands the response to applyStrategies, which overwrites the stored time
 * for each task id it lists. getEndTime reads these values and returns -1 for a task never
 * received and for any other id, so callers should treat -1 as unknown.
 */
package com.tencent.nbf.robot.ava.touristmode;

import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.network.INBFNetworkCallback;
import com.tencent.nbf.basecore.api.network.NBFNetwork;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryTaskStrategyRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetWzryTaskStrategyResponse;
import com.tencent.nbf.robot.ava.protocol.jce.TaskStrategy;

import java.util.List;

/**
 * Description: 策略管理类，实现策略的拉取，缓存，应用
 */

public class TouristTaskStrategy {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static TouristTaskStrategy instance = null;

    /**
     * Each stays -1 until a strategy for that task arrives.
     */
    private long task1EndTime = -1;
    private long task2EndTime = -1;
    private long task3EndTime = -1;


    private TouristTaskStrategy(){

    }

    public static TouristTaskStrategy getInstance() {
        if (instance == null) {
            synchronized (TouristTaskStrategy.class) {
                // This second null check, inside the lock, stops two threads that both saw null
                // from creating two instances.
                if (instance == null) {
                    instance = new TouristTaskStrategy();
                }
            }
        }
        return instance;
    }

    /**
     * 获取任务有效期截止时间
     * @param taskId 任务id
     * @return 有效期截止时间
     */
    public long getEndTime(int taskId){
        if (taskId == 1){
            return task1EndTime;
        } else if (taskId == 2){
            return task2EndTime;
        } else if (taskId == 3){
            return task3EndTime;
        }
        return -1;
    }

    /**
     * 拉取任务策略
     */
    public void fetchStrategies(){
        GetWzryTaskStrategyRequest request = new GetWzryTaskStrategyRequest();
        // The result arrives later on the network callback, and the end times stay unchanged until
        // then; on failure the callback only logs the error code.
        NBFNetwork.sendAsyncRequest(request, new INBFNetworkCallback() {
            @Override
            public void onRequestSuccess(int i, List<Pair<JceStruct, JceStruct>> list) {
                NBFLog.d("ExperienceTimer", "GetWzryTaskStrategyResponse successTime: " + System.currentTimeMillis());

                if (list != null){
                    // Only the first request/response pair is read, and it is used only if its
                    // response is a GetWzryTaskStrategyResponse.
                    Pair<JceStruct, JceStruct> pair = list.get(0);
                    if (pair != null && pair.second instanceof GetWzryTaskStrategyResponse){
                        GetWzryTaskStrategyResponse response = (GetWzryTaskStrategyResponse) pair.second;

                        NBFLog.d("ExperienceTimer", "GetWzryTaskStrategyResponse.toString() " + response.toString());

                        // A non-zero ret leaves the previously stored times untouched.
                        if (response.ret == 0){
                            applyStrategies(response);
                        }
                    }
                }
            }

            @Override
            public void onRequestFailed(int i, int errorCode, List<Pair<JceStruct, JceStruct>> list) {
                NBFLog.d("ExperienceTimer", "GetWzryTaskStrategyResponse onRequestFailed errorCode:" + errorCode);
            }
        });
    }


    /**
     * 策略更新
     * @param response 策略获取回包
     */
    private void applyStrategies(GetWzryTaskStrategyResponse response) {
        List<TaskStrategy> strategies = response.wzryTaskStrategies;
        if (strategies != null && !strategies.isEmpty()){
            // Ids other than 1 to 3 are ignored, and if an id repeats, the later entry wins.
            for (TaskStrategy strategy : strategies){
                if (strategy.taskId == 1){
                    task1EndTime = strategy.taskQualifyEndTime;
                } else if (strategy.taskId == 2){
                    task2EndTime = strategy.taskQualifyEndTime;
                } else if (strategy.taskId == 3){
                    task3EndTime = strategy.taskQualifyEndTime;
                }
            }
        }
    }
}

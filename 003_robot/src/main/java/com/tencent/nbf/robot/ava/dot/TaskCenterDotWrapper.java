/*
 * A task center dot with exactly the count-based behavior of RedPointDotWrapper.
 */
package com.tencent.nbf.robot.ava.dot;

/**
 * 任务中心红点
 */

public class TaskCenterDotWrapper extends RedPointDotWrapper {

    public TaskCenterDotWrapper(String key) {
        super(key);
    }

    @Override
    public boolean isNeedShow() {
        return super.isNeedShow();
    }
}

/*
 * Receives each media operation outcome that MediaPlayerManager reports to its listeners.
 */
package com.tencent.nbf.robot.ava.mediaplayer2;

public interface OperateChangeListener {
    void operateChange(int opType, int actionOp, boolean isActive, int businessErrorCode);
}

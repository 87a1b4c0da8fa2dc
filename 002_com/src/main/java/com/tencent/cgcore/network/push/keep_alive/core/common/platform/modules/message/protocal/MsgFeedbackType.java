/*
 * Integer codes for the two feedback states named below.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.message.protocal;

public class MsgFeedbackType {
    /**
     * 消息已经接收
     */
    public static final int _kMsgProcessed = 0;
    /**
     * 通知被点击
     */
    public static final int _KMsgClicked = 1;
}

/*
 * Action strings that BaseMultiPushReceiver.onReceive matches to pick the payload decoding and the
 * callback to invoke.
 */
package com.tencent.ngg.multipush.receiver;

public interface MultiPushTransmitAction {
    String RECEIVE_COMMAND_RESULT = "com.tencent.ngg.multipush.ACTION_RECEIVE_COMMAND_RESULT";
    String RECEIVE_NOTIFICATION = "com.tencent.ngg.multipush.ACTION_RECEIVE_NOTIFICATION";
    String RECEIVE_NOTIFICATION_CLICK = "com.tencent.ngg.multipush.ACTION_RECEIVE_NOTIFICATION_CLICK";
    String RECEIVE_MESSAGE = "com.tencent.ngg.multipush.ACTION_RECEIVE_MESSAGE";
    String RECEIVE_SELF_PUSH_MESSAGE = "com.tencent.ngg.multipush.ACTION_RECEIVE_SELF_PUSH_MESSAGE";
    String ACTION_RECEIVE_UUID = "com.tencent.ngg.multipush.ACTION_RECEIVE_UUID";
}

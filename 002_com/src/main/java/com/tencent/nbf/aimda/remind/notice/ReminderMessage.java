package com.tencent.nbf.aimda.remind.notice;

/**
 * The text of one reminder (low battery, network lost or back).
 */
public class ReminderMessage {
    public final String text;

    public ReminderMessage(String text) {
        this.text = text;
    }
}

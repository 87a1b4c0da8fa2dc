/*
 * Row model for the card history list: a divider or content marker plus a timestamp.
 */
package com.tencent.nbf.robot.ava.cardhistory;

public class HistoryItem {

    public int type = 0; // -1表示分割线， 0表示内容

    /**
     * For a divider, this is the first card of the new page.
     */
    public long timestamp = 0;
}

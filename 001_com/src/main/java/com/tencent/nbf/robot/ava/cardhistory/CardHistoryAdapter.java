/*
 * Reuses BaseAdapter's default behaviour unchanged for HistoryItem rows.
 */
package com.tencent.nbf.robot.ava.cardhistory;

import com.tencent.nbf.basecore.leaf.fragment.normal.BaseAdapter;

public class CardHistoryAdapter extends BaseAdapter<HistoryItem> {
}

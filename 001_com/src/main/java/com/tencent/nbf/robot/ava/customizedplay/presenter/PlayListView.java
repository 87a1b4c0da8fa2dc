/*
 * Declares the paging actions a play-list screen can start and the callback that returns results,
 * each tagged with the refreshType that asked for it.
 */
package com.tencent.nbf.robot.ava.customizedplay.presenter;

import com.tencent.nbf.robot.ava.protocol.jce.UGCQAContent;

import java.util.ArrayList;

public interface PlayListView {

    public void loadMore();
    public void refresh();

    public interface PlayListViewCallback
    {
        public void onLoadSucceeded(ArrayList<UGCQAContent> list, int refreshType, boolean isEnd);
        public void onLoadFailed(int errorCode, int refreshType);
    }
}

/*
 * Declares refresh and load-more actions for a speak-list screen and the callback that receives
 * each page, or an error code, along with the refreshType that requested it.
 */
package com.tencent.nbf.robot.ava.customizedplay.presenter;

import com.tencent.nbf.robot.ava.customizedplay.adapter.SpeakListAdapter;

import java.util.ArrayList;

public interface SpeakListView {
    public void loadMore();
    public void refresh();

    public interface SpeakListViewCallback
    {
        public void onLoadSucceeded(ArrayList<SpeakListAdapter.SpeakItem> list, int refreshType, boolean isEnd);
        public void onLoadFailed(int errorCode, int refreshType);
    }
}

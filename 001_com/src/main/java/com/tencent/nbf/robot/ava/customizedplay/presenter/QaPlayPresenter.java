/*
 * Connects a play-list screen to PlayListEngine. refresh and loadMore send page requests, and an
 * internal listener passes each result to the view callback. The server message sent on success is
 * dropped, and the view receives the list, refreshType and end flag in a different argument order.
 */
package com.tencent.nbf.robot.ava.customizedplay.presenter;

import com.tencent.nbf.robot.ava.customizedplay.engine.PlayListEngine;
import com.tencent.nbf.robot.ava.protocol.jce.UGCQAContent;

import java.util.ArrayList;

public class QaPlayPresenter implements PlayListView{

    private PlayListEngine playListEngine = new PlayListEngine();
    private PlayListEngine.PlayListListener callback = new PlayListEngine.PlayListListener() {
        @Override
        public void onPlayListLoaded(String ret, ArrayList<UGCQAContent> list, boolean isEnd, int refreshType) {
            view.onLoadSucceeded(list,refreshType,isEnd);
        }

        @Override
        public void onPlayListFailed(int ret, int refreshType) {
            view.onLoadFailed(ret,refreshType);
        }
    };

    /**
     * Set only in the constructor. The listener reads it when each reply arrives.
     */
    private PlayListViewCallback view;

    public QaPlayPresenter(PlayListViewCallback view)
    {
        this.view = view;
    }

    @Override
    public void loadMore() {
        // -2: continue from the stored paging context
        playListEngine.getPlayList(callback,-2);
    }

    @Override
    public void refresh() {
        // 0: start from the first page
        playListEngine.getPlayList(callback,0);
    }
}

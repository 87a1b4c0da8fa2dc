/*
 * Connects a speak-list screen to SpeakListEngine, passing loaded pages and errors to the view
 * callback and dropping the server message.
 */
package com.tencent.nbf.robot.ava.customizedplay.presenter;

import com.tencent.nbf.robot.ava.customizedplay.adapter.SpeakListAdapter;
import com.tencent.nbf.robot.ava.customizedplay.engine.SpeakListEngine;

import java.util.ArrayList;

public class SpeakPresenter implements SpeakListView{

    private SpeakListEngine speakEngine = new SpeakListEngine();
    private SpeakListEngine.SpeakListListener callback = new SpeakListEngine.SpeakListListener() {
        @Override
        public void onSpeakListLoaded(String ret, ArrayList<SpeakListAdapter.SpeakItem> list, boolean isEnd, int refreshType) {
            view.onLoadSucceeded(list,refreshType,isEnd);
        }

        @Override
        public void onSpeakListFailed(int ret, int refreshType) {
            view.onLoadFailed(ret,refreshType);
        }
    };

    private SpeakListViewCallback view;

    public SpeakPresenter(SpeakListViewCallback view)
    {
        this.view = view;
    }

    @Override
    public void loadMore() {
        // Both actions pass refreshType -1, so the view cannot tell a refresh result from a
        // load-more result by that value. Only the isRefresh flag, false here, makes the engine
        // fetch the next page.
        speakEngine.getSpeakList(callback, -1,false);
    }

    @Override
    public void refresh() {
        speakEngine.getSpeakList(callback, -1,true);
    }
}

/*
 * Defines the playlist contract: a row-click callback, plus a controller interface that shows and
 * dismisses the playlist, loads and reads its songs, sets report parameters and marks item states
 * and the playing index.
 */
package com.tencent.nbf.robot.ava.mediaplayer.playlist;

import android.view.View;

import java.util.ArrayList;

public interface PlaylistView {
    void onItemClick(View view, int position);

    interface PlaylistController {

        void show();

        void dismissDialog();

        void notifyListChanged();

        void updateSongs(ArrayList<SongListAdapter.SongItem> songs, int position, boolean merge);

        void setListener(PlaylistView listener);

        ArrayList<SongListAdapter.SongItem> getSongs();

        boolean isShowing2();

        void setReportParams(String fromId, String fromPage);

        void updateItemState(int position, int state);

        void setPlayingIndex(int position);
    }
}

/*
 * Keeps a bottom playlist dialog in step with the shared media player: it loads pages of media
 * items around the current media id, decodes them into list rows and marks which row is playing or
 * paused. Player state changes arrive through operateChange, and paging requests come from the
 * dialog through onItemClick. Both lead into MediaListEngine requests, whose results come back via
 * ListResultHandler. playingId remembers the id last marked in the list, so the previous row can
 * be cleared when the player moves on. The constructor registers with the player manager, so
 * release must be called to unregister and close the dialog.
 */
package com.tencent.nbf.robot.ava.mediaplayer.playlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.leaf.utils.JceUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.mediaplayer.playlist.SongListAdapter.SongItem;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.mediaplayer2.OperateChangeListener;
import com.tencent.nbf.robot.ava.protocol.jce.FMInfo;
import com.tencent.nbf.robot.ava.protocol.jce.FMInfoList;
import com.tencent.nbf.robot.ava.protocol.jce.JokeInfo;
import com.tencent.nbf.robot.ava.protocol.jce.JokeInfoList;
import com.tencent.nbf.robot.ava.protocol.jce.MediaInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfoList;
import com.tencent.nbf.robot.ava.protocol.jce.NewsInfo;
import com.tencent.nbf.robot.ava.protocol.jce.NewsInfoList;

import java.util.ArrayList;

public class MediaListController implements OperateChangeListener, PlaylistView {
    private static final String TAG = "MediaListController_MediaPlayer";
    private Context context;
    private MediaListEngine engine = new MediaListEngine();
    private PlaylistController songListView;
    /**
     * Id of the row last marked as current. It starts empty, so the first real media id always
     * counts as a change in updatePlayState.
     */
    private String playingId = "";

    public MediaListController(Context context) {
        this.context = context;
        // The dialog checks for a null listener, so its pull and load-more gestures do nothing
        // until setListener runs on the next line.
        songListView = new SongListDialog(context, R.style.common_dialog);
        songListView.setListener(this);
        // After this registration, operateChange calls keep arriving until release removes this
        // listener.
        MediaPlayerManager.getInstance().addListener(this);
    }


    /**
     * Requests the media list around the given media id and shows the loading state.
     */
    public void requestMediaList(String id) {
        // 1 puts the dialog into its loading state, with the status text visible, until the
        // handler reports success (0) or failure (-1).
        songListView.setPlayingIndex(1);
        // Refresh type -2 marks a whole-list load, and direction 2 is sent as the request's
        // forward value with the given id as anchor. If another request is still in flight, the
        // engine drops this call and no callback runs.
        engine.requestPlayerList(new ListResultHandler(-2), id, 2);
    }

    /**
     * Toggles the song list dialog; before showing it, the play state of the current item is synced.
     */
    public void toggleListDialog() {
        // The context is cast to Activity, so the controller must be built with an Activity. This
        // check avoids showing a dialog on a finishing or destroyed activity.
        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            if (songListView.isShowing2()) {
                NBFLog.d(TAG, "songList dismiss");
                songListView.dismissDialog();
            } else {
                // updatePlayState returns true when the player has no media id, and then the
                // dialog stays hidden. Otherwise the rows are re-marked, or a new list is
                // requested, before the dialog appears.
                if (!updatePlayState(0)) {
                    NBFLog.d(TAG, "songList show");
                    songListView.show();
                }
            }
        } else {
            NBFLog.d(TAG, "context isFinish");
        }
    }

    /**
     * Updates the play state of the current item; returns true only when there is no current media id.
     */
    private boolean updatePlayState(int refreshType) {
        boolean requestUpdate = false;
        String mediaId = MediaPlayerManager.getInstance().getMediaId();
        if (TextUtils.isEmpty(mediaId)) {
            NBFLog.e(TAG, "mediaId is null");
            requestUpdate = true;
        } else {
            NBFLog.d(TAG, "mediaId:" + mediaId + " mPlayId:" + playingId);
            // The id has changed. If the new id is not among the loaded rows, the whole list is
            // reloaded around it, and the new rows get their marks from parseMediaList rather than
            // updateItemStates.
            if (!mediaId.equals(playingId)) {
                // Determine if the new song exists in the current list,
                // Repull the list if it does not exist
                if (!containsSong(mediaId)) {
                    requestMediaList(mediaId);
                } else {
                    // refreshType 0 marks the new row 1 while the player is playing and 2
                    // otherwise. Type 1 always marks it 2, and any other value changes no row.
                    switch (refreshType) {
                        case 0:
                            updateItemStates(playingId, mediaId, MediaPlayerManager.getInstance().isPlaying() ? 1 : 2);
                            break;
                        case 1:
                            updateItemStates(playingId, mediaId, 2);
                            break;
                    }
                }

                // This is set even when only a reload was requested, so a repeated call with the
                // same id takes the same-id branch below instead of requesting again.
                playingId = mediaId;
            } else {
                // The id is the same as before, so only that row's mark is refreshed; for example,
                // playing switched to paused turns its index from 1 to 2.
                switch (refreshType) {
                    case 0:
                        updateItemStates(playingId, mediaId, MediaPlayerManager.getInstance().isPlaying() ? 1 : 2);
                        break;
                    case 1:
                        updateItemStates(playingId, mediaId, 2);
                        break;
                }
            }

        }
        return requestUpdate;
    }

    private boolean containsSong(String id) {
        boolean contain = false;
        for (SongItem item : songListView.getSongs()) {
            // Linear scan by id. Every item's audioId must be non-null or equals() throws.
            if (item.audioId.equals(id)) {
                contain = true;
                break;
            }
        }
        NBFLog.d(TAG, "SongID:" + id + " contain result is " + contain);
        return contain;
    }

    /**
     * Clears the previous current row to 0 and sets the new row to state in one pass, then
     * redraws. Example: playId "a", mId "b" and state 1 give row a index 0 and row b index 1. With
     * playId and mId both "b", isRepeat skips the clearing branch, so row b simply gets state.
     */
    private void updateItemStates(String playId, String mId, int state) {
        ArrayList<SongItem> songs = songListView.getSongs();
        boolean isRepeat = playId.equals(mId);
        for (SongListAdapter.SongItem item : songs) {
            if (item.audioId.equals(playId)
                    && !isRepeat) {
                item.index = 0;
            } else if (item.audioId.equals(mId)) {
                item.index = state;
            }
            NBFLog.d(TAG, "item:" + item.index + " name:" + item.songName + " state:" + item.index);
        }
        songListView.notifyListChanged();
    }


    /**
     * @param view    the list that triggered the load
     * @param dirction -1 loads the items before the first one, any other value the items after the last one
     */
    @Override
    public void onItemClick(View view, int dirction) {

        NBFLog.d(TAG, "onLoadNextPage direction:" + dirction);
        // -1 comes from the dialog's pull-to-refresh: it requests the page before the first row
        // (forward 0), handled as refresh type 0. Any other value comes from load-more: it
        // requests the page after the last row (forward 1), handled as refresh type -1.
        if (dirction == -1) {
            SongItem item = null;
            if (songListView.getSongs().size() > 0) {
                item = songListView.getSongs().get(0);
            }

            // An empty list gives no anchor id, so nothing is requested and only a log line is
            // written.
            if (item == null) {
                NBFLog.d(TAG, "onLoadNextPage item is null");
            } else {
                engine.requestPlayerList(new ListResultHandler(0), item.audioId, 0);
            }

        } else {
            SongItem item = null;
            if (songListView.getSongs().size() > 0) {
                item = songListView.getSongs().get(songListView.getSongs().size() - 1);
            }

            if (item == null) {
                NBFLog.d(TAG, "onLoadNextPage item is null");
            } else {
                engine.requestPlayerList(new ListResultHandler(-1), item.audioId, 1);
            }
        }

    }


    /**
     * Called when the player's operation state changes; refreshes or dismisses the list while it is shown.
     */
    @Override
    public void operateChange(int opCode, int stateCode, boolean isSync, int mediaType) {
        NBFLog.d(TAG, "opCode:" + opCode + " stateCode:" + stateCode + " isShow:" + songListView.isShowing2());
        // Events are ignored while the dialog is hidden; toggleListDialog re-syncs the marks when
        // the dialog is next shown.
        if (songListView.isShowing2()) {
            // Only stateCode 1 re-marks rows, and -3 closes the dialog; other state codes do
            // nothing.
            switch (stateCode) {
                case 1:
                    switch (opCode) {
                        case 1:
                            // For opCode 1 the dialog closes when the current media type is 4, 0
                            // or 1000, as computed by getCurrentMediaType. For other types,
                            // control falls through and the rows are re-marked as for opCodes 2, 4
                            // and 5.
                            int mediaType2 = getCurrentMediaType();
                            if (mediaType2 == 4 || mediaType2 == 0 || mediaType2 == 1000) {
                                songListView.dismissDialog();
                                return;
                            }
                            // fall through
                        case 2:
                        case 4:
                        case 5:
                            updatePlayState(0);
                            break;
                        case 3:
                            // opCode 3 marks the current row with state 2 whatever isPlaying says.
                            updatePlayState(1);
                            break;
                        case 8:
                            songListView.dismissDialog();
                            break;
                    }
                    break;
                case -3:
                    songListView.dismissDialog();
                    break;
            }
        }
    }

    /**
     * Undoes the constructor's registration, so the controller gets no more player events after
     * this.
     */
    public void release() {
        MediaPlayerManager.getInstance().removeListener(this);
        songListView.dismissDialog();
    }

    /**
     * Decodes the raw Jce bytes by mediaType, where 1 to 4 select one of the four list structs.
     * Any other type, or bytes that decode to null, give an empty list. Each entry becomes a
     * SongItem whose index is 0 unless its id equals the player's current media id; then it is 2
     * when getPlayType() is 3 and 1 otherwise. Entry ids must be non-null, since equals is called
     * on them.
     */
    private ArrayList<SongItem> parseMediaList(byte[] medialist, int mediaType) {
        ArrayList<SongItem> songItemList = new ArrayList<>();
        JceStruct listObj = null;
        switch (mediaType) {
            case 1:
                listObj = JceUtils.bytes2JceObj(medialist, MusicSongInfoList.class);
                break;
            case 2:
                listObj = JceUtils.bytes2JceObj(medialist, FMInfoList.class);
                break;
            case 3:
                listObj = JceUtils.bytes2JceObj(medialist, NewsInfoList.class);
                break;
            case 4:
                listObj = JceUtils.bytes2JceObj(medialist, JokeInfoList.class);
                break;
        }
        if (listObj == null) {
            NBFLog.d(TAG, "transformJce songList is null");
        } else {
            switch (mediaType) {
                case 1:
                    NBFLog.d(TAG, "transformJce songList size = " + ((MusicSongInfoList) listObj).songList.size());
                    for (MusicSongInfo info : ((MusicSongInfoList) listObj).songList) {
                        SongItem item = new SongItem();
                        item.audioId = info.sondId;
                        item.songName = info.songName;
                        if (info.sondId.equals(MediaPlayerManager.getInstance().getMediaId())) {
                            if (MediaPlayerManager.getInstance().getPlayType() == 3) {
                                item.index = 2;
                            } else {
                                item.index = 1;
                            }
                        } else {
                            item.index = 0;
                        }
                        // Joins singer names with "." and then drops the trailing dot, so ["A",
                        // "B"] becomes "A.B" and an empty singer list gives "".
                        StringBuilder sb = new StringBuilder();
                        for (String singerInfo : info.singerList) {
                            sb.append(singerInfo).append(".");
                        }

                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        item.singer = sb.toString();
                        // Only music rows carry a listId; the other three kinds leave it unset.
                        item.listId = info.dissId;
                        item.contentType = mediaType;

                        NBFLog.d(TAG, "item.audioId:" + item.audioId
                                + " item.songName:" + item.songName
                                + " item.index:" + item.index
                                + " item.singer:" + item.singer
                                + "item.listId:" + item.listId);

                        songItemList.add(item);
                    }
                    break;
                case 2:
                    for (FMInfo info : ((FMInfoList) listObj).fmList) {
                        SongItem item = new SongItem();
                        item.audioId = info.mediaId;
                        item.songName = info.showName;
                        if (info.mediaId.equals(MediaPlayerManager.getInstance().getMediaId())) {
                            if (MediaPlayerManager.getInstance().getPlayType() == 3) {
                                item.index = 2;
                            } else {
                                item.index = 1;
                            }
                        } else {
                            item.index = 0;
                        }
                        // For FM, news and joke rows, the singer field holds the anchor or news
                        // source rather than a singer name.
                        item.singer = info.anchor;
                        item.contentType = mediaType;

                        NBFLog.d(TAG, "item.audioId:" + item.audioId
                                + " item.songName:" + item.songName
                                + " item.index:" + item.index
                                + " item.singer:" + item.singer);

                        songItemList.add(item);
                    }
                    break;
                case 3:
                    for (NewsInfo info : ((NewsInfoList) listObj).newsList) {
                        SongItem item = new SongItem();
                        item.audioId = info.mediaId;
                        item.songName = info.title;
                        if (info.mediaId.equals(MediaPlayerManager.getInstance().getMediaId())) {
                            if (MediaPlayerManager.getInstance().getPlayType() == 3) {
                                item.index = 2;
                            } else {
                                item.index = 1;
                            }
                        } else {
                            item.index = 0;
                        }
                        item.singer = info.newFrom;
                        item.contentType = mediaType;

                        NBFLog.d(TAG, "item.audioId:" + item.audioId
                                + " item.songName:" + item.songName
                                + " item.index:" + item.index
                                + " item.singer:" + item.singer);

                        songItemList.add(item);
                    }
                    break;
                case 4:
                    for (JokeInfo info : ((JokeInfoList) listObj).jokeList) {
                        SongItem item = new SongItem();
                        item.audioId = info.mediaId;
                        item.songName = info.title;
                        if (info.mediaId.equals(MediaPlayerManager.getInstance().getMediaId())) {
                            if (MediaPlayerManager.getInstance().getPlayType() == 3) {
                                item.index = 2;
                            } else {
                                item.index = 1;
                            }
                        } else {
                            item.index = 0;
                        }
                        item.singer = info.anchor;
                        item.contentType = mediaType;

                        NBFLog.d(TAG, "item.audioId:" + item.audioId
                                + " item.songName:" + item.songName
                                + " item.index:" + item.index
                                + " item.singer:" + item.singer);

                        songItemList.add(item);
                    }
                    break;
            }
        }


        return songItemList;
    }


    /**
     * Forwards dissId and reportPageId to the dialog, which passes them on to its adapter.
     */
    public void updateItem(String dissId, String reportPageId) {
        songListView.setReportParams(dissId, reportPageId);
    }

    /**
     * Carries the refresh type of the request that created it back to the dialog: -2 for the whole
     * list, 0 for the page before, -1 for the page after. The dialog uses it to finish the
     * matching pull or load-more indicator.
     */
    private class ListResultHandler implements MediaListEngine.MediaListCallback {

        private int refreshType;

        ListResultHandler(int refreshType) {
            this.refreshType = refreshType;
        }

        @Override
        public void onResult(byte[] mediaList, int mediaType, String msg, boolean isEnd) {
            NBFLog.d(TAG, "mediaType:" + mediaType + " msg:" + msg + " isEnd:" + isEnd + " refreshType:" + this.refreshType);
            // 0 hides the loading or failure status text before the rows are replaced or extended.
            songListView.setPlayingIndex(0);
            songListView.updateSongs(parseMediaList(mediaList, mediaType), this.refreshType, isEnd);
        }

        @Override
        public void onError(int errorCode) {
            //Request failed
            songListView.setPlayingIndex(-1);
            // The error code is passed on. Refresh types -1 and 0 finish their indicator, while -2
            // leaves the dialog's indicators as they are.
            songListView.updateItemState(errorCode, this.refreshType);
        }
    }

    /**
     * Starts from the player manager's media type; only when that is 1 and media info exists is
     * the info's own type used. A music item whose extraInfo has MUSIC_CHANNEL equal to "1" is
     * reported as 1000. Example: manager type 1, info type 1 and MUSIC_CHANNEL "1" give 1000,
     * which makes operateChange close the dialog on opCode 1.
     */
    private int getCurrentMediaType() {
        int mediaType = MediaPlayerManager.getInstance().getMediaType();
        if (mediaType == 1 && MediaPlayerManager.getInstance().getMediaInfo() != null) {
            MediaInfo mediaInfo = MediaPlayerManager.getInstance().getMediaInfo();
            mediaType = mediaInfo.mediaType;
            if (mediaInfo.mediaType == 1 && mediaInfo.extraInfo != null && mediaInfo.extraInfo.containsKey("MUSIC_CHANNEL") && mediaInfo.extraInfo.get("MUSIC_CHANNEL").equals("1")) {
                mediaType = 1000;
            }
        }
        return mediaType;
    }
}

/*
 * Shows the playlist in a RecyclerView, where each row's look and click behaviour depend on the
 * item's index state. Tapping a non-current row puts a spinner on it and records it as pending in
 * the shared loadingView and playState fields. It then asks MediaPlayerManager to play the song,
 * and the play callback clears both fields again. updateSongs appends, replaces or inserts songs;
 * a replace also scrolls, after a short delay, to the row whose audioId matches the player's
 * current media ID, which needs setLayoutManager to have been called.
 */
package com.tencent.nbf.robot.ava.mediaplayer.playlist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.LoadingAnimator;
import com.tencent.nbf.robot.ava.device.OtaUpdateUtils;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.ngg.wupdata.jce.AudioPlayInfo;

import java.util.ArrayList;

public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SongItem> songs = new ArrayList<>();

    private String fromId;

    private String fromPage;

    private LinearLayoutManager layoutManager;

    // position of the item whose play request is pending, -1 when none
    private int playState = 0;

    /**
     * Spinner of the row whose play request is pending, or null. A new click uses it to stop the
     * previous row's spinner even when that row is bound to a different holder.
     */
    private ImageView loadingView;
    /**
     * Set by setData and used to inflate rows and show the update dialog, so setData must run
     * before any rows are created.
     */
    private Context context;

    /**
     * Appends rather than replaces, so calling it twice keeps the first list's items, and it sends
     * no change notification.
     */
    public void setData(ArrayList<SongItem> list, Context context) {
        songs.addAll(list);
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_song, viewGroup, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof SongViewHolder) {
            ((SongViewHolder) viewHolder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }


    /**
     * position is either a mode or an index: -1 appends, -2 replaces everything, and any other
     * value inserts at that index. A null or empty list returns early, so -2 with an empty list
     * keeps the old songs. For example, 5 songs plus 3 new ones with -1 gives 8 songs and notifies
     * inserts at 5 to 7.
     */
    public void updateSongs(ArrayList<SongItem> list, int position, boolean changePlayState) {
        if (list == null || list.size() == 0) {
            NBFLog.d("MediaListAdapter_MediaPlayer", "data is null");
            return;
        }
        NBFLog.d("MediaListAdapter_MediaPlayer", "data size:" + list.size() + " position:" + position);
        if (position == -1) {
            songs.addAll(list);
            notifyItemRangeInserted(songs.size() - list.size(), list.size());
        } else if (position == -2) {
            songs.clear();
            songs.addAll(list);
            notifyDataSetChanged();
            scrollToPlaying();
        } else {
            songs.addAll(position, list);
            notifyItemRangeInserted(0, list.size());
        }
    }

    /**
     * 滚动到当前播放曲目
     */
    public void scrollToPlaying() {
        if (layoutManager != null) {
            // Runs 200 ms later on the main thread, so it uses songs and the player's media ID as
            // they are when it runs.
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int targetIndex = -1;
                    String mediaId = MediaPlayerManager.getInstance().getMediaId();
                    // Picks the first row with a matching audioId; if none matches, the list does
                    // not scroll.
                    for (int i = 0, len = songs.size();i < len; i ++) {
                        SongItem item = songs.get(i);
                        if (mediaId.equals(item.audioId)) {
                            targetIndex = i;
                            break;
                        }
                    }
                    if (targetIndex != -1) {
                        layoutManager.scrollToPosition(targetIndex);
                    }
                }
            }, 200);
        }
    }

    /**
     * Returns the live list, so changes made through it show in rows only after the adapter is
     * notified.
     */
    public ArrayList<SongItem> getSongs() {
        return songs;
    }

    public void setReportParams(String fromId, String fromPage) {
        this.fromPage = fromPage;
        this.fromId = fromId;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    private class SongViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView playingIcon;
        LinearLayout rootView;
        ImageView loadingView;

        public SongViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_songName);
            this.playingIcon = (ImageView) itemView.findViewById(R.id.lottie_item_media);
            this.rootView = (LinearLayout) itemView.findViewById(R.id.ll_item_song_root);
            this.loadingView = (ImageView) itemView.findViewById(R.id.iv_loading_view);
        }

        /**
         * Each bind resets text, colours, spinner, animation and click listener, because a
         * recycled holder keeps whatever a previous row set.
         */
        public void bind(final int position) {
            final SongItem item = songs.get(position);
            // With both name and singer, for example "Song" and "Artist", the title is
            // "Song-Artist". With a name but no singer it is just the name, and it is empty when
            // there is no name.
            if (!TextUtils.isEmpty(item.songName)) {
                titleView.setText(item.songName);
                if (!TextUtils.isEmpty(item.singer))
                    titleView.setText(String.format("%s-%s", item.songName, item.singer));
            } else {
                titleView.setText("");
            }
            // Runs on every bind, so a row scrolled back into view is reported again; positions
            // are counted from 1.
            NBFSTInfo.reportAction(fromPage, fromId, "", "06", NBFSTInfo.formatPosition(position + 1), "", 100);

            if (item.index == 0) {
                titleView.setTextColor(-1);
                itemView.setBackgroundColor(0xff1d2243);
                LoadingAnimator.toggleDrawableAnimation(playingIcon, false);
                playingIcon.setVisibility(View.INVISIBLE);
                // Both checks are needed because a recycled holder can keep the pending spinner
                // view while it is bound to another position.
                boolean needShowLoading = SongListAdapter.this.loadingView == this.loadingView && playState == position;
                if (needShowLoading) {
                    this.loadingView.setVisibility(View.VISIBLE);
                    LoadingAnimator.startRotation(this.loadingView);
                } else {
                    this.loadingView.setVisibility(View.INVISIBLE);
                    LoadingAnimator.stopRotation(this.loadingView);
                }


                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SongViewHolder.this.loadingView.setVisibility(View.VISIBLE);
                        LoadingAnimator.startRotation(SongViewHolder.this.loadingView);
                        // Only one spinner runs at a time: a different row's pending spinner is
                        // stopped before this one becomes pending.
                        if (SongListAdapter.this.loadingView != null && SongListAdapter.this.loadingView != SongViewHolder.this.loadingView) {
                            SongListAdapter.this.loadingView.setVisibility(View.INVISIBLE);
                            LoadingAnimator.stopRotation(SongListAdapter.this.loadingView);
                            NBFLog.i("MediaListAdapter_MediaPlayer", "[zany] pre loading is not the same as current, stop pre first.");
                        }
                        SongListAdapter.this.loadingView = SongViewHolder.this.loadingView;
                        playState = position;
                        AudioPlayInfo audioPlayInfo = new AudioPlayInfo();
                        audioPlayInfo.audioListId = item.listId;
                        audioPlayInfo.audioId = item.audioId;
                        audioPlayInfo.contentType = item.contentType;
                        NBFSTInfo.reportAction(fromPage, fromId, "", "06", NBFSTInfo.formatPosition(position + 1), "", 200);
                        // Inside the callbacks, loadingView is this holder's spinner, not the
                        // adapter field. Both paths stop it and clear the pending state, so the
                        // next bind shows no spinner.
                        MediaPlayerManager.getInstance().requestPlay(1, new MediaPlayerManager.PlayCallback() {
                            @Override
                            public void onSuccess() {
                                LoadingAnimator.stopRotation(loadingView);
                                loadingView.setVisibility(View.INVISIBLE);
                                SongListAdapter.this.loadingView = null;
                                playState = -1;
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                // These two codes also open the update dialog before the spinner
                                // is cleared.
                                if (errorCode == 10007 || errorCode == 500) {
                                    OtaUpdateUtils.showOtaUpdateDialog(context);
                                }
                                LoadingAnimator.stopRotation(loadingView);
                                loadingView.setVisibility(View.INVISIBLE);
                                SongListAdapter.this.loadingView = null;
                                playState = -1;
                            }
                        }, audioPlayInfo.toByteArray());
                    }
                });
            } else if (item.index == 1) {
                titleView.setTextColor(0xffaccaff);
                itemView.setBackgroundResource(R.drawable.bg_item_music_select);
                playingIcon.setVisibility(View.VISIBLE);
                playingIcon.setImageResource(R.drawable.anim_music_playing);
                loadingView.setVisibility(View.INVISIBLE);
                LoadingAnimator.stopRotation(loadingView);
                LoadingAnimator.toggleDrawableAnimation(playingIcon, true);
                // An empty listener replaces any play listener that a recycled holder kept, so
                // tapping the playing row does nothing.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                titleView.setTextColor(0xffaccaff);
                itemView.setBackgroundResource(R.drawable.bg_item_music_select);
                playingIcon.setVisibility(View.VISIBLE);
                playingIcon.setImageResource(R.drawable.anim_music_playing);
                loadingView.setVisibility(View.INVISIBLE);
                LoadingAnimator.stopRotation(loadingView);
                LoadingAnimator.toggleDrawableAnimation(playingIcon, false);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }

    /**
     * Data for one row; listId, audioId and contentType are copied into the play request when the
     * row is tapped.
     */
    public static class SongItem {
        public int contentType;
        // display state: 0 not current, 1 playing with animation, other values current without animation
        public int index;
        public String songName;
        public String singer;
        public String listId;
        public String audioId;
    }
}

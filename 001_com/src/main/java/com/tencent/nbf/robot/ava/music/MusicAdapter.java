/*
 * Shows one playlist in a RecyclerView as a title row followed by song rows, and turns taps into
 * play, pause and delete commands for the robot's player. Each bind reads the player's current
 * song from MediaPlayerManager to choose pause or play icons and the highlighted row.
 * playingPosition marks a row whose play command is still pending, which then shows a spinning
 * loading icon. The marker is cleared when a song row bound there is found playing, when a sync
 * fails, or through resetPlaying. setup must run before any row binds, because the binders use
 * dissInfo, context and the request engine.
 */
package com.tencent.nbf.robot.ava.music;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.LoadingAnimator;
import com.tencent.nbf.robot.ava.device.OtaUpdateUtils;
import com.tencent.nbf.robot.ava.dissdata.MusicReqEngine;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.protocol.jce.MusicDissInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfo;
import com.tencent.nbf.robot.ava.ui.activity.MusicCollectActivity;
import com.tencent.nbf.robot.ava.views.ScrollLinearLayout;
import com.tencent.ngg.wupdata.jce.AudioPlayInfo;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A null entry is the title row, and non-null entries are songs. The title is expected at
     * index 0: onPlayDissClick marks position 0, notifyMusicNumChanged refreshes item 0, and a
     * size of 1 means only the title is left.
     */
    private ArrayList<MusicCollectActivity.Data> items = new ArrayList<>();
    private Context context;
    private MusicDissInfo dissInfo;
    private MusicReqEngine dissManager;
    private String fromPage;
    /**
     * Adapter position of the row whose play command is pending, or -1 when none is.
     */
    private int playingPosition = -1;

    /**
     * Creates a new MusicReqEngine on every call, so calling setup again replaces the engine used
     * for later deletes.
     */
    public void setup(MusicDissInfo info, Context context, String fromPage) {
        this.dissInfo = info;
        this.dissManager = new MusicReqEngine();
        this.context = context;
        this.fromPage = fromPage;
    }

    /**
     * Keeps this very list instead of a copy, so later deletions remove entries from the caller's
     * list too.
     */
    public void setItems(ArrayList<MusicCollectActivity.Data> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_list_set_title, parent, false));
        } else {
            return new SongHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_list, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on nullness: a null entry is the title (0) and anything else is a
        // song (1). onCreateViewHolder and onBindViewHolder branch on these same numbers.
        MusicCollectActivity.Data data = items.get(position);
        if (data == null) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Read once per bind; when the detail is not a MusicSongInfo, the row is treated as if
        // nothing were playing.
        JceStruct mediaInfo = MediaPlayerManager.getInstance().getMediaDetail();
        MusicSongInfo info = mediaInfo instanceof MusicSongInfo ? (MusicSongInfo) mediaInfo : null;
        if (viewType == 0) {
            bindTitleHolder((TitleHolder) holder, info);
        } else if (viewType == 1) {
            bindSongHolder((SongHolder) holder, info, position);
        }
    }

    public void resetPlaying() {
        playingPosition = -1;
    }

    private void bindTitleHolder(final TitleHolder holder, final MusicSongInfo info) {
        //设置播放列表按钮状态
        boolean isPlaying = MediaPlayerManager.getInstance().isPlaying();
        NBFLog.d("MusicAdapter", "isPlaying >>> " + isPlaying);
        // While the title's command is pending, the button only spins, and the play/pause state
        // and exposure report are skipped.
        if (holder.getAdapterPosition() == playingPosition){
            LoadingAnimator.startRotation(holder.playButton);
        }else{
            // Pause shows only when the player is playing a song whose dissId matches this
            // playlist; a song from another list leaves the play icon.
            boolean music_list_play = isPlaying && (info != null && TextUtils.equals(info.dissId, dissInfo.dissId));
            setPlayPauseState(holder.playButton, music_list_play);
            if (items.size() > 1) {
                // The exposure labels a playing list 01 and an idle one 02, while the click report
                // below uses the reverse mapping. It is sent only when songs exist besides the
                // title.
                String positionLabel = music_list_play ? "01" : "02";
                NBFSTInfo.reportAction(fromPage, "300302", "", "02", "", positionLabel, 100);
            }
        }



        //设置歌单信息
        if (dissInfo != null) {
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // -1 means the holder is no longer tied to an adapter position, for example
                    // right after its row was removed.
                    if (holder.getAdapterPosition() == -1){
                        return;
                    }
                    // A second tap while the title's command is pending does nothing.
                    if (playingPosition == holder.getAdapterPosition()){
                        NBFLog.d("MusicAdapter", "loading  >>>   " + true);
                        return;
                    }else{
                        NBFLog.d("MusicAdapter", "loading  >>>   " + false);
                    }
                    // isPlaying and info were captured when the row was bound, so the choice
                    // reflects the state at the last bind, not at the moment of the tap.
                    boolean music_list_play = isPlaying && (info != null && TextUtils.equals(info.dissId, dissInfo.dissId));
                    String positionLabel = music_list_play ? "02" : "01";
                    NBFSTInfo.reportAction(fromPage, "300302", "", "02", "", positionLabel, 200);

                    // With no current song, the list is always started, as if it were not playing.
                    if (info == null) {
                        onPlayDissClick(false, null);
                    } else {
                        onPlayDissClick(music_list_play, info);
                    }
                }
            });

            // Shows songNum followed by the unit string, for example 12 followed by the localized
            // unit.
            holder.songCountText.setText(String.format("%d%s", dissInfo.songNum, holder.nameText.getResources().getString(R.string.music_song_unit)));
            holder.nameText.setText(dissInfo.dissName);
            //加载图片信息,默认占位图
            if (dissInfo.boxDiss) {
                holder.coverImage.setImageResource(R.drawable.ic_music_robot_default);
            } else if (TextUtils.isEmpty(dissInfo.dissPic)) {
                holder.coverImage.setImageResource(R.drawable.ic_music_default);
            } else {
                NBFImageLoader.load(dissInfo.dissPic, R.drawable.ic_music_default, R.drawable.ic_music_default, null, holder.coverImage, null);
            }
        }

        //隐藏无关属性
        holder.hiddenBadgeView.setVisibility(View.GONE);
        holder.hiddenActionView.setVisibility(View.GONE);
        holder.hiddenMoreView.setVisibility(View.GONE);
        // The action area is hidden once only the title row remains.
        holder.songListActionView.setVisibility(items.size() == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * When there is no main device, only a toast is shown and playingPosition is untouched.
     * Otherwise the title row at position 0 is marked pending, and the action is 10 when this list
     * is not playing or 3 when it is.
     */
    private void onPlayDissClick(boolean music_list_play, MusicSongInfo info) {
        if (NBFDeviceService.getMainDevice() == null) {
            //离线
            NBFToast.makeText(context, R.string.music_play_robot_offline, Toast.LENGTH_SHORT)
                    .show();
        } else {
            playingPosition = 0;
            //播放
            if (!music_list_play) {
                playMusic(null, 10);
            } else {
                playMusic(null, 3);
            }
            notifyDataSetChanged();
        }
    }

    private void bindSongHolder(final SongHolder holder, final MusicSongInfo info, int position) {
        // Sent on every song bind, using the holder's adapter position plus one as the reported
        // index.
        NBFSTInfo.reportAction(fromPage, "300302", "", "01", NBFSTInfo.formatPosition(holder.getAdapterPosition()+1),"",100);
        // Uses the bound position, not the holder's adapter position, which can be -1 or differ
        // while updates are pending.
        if (position >= items.size()) {
            return;
        }

        //获取数据
        final MusicCollectActivity.Data data = items.get(position);
        // A null entry or missing song leaves the recycled holder as it was.
        if (data == null || data.info == null) {
            return;
        }
        final MusicSongInfo songInfo = data.info;
        // Restores the swipe state from the data, so a recycled holder does not keep another row's
        // open state.
        holder.contentLayout.scrollToOpen(data.isOpen);
        holder.songNameText.setText(songInfo.songName);

        holder.deleteText.setText(holder.itemView.getResources().getString(dissInfo.boxDiss ? R.string.music_uncollect : R.string.music_delete));
        // Only songs with playable equal to 1 get the playing or pending styling; others are
        // dimmed and lose the playing icon.
        if (songInfo.playable == 1) {
            //播放按钮显示状态(未扩展), 未播前
            updatePlayingState(info, songInfo, holder);
        } else {
            //未授权歌曲
            holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.blue_661d2243));
            holder.songNameText.setTextColor(context.getResources().getColor(R.color.white_opacity_40));
            holder.singerText.setTextColor(context.getResources().getColor(R.color.white_opacity_40));
            holder.playingIcon.setVisibility(View.GONE);

        }

        //设置歌手名
        String singerName = "";
        // Names are joined with no separator; for example, singers ["A","B"] and album "X" give
        // "AB|X".
        for (String name : songInfo.singerList) {
            singerName = singerName + name;
        }
        holder.singerText.setText(singerName + "|" + songInfo.albumName);

        //设置滑动栏的监听
        holder.contentLayout.setScrollListener(new ScrollLinearLayout.ScrollListener() {
            @Override
            public void onSnapped(int pos) {
                // Snap position 0 means closed, and any other position means open; only opening
                // sends the two reports.
                data.isOpen = pos != 0;
                //左右滑动，列表是否展开
                if (data.isOpen){
                    NBFSTInfo.reportAction(fromPage, "300302", "", "01", NBFSTInfo.formatPosition(holder.getAdapterPosition()+1),"",300);
                    NBFSTInfo.reportAction(fromPage, "300302", "", "03", NBFSTInfo.formatPosition(holder.getAdapterPosition()+1),"",100);
                }

            }
        });

        //点击事件
        holder.contentLayout.setOnClickListener(new ScrollLinearLayout.ClickListener() {
            @Override
            public void onClick() {
                if (holder.getAdapterPosition() == -1){
                    return;
                }
                // Passes the song that was current at bind time, which onSongPlayClick uses to
                // detect a tap on the song already playing.
                onSongPlayClick(holder, data, info, songInfo);
            }
        });

        //删除按钮
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == -1){
                    return;
                }
                // The position is read at tap time, so it is the row's current place even after
                // earlier deletions.
                deleteSong(holder.getAdapterPosition(), songInfo);
                notifyMusicNumChanged();
            }
        });
    }

    private void notifyMusicNumChanged(){
        // Changes the shared dissInfo in place, rebinds the title to show the new count, and posts
        // the same object with UI_EVENT_MUSIC_NUM_CHANGED. It runs on every delete tap, before the
        // server replies.
        dissInfo.songNum -=1;
        NBFLog.d("MusicAdapter", "notifyMusicNumChanged >>> " + dissInfo.songNum);
        notifyItemChanged(0);
        android.os.Message message = android.os.Message.obtain();
        message.what = NBFEventDispatcherEnum.UI_EVENT_MUSIC_NUM_CHANGED;
        message.obj = dissInfo;
        NBFEventDispatcher.getInstance().sendMessage(message);
    }

    private void onSongPlayClick(final SongHolder holder, MusicCollectActivity.Data data, MusicSongInfo info, MusicSongInfo songInfo) {
        String positionLabel = NBFSTInfo.formatPosition(holder.getAdapterPosition()+1);
        NBFSTInfo.reportAction(fromPage, "300302", "", "01", positionLabel, "", 200);
        // An unplayable song only gets a toast, and no command is sent.
        if (data.info.playable != 1) {
            NBFToast.makeText(context, R.string.music_copyright_none, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // An open swipe is closed before the device check, so it closes even when the robot is
            // offline.
            if (data.isOpen){
                holder.contentLayout.scrollToOpen(false);
                data.isOpen = false;
            }

            if (NBFDeviceService.getMainDevice() == null) {
                //离线
                NBFToast.makeText(context, R.string.music_play_robot_offline, Toast.LENGTH_SHORT)
                        .show();
            } else {
                boolean isPlaying = MediaPlayerManager.getInstance().isPlaying();
                // Tapping the song already playing in this list sends nothing. The row is still
                // marked pending, but the rebind that follows finds it playing and clears the
                // marker.
                if (isPlaying && info != null && TextUtils.equals(info.sondId, songInfo.sondId) && TextUtils.equals(info.dissId, dissInfo.dissId)) {
                    NBFLog.d("MusicAdapter", "cur is playing ");
                } else {
                    // Looks the song up again by the current adapter position and plays it with
                    // action 1.
                    playMusic(items.get(holder.getAdapterPosition()).info, 1);
                }
                playingPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            }
        }
    }

    private void deleteSong(final int position, final MusicSongInfo info) {
        String positionLabel = NBFSTInfo.formatPosition(position+1);
        NBFSTInfo.reportAction(fromPage, "300302", "", "03", positionLabel, "", 200);
        // The row is removed locally before the server request, and the callback below does not
        // put it back when the request fails.
        items.remove(position);
        notifyDataSetChanged();
        // A size of 1 means only the title row is left, so the empty-list event is dispatched.
        if (items.size() == 1) {
            android.os.Message message = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_MUSIC_NULL);
            NBFEventDispatcher.getInstance().dispatchMessage(message);
        }
        dissManager.unCollectMusic(info, new MusicReqEngine.MusicOperCallback() {
            @Override
            public void onOperFinish(boolean success) {
                // Media info is refreshed only on success; the toast text depends on boxDiss
                // (uncollect or delete) and on the result.
                if (success) {
                    MediaPlayerManager.getInstance().refreshMediaInfo();
                }
                if (dissInfo.boxDiss) {
                    NBFToast.makeText(context, context.getString(success ? R.string.music_uncollect_success : R.string.music_uncollect_failed), Toast.LENGTH_SHORT)
                            .showBottom();
                } else {
                    NBFToast.makeText(context, context.getString(success ? R.string.music_delete_success : R.string.music_delete_failed), Toast.LENGTH_SHORT)
                            .showBottom();
                }
            }
        });

    }

    private void updatePlayingState(MusicSongInfo info, MusicSongInfo songInfo, final SongHolder holder) {
        boolean isPlaying = MediaPlayerManager.getInstance().isPlaying();
        // A row counts as playing only when both the song id and the playlist id match; the same
        // song playing from another list is not highlighted.
        boolean music_list_play = isPlaying && (info != null && TextUtils.equals(info.sondId, songInfo.sondId)
                && TextUtils.equals(info.dissId, dissInfo.dissId));
        //当前播放歌曲
        if (music_list_play) {
            holder.songNameText.setTextColor(context.getResources().getColor(R.color.blue_accaff));
            holder.singerText.setTextColor(context.getResources().getColor(R.color.blue_accaff));
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.playingIcon.setImageResource(R.drawable.anim_music_playing);
            // The playing animation is started 50 ms later on the main thread, after the animated
            // drawable has been set.
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingAnimator.toggleDrawableAnimation(holder.playingIcon, true);
                }
            }, 50);
            holder.contentLayout.setBackgroundResource(R.drawable.bg_music_list_playing);
            // Playback of this row is confirmed, so its pending marker is cleared and the loading
            // icon is not shown on later binds.
            if (playingPosition == holder.getAdapterPosition()){
                playingPosition = -1;
            }
            NBFLog.d("MusicAdapter", "isPlaying >>> " + true);
        } else {
            holder.songNameText.setTextColor(context.getResources().getColor(R.color.white_opacity_90));
            holder.singerText.setTextColor(context.getResources().getColor(R.color.white_opacity_60));
            holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.blue_1d2243));

            // A row that is not playing but still pending shows the rotating icon; any other row
            // stops the drawable animation and hides the icon.
            if (holder.getAdapterPosition() == playingPosition){
                holder.playingIcon.setVisibility(View.VISIBLE);
                LoadingAnimator.startRotation(holder.playingIcon);
            }else{
                LoadingAnimator.toggleDrawableAnimation(holder.playingIcon,false);
                holder.playingIcon.setVisibility(View.GONE);
            }


            NBFLog.d("MusicAdapter", "isPlaying >>> " + false);

        }

    }

    private void setPlayPauseState(ImageView imageView, boolean isPlaying) {
        imageView.setImageResource(R.drawable.music_play_pause_selector);
        // The selector drawable shows the pause or play image through the selected state.
        imageView.setSelected(isPlaying);
    }


    /**
     * With a song, the payload carries its sondId and dissId. Without a song, only action 10
     * builds a payload, for the whole playlist, so action 3 is sent with no payload.
     */
    private void playMusic(MusicSongInfo song, int action) {
        AudioPlayInfo playInfo = null;

        NBFLog.d("MusicAdapter", "songName : " + (song != null ? song.songName : "null"));
        if (song == null) {
            if (action == 10) {
                playInfo = new AudioPlayInfo();
                playInfo.audioListId = dissInfo.dissId;
                playInfo.contentType = 1;
            }
        } else {
            playInfo = new AudioPlayInfo();
            playInfo.audioId = song.sondId;
            playInfo.audioListId = song.dissId;
            playInfo.contentType = 1;
        }


        // The command code is 1 whenever a song is given and the action otherwise. For example, a
        // song tap sends 1 with a payload, and tapping the title of a playing list sends 3 with
        // none.
        MediaPlayerManager.getInstance().sendSyncOp(song != null ? 1 : action, new MediaPlayerManager.PlayCallback() {
            @Override
            public void onSyncSuccess() {
                NBFLog.d("MusicAdapter", "MediaPlayer >>> play : syncSuccess");
            }

            @Override
            public void onSyncFail(int errorCode, String msg) {
                // The pending marker is cleared and the rows rebind on every failure. Only codes
                // 500 and 10007 open the OTA dialog. Other failures show the message, if any.
                playingPosition = -1;
                notifyDataSetChanged();
                if(errorCode == 500 || errorCode == 10007){
                    OtaUpdateUtils.showOtaUpdateDialog(context);
                }
                else if (!TextUtils.isEmpty(msg)) {
                    NBFToast.makeText(context, msg, Toast.LENGTH_SHORT)
                            .show();
                }
                NBFLog.d("MusicAdapter", "MediaPlayer >>> play : syncFail :"+msg+", errorCode : "+errorCode);
            }
        }, playInfo!=null?playInfo.toByteArray():null);
    }

    @Override
    public int getItemCount() {
        // Guards against setItems having been given null, which then counts as an empty list.
        return items == null ? 0 : items.size();
    }
}

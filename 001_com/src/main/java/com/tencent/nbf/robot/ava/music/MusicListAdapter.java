/*
 * Shows a RecyclerView of music playlists: null entries in the list become title rows, and
 * non-null entries become playlist rows with a cover, name, song count and play button. Each bind
 * reads the shared MediaPlayerManager to decide whether the row's playlist is the current one,
 * then colours and icons the row from that. A play tap records the row in playingPosition, sends a
 * sync op to MediaPlayerManager and refreshes all rows, so that row spins until a failure callback
 * or clearPlaying resets it. A tap on the row itself opens MusicCollectActivity when a device is
 * bound. collectMode switches the page ids sent to NBFSTInfo and passed to the next page.
 */
package com.tencent.nbf.robot.ava.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.basecore.api.deviceservice.NBFDeviceService;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.event.NBFEventDispatcher;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.jce.UserDeviceInfo;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.comment.LoadingAnimator;
import com.tencent.nbf.robot.ava.device.OtaUpdateUtils;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager;
import com.tencent.nbf.robot.ava.mediaplayer2.MediaPlayerManager.PlayCallback;
import com.tencent.nbf.robot.ava.protocol.jce.MediaInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicDissInfo;
import com.tencent.nbf.robot.ava.protocol.jce.MusicSongInfo;
import com.tencent.nbf.robot.ava.ui.activity.MusicCollectActivity;
import com.tencent.ngg.wupdata.jce.AudioPlayInfo;

import java.util.ArrayList;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.DissViewHolder> {

    private static final String TAG = "MusicListAdapter";

    /**
     * Null entries are title rows; getItemViewType, onBindViewHolder and updateItem all rely on
     * that.
     */
    private ArrayList<MusicDissInfo> dissList = new ArrayList<>();

    private Context context;
    /**
     * Adapter position of the row whose play request is pending, or -1 for none. It is set in
     * onPlayClick and reset on sync failure or by clearPlaying. While it matches a row, that row
     * shows a spinner and ignores play taps.
     */
    private int playingPosition = -1;
    private String pageId;
    /**
     * Selects 300303 instead of 300301 as the stats id and the key_pre_page_id extra; setting it
     * does not rebind rows.
     */
    private boolean collectMode;

    public MusicListAdapter(Context context, String pageId) {
        this.context = context;
        this.pageId = pageId;
    }

    /**
     * Keeps the caller's list object rather than a copy, so the caller's later changes show after
     * the next notify. The list must not be null, because getItemCount calls size on it.
     */
    public void setDissList(ArrayList<MusicDissInfo> dissList) {
        this.dissList = dissList;
        notifyDataSetChanged();
    }

    public void setCollectMode(boolean collectMode) {
        this.collectMode = collectMode;
    }

    /**
     * Replaces the first non-null entry whose dissId equals the given one and rebinds only that
     * row. Title entries are skipped, and an unknown dissId changes nothing.
     */
    public void updateItem(MusicDissInfo dissInfo) {
        for (int i = 0; i < dissList.size(); i++) {
            if (dissList.get(i) != null && dissList.get(i).dissId.equals(dissInfo.dissId)) {
                dissList.set(i, dissInfo);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @NonNull
    @SuppressLint("InflateParams")
    @Override
    public DissViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 (a null entry) gets the title layout and everything else gets the playlist
        // layout; both are wrapped in DissViewHolder. Inflating with a null root means the
        // layout's own layout_ parameters are not applied.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_list_title, null, false);
            return new DissViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_list_set, null, false);
            return new DissViewHolder(view);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return dissList.get(position) == null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final DissViewHolder holder, int position) {
        if (position >= dissList.size()) {
            return;
        }
        // Reported for every bound row, title rows included, with a one-based position: adapter
        // position 0 is reported as formatPosition(1).
        NBFSTInfo.reportAction(pageId, collectMode ? "300303" : "300301", "", "01", NBFSTInfo.formatPosition(holder.getAdapterPosition() + 1), "", 100);

        // This uses the bound position, not the holder's current adapter position.
        if (getItemViewType(position) != 0) {
            return;
        }

        final MusicDissInfo dissInfo = dissList.get(position);
        if (dissInfo == null) {
            return;
        }
        // 0: another list is current; 1: this list is current with playType 1 or 2; 2: this list is current otherwise
        JceStruct mediaDetail = MediaPlayerManager.getInstance().getMediaDetail();
        MediaInfo mediaInfo = MediaPlayerManager.getInstance().getMediaInfo();
        // For example, playType 1 with a current MusicSongInfo whose dissId matches gives 1, and
        // playType 3 with the same match gives 2. A null mediaInfo, a detail that is not a song,
        // or another dissId gives 0.
        final int data = mediaInfo == null ? 0 : mediaInfo.playType == 2 || mediaInfo.playType == 1 ?
                mediaDetail instanceof MusicSongInfo && TextUtils.equals(dissInfo.dissId, ((MusicSongInfo) mediaDetail).dissId) ? 1 : 0 :
                mediaDetail instanceof MusicSongInfo && TextUtils.equals(dissInfo.dissId, ((MusicSongInfo) mediaDetail).dissId) ? 2 : 0;
        applyItemState(dissInfo, holder, data);
        bindInfo(dissInfo, holder);
        // data is captured at bind time, so a tap acts on the state of the last bind;
        // onPlayClick's notifyDataSetChanged rebinds rows to refresh it. Taps are ignored on the
        // pending row, on playlists with no songs, and on a holder whose position is -1.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playingPosition == holder.getAdapterPosition()) {
                    NBFLog.d(TAG, "loading  >>>   true");
                } else {
                    NBFLog.d(TAG, "loading  >>>   false");
                    if (dissInfo.songNum > 0 && holder.getAdapterPosition() != -1) {
                        NBFLog.d(TAG, "mIvPlay.onClick >>> ");
                        onPlayClick(data, holder, dissInfo);
                    }
                }

            }
        });
        // A position of -1 means the holder is no longer in the adapter, so no page is opened for
        // it.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() != -1) {
                    openCollectPage(dissInfo, holder);
                }
            }
        });
    }


    /**
     * Only action 1 gets the highlight colours, playing background and animated icon. Action 2
     * looks the same as 0 and differs only in the op that a play tap sends.
     */
    private void applyItemState(MusicDissInfo data, final DissViewHolder holder, int action) {
        //状态变换
        // A spin left from an earlier bind of this holder stops; the pending row starts its own.
        LoadingAnimator.stopRotation(holder.playButton);
        // Empty playlists always show the disabled icon and never spin or report, even when
        // pending.
        if (data.songNum <= 0) {
            holder.playButton.setImageResource(R.drawable.ic_music_play_unable);
        } else {
            if (playingPosition == holder.getAdapterPosition()) {
                LoadingAnimator.startRotation(holder.playButton);
            } else {
                if (!collectMode) {
                    // The exposure stat carries 01 for action 1 and 02 otherwise; in collect mode
                    // it also carries the zero-based holder position.
                    NBFSTInfo.reportAction(pageId, "300301", "", "02", "", action == 1 ? "01" : "02", 100);
                } else {
                    NBFSTInfo.reportAction(pageId, "300303", "", "02", NBFSTInfo.formatPosition(holder.getAdapterPosition()), action == 1 ? "01" : "02", 100);
                }
                // The selector is put in its selected state only for action 1.
                setPlayIcon(holder.playButton, action == 1);
            }
        }

        if (action == 1) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.blue_accaff));
            holder.songCountView.setTextColor(context.getResources().getColor(R.color.blue_accaff));
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.root.setBackgroundResource(R.drawable.bg_music_list_playing);
            // playingIcon's drawable animation starts 50 ms later through the main handler, after
            // the icon has been made visible.
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingAnimator.toggleDrawableAnimation(holder.playingIcon, true);
                }
            }, 50);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white_opacity_90));
            holder.songCountView.setTextColor(context.getResources().getColor(R.color.white_opacity_60));
            holder.playingIcon.setVisibility(View.GONE);
            holder.root.setBackgroundColor(context.getResources().getColor(R.color.blue_1d2243));
            // Holders are recycled, so an animation running from an earlier bind must be stopped
            // here.
            LoadingAnimator.toggleDrawableAnimation(holder.playingIcon, false);
        }
    }

    private void onPlayClick(int data, DissViewHolder holder, MusicDissInfo dissInfo) {
        NBFLog.d(TAG, "click item >>> " + holder.getAdapterPosition() + ", cur status : " + data);
        if (!collectMode) {
            NBFSTInfo.reportAction(pageId, "300301", "", "02", "", data == 1 ? "01" : "02", 200);
        } else {
            NBFSTInfo.reportAction(pageId, "300303", "", "02", NBFSTInfo.formatPosition(holder.getAdapterPosition()), data == 1 ? "01" : "02", 200);
        }
        // Without a main device, the tap only shows the offline toast and leaves playingPosition
        // as it was, so no row spins.
        if (NBFDeviceService.getMainDevice() == null) {
            NBFToast.makeText(context, R.string.music_play_robot_offline, Toast.LENGTH_SHORT).show();
        } else {
            playingPosition = holder.getAdapterPosition();
            // The op follows the bind-time state: 0 sends op 10 with this playlist's id, 1 sends
            // op 3, and 2 sends op 2, the last two without a payload.
            if (data == 0) {
                playDiss(dissInfo, 10);
            } else if (data == 1) {
                playDiss((MusicDissInfo) null, 3);
            } else {
                playDiss((MusicDissInfo) null, 2);
            }
            // Rebinding every row makes the new pending row spin and returns the previous pending
            // row to its icon.
            notifyDataSetChanged();
        }
    }


    private void openCollectPage(MusicDissInfo dissInfo, DissViewHolder holder) {
        if (!collectMode) {
            NBFSTInfo.reportAction(pageId, "300301", "", "01", "", "", 200);
        } else {
            NBFSTInfo.reportAction(pageId, "300303", "", "01", NBFSTInfo.formatPosition(holder.getAdapterPosition()), "", 200);
        }
        UserDeviceInfo deviceInfo = NBFDeviceService.getAllDevice();
        // With no device info or an empty box list, a UI_EVENT_PLUGIN_DEVICE_NONE message with
        // arg1 1 is dispatched instead of opening the page.
        if (deviceInfo == null || deviceInfo.boxs == null || deviceInfo.boxs.size() <= 0) {
            Message message = NBFEventDispatcher.getInstance().obtainMessage(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_DEVICE_NONE);
            message.arg1 = 1;
            NBFEventDispatcher.getInstance().dispatchMessage(message);
            return;
        }
        // The whole MusicDissInfo travels as an extra, and key_pre_page_id carries the same id
        // used for this adapter's stats.
        Intent intent = new Intent(context, MusicCollectActivity.class);
        intent.putExtra("KEY_DISS_INFO", dissInfo);
        intent.putExtra("key_pre_page_id", collectMode ? "300303" : "300301");
        context.startActivity(intent);
    }

    private void bindInfo(MusicDissInfo dissInfo, DissViewHolder holder) {
        holder.titleView.setText(dissInfo.dissName);
        // For example, songNum 12 shows as 12 followed by the music_song_unit string.
        holder.songCountView.setText(String.format("%d%s", dissInfo.songNum, holder.root.getResources().getString(R.string.music_song_unit)));
        // Playlists with boxDiss set always use the robot default cover and never load dissPic.
        // Others fall back to ic_music_default when dissPic is empty, and that image is also the
        // loader's placeholder and error image.
        if (dissInfo.boxDiss) {
            NBFLog.d(TAG, "cover >>>> ic_music_robot_default : " + holder.getAdapterPosition());
            holder.coverView.setImageResource(R.drawable.ic_music_robot_default);
        } else {
            NBFLog.d(TAG, "cover >>>> ic_music_default : " + holder.getAdapterPosition());
            if (TextUtils.isEmpty(dissInfo.dissPic)) {
                holder.coverView.setImageResource(R.drawable.ic_music_default);
            } else {
                NBFImageLoader.load(dissInfo.dissPic,
                        R.drawable.ic_music_default, R.drawable.ic_music_default, null, holder.coverView, null);
            }
        }
    }
    /**
     * Serves both view types, but title rows return from onBindViewHolder after the stats call, so
     * their fields are never read.
     */
    public class DissViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView songCountView;
        private ImageView playButton, playingIcon, coverView;
        private View root;

        public DissViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            titleView = itemView.findViewById(R.id.mTvTitle);
            songCountView = itemView.findViewById(R.id.mTvSongCount);
            playButton = itemView.findViewById(R.id.mIvPlay);
            playingIcon = itemView.findViewById(R.id.mIvPlaying);
            coverView = itemView.findViewById(R.id.iv_music_cover);
        }
    }

    /**
     * Only op 10 with a playlist carries a payload: an AudioPlayInfo with the playlist id and
     * contentType 1, serialized to JCE bytes. Every other call sends null.
     */
    private void playDiss(MusicDissInfo dissInfo, int opCode) {
        AudioPlayInfo audioPlayInfo = null;
        if (opCode == 10 && dissInfo != null) {
            audioPlayInfo = new AudioPlayInfo();
            audioPlayInfo.audioListId = dissInfo.dissId;
            audioPlayInfo.contentType = 1;
        }
        MediaPlayerManager.getInstance().sendSyncOp(opCode, new PlayCallback() {
            @Override
            public void onSyncSuccess() {
                NBFLog.d(TAG, "MediaPlayer >>> play : syncSuccess");
            }

            @Override
            public void onSyncFail(int errorCode, String resultMsg) {
                // Any failure drops the pending row and refreshes the rows. Error codes 500 and
                // 10007 also offer the OTA dialog. Other codes only show a toast, and only when a
                // message is present.
                playingPosition = -1;
                notifyDataSetChanged();
                if (errorCode == 500 || errorCode == 10007) {
                    OtaUpdateUtils.showOtaUpdateDialog(context);
                } else if (!TextUtils.isEmpty(resultMsg)) {
                    NBFToast.makeText(context, resultMsg, Toast.LENGTH_SHORT).show();
                }
                NBFLog.d(TAG, "MediaPlayer >>> play : syncFail :" + resultMsg + ", errorCode : " + errorCode);
            }
        }, audioPlayInfo != null ? audioPlayInfo.toByteArray() : null);
    }

    private void setPlayIcon(ImageView imageView, boolean playing) {
        imageView.setImageResource(R.drawable.music_play_pause_selector);
        imageView.setSelected(playing);
    }

    /**
     * Resets the pending row without notifying, so the spinner stops only when the rows are
     * rebound.
     */
    public void clearPlaying() {
        playingPosition = -1;
    }

    @Override
    public int getItemCount() {
        // The count includes title entries, since null entries are rows too.
        return dissList.size();
    }
}

package com.tencent.nbf.robot.ava.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;

/**
 * The song list's title row in MusicAdapter: cover, name, song count, the play-all button, and the row's
 * extra marks that this list hides.
 */
class TitleHolder extends RecyclerView.ViewHolder {
    final ImageView playButton, coverImage;
    final TextView nameText, songCountText;
    final View hiddenBadgeView, hiddenActionView, hiddenMoreView, songListActionView;

    TitleHolder(View itemView) {
        super(itemView);
        playButton = itemView.findViewById(R.id.mIvSongPlay);
        coverImage = itemView.findViewById(R.id.iv_music_cover);
        nameText = itemView.findViewById(R.id.mTvTitle);
        songCountText = itemView.findViewById(R.id.mTvSongCount);
        hiddenBadgeView = itemView.findViewById(R.id.view_cover);
        hiddenActionView = itemView.findViewById(R.id.mIvPlay);
        hiddenMoreView = itemView.findViewById(R.id.mTvSongs);
        songListActionView = itemView.findViewById(R.id.rl_music_play);
    }
}

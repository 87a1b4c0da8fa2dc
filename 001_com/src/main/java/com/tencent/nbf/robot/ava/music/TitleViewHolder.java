/*
 * Caches the views of a header row: a cover container and image, title and songs texts, a song
 * count, and play controls. Binding code can then set them without repeated findViewById calls.
 */
package com.tencent.nbf.robot.ava.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;

class TitleViewHolder extends RecyclerView.ViewHolder {

    ImageView playButton, coverImage;
    public TextView titleView, songsView;
    View coverContainer, playView, songCountView, playLayout;

    /**
     * Package-private constructor, so only code in this package can create the holder.
     */
    TitleViewHolder(View itemView) {
        super(itemView);
        coverContainer = itemView.findViewById(R.id.view_cover);
        titleView = itemView.findViewById(R.id.mTvTitle);
        songsView = itemView.findViewById(R.id.mTvSongs);
        playButton = itemView.findViewById(R.id.mIvSongPlay);
        playView = itemView.findViewById(R.id.mIvPlay);
        songCountView = itemView.findViewById(R.id.mTvSongCount);
        coverImage = itemView.findViewById(R.id.iv_music_cover);
        playLayout = itemView.findViewById(R.id.rl_music_play);
    }
}

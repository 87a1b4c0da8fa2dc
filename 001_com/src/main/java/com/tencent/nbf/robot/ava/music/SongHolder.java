package com.tencent.nbf.robot.ava.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.views.ScrollLinearLayout;

/**
 * A song row in MusicAdapter: a row that slides open to its delete button, with the song, its singer
 * and the playing mark.
 */
class SongHolder extends RecyclerView.ViewHolder {
    final ScrollLinearLayout contentLayout;
    final TextView songNameText, singerText, deleteText;
    final ImageView playingIcon;
    final View deleteButton;

    SongHolder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.mLlRoot);
        songNameText = itemView.findViewById(R.id.mTvSongName);
        singerText = itemView.findViewById(R.id.mTvName);
        deleteText = itemView.findViewById(R.id.tv_del);
        playingIcon = itemView.findViewById(R.id.mIvPlaying);
        deleteButton = itemView.findViewById(R.id.mRlDel);
    }
}

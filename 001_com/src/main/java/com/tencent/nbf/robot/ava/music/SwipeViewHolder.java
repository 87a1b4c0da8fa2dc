/*
 * Caches the views of a swipeable list row: name and song-name texts, a delete area with its
 * label, the item area and a playing icon. Each is looked up once by id when the holder is
 * created.
 */
package com.tencent.nbf.robot.ava.music;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.views.ScrollLinearLayout;

class SwipeViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView, songNameView;
    public ScrollLinearLayout rootLayout;
    public View deleteLayout, itemLayout;
    TextView deleteText;
    public ImageView playingIcon;


    public SwipeViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.mTvName);
        songNameView = itemView.findViewById(R.id.mTvSongName);
        rootLayout = itemView.findViewById(R.id.mLlRoot);
        // The limit of 96 is set on the row's ScrollLinearLayout once at creation, so recycled
        // rows keep it.
        rootLayout.setMaxLength(96);
        deleteLayout = itemView.findViewById(R.id.mRlDel);
        itemLayout = itemView.findViewById(R.id.mRlItem);
        deleteText = itemView.findViewById(R.id.tv_del);
        playingIcon = itemView.findViewById(R.id.mIvPlaying);
    }
}

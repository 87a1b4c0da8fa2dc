/*
 * A card list fragment that stops and removes the player on its activity before a mode 0 refresh,
 * then passes every refresh to CommonCardFragment.
 */
package com.tencent.nbf.robot.ava.battlevideo;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;

import java.util.List;

public class VideoCircleFragment extends CommonCardFragment {

    private VideoPlayBaseActivity playerActivity ;

    public void setPlayerActivity(VideoPlayBaseActivity playerActivity){
        this.playerActivity = playerActivity ;
    }

    @Override
    public void refresh(int page,boolean isAppend,List<DyDivDataModel> divDataModels , int mode, boolean autoPlay) {
        // Only mode 0 removes the player, and only once setPlayerActivity has supplied an
        // activity.
        if(mode == 0 ){
            // 移除播放窗口
            if(playerActivity != null){
                playerActivity.stopAndRemoveVideo();
            }
        }
        super.refresh(page, isAppend, divDataModels, mode, autoPlay);
    }
}

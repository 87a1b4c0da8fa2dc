/*
 * Holds the settings for one battle video card: which overlays to show, mute, autoplay and loop
 * flags, and the duration, video and thumbnail strings.
 */
package com.tencent.nbf.robot.leaf.expand;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;

public class DyBattleVideoDataModel extends DyBaseDataModel {

    public boolean showController = false;
    public boolean showPlayIcon = false;
    public boolean showMuteIcon = false;
    public boolean isMute = false;
    public boolean isAutoPlay = true;
    public boolean isLoopPlay = true;

    public String videoDuration = "";
    public String videoUrl = "";
    public String thumbUrl = "";
}

/*
 * Turns a card's business data into a video data model and sizes the video view to fill the screen
 * width at a 16:9 ratio. fillFromBusinessData runs the parent fill first, then convert, and hands
 * the result to DyBattleVideoView before resetting the view's layout params.
 */
package com.tencent.nbf.robot.leaf.expand;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.viewGroup.DyGroupViewModel;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.leaf.utils.LeafConstant;
import com.tencent.nbf.basecore.utils.ViewUtils;

import java.util.Map;

public class DyBattleVideoViewModel extends DyGroupViewModel implements LeafConstant.LEAF_KEY {

    private static final String TAG = "DyBattleVideoViewModel";

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T viewLayout, DyBaseDataModel mDataModel) {
        super.fillFromBusinessData(viewLayout, mDataModel);
        DyBattleVideoDataModel dataModel = convert(mDataModel);
        DyBattleVideoView videoView = (DyBattleVideoView) viewLayout.mView;
        videoView.setDataModel(dataModel);

        // The view's layout params must be MarginLayoutParams or the cast fails. Width is the
        // screen width minus both side margins, and height keeps 16:9 with integer division: a
        // 1080 screen with margins of 30 and 30 gives 1020 wide and 1020*9/16 = 573 high.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) videoView.getLayoutParams();
        params.width = ViewUtils.getScreenWidth() - params.leftMargin - params.rightMargin;
        params.height = params.width * 9 / 16;
        videoView.setLayoutParams(params);
        // getWidth still reports the width from the last layout pass, because the new params take
        // effect only after the relayout they request.
        NBFLog.i(TAG, "[kite] mw: " + videoView.getWidth());
    }

    /**
     * Requires dbm and dbm.viewDataMap to be non-null, and neither is checked.
     */
    public static DyBattleVideoDataModel convert(DyBaseDataModel dbm) {
        Map<String, String> viewDataMap = dbm.viewDataMap;
        DyBattleVideoDataModel battleVideoDataModel = new DyBattleVideoDataModel();
        battleVideoDataModel.dataId = dbm.dataId;
        // Each flag is written only when its key is present, so an absent key keeps the data
        // model's own default. A present key gives true only for the exact string "1", so "0",
        // "true" or a null value all give false.
        if (viewDataMap.containsKey("video_autoPlay")) {
            battleVideoDataModel.isAutoPlay = "1".equals(viewDataMap.get("video_autoPlay"));
        }
        if (viewDataMap.containsKey("video_loopPlay")) {
            battleVideoDataModel.isLoopPlay = "1".equals(viewDataMap.get("video_loopPlay"));
        }
        if (viewDataMap.containsKey("video_showController")) {
            battleVideoDataModel.showController = "1".equals(viewDataMap.get("video_showController"));
        }
        if (viewDataMap.containsKey("video_showMuteIcon")) {
            battleVideoDataModel.showMuteIcon = "1".equals(viewDataMap.get("video_showMuteIcon"));
        }
        if (viewDataMap.containsKey("video_muteStatus")) {
            battleVideoDataModel.isMute = "1".equals(viewDataMap.get("video_muteStatus"));
        }
        if (viewDataMap.containsKey("video_showPlayIcon")) {
            battleVideoDataModel.showPlayIcon = "1".equals(viewDataMap.get("video_showPlayIcon"));
        }
        if (viewDataMap.containsKey("video_duration")) {
            battleVideoDataModel.videoDuration = viewDataMap.get("video_duration");
        }
        String thumbMap = viewDataMap.get("video_cover");
        battleVideoDataModel.thumbUrl = thumbMap;

        // Any non-empty URL that begins with "http" is kept, otherwise videoUrl stays at its
        // default. thumbUrl above is copied whatever it holds, including null.
        String url = viewDataMap.get("video_url");
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            battleVideoDataModel.videoUrl = url;
        }
        battleVideoDataModel.viewDataMap = dbm.viewDataMap;
        return battleVideoDataModel;
    }
}

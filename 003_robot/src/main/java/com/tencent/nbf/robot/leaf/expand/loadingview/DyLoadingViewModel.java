/*
 * Turns the "loading_status" business field into the spinner flag of an ImageLoadingView, then
 * lets normal image binding run.
 */
package com.tencent.nbf.robot.leaf.expand.loadingview;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.imageView.DyImageViewModel;

public class DyLoadingViewModel extends DyImageViewModel {

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T viewLayout, DyBaseDataModel baseDataModel) {
        if (viewLayout.mView instanceof ImageLoadingView) {
            String loadingStatus = baseDataModel.viewDataMap.get("loading_status");
            // Only the exact string "1" counts as loading; a missing key (null) or any other value
            // clears the flag.
            boolean isLoading = "1".equals(loadingStatus);
            ((ImageLoadingView) viewLayout.mView).mVisibity = isLoading;
        }
        super.fillFromBusinessData(viewLayout, baseDataModel);
    }
}

/*
 * Intercepts card data before the common card fragment renders it: when the first model's
 * "card_id" view data equals "1026", that model is removed from the list, converted, and bound to
 * the owning detail activity, and the remaining models are passed on unchanged.
 */
package com.tencent.nbf.robot.ava.battlevideo;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.basecore.leaf.fragment.CommonCardFragment;
import com.tencent.nbf.basecore.leaf.utils.LeafDataProcess;

import java.util.List;

public class BattleVideoDetailFragment extends CommonCardFragment {

    private BattleVideoDetailActivity activity;

    public void setActivity(BattleVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh(int id, boolean loadMore, List<DyDivDataModel> dataModelList, int finished, boolean noMore) {
        // The first card is removed even when no activity is set, so it is never rendered as a
        // normal list card.
        if (dataModelList != null && dataModelList.size() > 0) {
            DyDivDataModel dataModel = dataModelList.get(0);
            if (dataModel != null && "1026".equals(dataModel.view_datas.get("card_id"))) {
                dataModelList.remove(0);
                if (activity != null) {
                    DyBaseDataModel dyBaseDataModel = LeafDataProcess.getDyViewGroupDataModelFromDyDivDataModel(dataModel);
                    activity.bindDataModel(dyBaseDataModel);
                }
            }
        }
        super.refresh(id, loadMore, dataModelList, finished, noMore);
    }

}

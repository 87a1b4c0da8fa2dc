/*
 * Carries the orientation and spanCount attributes of a comment list and hands its child data to
 * the recycler view. fillFromGson fills sectionAttrs from the JSON, and the getters read it back
 * with 1 as the fallback. fillFromBusinessData then passes a copy of the sub-view data to the view
 * held by a DyCommentViewLayout.
 */
package com.tencent.nbf.robot.leaf.expand.recycleview;

import com.google.gson.JsonElement;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyCommonAttr;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.viewGroup.DyGroupViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DyCommentViewModel extends DyGroupViewModel {

    public static final String ORIENTATION = "orientation";
    public static final String SPAN_COUNT = "spanCount";
    public static final List<String> ATTR_NAMES = Arrays.asList(ORIENTATION,SPAN_COUNT);
    /**
     * Keyed by ORIENTATION and SPAN_COUNT; it stays empty until fillFromGson runs, and both
     * getters pass 1 as the fallback value.
     */
    public HashMap<String, String> sectionAttrs = new HashMap<>();


    public int getSpanCount() {
        return DyCommonAttr.getIntFromString(sectionAttrs.get(SPAN_COUNT), 1);
    }

    public int getOrientation() {
        return DyCommonAttr.getIntFromString(sectionAttrs.get(ORIENTATION), 1);
    }

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T viewLayout, DyBaseDataModel dyBaseDataModel) {
        super.fillFromBusinessData(viewLayout, dyBaseDataModel);
        if (dyBaseDataModel == null) {
            return;
        }
        // With a null or empty list the view keeps whatever models it had before.
        if (dyBaseDataModel.subViewDatas == null || dyBaseDataModel.subViewDatas.size() == 0) {
            return;
        }
        if (viewLayout instanceof DyCommentViewLayout) {
            // A shallow copy, so adding or removing entries in subViewDatas later does not change
            // the list handed to the view.
            ArrayList models = new ArrayList<>(dyBaseDataModel.subViewDatas);
            DyCommentViewLayout dyCommentViewLayout = (DyCommentViewLayout) viewLayout;
            dyCommentViewLayout.mView.setRecyclerViewLayout(dyCommentViewLayout);
            dyCommentViewLayout.mView.setModels(models);
        }
    }

    @Override
    public void fillFromGson(JsonElement gson, HashMap... jsonMaps) {
        super.fillFromGson(gson, jsonMaps);
        parseAttrsToMap(gson, ATTR_NAMES, sectionAttrs,
                false);
    }
}

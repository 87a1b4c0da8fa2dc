/*
 * Holds the horizontal list's settings and passes its data on. fillFromGson copies the five named
 * attributes from the JSON into bvAttrs as strings, and the getters convert them to booleans or
 * ints for DyHorizontalScrollViewLayout. fillFromBusinessData gives a copy of the sub-card list to
 * the layout's recycler view, but only when that list is non-empty and the layout has the matching
 * type.
 */
package com.tencent.leaf.card.view.horizontalScrollViewLayout;

import com.google.gson.JsonElement;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyCommonAttr;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.jce.DySubDivDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DyHorizontalScrollViewModel extends DyBaseViewModel {
    /**
     * Only these keys are read from the JSON; the two placeholders are widths in dp that the
     * layout turns into side padding.
     */
    public static final List<String> bvAttrNames = Arrays.asList(
            "isLoop",
            "isAutoScroll",
            "isPagerSnap",
            "leftPlaceHolder",
            "rightPlaceHolder");

    /**
     * Raw string values keyed by the names above; keys missing from the JSON are absent from the
     * map.
     */
    public HashMap<String, String> bvAttrs = new HashMap<>();

    public boolean getIsAutoScroll() {
        return DyCommonAttr.getBooleanFromString(bvAttrs.get("isAutoScroll"));
    }

    public boolean getIsLoop() {
        return DyCommonAttr.getBooleanFromString(bvAttrs.get("isLoop"));
    }

    public boolean getIsPagerSnap() {
        return DyCommonAttr.getBooleanFromString(bvAttrs.get("isPagerSnap"));
    }

    public int getLeftPlaceHolder() {
        // The layout converts this with dip2px; a value above 0 on either side turns the padding
        // on.
        return DyCommonAttr.getIntFromString(bvAttrs.get("leftPlaceHolder"));
    }

    public int getRightPlaceHolder() {
        return DyCommonAttr.getIntFromString(bvAttrs.get("rightPlaceHolder"));
    }

    @Override
    public void fillFromGson(JsonElement jsonElement, HashMap... hashMaps) {
        super.fillFromGson(jsonElement, hashMaps);
        parseAttrsToMap(jsonElement, bvAttrNames, bvAttrs, false);
    }

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T dataAdapter, DyBaseDataModel dataModel) {
        super.fillFromBusinessData(dataAdapter, dataModel);

        // Unlike the grid model, an absent or empty sub-list returns early, so the view keeps
        // whatever models it was given before.
        if (dataModel == null || dataModel.subViewDatas == null || dataModel.subViewDatas.size() == 0) {
            return;
        } else {
            if (!(dataAdapter instanceof DyHorizontalScrollViewLayout)) return;
            ArrayList<DySubDivDataModel> models = new ArrayList<>(dataModel.subViewDatas);
            DyHorizontalScrollViewLayout layout = (DyHorizontalScrollViewLayout) dataAdapter;
            // Set before setModels, because the adapter reads this layout when it creates and
            // binds items.
            layout.mView.setRecyclerViewLayout(layout);
            ((DyHorizontalRecyclerView) layout.mView).setModels(models);
        }
    }
}

/*
 * Holds the grid's settings and feeds its data. fillFromGson copies the spanCount and orientation
 * attributes from the JSON into sectionAttrs as strings, and the getters turn them into ints for
 * DyGridViewLayout. fillFromBusinessData gives the sub-card list to the grid view of a
 * DyGridViewLayout, replacing whatever it showed before.
 */
package com.tencent.leaf.card.view.gridView;

import com.google.gson.JsonElement;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyCommonAttr;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.viewGroup.DyGroupViewModel;
import com.tencent.leaf.jce.DySubDivDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DyGridViewModel extends DyGroupViewModel {
    public static final String SPAN_COUNT = "spanCount";
    public static final String ORIENTATION = "orientation";

    public static final List<String> ATTR_NAMES = Arrays.asList(ORIENTATION, SPAN_COUNT);
    public HashMap<String, String> sectionAttrs = new HashMap<>();

    public int getSpanCount() {
        // The second argument, 2, matches the column count the view starts with.
        return DyCommonAttr.getIntFromString(sectionAttrs.get(SPAN_COUNT),2);
    }

    public int getOrientation() {
        // The second argument, 1, equals the VERTICAL orientation constant, which is also the
        // view's starting orientation.
        return DyCommonAttr.getIntFromString(sectionAttrs.get(ORIENTATION), 1);
    }

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T dataAdapter, DyBaseDataModel dataModel) {
        super.fillFromBusinessData(dataAdapter, dataModel);

        if (dataModel == null) return;
        if (!(dataAdapter instanceof DyGridViewLayout)) return;

        ArrayList<DySubDivDataModel> models;
        // An absent or empty sub-list still reaches setModels as an empty list, so the grid is
        // cleared rather than keeping earlier cells.
        if (dataModel.subViewDatas == null || dataModel.subViewDatas.size() == 0) {
            models = new ArrayList<>();
        } else {
            models = new ArrayList<>(dataModel.subViewDatas);
        }
        DyGridViewLayout layout = (DyGridViewLayout) dataAdapter;
        // The layout must be set before the models, because the adapter reads its parentLayout and
        // root layout when it creates and binds items.
        layout.mView.setRecyclerViewLayout(layout);
        ((DyGridRecyclerView) layout.mView).setModels(models);
    }

    @Override
    public void fillFromGson(JsonElement json, HashMap... map) {
        super.fillFromGson(json, map);
        // Only the names in ATTR_NAMES are taken from the JSON into sectionAttrs.
        parseAttrsToMap(json, ATTR_NAMES, sectionAttrs, false);
    }
}

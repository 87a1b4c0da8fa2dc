/*
 * Parses orientation and weightSum for a linear-layout node into a map of its own, on top of the
 * group attributes. It also orders the child models by their index attribute.
 */
package com.tencent.leaf.card.view.linearLayout;

import com.google.gson.JsonElement;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyCommonAttr;
import com.tencent.leaf.card.view.viewGroup.DyGroupViewModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * dyLinearLayout属性的解析类，和linearLayout的视图生成类
 */
public class DyLinearLayoutViewModel extends DyGroupViewModel {

    private static final List<String> attrNames =
            Arrays.asList("orientation",
                    "weightSum");

    public HashMap<String, String> mLinearLayoutAttrs = new HashMap<>();

    @Override
    public void fillFromGson(JsonElement jsonObject, HashMap... objs) {
        super.fillFromGson(jsonObject, objs);
        parseAttrsToMap(jsonObject, attrNames, mLinearLayoutAttrs, false);
    }

    @Override
    protected void handleRelations() {
        // Sorts in ascending index order, for example indices 2, 0, 1 become 0, 1, 2.
        // Collections.sort is stable, so equal indices keep the order they were declared in.
        Collections.sort(viewModelList, new Comparator() {
            @Override
            public int compare(Object ob1, Object ob2) {
                return compareModels((DyBaseViewModel) ob1, (DyBaseViewModel) ob2);
            }

            public int compareModels(DyBaseViewModel ob1, DyBaseViewModel ob2) {
                if (ob1.commonAttr.getIndex() > ob2.commonAttr.getIndex()) {
                    return 1;
                }else if (ob1.commonAttr.getIndex() < ob2.commonAttr.getIndex()) {
                    return -1;
                }else {
                    return 0;
                }
            }
        });
    }

    public String getOrientation() {
        // The raw string, or null when the node has none; DyLinearLayout maps it to an
        // orientation.
        return mLinearLayoutAttrs.get("orientation");
    }

    public float getWeightSum(){
        // DyLinearLayout treats 0 as "leave weightSum unset".
        return DyCommonAttr.getFloatFromString(mLinearLayoutAttrs.get("weightSum"));
    }
}

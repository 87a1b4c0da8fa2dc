/*
 * Parses a composite view description from JSON into a list of child view models, and deep-copies
 * that list on clone. fillFromGson lets the base class read its own fields first. It then sends
 * each nested object or array to the shared factory. Once all children exist, it runs the
 * handleRelations hook.
 */
package com.tencent.leaf.card.view.viewGroup;

import com.google.gson.JsonElement;
import com.tencent.leaf.card.factory.DyJson2ModelFactory;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 复合控件
 *
 */
public abstract class DyGroupViewModel extends DyBaseViewModel {
    /**
     * Child models in JSON entry order; fillFromGson appends and never clears this list.
     */
    public ArrayList<DyBaseViewModel> viewModelList = new ArrayList<>();

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T view, DyBaseDataModel dataModel) {
        super.fillFromBusinessData(view, dataModel);
    }

    @Override
    public void fillFromGson(JsonElement json, HashMap... objects) {
        super.fillFromGson(json, objects);

        // elements
        Set<Map.Entry<String, JsonElement>> entrySet = json.getAsJsonObject().entrySet();
        Iterator<Map.Entry<String, JsonElement>> iter = entrySet.iterator();
        while (iter.hasNext()) {
            Map.Entry<String, JsonElement> entry = iter.next();
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            // Primitive and null values are skipped; only objects and arrays reach the factory,
            // together with their JSON key.
            if (value.isJsonObject() || value.isJsonArray()) {
                viewModelList.addAll(DyJson2ModelFactory.getInstance().parseViewModel(key, value, objects));
            }
        }

        // 处理元素之间的关系
        handleRelations();
    }

    protected void handleRelations() {

    }

    @Override
    protected Object clone() {
        DyGroupViewModel newViewModel = null;

        newViewModel = (DyGroupViewModel) super.clone();
        // A fresh list keeps the copy from sharing this list object, and each child is duplicated
        // into it.
        newViewModel.viewModelList = new ArrayList<>();

        for (DyBaseViewModel model : viewModelList) {
            DyBaseViewModel newModel = (DyBaseViewModel) model.duplicate();
            newViewModel.viewModelList.add(newModel);
        }

        return newViewModel;
    }
}

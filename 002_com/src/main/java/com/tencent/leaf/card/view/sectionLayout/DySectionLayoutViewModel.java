/*
 * Reads a "nums" attribute from the section's JSON and, when business data arrives, shows up to
 * that many sub-items as children of the holder's view group. Each sub-item names a card_id, and
 * the base view model for that id comes from DyLayoutManager. If the container already matches the
 * data, the existing child layouts are refilled in place. Otherwise the container is cleared and
 * every child is rebuilt through the holder's addChild.
 */
package com.tencent.leaf.card.view.sectionLayout;

import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.tencent.leaf.card.DyUtils;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyCommonAttr;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.linearLayout.DyLinearLayoutViewModel;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;
import com.tencent.leaf.engine.DyLayoutManager;
import com.tencent.leaf.jce.DySubDivDataModel;
import com.tencent.leaf.st.STLogInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DySectionLayoutViewModel extends DyLinearLayoutViewModel {

    private static final List<String> attrKeys;


    static {
        // Only the keys listed here are copied from the view JSON into attrMap by fillFromGson.
        attrKeys = Arrays.asList("nums");
    }

    private HashMap<String, String> attrMap = new HashMap<String, String>();

    public int getNums() {
        return DyCommonAttr.getIntFromString(attrMap.get("nums"));
    }

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T holader, DyBaseDataModel dataModel) {
        super.fillFromBusinessData(holader, dataModel);

        if (dataModel.subViewDatas == null || dataModel.subViewDatas.isEmpty()) {
            return;
        }
        List<DySubDivDataModel> items = dataModel.subViewDatas;
        // nums is capped at the item count, so a nums of 5 with 3 items fills at most 3 children.
        // A nums of zero or less clears any children that are present, and the loop then adds
        // nothing.
        int nums = getNums();

        if (nums > items.size()) {
            nums = items.size();
        }

        ViewGroup container = (ViewGroup) holader.mView;

        DyViewGroupLayout rootLayout = (DyViewGroupLayout) holader;
        if (rootLayout.mChildrens == null) {
            rootLayout.mChildrens = new ArrayList<>();
        }

        boolean needRecycle = false;

        // Existing children are reused only when the child count equals nums exactly and no item
        // is skipped. Otherwise every view and tracked child is dropped and rebuilt.
        if (container.getChildCount() != nums || hasSkippedItem(items, nums)) {
            needRecycle = true;

            container.removeAllViews();

            rootLayout.mChildrens.clear();
        }

        int i = 0;

        for (; i < nums; i++) {
            if (i >= items.size()) {
                break;
            }

            DySubDivDataModel item = items.get(i);
            DyBaseDataModel itemDataModel = DyUtils.generateSubDataModelByParentData(item, dataModel);

            if (item.view_datas == null || item.view_datas.size() == 0) {
                continue;
            }

            DyViewLayout rootView = null;
            if (rootLayout.mChildrens.size() > i) {
                rootView = (DyViewLayout) rootLayout.mChildrens.get(i);
            }

            // In reuse mode the child at the same index is refilled with this item's data, and
            // nothing new is created.
            if(rootView != null && !needRecycle){
                rootView.fillValue(itemDataModel, holader.stInfo);
                continue;
            }


            // card_id must be a numeric string; Integer.valueOf throws NumberFormatException when
            // the value is missing or not a number.
            int cardId = Integer.valueOf(item.view_datas.get("card_id"));
            DyBaseViewModel baseModel = DyLayoutManager.getInstance().getViewBaseModelByType(cardId);

            // When the holder has a root layout, the root's log info is used instead of the
            // holder's own.
            STLogInfo logInfo;
            if (holader.getRootLayout() != null){
                logInfo = holader.getRootLayout().stInfo;
            } else {
                logInfo = holader.stInfo;
            }

            DyViewLayout viewLayout = rootLayout.addChild(baseModel);
            viewLayout.fillValue(itemDataModel, logInfo);
        }
    }

    /**
     * Returns true when any of the first nums items has no view data, because the fill loop skips
     * such items. A skipped item puts child index i out of step with item index i, so reusing
     * children by index would pair data with the wrong child.
     */
    private static boolean hasSkippedItem(List<DySubDivDataModel> items, int nums) {
        for (int k = 0; k < nums && k < items.size(); k++) {
            DySubDivDataModel item = items.get(k);
            if (item.view_datas == null || item.view_datas.size() == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void fillFromGson(JsonElement viewJson, HashMap... attrsArray) {
        super.fillFromGson(viewJson, attrsArray);
        // After the parent has parsed its attributes, the keys in attrKeys are copied into
        // attrMap, which getNums reads.
        parseAttrsToMap(viewJson, attrKeys, attrMap, false);
    }

}

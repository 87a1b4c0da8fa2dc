/*
 * Describes a flow-wrap container whose children come from business data rather than from the JSON
 * template. From JSON it keeps only the two gap attributes, which DyWrapsLinearLayout applies to
 * its view. When business data arrives, each sub-entry's card_id picks a registered template
 * model. A child layout is built from that model through the view factory and filled with data
 * derived from the entry and its parent. The child is then appended in list order.
 */
package com.tencent.leaf.card.view.wrapsLinearlayout;

import com.google.gson.JsonElement;
import com.tencent.leaf.card.DyUtils;
import com.tencent.leaf.card.factory.DyViewFactory;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyCommonAttr;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.engine.ActionConsumer;
import com.tencent.leaf.engine.DyLayoutManager;
import com.tencent.leaf.jce.DySubDivDataModel;
import com.tencent.leaf.st.STLogInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 严格按照业务数据填充的视图
 *
 */
public class DyWrapsLinearViewModel extends DyBaseViewModel {
    public static final String TAG = "DyWrapsLinearViewModel";
    /**
     * keys of wrapsattrs
     */
    private static final List<String> ATTR_KEYS = Arrays.asList("horizontalMargin", "verticalMargin");

    // wraps linear layout attrs
    protected HashMap<String, String> wrapsAttrs = new HashMap<>();

    /**
     * Value stored under horizontalMargin, converted by DyCommonAttr.getIntFromString;
     * WrapsLinearLayout adds it after each child in a row.
     */
    public int getHorizontalMargin() {
        return DyCommonAttr.getIntFromString(wrapsAttrs.get("horizontalMargin"));
    }

    public int getVerticalMargin() {
        return DyCommonAttr.getIntFromString(wrapsAttrs.get("verticalMargin"));
    }

    @Override
    public void fillFromGson(JsonElement json, HashMap... objects) {
        super.fillFromGson(json, objects);

        // 解析属性字段
        parseAttrsToMap(json, ATTR_KEYS, wrapsAttrs, false);
    }

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T layout, DyBaseDataModel businessData) {
        super.fillFromBusinessData(layout, businessData);

        // Without sub-entries, or when the layout is not a DyWrapsLinearLayout, this returns
        // before removeAllViews, so children from an earlier fill stay in place.
        if (businessData == null) {
            return;
        }

        // filter view_datas
        if (businessData.subViewDatas == null || businessData.subViewDatas.isEmpty()) {
            return;
        }

        if (!(layout instanceof DyWrapsLinearLayout)) {
            return;
        }
        DyWrapsLinearLayout wrapsLinearLayout = (DyWrapsLinearLayout) layout;
        // Clearing first means a refill replaces the children instead of adding a second set.
        wrapsLinearLayout.mView.removeAllViews();

        List<DySubDivDataModel> layoutList = businessData.subViewDatas;
        int size = layoutList.size();
        for (int i = 0; i < size; i++) {
            DySubDivDataModel dataModelLayout = layoutList.get(i);

            if (dataModelLayout.view_datas == null || dataModelLayout.view_datas.isEmpty()) {
                continue;
            }

            // find element
            int cardId = Integer.valueOf(dataModelLayout.view_datas.get("card_id"));
            DyBaseViewModel childViewModel = DyLayoutManager.getInstance().getViewBaseModelByType(cardId);

            LinkedHashMap resMapping = null;
            if (layout.getRootLayout() != null) {
                resMapping = layout.getRootLayout().getResMapping();
            }

            ActionConsumer actionConsumer = null;
            if (layout.getRootLayout() != null) {
                actionConsumer = layout.getRootLayout().getActionConsumer();
            }
            // The child is created against this layout's parentLayout; resMapping and
            // actionConsumer stay null when there is no root layout.
            DyViewLayout child = DyViewFactory.getViewByModelType(layout.mContext, layout.parentLayout, childViewModel, null, resMapping, actionConsumer);
            if (child == null) {
                continue;
            }

            // set data
            STLogInfo parentST = child.getRootLayout() == null ? child.stInfo : child.getRootLayout().stInfo;
            // Tracking info comes from the child's root layout if it has one, else from the child
            // itself.
            child.fillValue(DyUtils.generateSubDataModelByParentData(dataModelLayout, businessData), parentST);
            // addView(View) keeps the size params the child was built with.
            wrapsLinearLayout.mView.addView(child.mView);
        }
    }
}

/*
 * View model for a flow-layout card: it reads spacing and gravity attributes from the JSON
 * configuration, and on each business data fill it rebuilds the children of the DyFlexLayout from
 * the sub-view data. Each child is built from a template model looked up by its card_id and
 * created through DyViewFactory with the root layout's resources and action consumer. The child is
 * then filled with data derived from the parent and appended in list order.
 */
package com.tencent.nbf.robot.leaf.expand;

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
import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.ViewUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public class DyFlexViewModel extends DyBaseViewModel {
    public static final String TAG = "DyFlexViewModel";
    private static final List<String> wrapsAttrNames;

    static {
        wrapsAttrNames = Arrays.asList(
                //需要从配置解析的属性
                "horizontalMargin",
                "verticalMargin",
                "gravity"
        );
    }

    /**
     * Filled by fillFromGson with only the keys listed in wrapsAttrNames.
     */
    private HashMap<String, String> wrapsAttrs = new HashMap<>();

    int getHorizontalMargin() {
        String atr = wrapsAttrs.get("horizontalMargin");
        int src = DyCommonAttr.getIntFromString(atr);
        // The configured value is in dp and is converted to pixels for DyFlexLayout.
        return ViewUtils.dp2px(AppContextHolder.getAppContext(), src);
    }

    int getVerticalMargin() {
        String atr = wrapsAttrs.get("verticalMargin");
        int src = DyCommonAttr.getIntFromString(atr);
        return ViewUtils.dp2px(AppContextHolder.getAppContext(), src);
    }

    String getGravity() {
        String atr = wrapsAttrs.get("gravity");
        // A missing gravity falls back to "start", the same value as DyFlexLayout.GRAVITY_START.
        return atr == null ? "start" : atr;
    }

    @Override
    public void fillFromGson(JsonElement element, HashMap... maps) {
        super.fillFromGson(element, maps);
        parseAttrsToMap(element, wrapsAttrNames, wrapsAttrs, false);
    }

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T viewLayout, DyBaseDataModel mDataModel) {
        super.fillFromBusinessData(viewLayout, mDataModel);
        if (mDataModel == null || mDataModel.viewDataMap == null) return;
        DyFlexViewLayout dyFlowViewLayout = (DyFlexViewLayout) viewLayout;
        // Old children are removed before the rebuild, so repeated fills do not pile up views.
        dyFlowViewLayout.mView.removeAllViews();

        List<DySubDivDataModel> list = mDataModel.subViewDatas;
        // 逐个创建子项
        int size = list.size();
        for (int i = 0; i < size; i++) {
            DySubDivDataModel subDivDataModel = list.get(i);
            // Entries with no view data are skipped and add no child.
            if (subDivDataModel.view_datas == null || subDivDataModel.view_datas.isEmpty()) {
                continue;
            }

            // 取出对应子控件的类型
            int id;
            try {
                // A missing card_id makes requireNonNull throw NullPointerException, which is not
                // caught here. A non-numeric card_id is logged and ends the whole fill, and the
                // children already added stay in place.
                id = Integer.valueOf(Objects.requireNonNull(subDivDataModel.view_datas.get("card_id")));
            } catch (NumberFormatException e) {
                // 数字转换异常时
                NBFLog.e(TAG, "get card id ex.", e);
                return;
            }

            DyBaseViewModel tpModel = DyLayoutManager.getInstance().getViewBaseModelByType(id);
            LinkedHashMap resourceMapping = null;
            ActionConsumer actionConsumer = null;
            // Without a root layout, the child is created with a null resource mapping and a null
            // action consumer.
            if (viewLayout.getRootLayout() != null) {
                resourceMapping = viewLayout.getRootLayout().getResMapping();
                actionConsumer = viewLayout.getRootLayout().getActionConsumer();
            }
            DyViewLayout item = DyViewFactory.getViewByModelType(viewLayout.mContext, null, tpModel
                    , null, resourceMapping, actionConsumer);
            if (item != null) {
                STLogInfo stLogInfo = null;
                // Statistics info comes from the child's root layout when it has one, otherwise
                // from the child itself.
                if (item.getRootLayout() != null) {
                    stLogInfo = item.getRootLayout().stInfo;
                } else {
                    stLogInfo = item.stInfo;
                }
                item.fillValue(DyUtils.generateSubDataModelByParentData(subDivDataModel, mDataModel), stLogInfo);
                dyFlowViewLayout.mView.addView(item.mView);
            }
        }
    }
}

/*
 * Holds the shimmer settings parsed from the card's JSON and, on each business data fill, decides
 * whether the shimmer runs. The status starts from the common attribute status and can be
 * overridden by a data value mapped through the property table. A status of 0 hides and stops the
 * shimmer, and any other value shows and starts it. The getters supply parsed values with defaults
 * to DyShimmerFrameViewLayout.createBuilder.
 */
package com.tencent.nbf.robot.leaf.expand;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.viewGroup.DyGroupViewModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DyShimmerLayoutViewModel extends DyGroupViewModel {

    private List<String> mAttrs = Arrays.asList(
            //需要从配置解析的属性
            "text_color",
            "text_alpha",
            "highlight_text_color",
            "highlight_text_alpha",
            "duration",
            "highlight_width"
    );

    /**
     * Holds only the keys listed in mAttrs, as raw strings from the configuration.
     */
    public HashMap<String, String> mLinearLayoutAttrs = new HashMap<>();

    @Override
    public void fillFromGson(JsonElement jsonElement, HashMap... extraData) {
        super.fillFromGson(jsonElement, extraData);
        //这里解析自定义属性
        parseAttrsToMap(jsonElement, mAttrs, mLinearLayoutAttrs, false);
    }

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T viewLayout, DyBaseDataModel mDataModel) {
        super.fillFromBusinessData(viewLayout, mDataModel);
        Map<String, String> viewDataMap = mDataModel.viewDataMap;
        Map<String, Map<String, String[]>> propMapTable = commonAttr.getPropMapTable();
        if (viewDataMap != null) {
            String name = commonAttr.getName();
            int status = commonAttr.getStatus();
            if (propMapTable.get(name) != null) {
                Map<String, String[]> val = propMapTable.get(name);
                String[] d = val.get("status");
                if (d != null) {
                    String statusMapKey;
                    // 以@开头时,@之后的部分直接作为数据key
                    if (d[0].startsWith("@")) {
                        int i = d[0].indexOf("@");
                        statusMapKey = d[0].substring(i + 1);
                    } else {
                        statusMapKey = name + "_" + d[0];
                    }

                    if (viewDataMap.containsKey(statusMapKey)) {
                        String s = viewDataMap.get(statusMapKey);
                        // Only a non-empty, digits-only value replaces the status, so "2" sets 2,
                        // while "-1" or "on" keep the configured status. A digit string too long
                        // for an int makes parseInt throw.
                        if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
                            status = Integer.parseInt(viewDataMap.get(statusMapKey));
                        }

                    }
                }
            }

            // Nothing is shown or hidden when viewDataMap is null, and the view must be a
            // DyShimmerFrameLayout for these casts to succeed.
            if (status == 0) {
                ((DyShimmerFrameLayout) viewLayout.mView).hideShimmer();
                ((DyShimmerFrameLayout) viewLayout.mView).stopShimmer();
            } else {
                ((DyShimmerFrameLayout) viewLayout.mView).showShimmer(true);
                ((DyShimmerFrameLayout) viewLayout.mView).startShimmer();
            }
        }

    }

    /**
     * Returns null when the color was not configured, and createBuilder then keeps the builder's
     * default color.
     */
    public String getTextColor() {
        return mLinearLayoutAttrs.get("text_color");
    }

    public String getHighlightTextColor() {
        return mLinearLayoutAttrs.get("highlight_text_color");
    }

    /**
     * Absent values fall back to a duration of 1000, alphas of 1 and a highlight width of 0. A
     * malformed value makes the parse throw NumberFormatException.
     */
    public long getDuration() {
        String s = mLinearLayoutAttrs.get("duration");
        if (!TextUtils.isEmpty(s)) {
            return Long.parseLong(s);
        }
        return 1000;
    }

    public float getTextAlpha() {
        String s = mLinearLayoutAttrs.get("text_alpha");
        if (!TextUtils.isEmpty(s)) {
            return Float.parseFloat(s);
        }
        return 1;
    }

    public float getHighlightTextAlpha() {
        String s = mLinearLayoutAttrs.get("highlight_text_alpha");
        if (!TextUtils.isEmpty(s)) {
            return Float.parseFloat(s);
        }
        return 1;
    }

    public int getHighlightWidth() {
        String s = mLinearLayoutAttrs.get("highlight_width");
        if (!TextUtils.isEmpty(s)) {
            return Integer.parseInt(s);
        }
        return 0;
    }
}

/*
 * Holds a text element's attributes, parsed from template JSON into txtAttrs, and exposes typed
 * getters that DyTextViewLayout reads when it configures the TextView. Numeric and boolean values
 * are converted on each call by DyCommonAttr helpers. Text, format, typeface flag, color and
 * drawable names first pass through commonAttr.genPropMapTable with this view's name.
 * fillFromBusinessData reacts to bound data: it hides the view when the resolved text is empty;
 * otherwise it recomputes the status, reapplies color and drawables, and sets the formatted text
 * again.
 */
package com.tencent.leaf.card.view.textView;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.tencent.leaf.card.DyUtils;
import com.tencent.leaf.card.utils.AttrUtil;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyCommonAttr;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.format.FormatHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DyTextViewModel extends DyBaseViewModel {
    /**
     * Both key lists fill the same txtAttrs map; they differ only in the last argument passed to
     * parseAttrsToMap.
     */
    private static final List<String> parsedAttrKeys = Arrays
            .asList("textSize",
                    "maxHeight",
                    "maxWidth",
                    "lines",
                    "lineSpacingExtra",
                    "bold",
                    "includeFontPadding",
                    "letterSpacing",
                    "maxLines", "minLines",
                    "ellipsize", "maxEms", "minEms",
                    "drawablePadding"
            );
    private static final List<String> stringAttrKeys = Arrays.asList(
            "text", "drawableLeft", "drawableBottom", "drawableRight", "drawableTop", "textColor", "format", "use_typeface"
    );
    /**
     * Protected, so code in this package, including DyTextViewLayout, can pass it to
     * AttrUtil.getString.
     */
    protected HashMap<String, String> txtAttrs = new HashMap<>();

    public int getTextSize() {
        return DyCommonAttr.getIntFromString(txtAttrs.get("textSize"));
    }

    public String getText() {
        String textcontent = txtAttrs.get("text");
        // The raw text is passed with the view name and key to genPropMapTable, and that result is
        // what the layout displays.
        return commonAttr.genPropMapTable(commonAttr.getName(), "text", textcontent);
    }

    public int getLines() {
        return DyCommonAttr.getIntFromString(txtAttrs.get("lines"));
    }

    public float getLineSpacingExtra() {
        return DyCommonAttr.getFloatFromString(txtAttrs.get("lineSpacingExtra"));
    }

    public float getDrawablePadding() {
        return DyCommonAttr.getFloatFromString(txtAttrs.get("drawablePadding"));
    }

    public boolean isBold() {
        return DyCommonAttr.getBooleanFromString(txtAttrs.get("bold"));
    }

    public boolean isIncludeFontPadding() {
        return DyCommonAttr.getBooleanFromString(txtAttrs.get("includeFontPadding"));
    }

    public int getMaxLines() {
        return DyCommonAttr.getIntFromString(txtAttrs.get("maxLines"));
    }

    public int getMinLines() {
        return DyCommonAttr.getIntFromString(txtAttrs.get("minLines"));
    }

    public String getEllipsize() {
        return txtAttrs.get("ellipsize");
    }

    public int getMaxEms() {
        return DyCommonAttr.getIntFromString(txtAttrs.get("maxEms"));
    }

    public int getMinEms() {
        return DyCommonAttr.getIntFromString(txtAttrs.get("minEms"));
    }

    public float getLetterSpacing() {
        // The layout applies this value only when it is zero or more.
        return DyCommonAttr.getFloatFromString(txtAttrs.get("letterSpacing"));
    }

    public float getMaxHeight() {
        return DyCommonAttr.getFloatFromString(txtAttrs.get("maxHeight"));
    }

    public float getMaxWidth() {
        return DyCommonAttr.getFloatFromString(txtAttrs.get("maxWidth"));
    }

    public String getTextFormat() {
        String format = txtAttrs.get("format");
        // The result is the pattern FormatHelper.format applies to the status-selected text.
        return commonAttr.genPropMapTable(commonAttr.getName(), "format", format);
    }

    public boolean isUseTypeFace() {
        String use_typeface = txtAttrs.get("use_typeface");
        use_typeface = commonAttr.genPropMapTable(commonAttr.getName(), "use_typeface", use_typeface);
        return DyCommonAttr.getBooleanFromString(use_typeface);
    }

    public String getDrawableLeft() {
        return commonAttr.genPropMapTable(commonAttr.getName(), "drawableLeft", txtAttrs.get("drawableLeft"));
    }

    public String getDrawableRight() {
        return commonAttr.genPropMapTable(commonAttr.getName(), "drawableRight", txtAttrs.get("drawableRight"));
    }

    public String getDrawableTop() {
        return commonAttr.genPropMapTable(commonAttr.getName(), "drawableTop", txtAttrs.get("drawableTop"));
    }

    public String getDrawableBottom() {
        return commonAttr.genPropMapTable(commonAttr.getName(), "drawableBottom", txtAttrs.get("drawableBottom"));
    }

    public String getTextColor() {
        String retStr = txtAttrs.get("textColor");
        // May still hold a status-dependent value; the layout picks the variant and defaults to
        // black.
        retStr = commonAttr.genPropMapTable(commonAttr.getName(), "textColor", retStr);
        return retStr;
    }

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T children, DyBaseDataModel businessData) {
        super.fillFromBusinessData(children, businessData);
        // The data map is read from the business model, so businessData itself must be non-null.
        Map<String, String> dataMap = businessData.viewDataMap;
        Map viewPropertiesMap = commonAttr.getPropMapTable();
        // Data changes the view only when data exists and the property map has an entry for this
        // view's name; otherwise the view stays as the template built it.
        if (dataMap != null && viewPropertiesMap.get(commonAttr.getName()) != null) {
            String text = AttrUtil.getString("text", txtAttrs, commonAttr, businessData, getText());
            // The view becomes GONE and the method returns early; nothing here makes it visible
            // again.
            if (TextUtils.isEmpty(text)) {
                children.mView.setVisibility(View.GONE);
                return;
            }
            // The status comes from business data, falling back to the template status.
            int newStatus = AttrUtil.getInt("status", commonAttr.getAttrs(), commonAttr, businessData, commonAttr.getStatus());
            ((DyTextViewLayout) children).reFillAttrsByStatus(((TextView) children.mView), this, businessData, newStatus);

            if (!TextUtils.isEmpty(text)) {
                // The text may hold status variants, so one is chosen before formatting.
                String format = DyUtils.getStringByStatus(text, newStatus, "");
                String textContent = FormatHelper.format(getTextFormat(), format);
                ((TextView) children.mView).setText(textContent);
            }
        }


    }

    @Override
    public void fillFromGson(JsonElement jsonElement, HashMap... resourceMapping) {
        super.fillFromGson(jsonElement, resourceMapping);
        // Runs after the base parse; the two calls fill the same map from the two key lists.
        parseAttrsToMap(jsonElement, parsedAttrKeys, txtAttrs, false);
        parseAttrsToMap(jsonElement, stringAttrKeys, txtAttrs, true);
    }
}

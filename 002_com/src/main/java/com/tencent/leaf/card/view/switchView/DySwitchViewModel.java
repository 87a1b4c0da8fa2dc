/*
 * Adds a "checked" attribute to the base view model. fillFromGson runs the base parsing and then
 * copies "checked" into a private map, and isChecked turns that value into a boolean. When
 * business data arrives, the Switch's checked state is set through AttrUtil.getDataBoolean, with
 * the template value passed as the fallback.
 */
package com.tencent.leaf.card.view.switchView;

import android.widget.Switch;

import com.google.gson.JsonElement;
import com.tencent.leaf.card.utils.AttrUtil;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyCommonAttr;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DySwitchViewModel extends DyBaseViewModel {
    private List<String> checkedAttrKeys = Arrays.asList("checked");
    private HashMap<String, String> attrMap = new HashMap<>();

    public boolean isChecked() {
        String checked = attrMap.get("checked");
        // The raw template value goes to commonAttr.genPropMapTable together with this view's name
        // and the key, and the result of that call is what gets converted to a boolean.
        checked = commonAttr.genPropMapTable(commonAttr.getName(), "checked", checked);
        return DyCommonAttr.getBooleanFromString(checked);
    }

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T children, DyBaseDataModel businessData) {
        // Common attributes are applied by the base class first; the switch state is set
        // afterwards.
        super.fillFromBusinessData(children, businessData);
        ((Switch) children.mView).setChecked(AttrUtil.getDataBoolean("checked", commonAttr, businessData, isChecked()));
    }

    @Override
    public void fillFromGson(JsonElement jsonElement, HashMap... resourceMapping) {
        super.fillFromGson(jsonElement, resourceMapping);
        // Runs after the base parse so the switch's own attribute map is filled from the same
        // element.
        parseAttrsToMap(jsonElement, checkedAttrKeys, attrMap, true);
    }

}

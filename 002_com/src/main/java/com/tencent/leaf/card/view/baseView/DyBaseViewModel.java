/*
 * Holds one component's common attributes and binds them, together with business data, to its
 * DyViewLayout. fillFromGson copies "-"-prefixed attributes from the layout JSON into commonAttr,
 * registers business attributes through genPropMapTable, and resolves drawable and background
 * names into DyShape arrays. For a given data model, fillFromBusinessData connects click and
 * long-click actions to the root layout's ActionConsumer, sets visibility, and applies status and
 * background through DyUtils. When an action's sndMsg returns true, the layout is refilled from
 * the same data. clone gives each copy its own DyCommonAttr, so one parsed model can serve several
 * views.
 */
package com.tencent.leaf.card.view.baseView;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.leaf.card.DyUtils;
import com.tencent.leaf.card.utils.AttrUtil;
import com.tencent.leaf.card.utils.HandlerUtils;
import com.tencent.leaf.card.view.shape.DyShape;
import com.tencent.leaf.engine.ActionConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DyBaseViewModel implements Cloneable {
    /**
     * Shared by every view bound to this instance. It is set when a click is accepted and cleared
     * 500 ms later on the main thread, and taps in between are dropped.
     */
    private boolean clickDebouncing;
    public DyCommonAttr commonAttr = new DyCommonAttr();
    /**
     * Stays "DyErrView" until setComponentName is called.
     */
    private String componentName = "DyErrView";

    public String getComponentName() {
        return this.componentName;
    }

    public void setComponentName(String name) {
        this.componentName = name;
    }

    /**
     * The action text is resolved once, at bind time, through AttrUtil.getString with
     * commonAttr.getAction() as the default, so a "${...}" binding reflects the data passed here.
     * Switch views get a checked-change listener with no debounce; other views get a debounced
     * click listener. Nothing is bound when the action is empty or the root layout has no
     * ActionConsumer.
     */
    private <T extends DyViewLayout> void bindClickAction(final T dyViewLayout, final DyBaseDataModel dyBaseDataModel) {
        final String action = AttrUtil.getString("action", this.commonAttr.getAttrs(), this.commonAttr, dyBaseDataModel, this.commonAttr.getAction());
        if (!TextUtils.isEmpty(action)) {
            final ActionConsumer actionConsumer = dyViewLayout.getRootLayout().getActionConsumer();
            if (actionConsumer != null) {
                if (dyViewLayout.mView instanceof Switch) {
                    ((Switch) dyViewLayout.mView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // A true result from sndMsg triggers fillValue with the same model and
                            // the layout's stInfo.
                            if (actionConsumer.sndMsg(action, DyBaseViewModel.this, dyBaseDataModel, dyViewLayout)) {
                                dyViewLayout.fillValue(dyBaseDataModel, dyViewLayout.stInfo);
                            }
                        }
                    });
                } else {
                    dyViewLayout.mView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ignore repeated clicks within 500 ms
                            if (!DyBaseViewModel.this.clickDebouncing) {
                                // Raised before the action runs. The posted reset reopens clicks
                                // 500 ms later, however the action ends.
                                DyBaseViewModel.this.clickDebouncing = true;
                                HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        DyBaseViewModel.this.clickDebouncing = false;
                                    }
                                }, 500);
                                if (actionConsumer.sndMsg(action, DyBaseViewModel.this, dyBaseDataModel, dyViewLayout)) {
                                    dyViewLayout.fillValue(dyBaseDataModel, dyViewLayout.stInfo);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Resolved like bindClickAction, but from the "longAction" attribute with getLongAction() as
     * the default. Switch views never get a long-click listener.
     */
    private <T extends DyViewLayout> void bindLongClickAction(final T dyViewLayout, final DyBaseDataModel dyBaseDataModel) {
        String action = AttrUtil.getString("longAction", this.commonAttr.getAttrs(), this.commonAttr, dyBaseDataModel, this.commonAttr.getLongAction());
        if (!TextUtils.isEmpty(action)) {
            final String boundAction = action;
            final ActionConsumer actionConsumer = dyViewLayout.getRootLayout().getActionConsumer();
            if (actionConsumer != null && !(dyViewLayout.mView instanceof Switch)) {
                dyViewLayout.mView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (actionConsumer.sndMsg(boundAction, DyBaseViewModel.this, dyBaseDataModel, dyViewLayout)) {
                            dyViewLayout.fillValue(dyBaseDataModel, dyViewLayout.stInfo);
                        }
                        // Returning true consumes the long press, so Android does not also deliver
                        // a click for it.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Does nothing without a data model or a viewDataMap. Actions are bound only when the prop-map
     * table has an entry for this view's name and the layout's model marks the view clickable or
     * long-clickable. Visibility is always applied, using commonAttr.getVisibility() as the
     * default.
     */
    public <T extends DyViewLayout> void fillFromBusinessData(T dyViewLayout, DyBaseDataModel dyBaseDataModel) {
        if (dyBaseDataModel != null) {
            Map propMapTable = this.commonAttr.getPropMapTable();
            Map<String, String> map = dyBaseDataModel.viewDataMap;
            if (map != null) {
                String name = this.commonAttr.getName();
                if (propMapTable.get(name) != null && dyViewLayout.dyBaseViewModel.commonAttr.isClickable()) {
                    bindClickAction(dyViewLayout, dyBaseDataModel);
                }
                if (propMapTable.get(name) != null && dyViewLayout.dyBaseViewModel.commonAttr.isLongClickable()) {
                    bindLongClickAction(dyViewLayout, dyBaseDataModel);
                }
                dyViewLayout.mView.setVisibility(DyUtils.transformVisibilityValue(AttrUtil.getString("visibility", dyViewLayout.dyBaseViewModel.commonAttr.getAttrs(), this.commonAttr, dyBaseDataModel, this.commonAttr.getVisibility())));
                // -1 means "no status". It is kept when the mapped value is absent, empty or not
                // all digits. Example: view "btn" with status mapping ["state"] reads "btn_state";
                // "2" gives 2, while "-1" or "on" leaves -1.
                int status = -1;
                if (propMapTable.get(name) != null) {
                    String[] mapping = (String[]) ((Map) propMapTable.get(name)).get("status");
                    if (mapping != null) {
                        String statusKey;
                        if (mapping[0].startsWith("@")) {
                            statusKey = mapping[0].substring(mapping[0].indexOf("@") + 1);
                        } else {
                            statusKey = name + '_' + mapping[0];
                        }
                        if (map.containsKey(statusKey) && !TextUtils.isEmpty(map.get(statusKey)) && TextUtils.isDigitsOnly(map.get(statusKey))) {
                            status = Integer.parseInt(map.get(statusKey));
                        }
                    }
                    // The background value is tried under "background" first and then under
                    // "backGround".
                    String businessData = DyUtils.getBusinessData(propMapTable, map, name, "background");
                    if (TextUtils.isEmpty(businessData)) {
                        businessData = DyUtils.getBusinessData(propMapTable, map, name, "backGround");
                    }
                    DyUtils.fillValueByStatus(dyViewLayout, dyViewLayout.dyBaseViewModel.commonAttr, status, businessData);
                }
            }
        }
    }

    /**
     * Common attributes go into the map without prop-map registration, while business attributes
     * are registered as well. Shapes are resolved last. Each map passed in must hold a "DyShapes"
     * map whenever a drawable or background name is set.
     */
    public void fillFromGson(JsonElement jsonElement, HashMap... hashMaps) {
        parseAttrsToMap(jsonElement, DyCommonAttr.sCommonAttrNames, this.commonAttr.getAttrs(), false);
        parseAttrsToMap(jsonElement, DyCommonAttr.sCommonBusinessAttrNames, this.commonAttr.getAttrs(), true);
        fillShapes(hashMaps);
    }

    /**
     * Each attribute is read from the JSON member with a leading "-", for example "visibility"
     * from "-visibility". Members that are absent leave existing map entries untouched.
     */
    public void parseAttrsToMap(JsonElement jsonElement, List<String> list, HashMap<String, String> hashMap, boolean isBusinessAttr) {
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        if (asJsonObject != null) {
            for (String attrName : list) {
                JsonElement attrElement = asJsonObject.get("-" + attrName);
                if (attrElement != null) {
                    String asString = attrElement.getAsString();
                    hashMap.put(attrName, asString);
                    if (isBusinessAttr) {
                        this.commonAttr.genPropMapTable(this.commonAttr.getName(), attrName, asString);
                    }
                }
            }
        }
    }

    private void fillShapes(HashMap... hashMaps) {
        parseShapes(this.commonAttr.getDrawable(), hashMaps);
        parseShapes(this.commonAttr.getBackground(), hashMaps);
    }

    /**
     * For each map in turn, builds a DyShape array from the names and passes it to setDyShape, so
     * later maps are applied last. Example: "bg|border" gives two lookups, and a name missing from
     * "DyShapes" yields a null element.
     */
    private void parseShapes(String shapeNames, HashMap... hashMaps) {
        if (!TextUtils.isEmpty(shapeNames)) {
            int length = hashMaps.length;
            int i = 0;
            while (i < length) {
                HashMap hashMap = (HashMap) hashMaps[i].get("DyShapes");
                DyShape[] dyShapeArr;
                // several shapes may be given as "a|b|c"
                if (shapeNames.contains("|")) {
                    String[] split = shapeNames.split("\\|");
                    if (split.length > 0) {
                        dyShapeArr = new DyShape[split.length];
                        for (int index = 0; index < split.length; index++) {
                            dyShapeArr[index] = (DyShape) hashMap.get(split[index]);
                        }
                    } else {
                        // Reached when the string holds only separators, such as "||", which split
                        // returns as an empty array. The whole string is then looked up as one
                        // name.
                        dyShapeArr = new DyShape[]{(DyShape) hashMap.get(shapeNames)};
                    }
                } else {
                    dyShapeArr = new DyShape[]{(DyShape) hashMap.get(shapeNames)};
                }
                this.commonAttr.setDyShape(dyShapeArr);
                i++;
            }
        }
    }

    /**
     * Public route to the protected clone.
     */
    public Object duplicate() {
        return clone();
    }

    /**
     * Object.clone copies fields shallowly, including clickDebouncing and componentName.
     * commonAttr is then replaced by a new instance filled with the original's attribute and
     * prop-map entries, and the original's shape array is passed to setDyShape. The inner per-view
     * maps of the prop-map table are shared, and any other DyCommonAttr state starts from
     * constructor values.
     */
    @Override
    protected Object clone() {
        DyBaseViewModel dyBaseViewModel;
        try {
            dyBaseViewModel = (DyBaseViewModel) super.clone();
            DyCommonAttr dyCommonAttr = dyBaseViewModel.commonAttr;
            dyBaseViewModel.commonAttr = new DyCommonAttr();
            dyBaseViewModel.commonAttr.getAttrs().putAll(dyCommonAttr.getAttrs());
            dyBaseViewModel.commonAttr.getPropMapTable().putAll(this.commonAttr.getPropMapTable());
            dyBaseViewModel.commonAttr.setDyShape(this.commonAttr.getDyShape());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            dyBaseViewModel = null;
        }
        return dyBaseViewModel;
    }
}

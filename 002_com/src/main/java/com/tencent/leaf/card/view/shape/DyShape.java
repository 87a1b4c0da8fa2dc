/*
 * Holds one shape's drawing attributes (stroke, solid fill, corner radii, gradient colors and
 * type, padding) taken from a Gson object. fillFromGson copies each attribute in a fixed key list
 * into a string map, reading it from a JSON member whose name has a "-" prefix. The getters read
 * the raw strings back and convert numeric ones with DyCommonAttr helpers on every call, so
 * nothing is parsed until it is asked for. Call fillFromGson before any getter; until then every
 * lookup finds nothing.
 */
package com.tencent.leaf.card.view.shape;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.leaf.card.view.baseView.DyCommonAttr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class DyShape {
    /**
     * Only these keys are copied and other JSON members are ignored, so a new attribute needs both
     * an entry here and a getter.
     */
    private static final List<String> attrKeys = Arrays
            .asList("name", "strokeColor", "strokeWidth", "solidColor",
                    "corners_radius", "corners_topLeftRadius",
                    "corners_topRightRadius", "corners_bottomLeftRadius",
                    "corners_bottomRightRadius",
                    "startColor", "centerColor", "endColor", "gradientType",
                    "padding"
            );

    /**
     * Raw string values keyed by the unprefixed name; a second fillFromGson call overwrites the
     * keys it finds and keeps the rest.
     */
    private HashMap<String, String> attrMap = new HashMap<>();

    public String getName() {
        String result = attrMap.get("name");
        // A missing or empty name becomes "", so DyShapes always gets a non-null map key.
        return TextUtils.isEmpty(result) ? "" : result;
    }

    /**
     * @return android:color
     */
    public String getStrokeColor() {
        return attrMap.get("strokeColor");
    }

    public float getStrokeWidth() {
        return DyCommonAttr.getFloatFromString(attrMap.get("strokeWidth"));
    }

    public String getSolidColor() {
        return attrMap.get("solidColor");
    }

    public float getCorners_radius() {
        return DyCommonAttr.getFloatFromString(attrMap.get("corners_radius"));
    }

    public float getCorners_topLeftRadius() {
        return DyCommonAttr
                .getFloatFromString(attrMap.get("corners_topLeftRadius"));
    }

    public float getCorners_topRightRadius() {
        return DyCommonAttr
                .getFloatFromString(attrMap.get("corners_topRightRadius"));
    }

    public float getCorners_bottomLeftRadius() {
        return DyCommonAttr
                .getFloatFromString(attrMap.get("corners_bottomLeftRadius"));
    }

    public float getCorners_bottomRightRadius() {
        return DyCommonAttr
                .getFloatFromString(attrMap.get("corners_bottomRightRadius"));
    }

    public String getStartColor() {
        return attrMap.get("startColor");
    }

    public String getCenterColor() {
        return attrMap.get("centerColor");
    }

    public String getEndColor() {
        return attrMap.get("endColor");
    }

    public int getGradientType() {
        return DyCommonAttr.getIntFromString(attrMap.get("gradientType"));
    }

    public ArrayList<Float> getPadding() {
        String padding = attrMap.get("padding");
        // A new list is returned on each call; it stays empty when no padding attribute was
        // parsed.
        ArrayList<Float> margin = new ArrayList<>();
        if (padding != null) {
            DyCommonAttr.getMarginAndPaddingFromString(margin, padding);
        }
        return margin;
    }

    public void fillFromGson(JsonElement jsonElement) {
        if (jsonElement == null) {
            return;
        }
        // Gson throws IllegalStateException here when the element is not an object, for example an
        // array or a primitive.
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject == null) {
            return;
        }

        // attributes are stored in the JSON with a "-" prefix
        for (String key : attrKeys) {
            // For example, strokeWidth is read from the member "-strokeWidth".
            JsonElement attr = jsonObject.get("-" + key);
            if (attr != null) {
                // Numbers and booleans are kept as their text, so "-strokeWidth": 2 is stored as
                // "2" and only parsed later by the getter.
                attrMap.put(key, attr.getAsString());
            }
        }

    }


}

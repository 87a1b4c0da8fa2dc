/*
 * Static helpers that turn a view's string attributes into typed values. The getView* methods read
 * a raw value from the attribute map and pass it through DyCommonAttr.genPropMapTable before
 * parsing. The getData* methods follow the view's prop-map table to a key in
 * DyBaseDataModel.viewDataMap. The get* methods read the attribute and, when it is a "${...}"
 * expression, resolve it against viewDataMap. Every typed getter ends in parseInt, parseFloat,
 * parseBoolean or parseColor, which fall back to the caller's default on empty or unparsable text,
 * and the px getters then run the float through ViewUtils.dip2px.
 */
package com.tencent.leaf.card.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyCommonAttr;

import java.util.HashMap;
import java.util.Map;

public class AttrUtil {

    public static int getViewPx(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr) {
        return getViewPx(key, hashMap, dyCommonAttr, 0);
    }

    /**
     * The default is given in dp and goes through dip2px just like a parsed value, so both paths
     * return pixels.
     */
    public static int getViewPx(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, int defaultValue) {
        return ViewUtils.dip2px(parseFloat(getViewString(key, hashMap, dyCommonAttr), defaultValue));
    }

    /**
     * Null or empty text, and anything Float.parseFloat rejects such as "12px", returns the
     * default; "1e3" parses to 1000.
     */
    public static float parseFloat(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static String getViewString(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr) {
        return getViewString(key, hashMap, dyCommonAttr, null);
    }

    /**
     * Returns the default when the key, map or attr is missing or the attribute is empty.
     * Otherwise the result is whatever genPropMapTable returns for the view name, key and value,
     * not the raw map entry.
     */
    public static String getViewString(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, String defaultValue) {
        if (TextUtils.isEmpty(key) || dyCommonAttr == null || hashMap == null) {
            return defaultValue;
        }
        String value = hashMap.get(key);
        return !TextUtils.isEmpty(value) ? dyCommonAttr.genPropMapTable(dyCommonAttr.getName(), key, value) : defaultValue;
    }

    public static int getViewInt(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr) {
        return getViewInt(key, hashMap, dyCommonAttr, 0);
    }

    public static int getViewInt(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, int defaultValue) {
        return parseInt(getViewString(key, hashMap, dyCommonAttr), defaultValue);
    }

    /**
     * isDigitsOnly rejects signs and decimals, so "-5" and "1.5" give the default. A digit string
     * past Integer.MAX_VALUE, such as "3000000000", throws inside parseInt; the exception is
     * caught and the default is returned.
     */
    public static int parseInt(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static float getViewFloat(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr) {
        return getViewFloat(key, hashMap, dyCommonAttr, 0.0f);
    }

    public static float getViewFloat(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, float defaultValue) {
        return parseFloat(getViewString(key, hashMap, dyCommonAttr), defaultValue);
    }

    public static boolean getViewBoolean(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr) {
        return getViewBoolean(key, hashMap, dyCommonAttr, false);
    }

    public static boolean getViewBoolean(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, boolean defaultValue) {
        return parseBoolean(getViewString(key, hashMap, dyCommonAttr), defaultValue);
    }

    /**
     * Comparison ignores case: "1" and "true" give true, "0" and "false" give false, and null,
     * "yes" or any other text gives the default.
     */
    public static boolean parseBoolean(String value, boolean defaultValue) {
        return "0".equalsIgnoreCase(value) ? false : "1".equalsIgnoreCase(value) ? true : "true".equalsIgnoreCase(value) ? true : "false".equalsIgnoreCase(value) ? false : defaultValue;
    }

    public static int getViewColor(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, int defaultValue) {
        return parseColor(getViewString(key, hashMap, dyCommonAttr), defaultValue);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB"; any text it rejects is
     * logged and replaced by the default.
     */
    public static int parseColor(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Color.parseColor(value);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static String getDataString(String key, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel) {
        return getDataString(key, dyCommonAttr, dyBaseDataModel, null);
    }

    public static String getDataString(String key, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel, String defaultValue) {
        if (TextUtils.isEmpty(key) || dyCommonAttr == null || dyBaseDataModel == null || dyBaseDataModel.viewDataMap == null || dyCommonAttr.getPropMapTable().get(dyCommonAttr.getName()) == null) {
            return defaultValue;
        }
        String name = dyCommonAttr.getName();
        String[] mapping = (String[]) ((Map) dyCommonAttr.getPropMapTable().get(name)).get(key);
        if (mapping == null) {
            return defaultValue;
        }
        String dataKey;
        // "@key" refers to a global data key, otherwise the key is scoped by the view name
        if (mapping[0].startsWith("@")) {
            // Everything after the first "@" is kept, so "@a@b" reads key "a@b".
            dataKey = mapping[0].substring(mapping[0].indexOf("@") + 1);
        } else {
            dataKey = name + '_' + mapping[0];
        }
        return dyBaseDataModel.viewDataMap.get(dataKey);
    }

    public static int getDataInt(String key, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel, int defaultValue) {
        return parseInt(getDataString(key, dyCommonAttr, dyBaseDataModel), defaultValue);
    }

    public static boolean getDataBoolean(String key, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel, boolean defaultValue) {
        return parseBoolean(getDataString(key, dyCommonAttr, dyBaseDataModel), defaultValue);
    }

    public static int getDataColor(String key, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel, int defaultValue) {
        return parseColor(getDataString(key, dyCommonAttr, dyBaseDataModel), defaultValue);
    }

    public static float parseFloat(String value) {
        return parseFloat(value, 0.0f);
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static boolean parseBoolean(String value) {
        return parseBoolean(value, false);
    }

    /**
     * Always returns a new map, which is empty when no names or no element are given. Attribute
     * "width" is read from JSON member "-width"; names absent from the JSON get no entry at all.
     */
    public static HashMap<String, String> getAttrMapFromGson(JsonElement jsonElement, String[] attrNames) {
        HashMap<String, String> hashMap = new HashMap();
        if (attrNames == null || attrNames.length == 0 || jsonElement == null || jsonElement.getAsJsonObject() == null) {
            return hashMap;
        }
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        for (String attrName : attrNames) {
            JsonElement attrElement = asJsonObject.get("-" + attrName);
            if (attrElement != null) {
                hashMap.put(attrName, attrElement.getAsString());
            }
        }
        return hashMap;
    }

    public static int getPx(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel) {
        return getPx(key, hashMap, dyCommonAttr, dyBaseDataModel, 0);
    }

    /**
     * Same as getViewPx, except the text comes from getString, so a "${...}" binding is resolved
     * before conversion.
     */
    public static int getPx(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel, int defaultValue) {
        return ViewUtils.dip2px(parseFloat(getString(key, hashMap, dyCommonAttr, dyBaseDataModel), defaultValue));
    }

    public static String getString(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel) {
        return getString(key, hashMap, dyCommonAttr, dyBaseDataModel, null);
    }

    public static String getString(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel, String defaultValue) {
        if (TextUtils.isEmpty(key) || dyCommonAttr == null || dyBaseDataModel == null || dyBaseDataModel.viewDataMap == null || hashMap == null) {
            return defaultValue;
        }
        String dataKey;
        String name = dyCommonAttr.getName();
        String rawValue = hashMap.get(key);
        if (TextUtils.isEmpty(rawValue)) {
            return defaultValue;
        }
        if (!rawValue.startsWith("${")) {
            return rawValue;
        }
        // "${key:fallback}" binds the value to a data key with an optional fallback
        String keyName;
        // Takes the text between the first "{" and the last "}", so any inner braces stay in the
        // expression.
        String expression = rawValue.substring(rawValue.indexOf("{") + 1, rawValue.lastIndexOf("}"));
        int indexOf = expression.indexOf(":");
        String fallback = null;
        String keyPart;
        // A colon at index 0 does not count, so "${:x}" has no fallback and uses ":x" as the whole
        // key.
        if (indexOf > 0) {
            keyPart = expression.substring(0, indexOf);
            // keyName holds the text after the colon only until it is moved into fallback.
            keyName = expression.substring(indexOf + 1);
            fallback = keyName;
            keyName = keyPart;
        } else {
            keyName = expression;
        }
        if (keyName.startsWith("@")) {
            dataKey = keyName.replaceFirst("@", "");
        } else {
            dataKey = name + '_' + keyName;
        }
        String dataValue = dyBaseDataModel.viewDataMap.get(dataKey);
        if (TextUtils.isEmpty(dataValue)) {
            dataValue = fallback;
        }
        return TextUtils.isEmpty(dataValue) ? defaultValue : dataValue;
    }

    public static int getInt(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel) {
        return getInt(key, hashMap, dyCommonAttr, dyBaseDataModel, 0);
    }

    public static int getInt(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel, int defaultValue) {
        return parseInt(getString(key, hashMap, dyCommonAttr, dyBaseDataModel), defaultValue);
    }

    public static float getFloat(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel) {
        return getFloat(key, hashMap, dyCommonAttr, dyBaseDataModel, 0.0f);
    }

    public static float getFloat(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel, float defaultValue) {
        return parseFloat(getString(key, hashMap, dyCommonAttr, dyBaseDataModel), defaultValue);
    }

    public static boolean getBoolean(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel) {
        return getBoolean(key, hashMap, dyCommonAttr, dyBaseDataModel, false);
    }

    public static boolean getBoolean(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel, boolean defaultValue) {
        return parseBoolean(getString(key, hashMap, dyCommonAttr, dyBaseDataModel), defaultValue);
    }

    public static int getColor(String key, HashMap<String, String> hashMap, DyCommonAttr dyCommonAttr, DyBaseDataModel dyBaseDataModel, int defaultValue) {
        return parseColor(getString(key, hashMap, dyCommonAttr, dyBaseDataModel), defaultValue);
    }
}

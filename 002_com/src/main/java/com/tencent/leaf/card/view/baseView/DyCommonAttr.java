/*
 * Stores one view's attributes as a string-to-string map and converts them on demand into
 * booleans, ints, floats, lists and raw strings. Callers fill the map through getAttrs, because
 * there is no setter. Values that start with "${" are treated as expressions: genPropMapTable
 * records them per view name and attribute in propMapTable and returns only the extracted value.
 * The getters for action, longAction, visibility, status and background write to that table as a
 * side effect, so it holds entries only for attributes that have already been read.
 */
package com.tencent.leaf.card.view.baseView;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.leaf.card.view.shape.DyShape;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DyCommonAttr {
    /**
     * Attribute keys handled for every view. Arrays.asList gives a fixed-size list, so add or
     * remove throws UnsupportedOperationException.
     */
    public static final List<String> sCommonAttrNames = Arrays.asList(
        "name",
        "isClickable",
        "layout_width",
        "layout_height",
        "minHeight",
        "minWidth",
        "layout_margin",
        "padding",
        "backGround",
        "backGroundColor",
        "bgCornerRadius",
        "gravity",
        "layout_gravity",
        "layout_centerHorizontal",
        "layout_centerVertical",
        "layout_centerInParent",
        "layout_alignParentBottom",
        "layout_alignParentLeft",
        "layout_alignParentRight",
        "layout_alignParentTop",
        "layout_alignWithParentIfMissing",
        "layout_alignTop",
        "layout_alignLeft",
        "layout_alignBottom",
        "layout_alignRight",
        "layout_below",
        "layout_above",
        "layout_toLeftOf",
        "layout_toRightOf",
        "drawable",
        "background",
        "layout_toStartOf",
        "layout_toEndOf",
        "layout_weight",
        "hasClickStatus",
        "isRootLayout",
        "isLongClickable",
        "touchExpands",
        "index"
    );
    /**
     * Of these keys, action, longAction, status and visibility are read through genPropMapTable,
     * so their values may be expressions.
     */
    public static final List<String> sCommonBusinessAttrNames = Arrays.asList(
        "action",
        "longAction",
        "status",
        "visibility"
    );

    // 属性名 属性值
    private HashMap<String, String> attrs = new HashMap<>();

    /**表达式映射表
     * {视图名,
     *      {属性名, [propName, regexValue]}
     * }*/
    private Map<String, Map<String, String[]>> propMapTable = new HashMap<>();

    // 构建view的指定shape
    private DyShape[] dyShapes = null;

    /**
     * Missing or unrecognised values give false.
     */
    public static boolean getBooleanFromString(@Nullable String attr) {
        return getBooleanFromString(attr, false);
    }

    /**
     * Returns defaultVal for null or empty input. "TRUE" or "1" gives true, and "False" or "0"
     * gives false. Anything else, such as "yes", falls back to defaultVal.
     */
    public static boolean getBooleanFromString(String attr,boolean defaultVal) {
        if (TextUtils.isEmpty(attr)) {
            return defaultVal;
        }

        if (attr.toLowerCase().equals("false") || attr.equals("0")) {
            return false;
        }

        if (attr.toLowerCase().equals("true") || attr.equals("1")) {
            return true;
        }
        return defaultVal;
    }

    public static int getIntFromString(String attr) {
        return getIntFromString(attr, 0);
    }

    /**
     * A non-integer such as "1.5", or a value outside the int range, throws NumberFormatException.
     * That exception is printed and turned into defaultVal.
     */
    public static int getIntFromString(String attr, int defaultVal) {
        if (TextUtils.isEmpty(attr)) {
            return defaultVal;
        }

        try {
            return Integer.parseInt(attr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultVal;
        }
    }

    /**
     * Gives 0 for missing and for unparsable input alike, so callers cannot tell the two apart.
     * DyViewLayout reads a width or height of 0 as WRAP_CONTENT.
     */
    public static float getFloatFromString(String attr) {
        if (TextUtils.isEmpty(attr)) {
            return 0;
        }

        try {
            return Float.parseFloat(attr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Appends to the caller's list instead of returning a new one. Every "[" and "]" is removed
     * and the rest is split on ";", so "[1;2;3;4]" adds 1.0, 2.0, 3.0 and 4.0. Unlike the other
     * parsers, a non-numeric part lets NumberFormatException escape, and values parsed before it
     * stay in the list.
     */
    public static void getMarginAndPaddingFromString(ArrayList<Float> arrayList,
        @Nullable String attr) {
        if (TextUtils.isEmpty(attr)) {
            return;
        }
        attr = attr.replace("[", "");
        attr = attr.replace("]", "");

        String[] split = attr.split(";");
        for (String s : split) {
            arrayList.add(Float.parseFloat(s));
        }
    }

    /**
     * For viewId "btn", propName "action" and value "${url:abc}", this stores ["url","abc"] under
     * btn → action and returns "abc". "${abc}" stores ["action","abc"] instead. Empty values and
     * constants are returned unchanged and nothing is recorded. A second call for the same view
     * and attribute overwrites the earlier entry.
     */
    public String genPropMapTable(String viewId,String propName,String expressionOrConstValue) {
        if (TextUtils.isEmpty(expressionOrConstValue)) {
            return expressionOrConstValue;
        }

        // 常量值
        if (!expressionOrConstValue.startsWith("${")) {
            return expressionOrConstValue;
        }

        // {propName,regexValue} 转化好的映射表
        String[] propArr = {"",""};
        // Takes the text between the first "{" and the last "}". A value with no closing brace
        // after the opening one makes substring throw StringIndexOutOfBoundsException.
        String expression = expressionOrConstValue.substring(expressionOrConstValue.indexOf("{")+1,expressionOrConstValue.lastIndexOf("}"));

        String[] expressionArr;
        int index = expression.indexOf(":");
        // Splits only at the first colon, so "a:b:c" gives key "a" and value "b:c". A colon at
        // position 0, as in "${:x}", takes the else branch and keeps ":x" whole as the value.
        if (index > 0) {
            expressionArr = new String[]{"", ""};
            expressionArr[0] = expression.substring(0, index);
            expressionArr[1] = expression.substring(index + 1);
        } else {
            expressionArr = new String[]{""};
            expressionArr[0] = expression;
        }

        if (expressionArr.length == 2) {
            propArr[0] = expressionArr[0];
            propArr[1] = expressionArr[1];
        } else {
            propArr[0] = propName;
            propArr[1] = expressionArr[0];
        }

        Map<String, String[]> subMap;
        // Reuses the view's existing inner map so that several attributes of the same view build
        // up side by side.
        if (propMapTable.get(viewId) == null) {
            subMap = new HashMap<>();
        } else {
            subMap = propMapTable.get(viewId);
        }

        subMap.put(propName,propArr);
        propMapTable.put(viewId,subMap);

        // 不处理表达式的解析和计算，直接返回从表达式里提取的值
        return propArr[1];
    }

    public boolean isRootLayout() {
        return getBooleanFromString(this.attrs.get("isRootLayout"));
    }

    /**
     * Each call records the entry again. DyViewLayout's sendRecordedAction later looks up the pair
     * written here under the key "action".
     */
    public String getAction() {
        String action = this.attrs.get("action");
        return genPropMapTable(getName(), "action", action);
    }

    public String getLongAction() {
        String action = this.attrs.get("longAction");
        return genPropMapTable(getName(), "longAction", action);
    }

    /**
     * Unnamed views get "", so all of them share the "" key in propMapTable.
     */
    public String getName() {
        String name = this.attrs.get("name");
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /**
     * A missing or non-numeric index gives 0.
     */
    public int getIndex() {
        String index = this.attrs.get("index");
        return getIntFromString(index);
    }

    public String getVisibility() {
        // 不存在visibility字段，则使用默认值"1"
        String visibility = this.attrs.get("visibility");
        // Because the default "1" is a constant, a missing visibility is never recorded in
        // propMapTable.
        visibility = TextUtils.isEmpty(visibility) ? "1" : visibility;
        return genPropMapTable(getName(), "visibility", visibility);
    }

    public boolean isClickable() {
        return getBooleanFromString(this.attrs.get("isClickable"),false);
    }

    public boolean isLongClickable() {
        return getBooleanFromString(this.attrs.get("isLongClickable"));
    }

    /**
     * Missing or unparsable gives 0. DyViewLayout treats 0 as wrap content, -1 as match parent and
     * other negative values as relative to screen width.
     */
    public float getLayout_width() {
        String width = this.attrs.get("layout_width");
        return getFloatFromString(width);
    }

    public float getLayout_height() {
        String height = this.attrs.get("layout_height");
        return getFloatFromString(height);
    }

    public float getMinHeight() {
        String minHeight = this.attrs.get("minHeight");
        return getFloatFromString(minHeight);
    }

    public float getMinWidth() {
        String minWidth = this.attrs.get("minWidth");
        return getFloatFromString(minWidth);
    }

    /**
     * Returns an empty list when the attribute is absent. DyViewLayout applies margins only when
     * at least four values are present.
     */
    public ArrayList<Float> getLayout_margin() {
        String margin = this.attrs.get("layout_margin");
        ArrayList<Float> arrayList = new ArrayList<>();
        if (margin != null) {
            getMarginAndPaddingFromString(arrayList, margin);
        }
        return arrayList;
    }

    public ArrayList<Float> getPadding() {
        String padding = this.attrs.get("padding");
        ArrayList<Float> arrayList = new ArrayList<>();
        if (padding != null) {
            getMarginAndPaddingFromString(arrayList, padding);
        }
        return arrayList;
    }

    /**
     * Splits on commas without trimming, so "left, top" yields "left" and " top".
     */
    public ArrayList<String> getGravity() {
        String gravity = this.attrs.get("gravity");
        if (gravity != null) {
            String[] split = gravity.split(",");
            return new ArrayList<>(Arrays.asList(split));
        }
        return new ArrayList<>();
    }

    public ArrayList<String> getLayout_gravity() {
        String layout_gravity = this.attrs.get("layout_gravity");
        if (layout_gravity != null) {
            String[] split = layout_gravity.split(",");
            return new ArrayList<>(Arrays.asList(split));
        }
        return new ArrayList<>();
    }

    /**
     * Returned as the raw string with no colour parsing; null when absent.
     */
    public String getBackGroundColor() {
        return this.attrs.get("backGroundColor");
    }

    public boolean isLayout_centerHorizontal() {
        return getBooleanFromString(this.attrs.get("layout_centerHorizontal"));
    }

    public boolean isLayout_centerVertical() {
        return getBooleanFromString(this.attrs.get("layout_centerVertical"));
    }

    public boolean isLayout_centerInParent() {
        return getBooleanFromString(this.attrs.get("layout_centerInParent"));
    }

    public boolean isLayout_alignParentBottom() {
        return getBooleanFromString(this.attrs.get("layout_alignParentBottom"));
    }

    public boolean isLayout_alignParentLeft() {
        return getBooleanFromString(this.attrs.get("layout_alignParentLeft"));
    }

    public boolean isLayout_alignParentRight() {
        return getBooleanFromString(this.attrs.get("layout_alignParentRight"));
    }

    public boolean isLayout_alignParentTop() {
        return getBooleanFromString(this.attrs.get("layout_alignParentTop"));
    }

    public boolean isLayout_alignWithParentIfMissing() {
        return getBooleanFromString(this.attrs.get("layout_alignWithParentIfMissing"));
    }

    /**
     * Anchor attributes are returned raw and are null when absent.
     */
    public String getLayout_alignTop() {
        return this.attrs.get("layout_alignTop");
    }

    public String getLayout_alignLeft() {
        return this.attrs.get("layout_alignLeft");
    }

    public String getLayout_alignBottom() {
        return this.attrs.get("layout_alignBottom");
    }

    public String getLayout_alignRight() {
        return this.attrs.get("layout_alignRight");
    }

    public String getLayout_below() {
        return this.attrs.get("layout_below");
    }

    public String getLayout_above() {
        return this.attrs.get("layout_above");
    }

    public String getLayout_toLeftOf() {
        return this.attrs.get("layout_toLeftOf");
    }

    public String getLayout_toRightOf() {
        return this.attrs.get("layout_toRightOf");
    }

    public String getDrawable() {
        return this.attrs.get("drawable");
    }

    /**
     * Stays null until setDyShape is called.
     */
    public DyShape[] getDyShape() {
        return dyShapes;
    }

    public void setDyShape(DyShape[] dyShapes) {
        this.dyShapes = dyShapes;
    }

    public String getLayout_toStartOf() {
        return this.attrs.get("layout_toStartOf");
    }

    public String getLayout_toEndOf() {
        return this.attrs.get("layout_toEndOf");
    }

    public String getLayout_weight() {
        return this.attrs.get("layout_weight");
    }

    /**表达式映射表
     * {视图名,
     *      {属性名, [propName, regexValue]}
     * }*/
    public Map<String, Map<String, String[]>> getPropMapTable() {
        // Returns the live table, so every entry written by later getter calls shows up in what
        // the caller holds.
        return propMapTable;
    }

    /**
     * The expression value is extracted first and then parsed, so "${st:2}" gives 2. A missing or
     * non-numeric status gives 0.
     */
    public int getStatus() {
        String status = this.attrs.get("status");
        status = genPropMapTable(getName(),"status",status);
        return getIntFromString(status);
    }

    /**
     * Uses the same "[a;b;c;d]" format as margin and padding.
     */
    public ArrayList<Float> getTouchExpands() {
        String expand = this.attrs.get("touchExpands");
        ArrayList<Float> arrayList = new ArrayList<>();
        if (expand != null) {
            getMarginAndPaddingFromString(arrayList, expand);
        }
        return arrayList;
    }

    public boolean isHasClickStatus() {
        return getBooleanFromString(attrs.get("hasClickStatus"));
    }

    /**
     * "backGround" wins over "background" when both are set, and each is recorded under its own
     * key spelling. If neither is non-empty, whatever the "backGround" lookup returned, null or
     * "", is passed back.
     */
    public String getBackground() {
        String background = this.attrs.get("backGround");
        if (!TextUtils.isEmpty(background)) {
            background = genPropMapTable(getName(), "backGround", background);
        } else if (!TextUtils.isEmpty(attrs.get("background"))) {
            background = genPropMapTable(getName(), "background", attrs.get("background"));
        }
        return background;
    }

    // 圆角
    public float getBgCornerRadius() {
        // Missing or unparsable radius gives 0.
        return getFloatFromString(this.attrs.get("bgCornerRadius"));
    }

    /**
     * This live map is the only way attributes get into the object.
     */
    public HashMap<String, String> getAttrs() {
        return attrs;
    }

}

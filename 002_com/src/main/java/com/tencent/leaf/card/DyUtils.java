/*
 * Static helpers that turn parsed layout attributes and data maps into Android view values:
 * sequential view ids, business strings looked up through a two-level "disorder" mapping, gravity
 * bit flags, a GradientDrawable built from a shape model, and a background chosen by view status.
 * Many attribute strings hold one value per status separated by "|", and the status number picks
 * the part, with index 0 or the whole string as fallback. fillValueByStatus builds shapes through
 * getDrawableFormShape, and getBusinessData derives its lookup key through getBusinessKey. The
 * only shared state is the atomic id counter, so ids stay distinct across threads.
 */
package com.tencent.leaf.card;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.tencent.leaf.ImageLoader.IImageLoadListener;
import com.tencent.leaf.ImageLoader.ImageLoader;
import com.tencent.leaf.LeafHelper;
import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.R;
import com.tencent.leaf.card.utils.ViewUtils;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyCommonAttr;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.shape.DyShape;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.tencent.leaf.jce.DySubDivDataModel;
import com.tencent.leaf.utils.ColorUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DyUtils {
    private static final String TAG = DyUtils.class.getSimpleName();

    public static final int ERROR_GRAVITY = -1;
    /**
     * Next id to hand out; starts at 1 and is shared by every caller of generateViewId.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    /**
     * 生成viewId
     */
    public static int generateViewId() {
        int result;
        int newValue;
        // Compare-and-set loop: if another thread changes the counter between the get and the
        // update, the update fails and the read is retried, so no two callers receive the same
        // value from one pass.
        do {
            result = viewIdCounter.get();
            newValue = result + 1;
            // Ids stay in 1..0xFFFFFF and 0 is never returned; e.g. when the counter holds
            // 0xFFFFFF, that value is returned and the counter is reset to 1.
            if (newValue > 0xFFFFFF) {
                // 超过最大值，重置为1
                newValue = 1;
            }
        } while (!viewIdCounter.compareAndSet(result, newValue));

        return result;
    }


    /**
     * 获取业务数据，找不到时取配置数组中的默认值
     */
    public static String getBusinessData(Map<String, Map<String, String[]>> disorder_points, Map<String, String> disorderViewDataMap, String disorder_key, String viewId) {
        // Starts as the empty result returned when either map is missing.
        String data = "";

        if (disorder_points == null || disorderViewDataMap == null) {
            return data;
        }

        try {
            Map<String, String[]> map = disorder_points.get(disorder_key);
            if (map != null) {
                String[] arrs = map.get(viewId);
                // The key comes from getBusinessKey, so it is either the "@"-stripped name or
                // "disorder_key_name".
                data = disorderViewDataMap.get(getBusinessKey(disorder_points, disorder_key, viewId));

                // An entry array is read as key spec at index 0 and default value at index 1; the
                // default is used only when the data map has no value for the derived key.
                if (data == null) {
                    if (arrs != null) {
                        if (arrs.length > 0) {
                            data = arrs[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = "";
        }
        // Callers always receive a non-null string, an empty one when nothing was found or an
        // exception was caught.
        return data != null ? data : "";
    }

    /**
     * Derives the key into the business data map from the first element of the entry array stored
     * under disorder_key and viewId; returns "" when either map level has no entry or an exception
     * is caught.
     */
    public static String getBusinessKey(Map<String, Map<String, String[]>> disorder_points, String disorder_key, String viewId) {
        String data = "";

        if (disorder_points == null) {
            return data;
        }

        try {
            Map<String, String[]> map = disorder_points.get(disorder_key);
            if (map != null) {
                String[] arrs = map.get(viewId);
                if (arrs != null) {
                    // A leading "@" marks a key used without the prefix, e.g. "@title" gives
                    // "title"; since the string starts with "@", idx is always 0 here.
                    if (arrs[0].startsWith("@")) {
                        int idx = arrs[0].indexOf("@");
                        data = arrs[0].substring(idx + 1);
                    } else {
                        // Otherwise the key is scoped by the outer key, e.g. disorder_key "card"
                        // and "title" give "card_title".
                        data = disorder_key + "_" + arrs[0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = "";
        }
        return data;
    }

    /**
     * 将 gravity 生成系统对应的值
     *
     * @return
     */
    public static int generateGravity(DyCommonAttr dyCommonAttr) {
        // -1 tells callers that no gravity was configured, as distinct from a configured one.
        int gravity = ERROR_GRAVITY;

        if (dyCommonAttr.getGravity() != null && dyCommonAttr.getGravity().size() > 0) {
            // From here the result is a bit mask, so a list holding only unrecognised names yields
            // 0 rather than -1.
            gravity = 0;
            for (String value : dyCommonAttr.getGravity()) {
                // Names match case-insensitively with Locale.ROOT so locale casing rules cannot
                // alter them; e.g. ["center_vertical", "right"] gives CENTER_VERTICAL | END.
                switch (value.toUpperCase(Locale.ROOT)) {
                    case "LEFT":
                    case "START":
                        gravity |= Gravity.START;
                        break;
                    case "RIGHT":
                    case "END":
                        gravity |= Gravity.END;
                        break;
                    case "TOP":
                        gravity |= Gravity.TOP;
                        break;
                    case "BOTTOM":
                        gravity |= Gravity.BOTTOM;
                        break;
                    case "CENTER":
                        gravity |= Gravity.CENTER;

                        break;
                    case "CENTER_VERTICAL":
                        gravity |= Gravity.CENTER_VERTICAL;

                        break;
                    case "CENTER_HORIZONTAL":
                        gravity |= Gravity.CENTER_HORIZONTAL;

                        break;
                    case "FILL_HORIZONTAL":
                        gravity |= Gravity.FILL_HORIZONTAL;

                        break;
                    case "FILL_VERTICAL":
                        gravity |= Gravity.FILL_VERTICAL;

                        break;
                    case "FILL":
                        gravity |= Gravity.FILL;
                        break;
                    default:
                        break;
                }
            }
        }

        return gravity;
    }

    /**
     * 根据模型生成drawable
     *
     * @param dyShape
     * @return
     */
    public static GradientDrawable getDrawableFormShape(DyShape dyShape) {
        // Eight values in the order setCornerRadii expects: an x and y radius pair per corner,
        // going top-left, top-right, bottom-right, bottom-left, each converted from dp to px.
        float arr[] = new float[]{
                ViewUtils.dip2px(dyShape.getCorners_topLeftRadius()),
                ViewUtils.dip2px(dyShape.getCorners_topLeftRadius()),

                ViewUtils.dip2px(dyShape.getCorners_topRightRadius()),
                ViewUtils.dip2px(dyShape.getCorners_topRightRadius()),

                ViewUtils.dip2px(dyShape.getCorners_bottomRightRadius()),
                ViewUtils.dip2px(dyShape.getCorners_bottomRightRadius()),

                ViewUtils.dip2px(dyShape.getCorners_bottomLeftRadius()),
                ViewUtils.dip2px(dyShape.getCorners_bottomLeftRadius()),
        };
        GradientDrawable shapeDrawable = new GradientDrawable();

        // A positive uniform radius overrides all four per-corner radii.
        if (dyShape.getCorners_radius() > 0) {
            shapeDrawable.setCornerRadius(ViewUtils.dip2px(dyShape.getCorners_radius()));
        } else {
            shapeDrawable.setCornerRadii(arr);
        }

        if (!TextUtils.isEmpty(dyShape.getSolidColor())) {
            // Color.parseColor throws on an unparsable string, and nothing in this method catches
            // it.
            shapeDrawable.setColor(Color.parseColor(dyShape.getSolidColor()));
        }

        if (dyShape.getStrokeWidth() > 0) {
            // A positive stroke width requires a parsable stroke color, since the color is parsed
            // unconditionally in this branch.
            shapeDrawable.setStroke(ViewUtils.dip2px(dyShape.getStrokeWidth()), Color.parseColor(dyShape.getStrokeColor()));
        }

        // A gradient is applied only when both start and end colors are given; a center color adds
        // a third stop between them.
        if (!TextUtils.isEmpty(dyShape.getStartColor()) && !TextUtils.isEmpty(dyShape.getEndColor())) {
            if (!TextUtils.isEmpty(dyShape.getCenterColor())) {
                shapeDrawable.setColors(new int[]{
                        Color.parseColor(dyShape.getStartColor()),
                        Color.parseColor(dyShape.getCenterColor()),
                        Color.parseColor(dyShape.getEndColor())
                });
            } else {
                shapeDrawable.setColors(new int[]{
                        Color.parseColor(dyShape.getStartColor()),
                        Color.parseColor(dyShape.getEndColor())
                });
            }

            // Types other than 0, 1 and 2 leave the drawable's gradient type unchanged.
            switch (dyShape.getGradientType()) {
                case 0: {
                    shapeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    break;
                }
                case 1: {
                    shapeDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                    break;
                }
                case 2: {
                    shapeDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
                    break;
                }
            }

        }

        // Padding needs at least four values, read as left, top, right, bottom in the order
        // Rect.set takes them; extra values are ignored.
        if (dyShape.getPadding() != null && dyShape.getPadding().size() > 3) {
            ArrayList<Float> pList = dyShape.getPadding();
            Rect rect = new Rect();
            rect.set(ViewUtils.dip2px(pList.get(0)), ViewUtils.dip2px(pList.get(1)), ViewUtils.dip2px(pList.get(2)), ViewUtils.dip2px(pList.get(3)));

            // GradientDrawable 没有公开设置 padding 的方法，通过反射写入
            Class cl = shapeDrawable.getClass();
            try {
                // If the field cannot be found or written, the error is printed and the drawable
                // is returned without padding.
                Field field = cl.getDeclaredField("mPadding");
                field.setAccessible(true);
                field.set(shapeDrawable, rect);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return shapeDrawable;
    }

    /**
     * Applies a background in priority order: a shape array ends the method at once, while a
     * background color and then pngPath may both be applied, the later one replacing the earlier
     * background. viewStatus indexes the per-status variants.
     */
    public static void fillValueByStatus(DyViewLayout dyViewLayout, DyCommonAttr dyCommonAttr, int viewStatus, String pngPath) {

        // 1. DyShape 优先级最高
        if (dyCommonAttr.getDyShape() != null && dyCommonAttr.getDyShape()[0] != null) {
            // A status outside the shape array falls back to the first shape, which the check
            // above requires to be non-null.
            DyShape shape = viewStatus < 0 || viewStatus >= dyCommonAttr.getDyShape().length ? dyCommonAttr.getDyShape()[0] : dyCommonAttr.getDyShape()[viewStatus];
            Drawable drawable = getDrawableFormShape(shape);
            ViewUtils.setBackground(dyViewLayout.mView, drawable);
            // Returning here means background color and pngPath are ignored whenever a shape is
            // present.
            return;
        }

        // 2. BackGroundColor 优先级次高
        if (!TextUtils.isEmpty(dyCommonAttr.getBackGroundColor())) {
            if (dyCommonAttr.getBackGroundColor().contains("|")) {
                String strs[] = dyCommonAttr.getBackGroundColor().split("\\|");
                // The clamped status is also the one used by the pngPath step below.
                viewStatus = viewStatus < 0 || viewStatus >= strs.length ? 0 : viewStatus;
                dyViewLayout.mView.setBackgroundColor(ColorUtils.parseColor(strs[viewStatus]));
            } else {
                // A single value is applied only when ColorUtils accepts it as a color, and parse
                // errors are caught and printed.
                if (ColorUtils.isColorString(dyCommonAttr.getBackGroundColor())) {
                    try {
                        dyViewLayout.mView.setBackgroundColor(ColorUtils.parseColor(dyCommonAttr.getBackGroundColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 3. pngPath 优先级最低
        if (!TextUtils.isEmpty(pngPath)) {
            // Picks the part for the status, e.g. "a.png|b.png" with status 1 gives "b.png"; a
            // string of only "|" splits into no parts and becomes empty.
            if (pngPath.contains("|")) {
                String strs[] = pngPath.split("\\|");
                if (strs.length > 0) pngPath = strs[(viewStatus < 0 || viewStatus >= strs.length) ? 0 : viewStatus];
                else pngPath = "";
            }
            try {
                // 空字符串显示默认图片
                if (!TextUtils.isEmpty(pngPath)) {
                    // A color string becomes a ColorDrawable, wrapped as a RoundedDrawable scaled
                    // FIT_XY when the corner radius is positive.
                    if (ColorUtils.isColorString(pngPath)) {
                        ColorDrawable colorDrawable = new ColorDrawable();
                        colorDrawable.setColor(ColorUtils.parseColor(pngPath));
                        float radius = ViewUtils.dip2px(dyCommonAttr.getBgCornerRadius());
                        if (radius > 0) {
                            Drawable newDrawable = RoundedDrawable.fromDrawable(colorDrawable);

                            if (newDrawable instanceof RoundedDrawable) {
                                ((RoundedDrawable) newDrawable).setScaleType(ImageView.ScaleType.FIT_XY);
                                ((RoundedDrawable) newDrawable).setCornerRadius(radius);
                            }

                            ViewUtils.setBackground(dyViewLayout.mView, newDrawable);
                        } else {
                            ViewUtils.setBackground(dyViewLayout.mView, colorDrawable);
                        }
                    } else if (URLUtil.isHttpUrl(pngPath) || URLUtil.isHttpsUrl(pngPath)) {
                        // An http or https path loads asynchronously; the default picture is
                        // passed as placeholder and the listener sets the real background once
                        // loading succeeds.
                        Drawable placeholderDrawable = LeafHelper.getContext().getResources().getDrawable(R.drawable.pic_default);
                        ImageLoader.getInstance().load(pngPath).setPlaceholder(placeholderDrawable).setLoadListener(new IImageLoadListener() {
                            @Override
                            public void onLoadSuccess(Drawable d) {
                                // The corner radius is read again when the load completes, not
                                // when the request was made.
                                float radius = ViewUtils.dip2px(dyCommonAttr.getBgCornerRadius());
                                if (radius > 0) {
                                    Drawable newDrawable = RoundedDrawable.fromDrawable(d);
                                    if (newDrawable instanceof RoundedDrawable) {
                                        ((RoundedDrawable) newDrawable).setScaleType(ImageView.ScaleType.FIT_XY);
                                        ((RoundedDrawable) newDrawable).setCornerRadius(radius);
                                    }

                                    ViewUtils.setBackground(dyViewLayout.mView, newDrawable);
                                } else {
                                    ViewUtils.setBackground(dyViewLayout.mView, d);
                                }
                            }

                            @Override
                            public void onLoadError(Exception e) {
                                LeafLog.e(TAG, "onLoadError -> e : " + e.getMessage());
                                e.printStackTrace();
                            }
                        }).preload();
                    } else {
                        // Any other path is a local resource name looked up in the root layout's
                        // resource mapping.
                        DyViewLayout rootLayout = dyViewLayout.getRootLayout();
                        // Without a root layout or mapping, no background is set in this branch.
                        if (rootLayout != null) {
                            LinkedHashMap resMap = rootLayout.getResMapping();
                            if (resMap != null) {
                                Object object = resMap.get(pngPath);
                                int drawableId = R.drawable.pic_default;
                                // A missing or non-Integer mapping value falls back to the default
                                // picture.
                                if (object instanceof Integer) {
                                    drawableId = (int) object;
                                }
                                Drawable placeholderDrawable = ViewUtils.getDrawable(dyViewLayout.mView.getContext(), drawableId);

                                float radius = ViewUtils.dip2px(dyCommonAttr.getBgCornerRadius());
                                if (radius > 0) {
                                    Drawable newDrawable = RoundedDrawable.fromDrawable(placeholderDrawable);
                                    if (newDrawable instanceof RoundedDrawable) {
                                        ((RoundedDrawable) newDrawable).setScaleType(ImageView.ScaleType.FIT_XY);
                                        ((RoundedDrawable) newDrawable).setCornerRadius(radius);
                                    }

                                    ViewUtils.setBackground(dyViewLayout.mView, newDrawable);
                                } else {
                                    ViewUtils.setBackground(dyViewLayout.mView, placeholderDrawable);
                                }
                            }
                        }
                    }
                } else {
                    dyViewLayout.mView.setBackgroundResource(R.drawable.pic_default);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns defaultStr for null or empty info; otherwise returns the part for the status, e.g.
     * "a|b" with status 1 gives "b".
     */
    public static String getStringByStatus(String info, int viewStatus, String defaultStr) {
        if(TextUtils.isEmpty(info)) {
            return defaultStr;
        } else {
            if (info.contains("|")) {
                String strs[] = info.split("\\|");
                // A status outside the parts keeps the whole string, pipes included; e.g. "a|"
                // splits into ["a"] because split drops trailing empty parts, so status 1 returns
                // "a|".
                if(viewStatus >= 0 && strs.length > viewStatus) {
                    info = strs[viewStatus];
                }
            }

            return info;
        }
    }

    /**
     * Builds a child model from a sub-div's view data merged with the parent's; a null sub-div
     * gives a fresh empty model without the parent's data.
     */
    public static DyBaseDataModel generateSubDataModelByParentData(DySubDivDataModel subDivDataModel, DyBaseDataModel parentDataModel) {
        if (subDivDataModel == null) {
            return new DyBaseDataModel();
        }

        DyBaseDataModel childDataModel = new DyBaseDataModel();

        // The child uses the sub-div's map object itself, so the putAll below also writes into
        // subDivDataModel.view_datas.
        childDataModel.viewDataMap = subDivDataModel.view_datas;

        if (parentDataModel != null) {
            // The parent's map is copied before "card_id" is removed, so the parent model keeps
            // its own card_id while the child does not inherit it.
            Map<String, String> parentViewDataMap = new HashMap<>(parentDataModel.viewDataMap);
            parentViewDataMap.remove("card_id");

            childDataModel.dataId = parentDataModel.dataId;
            // Parent values replace child values under the same key.
            childDataModel.viewDataMap.putAll(parentViewDataMap);
        }

        return childDataModel;
    }

    /**
     * Maps a visibility string to a View constant: "invisible" (any case) or "0" gives INVISIBLE,
     * "gone" (any case) or "2" gives GONE, and anything else, including null, empty or "1", gives
     * VISIBLE.
     */
    public static int transformVisibilityValue(String v) {
        int visibilityValue = View.VISIBLE;

        if (!TextUtils.isEmpty(v)) {
            // These numeric codes differ from the View constants themselves, where VISIBLE is 0,
            // INVISIBLE is 4 and GONE is 8, so "0" here means INVISIBLE.
            if (v.equalsIgnoreCase("invisible") || v.equals("0")) {
                visibilityValue = View.INVISIBLE;
            } else if (v.equalsIgnoreCase("gone") || v.equals("2")) {
                visibilityValue = View.GONE;
            }
        }

        return visibilityValue;
    }
}

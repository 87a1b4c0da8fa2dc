/*
 * Looks up resources by name at run time. Most methods map a name and a type to an id through
 * Resources.getIdentifier in the context's own package, returning 0 for a null context or an
 * unknown name; getDrawable turns such an id into a Drawable. The styleable methods read a field
 * of the package's R$styleable class by reflection, and getTypeface loads a font from assets.
 * Failures become null or 0 rather than exceptions, so callers must check the result.
 */
package com.tencent.nbf.basecore.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.tencent.nbf.basecore.api.log.NBFLog;

import java.lang.reflect.Field;

public class ResourceUtil {
    private static final String TAG = "ResourceUtil";
    private static final String FORMAT_TYPEFACE_NAME = "fonts/%s.ttf";

    /**
     * The name is lower-cased into fonts/%s.ttf, so "Title" loads fonts/title.ttf from assets. A
     * missing file makes createFromAsset throw a RuntimeException, which is logged and gives null;
     * a null name throws before the try.
     */
    public static Typeface getTypeface(Context context, String name) {
        Typeface typeface = null;
        String typefaceName = String.format(FORMAT_TYPEFACE_NAME, name.toLowerCase());
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
            NBFLog.d(TAG, "get TTF " + typefaceName + " success!");
        }catch (RuntimeException e){
            NBFLog.w(TAG, "no TTF found : " + typefaceName);
        }

        return typeface;
    }

    /**
     * A null ctx gives 0, the same value getIdentifier returns for a name it cannot find, so
     * callers cannot tell the two apart.
     */
    public static int getLayoutId(Context ctx, String layoutName) {
        return ctx == null ? 0 : ctx.getResources().getIdentifier(layoutName,
                "layout", ctx.getPackageName());
    }

    public static int getStringId(Context ctx, String stringName) {
        return ctx == null ? 0 : ctx.getResources().getIdentifier(stringName,
                "string", ctx.getPackageName());
    }


    public static int getDrawableId(Context ctx, String iconName) {
        return ctx == null ? 0 : ctx.getResources().getIdentifier(iconName,
                "drawable", ctx.getPackageName());

    }

    public static int getStyleId(Context ctx, String styleName) {
        return ctx == null ? 0 : ctx.getResources().getIdentifier(styleName,
                "style", ctx.getPackageName());
    }

    public static int getId(Context ctx, String idName) {
        return ctx == null ? 0 : ctx.getResources().getIdentifier(idName, "id",
                ctx.getPackageName());
    }

    public static int getArrayId(Context ctx, String idName) {
        return ctx == null ? 0 : ctx.getResources().getIdentifier(idName,
                "array", ctx.getPackageName());
    }

    /**
     * Both a null context and an unknown name give null; the drawable is loaded with the
     * theme-less Resources.getDrawable(int).
     */
    public static Drawable getDrawable(Context ctx, String idName) {
        if (ctx != null) {
            Resources resources = ctx.getResources();
            int resId = getDrawableId(ctx, idName);
            if (resId != 0) {
                return resources.getDrawable(resId);
            }
        }

        return null;
    }

    public static int getColorId(Context ctx, String colorName) {
        return ctx == null ? 0 : ctx.getResources().getIdentifier(colorName,
                "color", ctx.getPackageName());
    }

    public static int getDimenId(Context ctx, String dimenName) {
        return ctx == null ? 0 : ctx.getResources().getIdentifier(dimenName,
                "dimen", ctx.getPackageName());
    }

    public static int getAnimId(Context ctx, String animName) {
        return ctx == null ? 0 : ctx.getResources().getIdentifier(animName,
                "anim", ctx.getPackageName());
    }

    /**
     * The class name is built from ctx.getPackageName(), so this finds R only when R lives in a
     * package of that name; any Throwable, such as a missing class or field or a wrong type, is
     * logged and gives null.
     */
    public static int[] getStyleableIntArray(Context ctx,
                                             String arrayName) {
        if (ctx == null) {
            return null;
        }
        try {
            Class<?> localClass = Class.forName(ctx
                    .getPackageName()
                    + ".R$styleable");
            Field field = localClass.getDeclaredField(arrayName);
            return (int[]) field.get(null);

        } catch (Throwable e) {
            NBFLog.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Reads a styleable index field unboxed from Integer; any failure gives 0, which is also a
     * valid index, so 0 alone does not signal an error.
     */
    public static int getStyleableIntArrayIndex(Context ctx,
                                                String indexName) {
        if (ctx == null) {
            return 0;
        }
        try {
            Class<?> localClass = Class.forName(ctx
                    .getPackageName()
                    + ".R$styleable");
            Field field = localClass.getDeclaredField(indexName);
            return (Integer) field.get(null);

        } catch (Throwable e) {
            NBFLog.e(TAG, e.getMessage());
            return 0;
        }
    }
}

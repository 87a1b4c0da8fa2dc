/*
 * A clickable, centred, vertical LinearLayout with an icon above a text label, both built in code
 * rather than inflated. Size, colour, text, icon and margin come either from built-in defaults in
 * the one-argument constructor or from XML attributes in the others. The values are stored in
 * fields before initViews builds the children from them. Setters update the field and push the new
 * value to the matching child.
 */
package com.tencent.nbf.aimda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.aimda.ResourceIds;

public class ImageTopButton extends LinearLayout {
    /**
     * Icon sizes and textMargin are in pixels, and textSize is in scaled pixels, because
     * TextView.setTextSize(int) interprets its argument that way.
     */
    private int iconHeight;
    private int iconWidth;
    private int textSize;
    private int textColor;
    private int textMargin;
    private String text;
    private Drawable icon;
    private ImageView iconView;
    private TextView textView;

    public ImageTopButton(Context context) {
        super(context);
        setDefaults();
        initViews(context);
    }

    /**
     * The XML constructors skip setDefaults, so an attribute that is absent falls back to the
     * defaults inside readAttributes: zero size, black text, 12 sp.
     */
    public ImageTopButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews(context);
    }

    public ImageTopButton(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initViews(context);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    public int getIconHeight() {
        return iconHeight;
    }

    /**
     * The icon's LayoutParams are rebuilt from the stored width and the new height.
     */
    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;

        LayoutParams params = new LayoutParams(iconWidth, iconHeight);
        iconView.setLayoutParams(params);
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;

        LayoutParams params = new LayoutParams(iconWidth, iconHeight);
        iconView.setLayoutParams(params);
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textView.setTextSize(textSize);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textView.setTextColor(textColor);
    }

    public int getTextMargin() {
        return textMargin;
    }

    /**
     * The margin is applied below the icon, so it is the gap between the icon and the text.
     */
    public void setTextMargin(int margin) {
        this.textMargin = margin;
        LayoutParams params = new LayoutParams(iconWidth, iconHeight);
        params.bottomMargin = textMargin;
        iconView.setLayoutParams(params);
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * A null drawable is stored, but the image already shown by iconView is left unchanged.
     */
    public void setIcon(Drawable drawable) {
        icon = drawable;

        if (drawable != null) {
            iconView.setImageDrawable(icon);
        }
    }

    /**
     * Reads every field, so it must run after setDefaults or readAttributes has filled them.
     */
    private void initViews(Context context) {
        iconView = new ImageView(context);
        iconView.setPadding(0, 0, 0, 0);

        if (icon != null) {
            iconView.setImageDrawable(icon);
        }

        LayoutParams iconParams = new LayoutParams(iconWidth, iconHeight);
        iconParams.bottomMargin = textMargin;
        iconView.setLayoutParams(iconParams);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, 0, 0, 0);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);

        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textParams);

        setClickable(true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(iconView);
        addView(textView);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void readAttributes(Context context, AttributeSet set) {
        /*
          Load attributes from XML
         */
        TypedArray a = context.obtainStyledAttributes(set, ResourceIds.styleable.ImageTopButton);

        /*
          Get button text
         */
        text = a.getString(3);
        /*
          Get button iconHeight
         */
        iconHeight = (int) a.getDimension(0, 0.0F);

        /*
          Get button iconWidth
         */
        iconWidth = (int) a.getDimension(1, 0.0F);

        /*
          Get button textSize
         */
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // The dimension is converted back from pixels to sp. For example, 36 px at scaledDensity 3
        // gives 12 sp, and the 12 sp default gives 12.
        textSize = Math.round(a.getDimension(6, 12.0F * scaledDensity) / scaledDensity);

        /*
          Get button textColor
         */
        textColor = a.getColor(4, Color.BLACK);

        /*
          Get button icon
         */
        icon = a.getDrawable(2);

        /*
          Get button textMargin
         */
        textMargin = (int) a.getDimension(5, 0.0F);

        // The TypedArray is recycled only after every value has been copied into fields.
        a.recycle();
    }

    private void setDefaults() {
        text = "";
        // dpToPx truncates, so at density 1.5 a 44 dp icon is 66 px.
        iconHeight = dpToPx(44);
        iconWidth = dpToPx(44);
        textMargin = dpToPx(2);
        textColor = 0xFFDEBE6C;
        textSize = 12;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}

/*
 * Vertical button that shows an icon above a text label. Each constructor first fills the fields,
 * from code defaults or from styled attributes, and then calls initView. initView builds the
 * ImageView and TextView from those fields, so the field values must be ready before it runs.
 * After that, each setter stores its value and applies it to the matching child view.
 */
package com.tencent.nbf.robot.ava.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.AppIds;

public class ImageTopButton extends LinearLayout {

    private String text;
    /**
     * Held in sp, because it is passed to TextView.setTextSize(float).
     */
    private int textSize;
    private int textColor;
    /**
     * iconWidth, iconHeight and textMargin are in pixels.
     */
    private int iconWidth;
    private int iconHeight;
    private Drawable icon;
    private int textMargin;
    private ImageView imageView;
    private TextView textView;


    public ImageTopButton(Context context) {
        super(context);
        // Without attributes the defaults are a 44dp icon, a 2dp gap and 12sp text.
        initParam();
        initView(context);
    }

    public ImageTopButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initParam(context, attrs);
        initView(context);
    }

    public ImageTopButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParam(context, attrs);
        initView(context);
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

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
        // New params without a margin replace the old ones, so the bottom margin from textMargin
        // is not kept here or in setIconWidth.
        LayoutParams params = new LayoutParams(iconWidth, iconHeight);
        imageView.setLayoutParams(params);
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
        LayoutParams params = new LayoutParams(iconWidth, iconHeight);
        imageView.setLayoutParams(params);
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

    public void setTextMargin(int textMargin) {
        this.textMargin = textMargin;
        LayoutParams params = new LayoutParams(iconWidth, iconHeight);
        // The margin below the icon is the gap between icon and label.
        params.setMargins(0, 0, 0, textMargin);
        imageView.setLayoutParams(params);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        // A null icon leaves the current drawable showing.
        if (icon != null) {
            imageView.setImageDrawable(icon);
        }
    }

    private void initView(Context context) {
        imageView = new ImageView(context);
        imageView.setPadding(0, 0, 0, 0);
        // icon stays null when the attribute is absent, leaving the ImageView empty.
        if (icon != null)
            imageView.setImageDrawable(icon);
        LayoutParams params = new LayoutParams(iconWidth, iconHeight);
        params.setMargins(0, 0, 0, textMargin);
        imageView.setLayoutParams(params);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, 0, 0, 0);
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        LayoutParams paramsText = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(paramsText);

        // Clickable so the whole container takes clicks, not only its children.
        setClickable(true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        addView(imageView);
        addView(textView);
        // A parent that adds this view with its own params replaces these wrap_content params.
        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(param);
    }

    private void initParam(Context context, AttributeSet attrs) {
        // The indices below follow the order of the styleable array: 0 text, 1 icon, 2 text size,
        // 3 color, 4 margin, 5 width, 6 height.
        TypedArray initArray = context.obtainStyledAttributes(attrs, AppIds.ImageTopButtonAttrs.ImageTopButton);
        text = initArray.getString(0);
        // A missing icon size gives 0px, which collapses the ImageView.
        iconHeight = (int) initArray.getDimension(6, 0);
        iconWidth = (int) initArray.getDimension(5, 0);
        // getDimension returns pixels, so the value is turned back into sp for
        // TextView.setTextSize, which reads it as sp.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // With scaledDensity 2, a 28px attribute gives 14sp; the default 12 * 2 = 24px gives 12sp.
        textSize = Math.round(initArray.getDimension(2, 12 * scaledDensity) / scaledDensity);
        // Opaque black when no color attribute is set.
        textColor = initArray.getColor(3, 0xFF000000);
        icon = initArray.getDrawable(1);
        textMargin = (int) initArray.getDimension(4, 0);
        // Recycled only after every index has been read.
        initArray.recycle();
    }

    private void initParam() {
        text = "";
        iconHeight = getDip(44);
        iconWidth = getDip(44);
        textMargin = getDip(2);
        // An ARGB value with full alpha.
        textColor = 0xFFDEBE6C;
        textSize = 12;
    }

    /**
     * Converts dp to pixels, truncating the result; 44dp at density 3 gives 132px.
     */
    private int getDip(int dip) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, getContext().getResources().getDisplayMetrics());
    }
}

/*
 * Builds an AppCompatTextView for a text card element and applies DyTextViewModel's attributes in
 * onCreateViewFinish. It sets the typeface, the text chosen by status and passed through
 * FormatHelper, the size, line and ems limits, sizes converted from dip to pixels, ellipsize,
 * gravity, spacing, bold and padding. Most settings are applied only when the model value is
 * positive or present, so an absent attribute keeps the widget default. Text color and the four
 * compound drawables depend on status and live in reFillAttrsByStatus, which runs at the end of
 * creation and again from DyTextViewModel.fillFromBusinessData when data brings a new status.
 */
package com.tencent.leaf.card.view.textView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.leaf.LeafHelper;
import com.tencent.leaf.R;
import com.tencent.leaf.card.DyUtils;
import com.tencent.leaf.card.utils.AttrUtil;
import com.tencent.leaf.card.utils.ViewUtils;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.format.FormatHelper;

import java.util.Locale;

public class DyTextViewLayout<T extends AppCompatTextView, S extends DyTextViewModel, V extends DyBaseDataModel>
        extends DyViewLayout<AppCompatTextView, DyTextViewModel, DyBaseDataModel> {

    public DyTextViewLayout(Context context) {
        super(context);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreateViewFinish(AppCompatTextView textView,
                                   DyTextViewModel model) {
        if (textView == null) {
            return;
        }
        // The includeFontPadding check further down runs later, so a false includeFontPadding
        // attribute overrides the true set here.
        if (model.isUseTypeFace()) {
            textView.setTypeface(LeafHelper.getTypeface());
            textView.setIncludeFontPadding(true);
        }
        // The same status picks the text variant here and, at the end, the color and drawables.
        final int status = model.commonAttr.getStatus();
        String text = DyUtils.getStringByStatus(model.getText(), status, "");
        textView.setText(FormatHelper.format(model.getTextFormat(), text));

        // TextView.setTextSize(float) takes scaled-pixel units.
        textView.setTextSize(model.getTextSize());
        if (model.getLines() > 0) {
            textView.setLines(model.getLines());
            if (model.getLines() == 1) {
                textView.setSingleLine();
            }
        }

        if (model.getMaxWidth() > 0) {
            // maxWidth and maxHeight are given in dip and converted to pixels.
            textView.setMaxWidth(ViewUtils.dip2px(model.getMaxWidth()));
        }

        if (model.getMaxHeight() > 0) {
            textView.setMaxHeight(ViewUtils.dip2px(model.getMaxHeight()));
        }

        if (model.getMaxLines() > 0) {
            textView.setMaxLines(model.getMaxLines());
        }
        if (model.getMinLines() > 0) {
            textView.setMinLines(model.getMinLines());
        }
        if (model.getMinEms() > 0) {
            textView.setMinEms(model.getMinEms());
        }
        if (model.getMaxEms() > 0) {
            textView.setMaxEms(model.getMaxEms());
        }

        if (!TextUtils.isEmpty(model.getEllipsize())) {
            // Locale.ROOT makes matching independent of the device locale, so "end" selects END.
            // An unmatched value leaves ellipsize unchanged.
            switch (model.getEllipsize().toUpperCase(Locale.ROOT)) {
                case "START":
                    textView.setEllipsize(TextUtils.TruncateAt.START);
                    break;
                case "END":
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                case "MIDDLE":
                    textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    break;
                case "MAQUEE":
                case "MARQUEE":
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    break;
            }

        } else {
            // With no ellipsize attribute, text is truncated at the end.
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        int gravity1 = DyUtils.generateGravity(model.commonAttr);
        // A result of -1 leaves the widget's default gravity.
        if (gravity1 != -1) {
            textView.setGravity(gravity1);
        }
        if (model.getLineSpacingExtra() != 0) {
            // Only the extra spacing is added, in pixels; the multiplier 1 keeps the normal line
            // height.
            textView.setLineSpacing(ViewUtils.dip2px(model.getLineSpacingExtra()), 1);
        }


        if (model.isBold()) {
            // Fake bold is drawn by the paint, so it also applies to a custom typeface.
            textView.getPaint().setFakeBoldText(true);
        }

        if (!model.isIncludeFontPadding()) {
            textView.setIncludeFontPadding(false);
        }

        // setLetterSpacing exists only from API 21. A value of 0 is still applied and negative
        // values are skipped.
        if (model.getLetterSpacing() >= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setLetterSpacing(model.getLetterSpacing());
        }

        if (model.getDrawablePadding() > 0) {
            textView.setCompoundDrawablePadding(ViewUtils.dip2px(model.getDrawablePadding()));
        }

        // No business data exists yet, so status-based attributes use the template status.
        reFillAttrsByStatus(textView, model, null, status);

    }

    @Override
    public AppCompatTextView onCreateView(Context context) {
        return new AppCompatTextView(context);
    }

    /**
     * Sets a compound drawable on the given side: 0 left, 1 right, 2 top, 3 bottom.
     */
    private void applyDrawableByStatus(String infoMap, int status, TextView mView, int position) {
        // An empty attribute leaves that side's drawable unchanged.
        if (TextUtils.isEmpty(infoMap)) {
            return;
        }
        // Picks the name for this status, with "errorHolder" as the default.
        String name = DyUtils.getStringByStatus(infoMap, status, "errorHolder");

        // Drawable names are resolved only through the root layout's resource mapping; without a
        // root or a mapping nothing is set.
        DyViewLayout rootView = getRootLayout();
        if (rootView == null) {
            return;
        }
        if (rootView.getResMapping() == null) {
            return;
        }
        // A name missing from the mapping falls back to R.drawable.close_b, and a mapped value of
        // 0 skips the side.
        int resId = rootView.getResMapping().get(name) != null ? (int) rootView.getResMapping().get(name) : R.drawable.close_b;
        if (resId == 0) {
            return;
        }
        // setCompoundDrawablesWithIntrinsicBounds sets all four sides at once, passing null for
        // the three sides not chosen.
        switch (position) {
            case 1:
                mView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, resId), null);
                break;
            case 2:
                mView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, resId), null, null);
                break;
            case 3:
                mView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, ContextCompat.getDrawable(mContext, resId));
                break;
            default:
                mView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, resId), null, null, null);
        }


    }

    /**
     * businessData is null on the first call from onCreateViewFinish and non-null when called from
     * the model's fillFromBusinessData.
     */
    public void reFillAttrsByStatus(TextView mView, DyTextViewModel model, DyBaseDataModel businessData, int newStatus) {
        // Uses black when the status yields no color; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        mView.setTextColor(Color.parseColor(DyUtils.getStringByStatus(model.getTextColor(), newStatus, "#000000")));

        // Sides are applied in the order left, right, bottom, top, using position codes 0, 1, 3
        // and 2.
        applyDrawableByStatus(AttrUtil.getString("drawableLeft", model.txtAttrs, model.commonAttr, businessData, model.getDrawableLeft()), newStatus, mView, 0);
        applyDrawableByStatus(AttrUtil.getString("drawableRight", model.txtAttrs, model.commonAttr, businessData, model.getDrawableRight()), newStatus, mView, 1);
        applyDrawableByStatus(AttrUtil.getString("drawableBottom", model.txtAttrs, model.commonAttr, businessData, model.getDrawableBottom()), newStatus, mView, 3);
        applyDrawableByStatus(AttrUtil.getString("drawableTop", model.txtAttrs, model.commonAttr, businessData, model.getDrawableTop()), newStatus, mView, 2);
    }
}

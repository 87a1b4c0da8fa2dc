/*
 * Folds long text to a set number of lines by laying the raw text out with a DynamicLayout at the
 * current content width and rebuilding the displayed text from that layout. onMeasure records the
 * width; setText and the set*Text methods record the raw text and a status; toggle flips between
 * the shrunk and expanded forms. A tap on a hint reaches ToggleSpan through CustomMovementMethod,
 * and a tap elsewhere reaches toggle through the view's click listener unless
 * setOnExpandBtnClickListener removed it. Hint colours and sizes are read from the fields each
 * time the span is drawn.
 */
package com.tencent.leaf.card.view.expandableText;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.tencent.leaf.R;

/**
 * TextView that shows only the first maxLinesOnShrink lines, ending in an optional ellipsis and a
 * clickable expand hint, and appends a shrink hint when expanded. The text field keeps the raw
 * text. What TextView displays is rebuilt from it on every setText, width change and status change.
 */
public class ExpandableTextView extends AppCompatTextView {
    /**
     * setExpandStatus maps every value other than STATUS_EXPAND to STATUS_SHRINK. initAttributes
     * copies etv_InitState as is, and for any other value getTextByConfig shows the raw text.
     */
    public static final int STATUS_EXPAND = 1;
    public static final int STATUS_SHRINK = 0;
    public static final int MAX_LINE_ON_STRIKE = 4;
    public static final String TO_EXPAND_HINT = "展开";
    public static final String TO_SHRINK_HINT = "收起";
    public static final String ELLIPSIS_HINT = "..";
    public static final int TO_EXPAND_HINT_COLOR = 0xFF6D859E;
    /**
     * Static, but recomputed as 12sp in every init from that view's display metrics;
     * initAttributes uses it only as the XML fallback.
     */
    private static float defaultExpandHintSize;
    private static float defaultShrinkHintSize;

    private OnExpandListener onExpandListener;
    private ToggleSpan toggleSpan;
    private CharSequence text;
    private BufferType bufferType;
    /**
     * Reset to true on every touch and cleared when a lift lands on a hint. performClick then
     * returns false, so the whole-view click listener does not toggle a second time.
     */
    private boolean clickable = true;
    /**
     * Content width, the measured width minus horizontal padding. It is 0 until the first
     * onMeasure, and while it is 0 getTextByConfig returns the raw text.
     */
    private int viewWidth;

    private String ellipsisHint = ELLIPSIS_HINT;
    private String toExpandHint = TO_EXPAND_HINT;
    private String toShrinkHint = TO_SHRINK_HINT;
    private int expandHintColor;
    private int shrinkHintColor;
    private float expandHintSize;
    private float shrinkHintSize;
    private boolean showEllipsisHint;
    private boolean showExpandHint;
    private boolean showShrinkHint;
    //缩起时最大展示行数。
    // 注意：非展开状态，即使总行数小于该值，也会按展开状态展示；总行数大于该值，点击展开按钮以后，还是按展开状态展示。
    private int maxLinesOnShrink;
    //当前展示状态，只有两个值：0：收起，1：展开
    private int expandStatus;
    /**
     * Layout of the raw text from the last fold computation. toggle reads its line count, and it
     * stays null until text and a width are both present.
     */
    private Layout layout;
    private TextPaint textPaint;
    private OnExpandBtnClickListener onExpandBtnClickListener;

    /**
     * Leaves every XML-backed field at its Java default: maxLinesOnShrink 0, which turns folding
     * off, hint colours and sizes 0, and all show flags false. A view built this way depends on
     * the setters, which DyExpandableTextViewLayout calls.
     */
    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttributes(context, attrs);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttributes(context, attrs);
    }

    private void init() {
        defaultExpandHintSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        defaultShrinkHintSize = defaultExpandHintSize;
        bufferType = BufferType.NORMAL;
        toggleSpan = new ToggleSpan();
        // The movement method is what lets taps on the hint span reach ToggleSpan.
        setMovementMethod(new CustomMovementMethod());

        // Rebuilds the display once, on the first global layout, after measuring has set
        // viewWidth. Removing itself first keeps later layouts from rebuilding again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setTextInternal(getTextByConfig(), bufferType);
            }
        });

        // Taps outside the hint also toggle; setOnExpandBtnClickListener clears this listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * Returns the raw text when it is empty, when the width is unknown, when folding is off, or
     * when the text fits in maxLinesOnShrink lines. When shrunk, it keeps the text up to the last
     * shown line, trimmed so that line plus the hints fits, then pads with spaces and appends the
     * ellipsis and a clickable expand hint. When expanded, it appends the clickable shrink hint to
     * the full text.
     */
    private CharSequence getTextByConfig() {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (viewWidth == 0) {
            return text;
        }
        textPaint = getPaint();
        layout = new DynamicLayout(text, textPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        //是否需要进行折叠计算？
        //只有串文字的总行数大于maxLinesOnShrink才能进行折叠，否则按照原展示
        if (maxLinesOnShrink <= 0 || layout.getLineCount() <= maxLinesOnShrink) {
            return text;
        }
        //开始做折叠串的拼接
        switch (expandStatus) {
            case STATUS_SHRINK://目前是收缩状态
                String temToExpandHint = showEllipsisHint ?
                        ellipsisHint : "";
                temToExpandHint = temToExpandHint +
                        (showExpandHint ? toExpandHint : "");

                //只展示maxLinesOnShrink行，并且需要保证最后一行末尾留出空间展示temToExpandHint
                final int trimStart = layout.getLineStart(maxLinesOnShrink - 1);
                int trimEnd = layout.getLineEnd(maxLinesOnShrink - 1);
                if (text.charAt(trimEnd - 1) == '\n') {
                    //缩起的第 maxLinesOnShrink 行，有时最后一个字符可能是 '\n', 避免影响，需要 end -1
                    trimEnd = trimEnd - 1;
                }
                float expandTextWidth = textPaint.measureText((text.subSequence(trimStart, trimEnd)).toString() + temToExpandHint);
                // Drops one character at a time from the end of the last shown line until that
                // line plus the ellipsis and expand hint fit in viewWidth.
                while (expandTextWidth > viewWidth) {
                    trimEnd--;
                    expandTextWidth = textPaint.measureText((text.subSequence(trimStart, trimEnd)).toString() + temToExpandHint);
                }
                CharSequence trimText = text.subSequence(0, trimEnd);
                final CharSequence lastLineText = text.subSequence(trimStart, trimEnd);
                // The padding comes before the ellipsis, so both the ellipsis and the expand hint
                // end up near the right edge rather than right after the text.
                final CharSequence padding = buildPadding(lastLineText.toString(), temToExpandHint);
                SpannableStringBuilder sourceTextBuilder = new SpannableStringBuilder(trimText).append(padding).append(showEllipsisHint ? ellipsisHint : "");
                if (showExpandHint) {
                    sourceTextBuilder.append(toExpandHint);
                    // The span covers only the expand hint, not the ellipsis or padding; the one
                    // toggleSpan instance is reused on every rebuild.
                    sourceTextBuilder.setSpan(toggleSpan,
                            sourceTextBuilder.length() - safeLength(toExpandHint),
                            sourceTextBuilder.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return sourceTextBuilder;
            case STATUS_EXPAND://目前是展开状态
                if (!showShrinkHint) {
                    return text;
                }
                // The full text is kept, and the shrink hint follows it directly with no padding.
                SpannableStringBuilder postBuilder = new SpannableStringBuilder(text).append(toShrinkHint);
                postBuilder.setSpan(toggleSpan,
                        postBuilder.length() - safeLength(toShrinkHint),
                        postBuilder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return postBuilder;
        }
        return text;
    }

    @Override
    public boolean performClick() {
        if (clickable) {
            return super.performClick();
        }
        return false;
    }

    private void toggle() {
        // needFold uses the layout from the last fold computation. The status flips either way,
        // but the listener is told only when the text had more lines than maxLinesOnShrink.
        final boolean needFold = layout != null && layout.getLineCount() > maxLinesOnShrink;
        switch (expandStatus) {
            case STATUS_SHRINK:
                expandStatus = STATUS_EXPAND;
                if (needFold && onExpandListener != null) {
                    onExpandListener.onExpand(this);
                }
                break;
            case STATUS_EXPAND:
                expandStatus = STATUS_SHRINK;
                if (needFold && onExpandListener != null) {
                    onExpandListener.onShrink(this);
                }
                break;
        }

        setTextInternal(getTextByConfig(), bufferType);
    }

    /**
     * 根据给定的原展示串以及追加串，计算需要在串末尾拼接的padding，以对齐布局
     *
     * @return 需要在原串后拼接的padding字符串
     */
    private CharSequence buildPadding(CharSequence sourceStr, CharSequence postPend) {
        StringBuilder paddingBuilder = new StringBuilder();
        // Example: with viewWidth 300, spaces are added one at a time until the width of the line,
        // spaces and hints, plus 0.5, reaches 285. If the line is already that wide, no padding is
        // added.
        float allreadyTextWidth = textPaint.measureText(sourceStr.toString() + paddingBuilder + postPend) + 0.5f;
        //行末保留少量余量
        while (allreadyTextWidth < viewWidth - 15) {
            paddingBuilder.append(" ");
            allreadyTextWidth = textPaint.measureText(sourceStr.toString() + paddingBuilder + postPend) + 0.5f;
        }
        return paddingBuilder;
    }

    //null 安全的字符串长度
    private int safeLength(String string) {
        if (string == null) return 0;
        else return string.length();
    }

    private class ToggleSpan extends ClickableSpan {

        /**
         * A registered OnExpandBtnClickListener takes the hint tap instead of toggle, so the
         * status does not change unless its owner calls setExpandStatus.
         */
        @Override
        public void onClick(@NonNull View widget) {
            if (onExpandBtnClickListener != null) {
                onExpandBtnClickListener.onClick();
            } else {
                toggle();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint newPaint) {
            super.updateDrawState(newPaint);
            // One span serves both hints, so its colour and size are chosen from the current
            // status each time it is drawn.
            switch (expandStatus) {
                case STATUS_SHRINK:
                    newPaint.setColor(expandHintColor);
                    newPaint.setTextSize(expandHintSize);
                    break;
                case STATUS_EXPAND:
                    newPaint.setColor(shrinkHintColor);
                    newPaint.setTextSize(shrinkHintSize);
                    break;
            }
            newPaint.setUnderlineText(false);
        }
    }

    /**
     * Interface definition for a callback to be invoked upon expanding the
     * ExpandableTextView via TextView.
     */
    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(
                attrs, R.styleable.ExpandableTextView);
        maxLinesOnShrink = ta.getInteger(R.styleable.ExpandableTextView_etv_MaxLinesOnShrink, MAX_LINE_ON_STRIKE);
        // Unset string attributes come back null and are replaced with the constants after all
        // reads.
        ellipsisHint = ta.getString(R.styleable.ExpandableTextView_etv_EllipsisHint);
        toExpandHint = ta.getString(R.styleable.ExpandableTextView_etv_ToExpandHint);
        toShrinkHint = ta.getString(R.styleable.ExpandableTextView_etv_ToShrinkHint);
        expandHintColor = ta.getInteger(R.styleable.ExpandableTextView_etv_ToExpandHintColor, TO_EXPAND_HINT_COLOR);
        shrinkHintColor = ta.getInteger(R.styleable.ExpandableTextView_etv_ToShrinkHintColor, TO_EXPAND_HINT_COLOR);
        expandHintSize = ta.getDimension(R.styleable.ExpandableTextView_etv_ToExpandHintSize, defaultExpandHintSize);
        shrinkHintSize = ta.getDimension(R.styleable.ExpandableTextView_etv_ToShrinkHintSize, defaultShrinkHintSize);
        showExpandHint = ta.getBoolean(R.styleable.ExpandableTextView_etv_ToExpandHintShow, true);
        showShrinkHint = ta.getBoolean(R.styleable.ExpandableTextView_etv_ToShrinkHintShow, true);
        showEllipsisHint = ta.getBoolean(R.styleable.ExpandableTextView_etv_EllipsisHintShow, true);
        expandStatus = ta.getInt(R.styleable.ExpandableTextView_etv_InitState, STATUS_SHRINK);
        if (ellipsisHint == null) {
            ellipsisHint = ELLIPSIS_HINT;
        }
        if (toExpandHint == null) {
            toExpandHint = TO_EXPAND_HINT;
        }
        if (toShrinkHint == null) {
            toShrinkHint = TO_SHRINK_HINT;
        }
        ta.recycle();
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // Overrides the TextView entry point that setText(CharSequence) also goes through, so
        // every plain setText stores the raw text and starts shrunk.
        this.text = text;
        bufferType = type;
        expandStatus = STATUS_SHRINK;
        setTextInternal(getTextByConfig(), type);
    }

    /**
     * 设置缩起的内容
     *
     * @param text
     */
    public void setShrinkText(CharSequence text) {
        this.text = text;
        // Forces BufferType.NORMAL, dropping any type passed to an earlier setText.
        bufferType = BufferType.NORMAL;
        expandStatus = STATUS_SHRINK;
        setTextInternal(getTextByConfig(), bufferType);
    }

    /**
     * 设置展开的内容
     *
     * @param text
     */
    public void setExpandText(CharSequence text) {
        this.text = text;
        bufferType = BufferType.NORMAL;
        // Same as setShrinkText but starts expanded; neither toggle nor the listener is involved.
        expandStatus = STATUS_EXPAND;
        setTextInternal(getTextByConfig(), bufferType);
    }

    /**
     * This setter and those below only store values. Nothing is redrawn until setText,
     * setExpandStatus, a toggle or the next measure at a new width.
     */
    public void setMaxLineOnStrike(int maxLine) {
        // A value of 0 or less turns folding off in getTextByConfig.
        this.maxLinesOnShrink = maxLine;
    }

    public void setToExpandHint(String hint) {
        this.toExpandHint = hint;
    }

    public void setToShrinkHint(String hint) {
        this.toShrinkHint = hint;
    }

    public void setToExpandHintColor(int color) {
        this.expandHintColor = color;
    }

    public void setToShrinkHintColor(int color) {
        this.shrinkHintColor = color;
    }

    public void setToExpandHintSize(float fontSize) {
        this.expandHintSize = fontSize;
    }

    public void setToShrinkHintSize(float fontSize) {
        this.shrinkHintSize = fontSize;
    }

    public void setShowToExpandHint(boolean showExpandHint) {
        this.showExpandHint = showExpandHint;
    }

    public void setShowToShrinkHint(boolean showShrinkHint) {
        this.showShrinkHint = showShrinkHint;
    }

    public void setShowEllipsisHint(boolean showEllipsisHint) {
        this.showEllipsisHint = showEllipsisHint;
    }

    public void setEllipsisHint(String ellipsisHint) {
        this.ellipsisHint = ellipsisHint;
    }

    /**
     * 点击展开/收起按钮的回调
     */
    public interface OnExpandBtnClickListener {
        void onClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a width spec of 1080 with 32 px padding on each side gives viewWidth 1016.
        int newWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Folding is redone only when the width has changed, then the view is measured again.
        if (newWidth != viewWidth) {
            viewWidth = newWidth;
            setTextInternal(getTextByConfig(), bufferType);
            // The first pass measured the previous display text, so the height is computed again
            // for the refolded text.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    private void setTextInternal(CharSequence text, BufferType type) {
        // Calls TextView directly, bypassing the override above, so the decorated text never
        // replaces the raw text field or resets the status.
        super.setText(text, type);
    }

    // 暴露update方法，用于手动处理更新UI。
    public void setExpandStatus(int expandStatus) {
        // Unlike toggle, this never calls onExpandListener.
        if (expandStatus == STATUS_EXPAND) this.expandStatus = STATUS_EXPAND;
        else this.expandStatus = STATUS_SHRINK;
        setTextInternal(getTextByConfig(), bufferType);
    }

    /**
     * 监听器
     *
     * @param onExpandListener 展开和收起监听者
     */
    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    /**
     * 展开操作回调
     *
     * @param onExpandBtnClickListener 展开的回调
     */
    public void setOnExpandBtnClickListener(OnExpandBtnClickListener onExpandBtnClickListener) {
        // With the view click listener removed, only taps on the hint react, and those go to the
        // new listener.
        setOnClickListener(null);
        this.onExpandBtnClickListener = onExpandBtnClickListener;
    }

    //抬起手指时若落在切换按钮上，直接交给 ToggleSpan 处理
    public class CustomMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            clickable = true;

            if (action == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch point to layout coordinates by removing padding and adding
                // scroll, then finds the character offset under it.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ToggleSpan[] links = buffer.getSpans(off, off, ToggleSpan.class);

                // Only the first ToggleSpan at that offset is clicked; other taps fall through to
                // LinkMovementMethod.
                if (links.length != 0) {
                    clickable = false;
                    links[0].onClick(widget);
                    return true;
                }
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}

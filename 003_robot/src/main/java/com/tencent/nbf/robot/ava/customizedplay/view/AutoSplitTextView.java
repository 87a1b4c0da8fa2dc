/*
 * Fits text to the view's inner width by inserting line breaks at character boundaries.
 * setAutoFitText sets the raw text and adds a one-shot global layout listener. On the first layout
 * pass, once the view has a width, the listener removes itself and replaces the text with the
 * split version.
 */
package com.tencent.nbf.robot.ava.customizedplay.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class AutoSplitTextView extends TextView {
    private boolean autoSplitEnabled=true;
    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoSplitEnabled(boolean enable){
        autoSplitEnabled=enable;
    }

    public void setAutoFitText(String text) {
        setText(text);
        ViewTreeObserver observer = this.getViewTreeObserver();
        // The split needs the measured width, which is only known after layout, so it is deferred
        // to a layout listener.
        observer.addOnGlobalLayoutListener(new AutoSplitLayoutListener(this));
    }

    public class AutoSplitLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private TextView textView;

        public AutoSplitLayoutListener(TextView p_textView) {
            textView = p_textView;
        }

        @Override
        public void onGlobalLayout() {
            ViewTreeObserver observer = textView.getViewTreeObserver();
            // Removing the listener first makes the split run once; otherwise the setText below
            // would trigger another layout and split again.
            observer.removeOnGlobalLayoutListener(this);
            String newText = splitTextToFit(textView);
            // Empty input produces an empty result, and then the text is left as it is.
            if (!TextUtils.isEmpty(newText)) {
                textView.setText(newText);
            }
        }

    }

    private String splitTextToFit(TextView p_textView) {
        String text = p_textView.getText().toString();
        Paint textPaint = p_textView.getPaint();
        // Padding is subtracted, so only the drawable width counts; if this is zero or less, every
        // character ends up on its own line.
        float viewWidth = p_textView.getWidth() - p_textView.getPaddingLeft() - p_textView.getPaddingRight();
        // Carriage returns are dropped so CRLF text splits into clean lines; split also drops
        // trailing empty lines.
        String[] itemArray = text.replaceAll("\r","").split("\n");
        StringBuilder tmpStringBuilder = new StringBuilder();
        for(String item:itemArray){
            if(textPaint.measureText(item)<=viewWidth){
                tmpStringBuilder.append(item);
            }else{
                float currentTextWidth = 0;
                for(int i=0;i != item.length();i++){
                    char c = item.charAt(i);
                    float tmpCharWidth = textPaint.measureText(String.valueOf(c));
                    currentTextWidth+=tmpCharWidth;
                    // a character wider than the whole line still goes on its own line
                    if(currentTextWidth<=viewWidth || currentTextWidth==tmpCharWidth){
                        tmpStringBuilder.append(c);
                    }else{
                        tmpStringBuilder.append("\n");
                        // Steps back so the character that overflowed is measured again as the
                        // first one on the new line. Example with 30px characters and a 100px
                        // width: "abcd" gives "abc\nd".
                        i--;
                        currentTextWidth=0;
                    }
                }

            }
            tmpStringBuilder.append("\n");
        }
        // Removes the newline added after the last line unless the source text ended in one.
        if(!text.endsWith("\n")){
            tmpStringBuilder.deleteCharAt(tmpStringBuilder.length()-1);
        }
        return tmpStringBuilder.toString();
    }
}

/*
 * Binds an AppCompatTextView to DyRichTextViewModel and DyRichTextViewDataModel through
 * DyTextViewLayout, adding no behavior of its own.
 */
package com.tencent.nbf.robot.leaf.expand.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

import com.tencent.leaf.card.view.textView.DyTextViewLayout;

public class DyRichTextView extends DyTextViewLayout<AppCompatTextView,DyRichTextViewModel, DyRichTextViewDataModel> {


    public DyRichTextView(Context context) {
        super(context);
    }


}

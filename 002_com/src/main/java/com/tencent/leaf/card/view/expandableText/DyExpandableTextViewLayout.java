/*
 * Creates the view as an ExpandableTextView through onCreateView. onCreateViewFinish then copies
 * every expand setting from a DyExpandableTextViewModel onto it.
 */
package com.tencent.leaf.card.view.expandableText;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.textView.DyTextViewLayout;

public class DyExpandableTextViewLayout extends DyTextViewLayout<ExpandableTextView, DyExpandableTextViewModel,
        DyBaseDataModel> {

    public DyExpandableTextViewLayout(Context context) {
        super(context);
    }

    public void onCreateViewFinish(ExpandableTextView view, DyExpandableTextViewModel viewModel) {
        // With expanding enabled, the text starts shrunk and shows both hints. With it disabled,
        // the view starts expanded with no shrink hint, so the raw text is shown as it is.
        view.setExpandStatus(viewModel.getExpandEnable() ? ExpandableTextView.STATUS_SHRINK :
                ExpandableTextView.STATUS_EXPAND);
        view.setShowToExpandHint(viewModel.getExpandEnable());
        view.setShowToShrinkHint(viewModel.getExpandEnable());
        view.setMaxLineOnStrike(viewModel.getCollapsedMaxLine());
        view.setToExpandHint(viewModel.getExpandBtnText());
        view.setToExpandHintSize(viewModel.getExpandBtnTextSize());
        view.setToExpandHintColor(viewModel.getExpandBtnTextColor());
        view.setToShrinkHint(viewModel.getCollapseBtnText());
        // The shrink hint reuses the expand button's size and colour, so both hints look alike.
        view.setToShrinkHintSize(viewModel.getExpandBtnTextSize());
        view.setToShrinkHintColor(viewModel.getExpandBtnTextColor());
        view.setEllipsisHint(viewModel.getExpandEllipsize());
        view.setShowEllipsisHint(viewModel.getExpandShowEllipsize());
    }

    @Override
    public AppCompatTextView onCreateView(Context context) {
        return new ExpandableTextView(context);
    }
}

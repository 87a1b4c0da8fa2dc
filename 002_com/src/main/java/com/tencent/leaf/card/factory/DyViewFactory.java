/*
 * Creates the view layout for a parsed view model and wires it to its parent group. The layout
 * type comes from the model's component name, first through DyComponentRegistry and then through a
 * built-in switch. The action consumer, outer activity and resource mapping are taken from the
 * arguments or inherited from viewGroup, and then createAndSetView builds the view. The
 * three-argument overload passes null for all three, which suits children that inherit them from
 * their group.
 */
package com.tencent.leaf.card.factory;

import android.app.Activity;
import android.content.Context;

import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.errView.DyErrMsgViewLayout;
import com.tencent.leaf.card.view.expandableText.DyExpandableTextViewLayout;
import com.tencent.leaf.card.view.gridView.DyGridViewLayout;
import com.tencent.leaf.card.view.horizontalScrollViewLayout.DyHorizontalScrollViewLayout;
import com.tencent.leaf.card.view.imageView.DyImageViewLayout;
import com.tencent.leaf.card.view.linearLayout.DyLinearLayout;
import com.tencent.leaf.card.view.nineGridView.DyNineGridViewLayout;
import com.tencent.leaf.card.view.relativeLayout.DyRelativeLayout;
import com.tencent.leaf.card.view.switchView.DySwitchLayout;
import com.tencent.leaf.card.view.textView.DyTextViewLayout;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;
import com.tencent.leaf.card.view.wrapsLinearlayout.DyWrapsLinearLayout;
import com.tencent.leaf.engine.ActionConsumer;

import java.util.LinkedHashMap;

public class DyViewFactory
{

    public static DyViewLayout getViewByModelType(Context context, DyViewGroupLayout viewGroup, DyBaseViewModel viewModel){
        return getViewByModelType(context, viewGroup, viewModel, null, null, null);
    }

    public static DyViewLayout getViewByModelType(Context context, DyViewGroupLayout viewGroup, DyBaseViewModel viewModel
            , Activity outActivity, LinkedHashMap<String, Integer> resMapping, ActionConsumer actionConsumer)
    {
        if (viewModel == null)
        {
            return null;
        }
        DyViewLayout viewLayout = DyComponentFactory.generateViewLayout(context, viewModel.getComponentName());
        if(viewLayout == null) {
            switch (viewModel.getComponentName()) {
                case "DyRelativeLayout":
                    viewLayout = new DyRelativeLayout(context);
                    break;
                case "DyLinearLayout":
                // DySectionLayout has its own view model but is drawn with a plain DyLinearLayout.
                case "DySectionLayout":
                    viewLayout = new DyLinearLayout(context);
                    break;
                case "DyImageView":
                    viewLayout = new DyImageViewLayout(context);
                    break;
                case "DyTextView":
                    viewLayout = new DyTextViewLayout(context);
                    break;
                case "DySwitch":
                    viewLayout = new DySwitchLayout(context);
                    break;
                case "DyHorizontalScrollViewLayout":
                    viewLayout = new DyHorizontalScrollViewLayout(context);
                    break;
                case "DyWrapsLinearLayout":
                    viewLayout = new DyWrapsLinearLayout(context);
                    break;
                case "DyExpandableTextView":
                    viewLayout = new DyExpandableTextViewLayout(context);
                    break;
                case "DyNineGridView":
                    viewLayout = new DyNineGridViewLayout(context);
                    break;
                case "DyGridViewLayout":
                    viewLayout = new DyGridViewLayout(context);
                    break;
                // Both DyErrView and any unmatched name get the error layout, so viewLayout is
                // non-null once this switch has run.
                case "DyErrView":
                    viewLayout = new DyErrMsgViewLayout(context);
                    break;
                default:
                    viewLayout = new DyErrMsgViewLayout(context);
                    break;
            }
        }
        // A non-null consumer argument wins; otherwise the group's consumer is inherited when
        // there is one, and when neither exists the null argument is set, e.g. a child created
        // through the three-argument overload inside a group with a consumer gets the group's
        // consumer.
        if(actionConsumer != null || viewGroup == null || viewGroup.getActionConsumer() == null) {
            viewLayout.setActionConsumer(actionConsumer);
        }else{
            viewLayout.setActionConsumer(viewGroup.getActionConsumer());
        }

        // Unlike the other two settings, the group's root layout takes precedence here: when it
        // exists its outer activity is used and the outActivity argument is ignored.
        if(viewGroup == null || viewGroup.getRootLayout() == null  ) {
            viewLayout.setOuterActivity(outActivity);
        }else{
            viewLayout.setOuterActivity(viewGroup.getRootLayout().getOuterActivity());
        }
        // Same rule as the action consumer: a non-null argument wins, otherwise the group's
        // mapping is inherited, and with neither the null argument is set.
        if(resMapping != null || viewGroup == null || viewGroup.getResMapping() == null) {
            viewLayout.setResMapping(resMapping);
        }else{
            viewLayout.setResMapping(viewGroup.getResMapping());
        }

        // Called last, so the consumer, activity and mapping are already set on the layout when it
        // builds its view for viewGroup.
        viewLayout.createAndSetView(viewGroup, viewModel);
        return viewLayout;
    }

}

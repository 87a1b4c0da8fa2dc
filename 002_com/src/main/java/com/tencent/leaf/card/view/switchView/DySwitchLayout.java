/*
 * Creates a plain Switch for a switch card element and, after the base layout has built it, sets
 * its checked state from the template value in DySwitchViewModel.
 */
package com.tencent.leaf.card.view.switchView;

import android.content.Context;
import android.widget.Switch;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

public class DySwitchLayout extends
        DyViewLayout<Switch, DySwitchViewModel, DyBaseDataModel> {
    public DySwitchLayout(Context context) {
        super(context);
    }

    @Override
    public void onCreateViewFinish(Switch switchView,
                                   DySwitchViewModel dyViewModel) {
        if (switchView == null) {
            return;
        }
        // Business data can later override this state through
        // DySwitchViewModel.fillFromBusinessData.
        switchView.setChecked(dyViewModel.isChecked());

    }

    @Override
    public Switch onCreateView(Context context) {
        return new Switch(context);
    }

}

/*
 * Shows sample cards without a network source by copying asset-backed models from DummyContent.
 * Both load paths build the same list and push it to the bound view. The view is reached only
 * through bindView, and setContext has to be called before any load, because the context is what
 * DummyContent.getInstance is given.
 */
package com.tencent.nbf.robot.ava.leafdemo;

import android.content.Context;

import com.tencent.leaf.jce.DyDivDataModel;
import com.tencent.nbf.basecore.leaf.debug.DummyContent;
import com.tencent.nbf.basecore.leaf.fragment.ICardDataContract;

import java.util.ArrayList;

public class DummyCardPresenter implements ICardDataContract.IPresenter {

    private ICardDataContract<DyDivDataModel> view;

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void bindView(ICardDataContract view) {
        this.view = view;
    }

    @Override
    public void reloadData(final boolean isAuto) {

        // The asset list is appended ten times, so an asset list of 3 models yields 30 cards, all
        // repeats.
        ArrayList<DyDivDataModel> models = new ArrayList<>();
        for (int i = 0; i < 10; ++i) {
            models.addAll(DummyContent.getInstance(context).getAssetDataModelList());
        }
        final ArrayList<DyDivDataModel> dataModel = models;


        // If no view has been bound yet, the list is built and then dropped.
        if (view != null) {
            view.refresh(0, true, dataModel, 0, true );
        }


    }

    @Override
    public void loadNextData() {

        ArrayList<DyDivDataModel> models = new ArrayList<>();
        for (int i = 0; i < 10; ++i) {
            models.addAll(DummyContent.getInstance(context).getAssetDataModelList());
        }
        final ArrayList<DyDivDataModel> dataModel = models;

        if (view != null) {
            // The only differences from reloadData are the fourth argument, -1 instead of 0, and
            // the last flag, false.
            view.refresh(0, true, dataModel, -1, false);
        }
    }


}

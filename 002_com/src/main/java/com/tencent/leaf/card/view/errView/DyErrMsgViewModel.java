/*
 * Parses its view JSON exactly as DyTextViewModel does, because the fillFromGson override only
 * forwards both arguments to the superclass.
 */
package com.tencent.leaf.card.view.errView;

import com.google.gson.JsonElement;
import com.tencent.leaf.card.view.textView.DyTextViewModel;

import java.util.HashMap;

public class DyErrMsgViewModel extends DyTextViewModel {

    @Override
    public void fillFromGson(JsonElement viewJson, HashMap... attrMaps) {
        super.fillFromGson(viewJson, attrMaps);
    }

}

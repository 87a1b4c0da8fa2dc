/*
 * Resolves an include node to a copy of an item declared earlier under DyItems. It reads the
 * "-layout" name and searches the DyItems map inside each given HashMap. It returns a duplicate of
 * the match, or a DyErrMsgViewModel when no map has the name.
 */
package com.tencent.leaf.card.view.include;

import com.google.gson.JsonElement;
import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.errView.DyErrMsgViewModel;

import java.util.HashMap;

/**
 * json解析器的解析类，可重用已声明过的标签，如在dyItems中声明过上述标签
 * "--icon": {
 * "-imageView": {
 * "-id": "标签名",
 * "$url": "图片地址",
 * "#width": "20dp",
 * "#height": "20dp"
 * }
 * }
 * 只需要在dyView里写入
 * "--icon": {
 * "include": {
 * "-layout": "标签名"
 * }
 * }
 */

public class DyInclude {

    public DyBaseViewModel getViewBaseModel(JsonElement jsonObject, HashMap... objects) {
        DyBaseViewModel dyBaseViewModel = new DyErrMsgViewModel();
        String layout = jsonObject.getAsJsonObject().get("-layout").getAsString();
        // The loop never stops early, so when several maps hold the name, the copy from the last
        // one wins. Each map must hold a "DyItems" entry, or dyItems.get fails.
        for (HashMap map : objects) {
            HashMap<String, DyBaseViewModel> dyItems = (HashMap<String, DyBaseViewModel>) map
                    .get("DyItems");
            if (null != dyItems.get(layout)) {
                // A duplicate is returned instead of the stored model itself.
                dyBaseViewModel = (DyBaseViewModel) dyItems.get(layout).duplicate();
            } else {
                LeafLog.d("DyInclude",
                        "DyInclude no found " + layout + " \nmap:" + map.toString() + "\ndyItems:" + dyItems
                                .toString());
            }
        }
        return dyBaseViewModel;
    }
}

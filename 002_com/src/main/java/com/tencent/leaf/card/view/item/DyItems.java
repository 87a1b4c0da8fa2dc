/*
 * Parses the DyItem section into a name-keyed map of view models that include nodes can reuse. It
 * accepts either an array or a single object. The map is registered under "DyItems" in the first
 * HashMap before any item is parsed. Each key/value pair of every item goes to
 * DyJson2ModelFactory, and each returned model is stored under its commonAttr name.
 */
package com.tencent.leaf.card.view.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.leaf.card.factory.DyJson2ModelFactory;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * json解析器的解析类，DyItem标签内每一个标签对应一个视图工厂，供其它视图多次引用
 * 如：
 * "DyItem": [{
 *      "-dyTextView": {
 *          "-id": "标签名",
 *          "$text": "模板标题",
 *          "#textSize": "14sp",
 *          "#color": "#7f7f7f",
 *      }
 * }]
 */

public class DyItems {

    public HashMap<String, DyBaseViewModel> fillFromGson(JsonElement jsonElement,
            HashMap... hashMaps) {
        // Both a null element and a JSON primitive return null, and no map is registered.
        if (jsonElement == null) {
            return null;
        }
        JsonArray itemJsonArray;
        if (jsonElement.isJsonArray()) {
            itemJsonArray = jsonElement.getAsJsonArray();
        } else if (jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // A single object is wrapped in a one-element array so both shapes share the loop
            // below.
            itemJsonArray = new JsonArray();
            itemJsonArray.add(jsonObject);
        } else {
            return null;
        }

        HashMap<String, DyBaseViewModel> dyItemsList = new HashMap<String, DyBaseViewModel>();
        // hashMaps must have at least one element, or this index fails. The map is registered
        // first, so the hashMaps handed to the factory already contain it while the items are
        // parsed.
        if(hashMaps[0] != null) {
            hashMaps[0].put("DyItems", dyItemsList);
        }

        Iterator<JsonElement> itemsIterator = itemJsonArray.iterator();
        while (itemsIterator.hasNext()) {
            JsonElement item = itemsIterator.next();
            // Each array element must be a JSON object.
            for (Map.Entry<String, JsonElement> entry  : item.getAsJsonObject().entrySet()) {
                String itemKey = entry.getKey();
                JsonElement itemValue = entry.getValue();
                ArrayList<DyBaseViewModel> viewModels = DyJson2ModelFactory.getInstance().parseViewModel(itemKey, itemValue,hashMaps);
                if(viewModels != null) {
                    for (DyBaseViewModel viewModel : viewModels) {
                        // A later model with the same name replaces an earlier one.
                        dyItemsList.put(viewModel.commonAttr.getName(), viewModel);
                    }
                }
            }
        }
        return dyItemsList;
    }
}

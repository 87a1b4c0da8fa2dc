/*
 * Builds a name-to-shape map from the "DyShape" member of a JSON object. The member may be an
 * array of shape objects or a single object, which is wrapped in a one-element array so one loop
 * handles both cases.
 */
package com.tencent.leaf.card.view.shape;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;

public class DyShapes {

    public HashMap<String, DyShape> fillFromGson(JsonElement jsonElement) {
        // Null input gives null, not an empty map.
        if (jsonElement == null)
            return null;
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        JsonElement shapes = jsonObject.get("DyShape");
        JsonArray jsonArray;
        if (shapes.isJsonArray())
            jsonArray = shapes.getAsJsonArray();
        else if (shapes.isJsonObject()) {
            JsonObject x = shapes.getAsJsonObject();
            jsonArray = new JsonArray();
            jsonArray.add(x);
        } else
            return null;

        HashMap<String, DyShape> shapes1 = new HashMap<>();
        for (JsonElement sh : jsonArray) {
            JsonObject sh1 = sh.getAsJsonObject();
            DyShape dyShape = new DyShape();
            dyShape.fillFromGson(sh1);
            // Shapes without a name share the key "", and a later shape with the same name
            // replaces an earlier one.
            shapes1.put(dyShape.getName(), dyShape);
        }


        return shapes1;
    }

}

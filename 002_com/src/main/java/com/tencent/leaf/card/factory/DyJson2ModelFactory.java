/*
 * Turns card JSON, read from a stream, a file path or a string, into a tree of view models. Each
 * entry point parses with the shared Gson parser and hands the root to parseCardElement. That
 * method merges shapes and reusable items, then passes the card's view node to parseViewModel,
 * where each type name picks a model that fills itself from its JSON element. The singleton keeps
 * globalShapes and globalItems between calls, so a document defining DyGlobalItems has to be
 * parsed before cards that rely on those items, and clearGlobalRefLayouts empties both.
 */
package com.tencent.leaf.card.factory;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.errView.DyErrMsgViewModel;
import com.tencent.leaf.card.view.expandableText.DyExpandableTextViewModel;
import com.tencent.leaf.card.view.gridView.DyGridViewModel;
import com.tencent.leaf.card.view.horizontalScrollViewLayout.DyHorizontalScrollViewModel;
import com.tencent.leaf.card.view.imageView.DyImageViewModel;
import com.tencent.leaf.card.view.include.DyInclude;
import com.tencent.leaf.card.view.item.DyItems;
import com.tencent.leaf.card.view.linearLayout.DyLinearLayoutViewModel;
import com.tencent.leaf.card.view.nineGridView.DyNineGridViewModel;
import com.tencent.leaf.card.view.relativeLayout.DyRelativeLayoutViewModel;
import com.tencent.leaf.card.view.sectionLayout.DySectionLayoutViewModel;
import com.tencent.leaf.card.view.shape.DyShape;
import com.tencent.leaf.card.view.shape.DyShapes;
import com.tencent.leaf.card.view.switchView.DySwitchViewModel;
import com.tencent.leaf.card.view.textView.DyTextViewModel;
import com.tencent.leaf.card.view.wrapsLinearlayout.DyWrapsLinearViewModel;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DyJson2ModelFactory
{

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * threads that never enter the synchronized block.
     */
    private volatile static DyJson2ModelFactory instance;


    private DyJson2ModelFactory()
    {
    }
    /**
     * Reusable items from the last document that carried DyGlobalItems; null until then, and
     * merged beneath every later card's own items.
     */
    private HashMap<String, DyBaseViewModel> globalItems = null;
    /**
     * Shapes from the last card that carried DyGlobalShapes; a card without that key reuses
     * whatever is stored here.
     */
    private HashMap<String, DyShape> globalShapes = null;
    private JsonParser parser = new JsonParser();

    public static DyJson2ModelFactory getInstance()
    {
        // Checked once without the lock for the common path and again inside it, so two threads
        // racing on the first call still create only one instance.
        if (instance == null)
        {
            synchronized (DyJson2ModelFactory.class)
            {
                if (instance == null)
                {
                    instance = new DyJson2ModelFactory();
                }
            }
        }
        return instance;
    }

    /**
     * True both before any global items were loaded and after clearGlobalRefLayouts, because
     * clearing empties the map rather than setting it to null.
     */
    public boolean isEmptyCache()
    {
        return globalItems == null || globalItems.isEmpty();
    }

    /**
     * Empties the maps instead of discarding them, so isEmptyCache turns true and later cards see
     * no global shapes or items until another document supplies them.
     */
    public void clearGlobalRefLayouts()
    {
        if (globalItems != null)
        {
            globalItems.clear();
        }
        if (globalShapes != null)
        {
            globalShapes.clear();
        }
    }

    public DyBaseViewModel parseJsonStream(InputStream is)
    {
        try
        {
            // InputStreamReader uses the platform default charset here; any exception from
            // reading, parsing or building the card is printed and becomes a null result.
            Reader reader = new InputStreamReader(is);
            JsonElement rootElement = parser.parse(reader);
            return parseCardElement(rootElement);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public DyBaseViewModel parseJsonFile(String filePath)
    {
        FileReader fr = null;
        // Only FileNotFoundException is caught; a parse error or a failure inside parseCardElement
        // leaves the method after finally has closed the reader.
        try
        {
            fr = new FileReader(filePath);
            JsonElement rootElement = parser.parse(fr);
            return parseCardElement(rootElement);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fr != null)
            {
                try
                {
                    fr.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public DyBaseViewModel parseJsonString(String jsonString)
    {
        // No catch here, so a malformed string or a root that is not a JSON object throws to the
        // caller instead of yielding null as the other two entry points do.
        JsonElement rootElement = parser.parse(jsonString);
        return parseCardElement(rootElement);
    }

    /**
     * Shapes and items are collected into paramsStack under the keys "DyShapes" and "DyItems", and
     * every later fill step resolves references through it. Entries that are not JSON objects are
     * skipped, and every path after the first object entry returns, so at most one card per
     * document is built.
     */
    private DyBaseViewModel parseCardElement(JsonElement rootElement){
        // Local to one call: it carries this card's merged shapes and items into DyItems,
        // DyInclude and each model's fillFromGson.
        HashMap<String, HashMap> paramsStack = new HashMap<>();
        //获取根节点下的所有子节点 使用set集合存放，因为set中的Entry是无序并且不可重复的
        JsonObject cardObj = rootElement.getAsJsonObject();
        if (cardObj == null)
        {
            return null;
        }

        Set<Map.Entry<String,JsonElement>> cardSet = cardObj.entrySet();//获得cardSet
        //for循环遍历 （第一层遍历得到卡片节点Card）
        for (Map.Entry<String, JsonElement> node : cardSet)
        {
            // 获得Value
            JsonElement cardNode = node.getValue();//获得card Value

            if (cardNode == null || !cardNode.isJsonObject())
            {
                continue;
            }
            // Copied into a HashMap for lookup by name, which also means the view-node search
            // below follows the HashMap's iteration order, not the order in the JSON.
            Set<Map.Entry<String,JsonElement >> cardItemSet = cardNode.getAsJsonObject().entrySet();
            HashMap<String, JsonElement> cardItemMap = new HashMap<>();
            for (Map.Entry<String, JsonElement> cardItemNode : cardItemSet)
            {
                cardItemMap.put(cardItemNode.getKey(), cardItemNode.getValue());
            }

            //DyGlobalShapes全局的定义一些形状(Shape)----可选
            JsonElement globalShapesNode = cardItemMap.get("DyGlobalShapes");
            // A card carrying DyGlobalShapes replaces the stored global shapes outright; one
            // without it keeps those left by earlier calls.
            if (globalShapesNode != null) {
                DyShapes dyShapesModel = new DyShapes();
                globalShapes = dyShapesModel.fillFromGson(globalShapesNode);
            }
            // Global shapes go in first and the card's DyShapes second, so a local shape overrides
            // a global one with the same key, e.g. when both define "bg" the local DyShape ends up
            // under "bg".
            HashMap<String, DyShape> shapeMap = new HashMap<>();
            if(globalShapes != null) {
                shapeMap.putAll(globalShapes);
            }
            JsonElement shapesNode = cardItemMap.get("DyShapes");
            DyShapes dyShapesModel = new DyShapes();
            HashMap<String, DyShape> tmpMap = dyShapesModel.fillFromGson(shapesNode);
            if(tmpMap != null) {
                shapeMap.putAll(tmpMap);
            }
            // Stored before any items are parsed so item definitions can resolve shapes; the
            // DyItems entry does not exist yet when DyItems.fillFromGson runs.
            paramsStack.put("DyShapes", shapeMap);

            //DyGlobalItems全局，主要是定义一些可重复使用的视图Items，例如文本框、装饰边等等----可选
            JsonElement globalItemsNode = cardItemMap.get("DyGlobalItems");
            // A global-items document only defines items: they are kept on the singleton and an
            // empty anonymous model is returned, skipping this card's own DyItems and view node.
            if(globalItemsNode != null){
                DyItems dyItems = new DyItems();
                globalItems = dyItems.fillFromGson(globalItemsNode, paramsStack);
                //全局模式直接返回
                return new DyBaseViewModel() {
                    @Override
                    public String getComponentName() {
                        return super.getComponentName();
                    }
                };
            }

            JsonElement itemsNode = cardItemMap.get("DyItems");
            // Built fresh for each card from global items and then the card's own, so local names
            // shadow global ones and nothing from this card leaks into globalItems.
            HashMap<String, DyBaseViewModel> totalItems = new HashMap<>();
            if(globalItems != null){
                totalItems.putAll(globalItems);
            }
            DyItems itemsModel = new DyItems();
            HashMap<String, DyBaseViewModel> currentItems = itemsModel.fillFromGson(itemsNode, paramsStack);
            if(currentItems != null){
                totalItems.putAll(currentItems);
            }
            paramsStack.put("DyItems", totalItems);

            //视图节点（一般只有一层）
            String key = "";
            // Only the first non-reserved key is examined: the break runs whether or not its value
            // qualified, so a primitive there leaves key empty and the card yields null.
            for (String nodeName : cardItemMap.keySet()) {
                if("DyItems".equals(nodeName) || "DyGlobalItems".equals(nodeName)||
                        "DyShapes".equals(nodeName) || "DyGlobalShapes".equals(nodeName)){
                    continue;
                }
                JsonElement nodeValue = cardItemMap.get(nodeName);
                if(nodeValue != null && (nodeValue.isJsonArray() || nodeValue.isJsonObject())){
                    key = nodeName;
                }
                break;
            }
            if(TextUtils.isEmpty(key)){
                LeafLog.e("DyJson2ModelFactory", "no effectiveType in card");
                return null;
            }

            ArrayList<DyBaseViewModel> viewModels = parseViewModel(key, cardItemMap.get(key), paramsStack);
            // Only the first model is returned, so an array view node yields just its first
            // element's model, and an empty array gives null.
            if(viewModels != null){
                return viewModels.isEmpty() ? null : viewModels.get(0);
            }
        }
        return null;
    }


    /**
     * Builds one model per element of viewNode, wrapping a lone object in a one-element array
     * first, e.g. "DyTextView": [{…},{…}] gives two DyTextViewModel instances, each named
     * DyTextView and filled from its own element. Registered components take priority over the
     * built-in types, and stack is passed unchanged to DyInclude and to fillFromGson.
     */
    public ArrayList<DyBaseViewModel> parseViewModel(String effectiveType, JsonElement viewNode, HashMap... stack)
    {
        ArrayList<DyBaseViewModel> viewModels = new ArrayList<DyBaseViewModel>();
        DyBaseViewModel viewModel  = new DyErrMsgViewModel();
        JsonArray viewArrayItems;
        if(viewNode.isJsonArray()){
            viewArrayItems = viewNode.getAsJsonArray();

        }else{
            viewArrayItems = new JsonArray();
            viewArrayItems.add(viewNode);
        }
        for (JsonElement item : viewArrayItems)
        {
            // an unknown type keeps the previous model (initially the error model)
            DyBaseViewModel componentModel = DyComponentFactory.generateViewModel(effectiveType);
            if(componentModel != null) {
                viewModel = componentModel;
            } else {
                switch (effectiveType) {
                    case "DyRelativeLayout":
                        viewModel = new DyRelativeLayoutViewModel();
                        break;
                    case "DyLinearLayout":
                        viewModel = new DyLinearLayoutViewModel();
                        break;
                    case "DyImageView":
                        viewModel = new DyImageViewModel();
                        break;
                    case "DyTextView":
                        viewModel = new DyTextViewModel();
                        break;
                    case "DyInclude":
                        // The model here comes from DyInclude, built from the element and stack,
                        // so its concrete type is decided there rather than by this switch.
                        DyInclude includeModel = new DyInclude();
                        viewModel = includeModel.getViewBaseModel(item, stack);
                        break;
                    case "DySectionLayout":
                        viewModel = new DySectionLayoutViewModel();
                        break;
                    case "DySwitch":
                        viewModel = new DySwitchViewModel();
                        break;
                    case "DyHorizontalScrollViewLayout":
                        viewModel = new DyHorizontalScrollViewModel();
                        break;
                    case "DyWrapsLinearLayout":
                        viewModel = new DyWrapsLinearViewModel();
                        break;
                    case "DyExpandableTextView":
                        viewModel = new DyExpandableTextViewModel();
                        break;
                    case "DyNineGridView":
                        viewModel = new DyNineGridViewModel();
                        break;
                    case "DyGridViewLayout":
                        viewModel = new DyGridViewModel();
                        break;
                }
            }
            if (viewModel != null)
            {
                // An included model keeps the component name it already has; overwriting it with
                // DyInclude would send DyViewFactory to its error layout unless a DyInclude
                // component is registered.
                if(!"DyInclude".equals(effectiveType)) {
                    viewModel.setComponentName(effectiveType);
                }
                viewModel.fillFromGson(item, stack);
            }

            // A null returned by DyInclude is still added, so the list can contain null entries.
            viewModels.add(viewModel);
        }
        return viewModels;
    }


}

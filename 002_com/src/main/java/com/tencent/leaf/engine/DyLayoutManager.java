/*
 * Builds card view models by type and hands out duplicates of the cached ones. In the default
 * source mode it parses JSON layouts from DyLayoutRequestEngine's stored response, layout 0 first,
 * and caches them in DyViewModelCache. When a type is missing it starts a network fetch and falls
 * back to an XML file under the cardxml assets. In debug builds the source can be switched to
 * assets or to XML files in a storage directory. parseLayoutResponse refills the cache from each
 * merged server response and skips layouts that need a newer parser than parserVersion. Every
 * model returned to callers is a duplicate() of the cached instance, never the cached instance
 * itself.
 */
package com.tencent.leaf.engine;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.tencent.leaf.LeafHelper;
import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.cache.DyViewModelCache;
import com.tencent.leaf.card.factory.DyJson2ModelFactory;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.io.FileConstant;
import com.tencent.leaf.io.xmltojsonlib.XmlToJson;
import com.tencent.leaf.jce.DyLayout;
import com.tencent.leaf.jce.GetDyLayoutResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 面板层管理，包括：
 * 1、xml或json数据解析；xml用于本地资源（asset或sdcard），json用于面板服务端拉取。
 * 2、视图层数据模型的缓存与复制。
 *
 */
public class DyLayoutManager {

    /**
     * volatile makes other threads see a fully constructed instance through the double-checked
     * lock in getInstance.
     */
    private static volatile DyLayoutManager instance;

    public static DyLayoutManager getInstance() {
        if (instance == null) {
            synchronized (DyLayoutManager.class) {
                if (instance == null) {
                    instance = new DyLayoutManager();
                }
            }
        }
        return instance;
    }


    /**
     * Parser version this client supports. It is sent with each layout request, and
     * parseLayoutResponse skips layouts whose parser_version is higher: with 6, a layout marked 7
     * is not parsed.
     */
    private int parserVersion = 6;

    public int getParserVersion() {
        return parserVersion;
    }

    // 对外提供设置parserVersion
    public void setParserVersion(int parserVersion) {
        this.parserVersion = parserVersion;
    }

    /**
     * Defaults to parsing server layouts. setCardSourceType changes it only while LeafHelper
     * reports debug mode, so release builds always take this default path.
     */
    private int cardSourceType = CARD_SOURCE.CMS_ASSET;

    public static class CARD_SOURCE {
        public static final int CMS_ASSET = 0;
        public static final int ASSET = 1;
        public static final int SDCARD = 2;
    }

    public void setCardSourceType(int cardSourceType) {
        if (LeafHelper.isDebug()) {
            this.cardSourceType = cardSourceType;
        } else {
            LeafLog.d("DyLayoutManager", "Only can invoke setCardSourceType in debug mode !!!");
        }
    }

    /**
     * 根据type获取实例化数据模型，View可以按照需要自己决定根据此数据模型创建出几个动态卡片view层
     *
     * 如果数据模型未获取到，则会向服务器发协议拉取面板数据，同时先从asset读取
     *
     * @return DyBaseViewModel    数据模型
     */
    public DyBaseViewModel getViewBaseModelByType(Integer viewModelType) {
        if (LeafHelper.isDebug()) {
            LeafLog.i("DyLayoutManager", "[jdoe] get view model by type: "+viewModelType);
        }

        // ASSET and SDCARD modes bypass the server response entirely and never send a network
        // request.
        if (cardSourceType == CARD_SOURCE.ASSET) {
            return getAssetViewModel(viewModelType);
        }
        if (cardSourceType == CARD_SOURCE.SDCARD) {
            return getSdcardViewModel(viewModelType);
        }
        /**
         * 优先加载0号布局，同步加载
         * 解析后缓存起来，下次再遇到其他类型数据，从缓存中获取
         */
        if (DyJson2ModelFactory.getInstance().isEmptyCache())
        {
            // When the factory reports an empty cache, layout 0 is parsed synchronously from the
            // stored response before any other type, in the same order parseLayoutResponse uses. A
            // missing response or a missing layout 0 just skips this step.
            GetDyLayoutResponse response = DyLayoutRequestEngine.getInstance().getLayoutResponse();
            if (response != null) {
                DyLayout dy = response.mapLayouts.get(0);
                if (dy != null) {
                    String json = dy.json_str;
                    DyBaseViewModel dyBaseViewModel = DyJson2ModelFactory.getInstance().parseJsonString(json);
                    DyViewModelCache.getInstance().put(0, dyBaseViewModel);
                }
            }

        }

        // Lookup order is the view model cache, then a re-parse of this type's raw JSON in the
        // stored response, then an asset XML fallback.
        DyBaseViewModel dyBaseViewModel = DyViewModelCache.getInstance().get(viewModelType);
        if (dyBaseViewModel == null)
        {
            // recreateViewModel does not cache its result; the model is put into the cache further
            // down.
            dyBaseViewModel = recreateViewModel(viewModelType);
        }

        // 上面逻辑走完，dyBaseViewModel可能还是为空
        if (dyBaseViewModel == null) {
            // 发请求拉取面板数据
            DyLayoutRequestEngine.getInstance().getAllDyLayout();

            // 同时从asset读取先继续走
            dyBaseViewModel = getAssetViewModel(viewModelType);

            // The server result is handled in the network callback on a background thread. So this
            // call uses the asset model, and later calls can find the server layout in the cache.
            LeafLog.e("DyLayoutManager", "dyBaseViewModel is still null, return!!!!!!!!");
        }

        // The model is written back to the cache, which matters for recreated or asset models, and
        // only a duplicate() is returned. Null is returned when every source failed.
        if (dyBaseViewModel != null) {
            // 更新缓存
            DyViewModelCache.getInstance().put(viewModelType, dyBaseViewModel);
            // 返回拷贝的对象
            dyBaseViewModel = (DyBaseViewModel) dyBaseViewModel.duplicate();
        }

        return dyBaseViewModel;
    }

    /**
     * 获取asset数据，做了缓存
     */
    private DyBaseViewModel getAssetViewModel(Integer viewModelType) {
        DyBaseViewModel dyBaseViewModel;
        AssetManager assetManager = LeafHelper.getContext().getAssets();
        // Asset mode mirrors the server path: when the factory cache is empty, cardxml/0.xml is
        // loaded and cached first.
        if (DyJson2ModelFactory.getInstance().isEmptyCache()) {
            loadAssetXml(Integer.valueOf(0),assetManager);
        }

        DyBaseViewModel baseViewModel = DyViewModelCache.getInstance().get(viewModelType);
        if (baseViewModel == null)
        {
            // A model freshly loaded from XML is cached and a duplicate is returned, as for cache
            // hits.
            dyBaseViewModel = loadAssetXml(viewModelType, assetManager);
            if (dyBaseViewModel != null) {
                dyBaseViewModel = (DyBaseViewModel) dyBaseViewModel.duplicate();
            }
        }else {
            // On a cache hit the cached instance is put back under the same key and a duplicate is
            // handed out.
            dyBaseViewModel = baseViewModel;
            DyViewModelCache.getInstance().put(viewModelType, dyBaseViewModel);
            // 返回拷贝的对象
            dyBaseViewModel = (DyBaseViewModel) dyBaseViewModel.duplicate();
        }

        return dyBaseViewModel;
    }

    /**
     * Reads cardxml/<type>.xml from assets (type 3 opens cardxml/3.xml), converts the XML to JSON
     * text and parses it with the same factory used for server layouts. The result is cached under
     * that type. A missing or unreadable file is only printed and yields null, and the stream is
     * closed in finally even when conversion or parsing throws.
     */
    private DyBaseViewModel loadAssetXml(Integer viewModelType, AssetManager assetManager) {
        DyBaseViewModel dyBaseViewModel = null;
        try {
            InputStream is = assetManager.open("cardxml" + File.separator + viewModelType + ".xml");
            try {
                XmlToJson xmlToJson = new XmlToJson.Builder(is, null).build();
                String jsonString = xmlToJson.toFormattedString();
                dyBaseViewModel = DyJson2ModelFactory.getInstance().parseJsonString(jsonString);
                // 更新修改过的缓存
                DyViewModelCache.getInstance().put(viewModelType, dyBaseViewModel);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dyBaseViewModel;
    }

    /**
     * Same flow as getAssetViewModel, but it reads <type>.xml from the directory given by
     * FileConstant.getCardXmlSdcardDir, loading 0.xml first when the factory cache is empty.
     */
    private DyBaseViewModel getSdcardViewModel(Integer viewModelType) {
        DyBaseViewModel dyBaseViewModel;

        if (DyJson2ModelFactory.getInstance().isEmptyCache()) {
            String filePath = FileConstant.getCardXmlSdcardDir(LeafHelper.getContext()) + File.separator + "0.xml";
            loadSdcardXml(filePath);
        }

        DyBaseViewModel baseViewModel = DyViewModelCache.getInstance().get(viewModelType);
        if (baseViewModel == null)
        {
            String filePath = FileConstant.getCardXmlSdcardDir(LeafHelper.getContext()) + File.separator + viewModelType + ".xml";
            dyBaseViewModel = loadSdcardXml(filePath);
            if (dyBaseViewModel != null) {
                dyBaseViewModel = (DyBaseViewModel) dyBaseViewModel.duplicate();
            }
        }else {
            dyBaseViewModel = baseViewModel;
            DyViewModelCache.getInstance().put(viewModelType, dyBaseViewModel);
            // 返回拷贝的对象
            dyBaseViewModel = (DyBaseViewModel) dyBaseViewModel.duplicate();
        }

        return dyBaseViewModel;
    }

    /**
     * Takes a full path rather than a type, so the cache key has to be recovered from the file
     * name.
     */
    private DyBaseViewModel loadSdcardXml(String xmlFilePath) {
        DyBaseViewModel dyBaseViewModel = null;
        try {
            FileInputStream inputStream = new FileInputStream(new File(xmlFilePath));
            try {
                XmlToJson xmlToJson = new XmlToJson.Builder(inputStream, null).build();
                String jsonString = xmlToJson.toFormattedString();
                dyBaseViewModel = DyJson2ModelFactory.getInstance().parseJsonString(jsonString);
                // 更新修改过的缓存
                String modelTypeStr = xmlFilePath.substring(xmlFilePath.lastIndexOf(File.separator) + 1, xmlFilePath.indexOf(".xml"));
                // For a path ending in /12.xml, the text between the last separator and ".xml" is
                // "12", which is all digits, so the model is cached under 12. A non-numeric name
                // such as a.xml is parsed and returned but not cached.
                if(TextUtils.isDigitsOnly(modelTypeStr))
                {
                    DyViewModelCache.getInstance().put(Integer.parseInt(modelTypeStr), dyBaseViewModel);
                }
            } finally {
                inputStream.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return dyBaseViewModel;
    }

    /**
     * 缓存丢失时，从布局应答中找到对应type的原始数据并重新解析
     *
     * @param viewModelType view type
     * @return 解析出的数据模型，没有对应数据时为null
     */
    private DyBaseViewModel recreateViewModel(int viewModelType) {

        if (LeafHelper.isDebug()) {
            LeafLog.i("DyLayoutManager", "[jdoe] recreate view model by type: "+viewModelType);
        }
        // Reads the stored response through getLayoutResponse, which looks in memory, then the
        // disk cache, then the bundled asset. It re-parses the raw JSON for this type only.
        GetDyLayoutResponse response = DyLayoutRequestEngine.getInstance().getLayoutResponse();
        if (response != null) {
            Map<Integer, DyLayout> map = response.mapLayouts;
            if (map != null) {
                DyLayout dyLayout = map.get(viewModelType);
                if (dyLayout != null) {
                    String json = dyLayout.json_str;
                    DyBaseViewModel dyBaseViewModel = DyJson2ModelFactory.getInstance().parseJsonString(json);
                    return dyBaseViewModel;
                }else {
                    return null;
                }
            }else {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Expects a non-null response with a non-null mapLayouts. DyLayoutRequestEngine calls it after
     * each response has been merged and saved.
     */
    public void parseLayoutResponse(GetDyLayoutResponse response)
    {
        Map<Integer, DyLayout> map = response.mapLayouts;

        // 优先解析0号布局
        DyLayout dyLayout = map.get(0);
        // Layout 0 is parsed before the loop, without the parser_version check and the try/catch
        // applied to the other types.
        if (dyLayout != null) {
            String json = dyLayout.json_str;
            if (LeafHelper.isDebug()) {
                LeafLog.i("DyLayoutManager", "[jdoe] parseLayoutResponse, 0 parseVersion: "+dyLayout.parser_version
                        +", version: "+dyLayout.version+", json: "+json);
            }

            // 解析并缓存
            DyBaseViewModel dyBaseViewModel = DyJson2ModelFactory.getInstance().parseJsonString(json);

            // 更新修改过的缓存
            DyViewModelCache.getInstance().put(0, dyBaseViewModel);
        }

        // 遍历map解析，存储各自的类型，并更新缓存
        for (Map.Entry<Integer, DyLayout> entry : map.entrySet()) {
            int modelType = entry.getKey();
            if(modelType == 0)
            {
                continue;
            }

            DyLayout mDyLayout = entry.getValue();

            // 跳过高版本解析器
            if (mDyLayout.parser_version > DyLayoutManager.getInstance().getParserVersion()) {
                // Types that need a newer parser keep whatever model is already cached for them.
                continue;
            }

            String json = mDyLayout.json_str;
            // Each type is parsed in its own try, so a malformed layout only logs and the
            // remaining types are still cached. A null parse result leaves the previous cache
            // entry in place.
            try {
                DyBaseViewModel dyBaseViewModel = DyJson2ModelFactory.getInstance().parseJsonString(json);
                if(dyBaseViewModel != null) {
                    // 更新修改过的缓存
                    DyViewModelCache.getInstance().put(modelType, dyBaseViewModel);
                }else
                {
                    LeafLog.e("DyLayoutManager", "parseLayoutResponse error, dyBaseViewModel is null, modeType : " + modelType);
                }
            }catch(Throwable throwable)
            {
                LeafLog.e("DyLayoutManager", "parseLayoutResponse exception, modeType : " + modelType);
                throwable.printStackTrace();
            }
        }
    }
}

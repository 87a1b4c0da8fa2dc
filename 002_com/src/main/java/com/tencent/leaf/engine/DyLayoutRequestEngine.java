/*
 * Fetches card layouts from the server and keeps the latest layout response in memory and in a
 * disk cache, seeded from a bundled asset on first use. getAllDyLayout sends the locally known
 * overall and per-type versions, the screen size and the parser version through LeafHelper's
 * network strategy. On success, the callback hands the response to a background thread, where
 * handleLayoutResponse merges it into the stored response, saves it and has DyLayoutManager
 * re-parse it into view models. getLayoutResponse loads the stored response lazily, and
 * DyLayoutManager reads it when its cache lacks a type.
 */
package com.tencent.leaf.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.LeafHelper;
import com.tencent.leaf.Log.LeafLog;
import com.tencent.leaf.card.utils.TemporaryThreadManager;
import com.tencent.leaf.jce.DyLayout;
import com.tencent.leaf.jce.GetDyLayoutRequest;
import com.tencent.leaf.jce.GetDyLayoutResponse;
import com.tencent.leaf.jceCache.JceCache;
import com.tencent.leaf.net.ILeafNetworkStrategy;
import com.tencent.leaf.utils.FileUtil;
import com.tencent.leaf.utils.JceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 面板请求层管理，提供动态面板layout的相关请求响应管理
 *
 */

public class DyLayoutRequestEngine {

    private static volatile DyLayoutRequestEngine instance;

    private DyLayoutRequestEngine() {
    }

    public static DyLayoutRequestEngine getInstance() {
        if (instance == null) {
            synchronized (DyLayoutRequestEngine.class) {
                if (instance == null) {
                    instance = new DyLayoutRequestEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Overall layout version and per-type versions sent with the next request. Both are refreshed
     * from the stored response and after each merge.
     */
    private int version = 0;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Integer> mapVersion = new HashMap<>();

    /**
     * In-memory copy of the stored response, filled lazily by getLayoutResponse and updated in
     * place by handleLayoutResponse.
     */
    private GetDyLayoutResponse response;
    /**
     * Asset read by loadAssetLayout when no disk cache exists. A new path from setAssetsCachePath
     * only takes effect while no response has been loaded yet.
     */
    private String assetsCachePath = "cardlayoutcache";


    /**
     * onSucceed moves parsing, merging and disk writing off the calling thread. onFailed only logs
     * in debug builds and leaves the stored response untouched.
     */
    private ILeafNetworkStrategy.ILeafNetworkCallback callback = new ILeafNetworkStrategy.ILeafNetworkCallback() {
        @Override
        public void onSucceed(int account, JceStruct request, final JceStruct jceStruct) {
            // 在后台线程中处理响应
            TemporaryThreadManager.get().start(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // Assumes the strategy answers this request with a GetDyLayoutResponse; a null
                    // result is ignored by handleLayoutResponse.
                    handleLayoutResponse((GetDyLayoutResponse) jceStruct);
                }
            });
        }

        @Override
        public void onFailed(int account, int errorCode, JceStruct request, JceStruct response) {
            if (LeafHelper.isDebug()) {
                Log.e("DyLayoutRequestEngine", "[asmith] getSetting result failed ! errorCode: " + errorCode);
            }
        }
    };

    /**
     * 通过与服务器的交互，下载所有类型的面板layout
     */
    public void getAllDyLayout() {
        // Loading the stored response also seeds version and mapVersion, so the server sees which
        // layouts and versions this client already holds. The builder only collects log text such
        // as "0:3; 5:1; ".
        GetDyLayoutResponse response = getLayoutResponse();
        StringBuilder builder = new StringBuilder("");
        if (response != null) {
            version = response.version;
            for (Map.Entry entry : response.mapLayouts.entrySet()) {
                mapVersion.put((Integer) entry.getKey(), ((DyLayout) entry.getValue()).version);
                builder.append(entry.getKey()).append(":").append(((DyLayout) entry.getValue()).version)
                        .append("; ");
            }
        }
        GetDyLayoutRequest request = new GetDyLayoutRequest();
        request.version = version;
        // The request holds a reference to the engine's own mapVersion map.
        request.mapVersion = mapVersion;

        WindowManager windowManager = (WindowManager) LeafHelper.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            // Resolution is sent as width*height in pixels, such as "1080*1920". It stays unset
            // when no window service is available.
            request.screenResolution = dm.widthPixels + "*" + dm.heightPixels;
        }
        request.parserVersion = DyLayoutManager.getInstance().getParserVersion();

        LeafLog.i("DyLayoutRequestEngine", "[jdoe] getAllDyLayout, parserVer: "+request.parserVersion
                +", version: "+version+", versionMap:"+builder.toString());

        // Without a network strategy registered in LeafHelper, nothing is sent and the stored
        // response stays as it is.
        if (LeafHelper.getNetworkStrategy() != null) {
            LeafHelper.getNetworkStrategy().sendRequest(request, callback);
        } else {
            LeafLog.e("DyLayoutRequestEngine", "getAllDyLayout -> loaderStrategy is null, do not sendRequest");
        }
    }

    /**
     * 保存下载下来的layout到文件中
     */
    private void saveLayoutCache(GetDyLayoutResponse response) {
        // Written under the app files directory at cache/file with the key GetDyLayoutResponse,
        // the same place getLayoutResponse reads from.
        JceCache.writeJce2Cache(FileUtil.getFilesDir() + "/cache/file", "GetDyLayoutResponse", null , response);
    }

    /**
     * 从缓存中获取所有的layout数据
     */
    GetDyLayoutResponse getLayoutResponse() {
        // Package-private so DyLayoutManager can read it. The first call tries the disk cache,
        // then the bundled asset, which is written to disk right away so later runs read it from
        // there.
        GetDyLayoutResponse obj = response;
        if (response == null) {
            if (LeafHelper.isDebug()) {
                LeafLog.i("DyLayoutRequestEngine", "[jdoe] dylayout path: "+FileUtil.getFilesDir() + "/cache/file");
            }

            obj = (GetDyLayoutResponse) JceCache.readJceFromCache(FileUtil.getFilesDir() + "/cache/file", "GetDyLayoutResponse", null, GetDyLayoutResponse.class);
            if (obj == null) {
                obj = loadAssetLayout(assetsCachePath);
                saveLayoutCache(obj);
            }
            // A null result is stored as null as well, so the next call retries disk and assets.
            response = obj;
        }
        return obj;
    }

    /**
     * 从assets资源中加载缓存
     */
    private GetDyLayoutResponse loadAssetLayout(String cachePath) {
        InputStream is = null;
        GetDyLayoutResponse response = null;

        try {
            AssetManager am = LeafHelper.getContext().getAssets();
            is = am.open(cachePath);

            // The asset is read in a single call into a buffer sized by available(); if no bytes
            // are read, the response stays null.
            byte[] byteArray = new byte[is.available()];
            if (is.read(byteArray) > 0) {
                response = (GetDyLayoutResponse) JceUtils.bytes2JceObj(byteArray, GetDyLayoutResponse.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Debug builds dump every bundled layout's type, version and JSON.
        if (LeafHelper.isDebug()) {
            if (response != null && response.mapLayouts != null && response.mapLayouts.size() > 0) {
                LeafLog.d("DyLayoutRequestEngine", "AssetDyCardLayout [assets] --begin---- ");
                for (Integer integer : response.mapLayouts.keySet()) {
                    DyLayout layout = response.mapLayouts.get(integer);
                    if (layout == null) {
                        continue;
                    }
                    LeafLog.d("DyLayoutRequestEngine", "[assets] modelType: " + layout.model_type + "\nversion: " + layout.version + "\njson_str: " + layout.json_str);
                }
                if (LeafHelper.isDebug()) {
                    LeafLog.d("DyLayoutRequestEngine", "AssetDyCardLayout [assets] --end---- ");
                }
            }
        }
        return response;
    }

    /**
     * 从网络请求中获取返回数据后的处理，包括：
     * 更新，更新本地cache并更新各自的version版本。
     */
    private void handleLayoutResponse(GetDyLayoutResponse response) {
        if (response == null) {
            LeafLog.e("DyLayoutRequestEngine", "response is null");
            return;
        }
        // localResponse is the same object as the response field, so the merge below updates the
        // in-memory response in place.
        GetDyLayoutResponse localResponse = getLayoutResponse();
        if (localResponse == null) {
            // With nothing stored locally, the pulled response is used as it is and only logged;
            // mapVersion is not refreshed in this branch.
            if (response.mapLayouts != null) {
                for (Map.Entry entry : response.mapLayouts.entrySet()) {
                    LeafLog.d("DyLayoutRequestEngine",
                            "new ModelType : " + entry.getKey() + ", miniVersion : " +
                            ((DyLayout) entry.getValue()).version + " has been pulled ~");
                }
            }
        } else {
            // 将新拉取的数据合并到已有的应答数据中，始终保证整个缓存是最新的
            localResponse.version = response.version;
            // Pulled layouts replace stored ones of the same type, and types that were not pulled
            // are kept. Stored {0:v1, 2:v3} merged with pulled {2:v4, 5:v1} gives {0:v1, 2:v4,
            // 5:v1}.
            for (Map.Entry entry : response.mapLayouts.entrySet()) {
                localResponse.mapLayouts.put((Integer) entry.getKey(),(DyLayout) entry.getValue());
                LeafLog.d("DyLayoutRequestEngine",
                        "ModelType : " + entry.getKey() + ", miniVersion : " + ((DyLayout) entry.getValue()).version
                        + " has been pulled ~");
            }

            // mapVersion is updated for every type in the merged map, so the next request reports
            // each stored type's version.
            for (Map.Entry entry : localResponse.mapLayouts.entrySet()) {
                mapVersion.put((Integer) entry.getKey(), ((DyLayout) entry.getValue()).version);
                LeafLog.d("DyLayoutRequestEngine",
                        "ModelType : " + entry.getKey() + ", miniVersion : " + ((DyLayout) entry.getValue()).version
                                + " has been pulled ~");
            }

            response = localResponse;
        }

        // The result is saved to disk before the view models are re-parsed, so the disk cache and
        // DyLayoutManager's cache reflect the same response.
        version = response.version;
        saveLayoutCache(response);

        DyLayoutManager.getInstance().parseLayoutResponse(response);
    }

    public void setAssetsCachePath(String assetsCachePath) {
        this.assetsCachePath = assetsCachePath;
    }
}

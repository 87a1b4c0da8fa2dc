/*
 * One red-dot node in a tree built from JSON config. A leaf decides its visibility from a per-key
 * click flag kept in settings, and a parent is visible while any child is. show and hide update
 * the bound view, push the change up to the parent and notify the state listener. DotManager
 * drives configuration through onConfigChanged and reset, while UI code binds a view or listener,
 * calls refreshRot to sync, and calls clickDot when the user taps the entry.
 */
package com.tencent.nbf.robot.ava.dot;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.basecore.api.dot.IDotStateListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.settings.NBFSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DotWrapper implements IDotController {

    private String key = "";
    private IDotStateListener stateListener;
    /**
     * Held weakly so the dot does not keep a view alive; every use checks for a cleared reference.
     */
    protected WeakReference<View> viewRef;

    //层级结构，子节点数组
    private ArrayList<DotWrapper> children = new ArrayList<>();
    protected DotWrapper parent;

    /**
     * 配置信息，包含：
     * version：版本
     * json：完整json
     * url：图片地址
     */
    private int version = 0;
    private String json = "";
    private String url = "";

    @Override
    public void bindView(View view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * 显示红点
     */
    protected void show() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(url) && viewRef.get() instanceof ImageView) {
                //822215114为资源id
                NBFImageLoader.load(url, null, 822215114, null, (ImageView) viewRef.get(), null);
            }
            // Showing a child always shows its parent, and so on up to the root; this runs only
            // while this node's view is still alive.
            if (parent != null) {
                parent.show();
            }
        }
        // The listener is notified even when no view is bound, so entries without a view still
        // receive the state.
        if (stateListener != null) {
            stateListener.showDot();
        }
    }

    protected void hide() {
        if (viewRef != null && viewRef.get() != null) {
            viewRef.get().setVisibility(View.INVISIBLE);
            // A parent is hidden only when none of its children still need showing, so hiding one
            // sibling cannot hide a dot that others keep visible.
            if (parent != null && !parent.isNeedShow()) {
                parent.hide();
            }
        }
        if (stateListener != null) {
            stateListener.dismissDot();
        }
    }

    //1. 无子节点时，点击才生效并隐藏。
    //2. 点击后，以key + "onclick"记录已点击
    @Override
    public void clickDot() {
        // Parent dots ignore clicks; their state follows their children.
        if (children.isEmpty()) {
            //点击后，该key改为true
            NBFSettings.set(key + "onclick", true);
            hide();
        }
    }

    public String getKey() {
        return key;
    }

    //绑定监听器，不是view的时候，可以处理入口逻辑。
    @Override
    public void bindListener(IDotStateListener listener) {
        stateListener = listener;
    }

    //根据当前状态刷新显示
    @Override
    public void refreshRot() {
        if (isNeedShow()) {
            show();
        } else {
            hide();
        }
    }

    public boolean isNeedShow() {
        //有子元素时，任一子元素需要显示即显示
        if (!children.isEmpty()) {
            for (DotWrapper child : children) {
                if (child.isNeedShow()) {
                    return true;
                }
            }

            return false;
        } else {
            // The stored flag means clicked or not wanted, and it defaults to true, so a key that
            // was never configured stays hidden. Example: config isNeedShow true stores false, so
            // this returns true until clickDot stores true.
            boolean isNewbie = NBFSettings.getBoolean(key + "onclick", true);
            NBFLog.d("DotWrapper", "key:" + this.key + " isNeedShow:" + isNewbie);
            return !isNewbie;
        }
    }

    public DotWrapper(String key) {
        this.key = key;
    }

    void onConfigChanged(String lastJson, String currentJson, ArrayList<DotWrapper> controllers) {
        NBFLog.d("DotWrapper", "key:" + this.key + " " + "lastJson:" + lastJson + " " + "currentJson:" + currentJson);
        // An empty current config does nothing, leaving the node as reset with no parent.
        if (!TextUtils.isEmpty(currentJson)) {
            DotConfigBean currentConfig = new DotConfigBean(currentJson);
            NBFLog.d("DotWrapper", "key:" + this.key + " " + "bean:" + currentConfig.toString());
            if (TextUtils.isEmpty(lastJson)) {
                //没有缓存，直接取当前配置，设置needshow
                NBFSettings.set(key + "onclick", !currentConfig.needShow);
                //needShow会引起state的反转
                NBFLog.d("DotWrapper", "change onclickState:" + !currentConfig.needShow);
                applyConfig(currentConfig, controllers);
            } else {
                if (!lastJson.equals(currentJson)) {
                    //version对比，version增大才取当前
                    DotConfigBean lastConfig = new DotConfigBean(lastJson);
                    // Example: last version 2 and current version 3 resets the flag from the new
                    // config, so the dot shows again even after a click; a current version of 2 or
                    // lower keeps the last config and the user's click state.
                    if (currentConfig.version > lastConfig.version) {
                        //按当前配置设置needShow
                        NBFSettings.set(key + "onclick", !currentConfig.needShow);
                        NBFLog.d("DotWrapper", "change onclickState:" + !currentConfig.needShow);

                        applyConfig(currentConfig, controllers);
                    } else {
                        //不更新，取上一次的
                        applyConfig(lastConfig, controllers);
                    }
                } else {
                    // Identical JSON: the config is reapplied without touching the click state.
                    applyConfig(currentConfig, controllers);
                }
            }
        }
    }

    private void addChild(DotWrapper controller) {
        children.add(controller);
    }

    private void applyConfig(DotConfigBean config, ArrayList<DotWrapper> controllers) {
        this.version = config.version;
        this.json = config.json;
        this.url = config.url;

        // The first controller whose key equals parentName becomes the parent; with no match,
        // parent keeps its earlier value, which is null after reset.
        for (DotWrapper controller : controllers) {
            if (controller.getKey().equals(config.parentName)) {
                parent = controller;
                break;
            }
        }

        if (parent != null) {
            // Children are added only here, and reset clears the list before each rebuild, so a
            // refresh does not duplicate entries.
            parent.addChild(this);
        }
    }

    /**
     * Called by DotManager before it reconfigures an existing controller; the key, bound view and
     * listener are kept.
     */
    void reset() {
        parent = null;
        children.clear();
        version = 0;
        json = "";
    }

    private static class DotConfigBean {
        public int version;
        //未点击过，是否需要展示，对应配置中的isNeedShow
        public boolean needShow;
        public String json;
        public String parentName;
        public String url;

        /**
         * Missing fields fall back to org.json defaults: 0, false and empty strings. If parsing
         * fails, all fields keep Java defaults, including null for json and parentName.
         */
        public DotConfigBean(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int version = jsonObject.optInt("version");
                boolean isNeedShow = jsonObject.optBoolean("isNeedShow");
                String parentName = jsonObject.optString("parent");
                String url = jsonObject.optString("url");

                this.version = version;
                this.needShow = isNeedShow;
                this.parentName = parentName;
                this.json = json;
                this.url = url;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return "JSONBean{" +
                    "version=" + version +
                    ", isNeedShow=" + needShow +
                    ", json='" + json + '\'' +
                    ", parentName='" + parentName + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}

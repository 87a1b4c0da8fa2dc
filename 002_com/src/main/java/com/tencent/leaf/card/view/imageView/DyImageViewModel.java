/*
 * Holds the image attributes parsed from a JSON node and loads the matching image into a layout's
 * view. fillFromGson collects the named attributes into attrValues, and every getter reads from
 * that map with its own default. loadImage runs at creation and fillFromBusinessData runs when
 * data arrives; each resolves a url for a status and then takes one of two paths. Http and https
 * urls go to ImageLoader, and any other url is used as a key into the root layout's resource
 * mapping to find a drawable id. Each load passes attrValues together with the circular and
 * corner-radius settings.
 */
package com.tencent.leaf.card.view.imageView;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView.ScaleType;

import com.google.gson.JsonElement;
import com.tencent.leaf.ImageLoader.ImageLoader;
import com.tencent.leaf.card.DyUtils;
import com.tencent.leaf.card.utils.AttrUtil;
import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyCommonAttr;
import com.tencent.leaf.card.view.baseView.DyViewLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * dyImageView属性的解析类，和imageView的视图生成类
 */

public class DyImageViewModel extends DyBaseViewModel {

    /**
     * Keys read from the node's JSON in fillFromGson; the getters look values up in attrValues
     * under these same names.
     */
    private static final List<String> attrNames =
            Arrays.asList("url",
                    "scaleType",
                    "isCircular",
                    "cornerRadius",
                    "adjustSize");

    public String getUrl() {
        // The template url. It serves as the fallback for business data and as the key into the
        // resource mapping for placeholders and local images.
        return commonAttr.genPropMapTable(commonAttr.getName(), "url", attrValues.get("url"));
    }

    public Boolean isCircular(){
        return DyCommonAttr.getBooleanFromString(attrValues.get("isCircular"));
    }

    /**
     * Matching ignores case, so "center_crop" gives CENTER_CROP; an absent value or one outside
     * the eight names keeps FIT_XY.
     */
    public ScaleType getScaleType(){
        ScaleType type = ScaleType.FIT_XY;
        String scaleTypeStr = attrValues.get("scaleType");
        if (scaleTypeStr != null) {
            switch (scaleTypeStr.toUpperCase(Locale.ROOT)) {
                case "MATRIX":
                    type = ScaleType.MATRIX;
                    break;
                case "FIT_XY":
                    type = ScaleType.FIT_XY;
                    break;
                case "FIT_START":
                    type = ScaleType.FIT_START;
                    break;
                case "FIT_CENTER":
                    type = ScaleType.FIT_CENTER;
                    break;
                case "FIT_END":
                    type = ScaleType.FIT_END;
                    break;
                case "CENTER":
                    type = ScaleType.CENTER;
                    break;
                case "CENTER_CROP":
                    type = ScaleType.CENTER_CROP;
                    break;
                case "CENTER_INSIDE":
                    type = ScaleType.CENTER_INSIDE;
                    break;
            }
        }
        return type;
    }

    public float getCornerRadius(){
        return DyCommonAttr.getFloatFromString(attrValues.get("cornerRadius"));
    }

    public boolean needAdjustSize(){
        return DyCommonAttr.getBooleanFromString(attrValues.get("adjustSize"));
    }

    /**
     * Parsed attribute strings keyed by attribute name, filled in fillFromGson and handed whole to
     * the image loader through put.
     */
    private HashMap<String, String> attrValues = new HashMap<>();

    @Override
    public void fillFromGson(JsonElement jsonElement, HashMap... hashMaps) {
        super.fillFromGson(jsonElement, hashMaps);
        parseAttrsToMap(jsonElement, attrNames, attrValues, false);
        // The url key is parsed a second time with the flag set to true; since both passes share
        // the key, any value this pass stores replaces the first one.
        parseAttrsToMap(jsonElement, urlAttrNames, attrValues, true);
    }

    private static final List<String> urlAttrNames =
            Arrays.asList("url");

    @Override
    public <T extends DyViewLayout> void fillFromBusinessData(T viewFactory,
            DyBaseDataModel dyBaseDataModel) {
        super.fillFromBusinessData(viewFactory, dyBaseDataModel);
        // Without a viewDataMap nothing is reloaded, so the image loaded at creation stays.
        if (dyBaseDataModel.viewDataMap != null) {
            String url = AttrUtil.getString("url", attrValues, commonAttr, dyBaseDataModel, getUrl());
            int status = AttrUtil
                    .getInt("status", commonAttr.getAttrs(), commonAttr, dyBaseDataModel, 0);
            // An empty url falls back to loadImage, which either shows the template url for this
            // status or hides the view.
            if (TextUtils.isEmpty(url)) {
                loadImage(status, viewFactory);
            } else {
                url = DyUtils.getStringByStatus(url,status,getUrl());
                if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                    int imageWidth = 0;
                    int imageHeight = 0;
                    // mView must already have LayoutParams here; these hold the declared size or
                    // WRAP_CONTENT.
                    int resetWidth = viewFactory.mView.getLayoutParams().width;
                    int resetHeight = viewFactory.mView.getLayoutParams().height;
                    Uri uri = Uri.parse(url);
                    // The image's own size comes from the width and height query parameters; a
                    // missing or non-numeric value leaves 0.
                    String widthStr = uri.getQueryParameter("width");
                    String heightStr = uri.getQueryParameter("height");
                    if (!TextUtils.isEmpty(widthStr)) {
                        try {
                            imageWidth = Integer.parseInt(widthStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(heightStr)) {
                        try {
                            imageHeight = Integer.parseInt(heightStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Example with ?width=200&height=100, which gives a ratio of 2.0: a layout of
                    // 300 by WRAP_CONTENT resizes to 300x150, WRAP_CONTENT by 50 resizes to
                    // 100x50, and WRAP_CONTENT on both sides resizes to 200x100. Any other mix, or
                    // a missing size, resizes to 0x0.
                    if (imageWidth > 0 && imageHeight > 0) {
                        float radio = imageWidth * 1f / imageHeight;
                        if (resetWidth > 0 && resetHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                            resetHeight = (int) (resetWidth / radio);
                        } else if (resetWidth == ViewGroup.LayoutParams.WRAP_CONTENT && resetHeight > 0) {
                            resetWidth = (int) (resetHeight * radio);
                        } else if (resetWidth == ViewGroup.LayoutParams.WRAP_CONTENT && resetHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                            resetWidth = imageWidth;
                            resetHeight = imageHeight;
                        } else {
                            resetWidth = 0;
                            resetHeight = 0;
                        }
                    } else {
                        resetHeight = 0;
                        resetWidth = 0;
                    }
                    // The placeholder comes from the resource mapping entry keyed by the template
                    // url, and stays 0 when nothing is mapped.
                    int placeHolderId = 0;
                    if (!TextUtils.isEmpty(getUrl())) {
                        DyViewLayout root = viewFactory.getRootLayout();
                        if (root != null) {
                            Map resMapping = root.getResMapping();
                            if (null != resMapping && resMapping.get(getUrl()) != null) {
                                placeHolderId = (int) resMapping.get(getUrl());
                            }
                        }
                    }
                    // When adjustSize is set, the placeholder is forced to 0 even if one was
                    // found.
                    ImageLoader.getInstance().load(url).resize(resetWidth, resetHeight).setPlaceholder(needAdjustSize() ? 0 : placeHolderId)
                            .setCircular(isCircular()).setScaleType(getScaleType()).put(attrValues).setCornerRadius(getCornerRadius()).into(viewFactory.mView);
                } else {
                    // A non-http url is treated as a key into the resource mapping instead of
                    // being fetched.
                    loadResourceImage(url, viewFactory);
                }
            }

        }
    }

    public void loadImage(int status, DyViewLayout viewFactory) {
        // The template url is resolved for the status with "" as the default. An empty result
        // hides the view with INVISIBLE, so it keeps its space in the layout.
        String url = DyUtils.getStringByStatus(getUrl(), status, "");
        if (TextUtils.isEmpty(url)) {
            viewFactory.mView.setVisibility(View.INVISIBLE);
        } else {
            viewFactory.mView.setVisibility(View.VISIBLE);
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                loadNetworkImage(url, viewFactory);
            } else {
                loadResourceImage(url, viewFactory);
            }
        }
    }

    /**
     * Unlike the business-data path, this sets no resize and no placeholder.
     */
    private void loadNetworkImage(String url, DyViewLayout viewFactory) {
        ImageLoader.getInstance().load(url)
                .setScaleType(getScaleType())
                .setCircular(isCircular())
                .put(attrValues).setCornerRadius(getCornerRadius())
                .into(viewFactory.mView);
    }

    /**
     * Loads nothing when there is no root layout or the url has no mapped id, so the view keeps
     * its current content; no scale type is passed on this path.
     */
    private void loadResourceImage(String url, DyViewLayout viewFactory) {
        DyViewLayout root = viewFactory.getRootLayout();
        if (root != null) {
            Map resMapping = root.getResMapping();
            if (null != resMapping && resMapping.get(url) != null) {
                int resId = (int) resMapping.get(url);
                ImageLoader.getInstance()
                        .load(resId)
                        .setCircular(isCircular())
                        .put(attrValues)
                        .setCornerRadius(getCornerRadius())
                        .into(viewFactory.mView);
            }
        }
    }

}

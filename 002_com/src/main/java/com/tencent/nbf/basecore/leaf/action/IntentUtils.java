/*
 * Routes a URL or Uri to a page. The string overloads reject empty input and parse it, and the Uri
 * overloads fill in a Bundle, a placeholder error view model and an empty data model when the
 * caller gives none. The full forward copies the data model into the Bundle, reports statistics,
 * then dispatches on scheme. Web addresses go to onHttp and every other scheme goes to onScheme;
 * both, like buildUri, hand straight to BaseIntentUtils, whose boolean result is returned to the
 * caller.
 */
package com.tencent.nbf.basecore.leaf.action;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.leaf.card.view.baseView.DyBaseDataModel;
import com.tencent.leaf.card.view.baseView.DyBaseViewModel;
import com.tencent.leaf.card.view.baseView.DyViewLayout;
import com.tencent.leaf.card.view.errView.DyErrMsgViewModel;
import com.tencent.nbf.basecore.leaf.utils.LeafDataProcess;
import com.tencent.nbf.basecore.leaf.utils.LeafSTUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class IntentUtils {
    /**
     * 前往页面
     */
    public static final boolean forward(Context context, String url,
                                        Bundle bundle) {
        // An empty or null url returns false before any parsing, so nothing is reported or opened.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return forward(context, uri, bundle);
    }

    /**
     * 前往页面
     */
    public static final boolean innerForward(Context context, String url,
                                             Bundle bundle) {
        return innerForward(context, url, bundle, new DyErrMsgViewModel(), generateDyBaseDataModel(), null);
    }

    /**
     * 前往页面
     */
    public static final boolean innerForward(Context context, String url, DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout viewLayout) {
        return innerForward(context, url, null, viewModel, dataModel, viewLayout);
    }


    /**
     * 前往页面
     */
    public static final boolean innerForward(Context context, String url,
                                             Bundle bundle, DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout viewLayout) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        Uri uri = Uri.parse(url);
        return forward(context, uri, bundle, viewModel, dataModel, viewLayout);

    }

    /**
     * 前往页面
     */
    public static boolean forward(Context context, Uri uri, Bundle bundle) {
        return forward(context, uri, bundle, new DyErrMsgViewModel(), generateDyBaseDataModel(), null);
    }

    /**
     * 前往页面
     */
    public static boolean forward(Context context, Uri uri, Bundle bundle, DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout viewLayout) {
        String scheme = null;
        try {
            scheme = uri.getScheme();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A Uri with no scheme, such as one parsed from "detail", falls back to its whole text, so
        // "detail" is then compared against http and https and ends up in onScheme.
        if (scheme == null) {
            scheme = uri.toString();
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The Bundle is filled and the statistics are reported before dispatch, so both happen
        // whether or not the target page then opens.
        LeafDataProcess.generateBundle(dataModel, bundle);
        LeafSTUtils.fillAndReportSTLogInfo(dataModel, viewLayout);

        // The comparison is exact and case-sensitive, so only lowercase "http" and "https" reach
        // onHttp.
        if (scheme.equals("http") || scheme.equals("https")) {// 网页
            return onHttp(context, uri, bundle);
        } else { // 自定义协议
            return onScheme(context, uri, bundle, viewModel, dataModel, viewLayout);
        }
    }

    /**
     * 打开本地
     */
    public static boolean onScheme(Context context, Uri uri, Bundle bundle, DyBaseViewModel viewModel, DyBaseDataModel dataModel, DyViewLayout viewLayout) {

        return BaseIntentUtils.onScheme(context, uri, bundle, viewModel, dataModel, viewLayout);
    }

    /**
     * 打开网页
     */
    public static boolean onHttp(Context context, Uri uri, Bundle bundle) {
        return BaseIntentUtils.onHttp(context, uri, bundle);
    }

    public static Uri buildUri(String scheme, String host, HashMap<String, String> kv) {
        return BaseIntentUtils.buildUri(scheme, host, kv);
    }

    /**
     * Default model used when a caller has no data: an empty id, map and list rather than nulls,
     * so code that iterates viewDataMap or subViewDatas sees zero entries.
     */
    public static DyBaseDataModel generateDyBaseDataModel() {
        DyBaseDataModel dataModel = new DyBaseDataModel();
        dataModel.dataId = "";
        dataModel.viewDataMap = new HashMap<>();
        dataModel.subViewDatas = new ArrayList<>();
        return dataModel;
    }
}

/*
 * Returns the context held by FileUtil.getApplicationContext, which is independent of the field
 * stored in AppContext.
 */
package com.tencent.ngg.utils;

import android.content.Context;

import com.tencent.ngg.wupdata.utils.FileUtil;

public class ApplicationContextUtil {

    static public Context getContext(){
        return FileUtil.getApplicationContext();
    }
}

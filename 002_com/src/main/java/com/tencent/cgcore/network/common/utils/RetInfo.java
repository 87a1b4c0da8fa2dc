/*
 * Carries a result code with its message; set and the two-argument constructor store a null or
 * empty message as an empty string.
 */
package com.tencent.cgcore.network.common.utils;

import android.text.TextUtils;

public class RetInfo {
    public int retCode = 0;
    public String retMsg = "";

    public RetInfo(){

    }
    public RetInfo(int _ret, String _msg){
        set(_ret,_msg);
    }
    public void set(int _ret, String _msg){
        retCode = _ret;
        this.setRetMsg(_msg);
    }

    private void setRetMsg(String _msg) {
        if(!TextUtils.isEmpty(_msg)){
            retMsg = _msg;
        }else {
            retMsg = "";
        }
    }

}

package com.tencent.nbf.basecore.api.auth;

import com.tencent.nbf.basecore.jce.BizUserInfo;

/**
 * 用户信息回调接口
 */
public interface INBFUserInfoCallback {
    /**
     * 回调方法
     * @param resultCode 结果码
     * @param bizUserInfo 登录用户信息
     */
    void onGetUserInfo(int resultCode, BizUserInfo bizUserInfo);
}

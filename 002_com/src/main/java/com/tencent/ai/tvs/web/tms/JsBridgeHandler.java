package com.tencent.ai.tvs.web.tms;

import org.json.JSONObject;

/**
 * js调用native功能的接口
 */
public interface JsBridgeHandler {
    /**
     * js触发的功能回调
     * @return  true 拦截方法； false则继续执行原逻辑
     */
    public boolean handle(String method, JSONObject arg);
}

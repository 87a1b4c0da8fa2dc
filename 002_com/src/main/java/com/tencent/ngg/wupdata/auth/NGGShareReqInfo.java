/*
 * Mutable holder for a share request, with all fields public: a type that starts as TYPE_DEFAULT,
 * title and content text, image and jump URLs, and a custom JSON string. toString prints each
 * field in declaration order.
 */
package com.tencent.ngg.wupdata.auth;

/**
 * 分享请求信息
 *
 */
public class NGGShareReqInfo {
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_OBJECT = 2;

    public int type = TYPE_DEFAULT;         // 取值见TYPE_*
    public String title;                    // 标题
    public String content;                  // 内容
    public String imageUrl;                 // 图片URL
    public String jumpUrl;                  // 跳转URL
    public String extraJson;                // 自定义字段

    @Override
    public String toString() {
        return "type = " + type + ", title = " + title + ", content = " + content + ", imageUrl = " + imageUrl + ", jumpUrl = " + jumpUrl + ", extraJson = " + extraJson;
    }

}

/*
 * Holds the text, image link, jump link and extra JSON for a share request as public fields, with
 * no logic.
 */
package com.tencent.ngg.wupdata.auth;

public class NGGShareReqInfo {
    public String title;
    public String content;
    public String imageUrl;
    public String jumpUrl;
    public String extraJson;
}

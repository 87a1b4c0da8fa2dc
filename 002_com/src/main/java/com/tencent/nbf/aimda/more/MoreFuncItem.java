package com.tencent.nbf.aimda.more;

/**
 * One entry of the "more functions" list: the detail page url, a title and two tip lines.
 */
public class MoreFuncItem {
    public final String url;
    public final String title;
    public final String tipA;
    public final String tipB;

    public MoreFuncItem(String url, String title, String tipA, String tipB) {
        this.url = url;
        this.title = title;
        this.tipA = tipA;
        this.tipB = tipB;
    }
}

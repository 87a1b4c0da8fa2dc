/*
 * Integer codes used by the card fragment: result codes that a presenter passes to refresh, and
 * load types saying whether a result replaces the list or appends a page.
 */
package com.tencent.nbf.basecore.leaf.fragment;

public class CommonCardConstants {
    // 数据加载结果
    // 未知错误
    public static final int RESULT_UNKNOWN = -1;
    // 数据加载成功
    public static final int RESULT_OK = 0;
    // 数据为空
    public static final int RESULT_CONTENT_EMPTY = -3;
    // 没有开通
    public static final int RESULT_NO_OPEN = -4;

    /**
     * In handleErrorCode this code selects the delete view, and RESULT_NO_CONF selects the
     * no-config view.
     */
    public static final int RESULT_CONTENT_DELETE = 10012;

    public static final int RESULT_NO_CONF = 10015;

    // 数据加载类型
    // 重新加载
    public static final int LOAD_RELOAD = 0;
    // 加载下一页
    public static final int LOAD_NEXT = -1;
}

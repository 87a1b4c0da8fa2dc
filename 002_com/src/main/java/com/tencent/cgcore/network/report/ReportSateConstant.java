package com.tencent.cgcore.network.report;

/**
 * 常量
 */

public class ReportSateConstant {
    /**
     * 触发的场景
     */
    public static final int stat_api_invoking_occur_scence = 1; //接口调用结束
}

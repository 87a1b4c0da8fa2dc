/*
 * Push command codes kept in two forms: each S_ string has an int twin with the same digits, e.g.
 * "10100" and 10100 for START_AVA.
 */
package com.tencent.nbf.basecore;

/**
 *
 *  推送命令的常量池
 *
 */
public interface IPushConstant {

    //// 对应后台发的命令
    String S_PUSH_START_APP = "10000";

    String S_PUSH_START_AVA = "10100";
    String S_PUSH_AVA_CONTENT_LINKAGE = "10104";
    String S_PUSH_START_UNI = "10200";

    String S_PUSH_CMD_START_DEVICE = "20000";

    ///decimals
    int I_PUSH_START_APP = 10000;

    int I_PUSH_START_AVA = 10100;
    int I_PUSH_AVA_CONTENT_LINKAGE = 10104;
    int I_PUSH_START_UNI = 10200;

    int I_PUSH_CMD_START_DEVICE = 20000;
}

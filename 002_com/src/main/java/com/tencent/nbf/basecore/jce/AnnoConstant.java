/*
 * Holds shared string codes for push sources and pages, compared as text rather than numbers, plus
 * a cache path built once at class load by appending "anno" to FileUtil.getFilesDir() with no
 * separator added.
 */
package com.tencent.nbf.basecore.jce;

import com.tencent.ngg.wupdata.utils.FileUtil;

public class AnnoConstant {
    //推送来源
    public static final String PUSH_BOT_APP = "1";   //小程序bot推送
    public static final String PUSH_BOT_AVA = "2";   //电竞ava推送
    public static final String PUSH_BOT_UNI = "3";  //联合bot推送

    //app页面
    public static final String ANNO_PAGE_APP_MAIN = "1001";         //首页
    //电竞页面
    public static final String ANNO_PAGE_AVA_FIGHTING = "2001";         //电竞
    public static final String ANNO_PAGE_AVA_MUSIC = "2002";            //电竞的音乐电台
    public static final String ANNO_PAGE_AVA_VIDEO = "2003";            //电竞的影视中心

    //文件保存路径
    public static final String ANNO_CACHE = FileUtil.getFilesDir() + "anno";

}

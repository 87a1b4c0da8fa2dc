package com.tencent.nbf.robot.ava;

/**
 * Resource ids the plug-in's screens read under their plain names.
 */
public final class ResourceIds {
    public static final class MusicReqEngine {
        public static final int tv_dvc_add_title = R.id.tv_dvc_add_title;
        public static final int iv_dvc_image = R.id.iv_dvc_image;
        public static final int iv_lv = R.id.iv_lv;
        public static final int iv_lv_sp = R.id.iv_lv_sp;
        public static final int la_level_up = R.id.la_level_up;
        public static final int tv_close = R.id.tv_close;
        public static final int tv_get_more = R.id.tv_get_more;
    }
}

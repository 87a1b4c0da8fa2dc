package com.tencent.nbf.robot.ava;

/**
 * The plug-in's resource ids under their plain names (a join onto the plug-in's R).
 */
public final class PluginR {
    public static final class id {
        public static final int contact_view_container = R.id.contact_view_container;
        public static final int et_contact_msg_send = R.id.et_contact_msg_send;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_contact_nick_arrow = R.id.iv_contact_nick_arrow;
        public static final int iv_photo_contact = R.id.iv_photo_contact;
        public static final int iv_photo_mine = R.id.iv_photo_mine;
        public static final int iv_privilege1 = R.id.iv_privilege1;
        public static final int iv_privilege2 = R.id.iv_privilege2;
        public static final int iv_privilege3 = R.id.iv_privilege3;
        public static final int iv_send = R.id.iv_send;
        public static final int ll_contact_send_msg = R.id.ll_contact_send_msg;
        public static final int ll_nick_change = R.id.ll_nick_change;
        public static final int rl_contact_done = R.id.rl_contact_done;
        public static final int rl_contact_none = R.id.rl_contact_none;
        public static final int rl_root = R.id.rl_root;
        public static final int tv_cancel = R.id.tv_cancel;
        public static final int tv_code_share = R.id.tv_code_share;
        public static final int tv_invited = R.id.tv_invited;
        public static final int tv_name_contact = R.id.tv_name_contact;
        public static final int tv_name_mine = R.id.tv_name_mine;
        public static final int tv_nick_contact = R.id.tv_nick_contact;
        public static final int tv_privilege1 = R.id.tv_privilege1;
        public static final int tv_privilege2 = R.id.tv_privilege2;
        public static final int tv_privilege3 = R.id.tv_privilege3;
        public static final int tv_sure = R.id.tv_sure;
        public static final int view_cover = R.id.view_cover;
        public static final int view_header = R.id.view_header;
    }
}

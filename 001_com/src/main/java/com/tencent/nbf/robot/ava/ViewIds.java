package com.tencent.nbf.robot.ava;

/**
 * View ids the plug-in's screens read under their plain names (a join onto the plug-in's R).
 */
public final class ViewIds {
    public static final class id {
        public static final int mHeaderView = R.id.mHeaderView;
        public static final int mLlSwitchAll = R.id.mLlSwitchAll;
        public static final int mRlTime1 = R.id.mRlTime1;
        public static final int mRlTime2 = R.id.mRlTime2;
        public static final int rl_root = R.id.rl_root;
        public static final int tv_sure = R.id.tv_sure;
        public static final int view_hour = R.id.view_hour;
        public static final int view_min = R.id.view_min;
    }

    public static final class Id {
        public static final int header_view = R.id.header_view;
        public static final int ll_change_device = R.id.ll_change_device;
        public static final int ll_invite_qq = R.id.ll_invite_qq;
        public static final int ll_invite_wechat = R.id.ll_invite_wechat;
        public static final int rl_container = R.id.rl_container;
        public static final int rl_root = R.id.rl_root;
        public static final int rv_awake_device = R.id.rv_awake_device;
        public static final int rv_awake_word = R.id.rv_awake_word;
        public static final int tv_awake_tips = R.id.tv_awake_tips;
        public static final int tv_code = R.id.tv_code;
        public static final int tv_confirm = R.id.tv_confirm;
        public static final int tv_device_name = R.id.tv_device_name;
        public static final int tv_device_tips = R.id.tv_device_tips;
        public static final int view_header = R.id.view_header;
    }
}

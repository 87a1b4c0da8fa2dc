package com.tencent.nbf.robot.ava;

/**
 * Resource ids the plug-in's screens read under their plain names (a join onto the plug-in's R).
 */
public final class AppIds {
    public static final class ViewIds {
        public static final int battle_video_view = R.id.battle_video_view;
        public static final int btn_confirm_verify = R.id.btn_confirm_verify;
        public static final int btn_get_code = R.id.btn_get_code;
        public static final int et_comment = R.id.et_comment;
        public static final int et_phone_number = R.id.et_phone_number;
        public static final int et_verify_code = R.id.et_verify_code;
        public static final int full_screen_container = R.id.full_screen_container;
        public static final int header_view = R.id.header_view;
        public static final int iv_movie_type = R.id.iv_movie_type;
        public static final int iv_photo = R.id.iv_photo;
        public static final int iv_placeholder = R.id.iv_placeholder;
        public static final int iv_praise = R.id.iv_praise;
        public static final int iv_qr_code = R.id.iv_qr_code;
        public static final int ll_comment = R.id.ll_comment;
        public static final int ll_contribute = R.id.ll_contribute;
        public static final int ll_praise = R.id.ll_praise;
        public static final int ll_price_code_area = R.id.ll_price_code_area;
        public static final int ll_share = R.id.ll_share;
        public static final int mRlRobot = R.id.mRlRobot;
        public static final int mRlRoot = R.id.mRlRoot;
        public static final int mTvQQ = R.id.mTvQQ;
        public static final int mTvWchart = R.id.mTvWchart;
        public static final int rl_auth = R.id.rl_auth;
        public static final int rl_comment_area = R.id.rl_comment_area;
        public static final int rl_root = R.id.rl_root;
        public static final int sv_content_view = R.id.sv_content_view;
        public static final int tv_auth_type = R.id.tv_auth_type;
        public static final int tv_contribute = R.id.tv_contribute;
        public static final int tv_date_value = R.id.tv_date_value;
        public static final int tv_edit_cancel = R.id.tv_edit_cancel;
        public static final int tv_edit_commit = R.id.tv_edit_commit;
        public static final int tv_edit_title = R.id.tv_edit_title;
        public static final int tv_left = R.id.tv_left;
        public static final int tv_location_value = R.id.tv_location_value;
        public static final int tv_movie_code_value = R.id.tv_movie_code_value;
        public static final int tv_movie_name = R.id.tv_movie_name;
        public static final int tv_movie_pay = R.id.tv_movie_pay;
        public static final int tv_movie_price_value = R.id.tv_movie_price_value;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_quit = R.id.tv_quit;
        public static final int tv_right = R.id.tv_right;
        public static final int tv_seat_1 = R.id.tv_seat_1;
        public static final int tv_seat_2 = R.id.tv_seat_2;
        public static final int tv_seat_3 = R.id.tv_seat_3;
        public static final int tv_seat_4 = R.id.tv_seat_4;
        public static final int tv_seat_5 = R.id.tv_seat_5;
        public static final int tv_text = R.id.tv_text;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_video_comment = R.id.tv_video_comment;
        public static final int tv_video_praise = R.id.tv_video_praise;
        public static final int tv_word_count = R.id.tv_word_count;
        public static final int view_comment_edit = R.id.view_comment_edit;
        public static final int view_header = R.id.view_header;
        public static final int vs_network_error = R.id.vs_network_error;
    }

    /** The attributes of view.ImageTopButton, in the order it reads them. */
    public static final class ImageTopButtonAttrs {
        public static final int[] ImageTopButton = R.styleable.ImageTopButtonAttrs;
    }
}

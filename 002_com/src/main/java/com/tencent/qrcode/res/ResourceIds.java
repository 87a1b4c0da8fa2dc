/*
 * Groups fixed integer identifiers into three nested holders: IdRes for element ids, StringRes for
 * text and LayoutRes for layouts. Every field is a public static final int set from a literal,
 * which makes it a compile-time constant. javac copies such a value into each class that reads it,
 * so changing a number here reaches callers only after they are recompiled too. Within each holder
 * the shown values are all distinct. The three holders also use separate numeric ranges, so no
 * value collides across kinds.
 */
package com.tencent.qrcode.res;

/**
 * Callers reach the values through the nested classes, as in ResourceIds.StringRes.app_name; the
 * outer class holds no values of its own.
 */
public final class ResourceIds {
    /**
     * Declaration order does not follow numeric order: the ddqr entries are listed first, yet
     * action_container through bottom have lower values. Look entries up by name, never by
     * position or by arithmetic on neighbouring values.
     */
    public final static class IdRes {
        /**
         * The fifteen ddqr entries from ddqrLoading to ddqrtitletextview run consecutively from
         * 2131296355 to 2131296369 in ASCII order of their names, and decode continues at
         * 2131296370. A value added here by hand must not reuse any of those numbers.
         */
        public final static int ddqrLoading = 2131296355;
        public final static int ddqrRefresh = 2131296356;
        public final static int ddqrcodeCustom = 2131296357;
        public final static int ddqrhint2textview = 2131296358;
        public final static int ddqrhinttextview = 2131296359;
        public final static int ddqrimagelayout = 2131296360;
        public final static int ddqrimageview = 2131296361;
        public final static int ddqrlayout = 2131296362;
        public final static int ddqrnumber1 = 2131296363;
        public final static int ddqrnumber2 = 2131296364;
        public final static int ddqrstateimageview = 2131296365;
        public final static int ddqrstatelayout = 2131296366;
        public final static int ddqrstatetextview = 2131296367;
        public final static int ddqrtitle2textview = 2131296368;
        public final static int ddqrtitletextview = 2131296369;
        public final static int action_container = 2131296290;
        public final static int action_divider = 2131296292;
        public final static int action_image = 2131296293;
        public final static int action_text = 2131296299;
        public final static int actions = 2131296300;
        public final static int async = 2131296309;
        public final static int auto_focus = 2131296311;
        public final static int blocking = 2131296318;
        public final static int bottom = 2131296319;

        /**
         * chronometer sits numerically between bottom at 2131296319 and ddqrLoading at 2131296355,
         * not next to the entries declared around it.
         */
        public final static int chronometer = 2131296344;
        public final static int decode = 2131296370;
        public final static int decode_failed = 2131296371;
        public final static int decode_succeeded = 2131296372;
        public final static int encode_failed = 2131296401;
        public final static int encode_succeeded = 2131296402;
        public final static int end = 2131296403;
        public final static int forever = 2131296421;
        public final static int icon = 2131296447;
        public final static int icon_group = 2131296448;
        public final static int info = 2131296456;
        public final static int italic = 2131296458;
        public final static int launch_product_query = 2131296484;
        public final static int left = 2131296490;
        public final static int line1 = 2131296492;
        public final static int line3 = 2131296493;
        public final static int none = 2131296553;
        public final static int normal = 2131296554;
        public final static int notification_background = 2131296555;
        public final static int notification_main_column = 2131296556;
        public final static int notification_main_column_container = 2131296557;
        /**
         * The twelve qr entries from qrLoading to qrtitletextview run consecutively from
         * 2131296584 to 2131296595. They mirror several ddqr names but not their values:
         * ddqrLoading is 2131296355 while qrLoading is 2131296584, so the two sets are not
         * interchangeable.
         */
        public final static int qrLoading = 2131296584;
        public final static int qrRefresh = 2131296585;
        public final static int qrcodeCustom = 2131296586;
        public final static int qrhinttextview = 2131296587;
        public final static int qrimagelayout = 2131296588;
        public final static int qrimageview = 2131296589;
        public final static int qrrelativelayout = 2131296590;
        public final static int qrresult_loading_bar = 2131296591;
        public final static int qrresult_loading_layout = 2131296592;
        public final static int qrresult_loading_text = 2131296593;
        public final static int qrstateimageview = 2131296594;
        public final static int qrtitletextview = 2131296595;
        public final static int quit = 2131296596;
        public final static int restart_preview = 2131296603;
        public final static int return_scan_result = 2131296604;
        public final static int right = 2131296606;
        public final static int right_icon = 2131296607;
        public final static int right_side = 2131296608;
        /**
         * The seven screen_binding entries are consecutive, 2131296630 through 2131296636, just
         * below search_book_contents_failed at 2131296645.
         */
        public final static int screen_binding_headimg = 2131296630;
        public final static int screen_binding_hint_textview = 2131296631;
        public final static int screen_binding_hint_title_textview = 2131296632;
        public final static int screen_binding_layout = 2131296633;
        public final static int screen_binding_op = 2131296634;
        public final static int screen_binding_op_bind = 2131296635;
        public final static int screen_binding_op_cancel = 2131296636;
        public final static int search_book_contents_failed = 2131296645;
        public final static int search_book_contents_succeeded = 2131296646;
        public final static int start = 2131296678;
        public final static int tag_transition_group = 2131296691;

        public final static int text = 2131296694;
        public final static int text2 = 2131296695;
        public final static int time = 2131296703;
        public final static int tips_title = 2131296705;
        public final static int tips_titleimage = 2131296706;
        public final static int title = 2131296707;
        public final static int top = 2131296711;
        /**
         * The tvs entries close the holder at 2131296773 to 2131296777, the highest values in
         * IdRes.
         */
        public final static int tvs_dialogmsg = 2131296773;
        public final static int tvs_tips_btn = 2131296774;
        public final static int tvs_tips_text = 2131296775;
        public final static int tvs_toast_textview = 2131296776;
        public final static int tvsdialogtitle = 2131296777;
    }

    /**
     * StringRes spans its own range, from admin_binding_toast_text at 2131558439 up to
     * tvs_wx_error1 at 2131558739. Neither end is declared at the top or bottom of the class.
     */
    public final static class StringRes {
        public final static int app_name = 2131558441;
        /**
         * The nine qrstate_result entries run consecutively from 2131558564 to 2131558572. As
         * distinct compile-time constants they can serve together as case labels in one switch
         * without clashing.
         */
        public final static int qrstate_result_json_decode_err = 2131558564;
        public final static int qrstate_result_network_err = 2131558565;
        public final static int qrstate_result_normal_err = 2131558566;
        public final static int qrstate_result_qrsig_timeout_err = 2131558567;
        public final static int qrstate_result_succ = 2131558568;
        public final static int qrstate_result_timeout_err = 2131558569;
        public final static int qrstate_result_timeout_neterr = 2131558570;
        public final static int qrstate_result_timeout_qrerr = 2131558571;
        public final static int qrstate_result_user_cancel = 2131558572;
        /**
         * The scanqr entries run consecutively from 2131558582 to 2131558599, and the
         * screen_binding strings carry on from 2131558600 to 2131558603 with
         * screendr_binding_hint_text at 2131558604.
         */
        public final static int scanqr_binddeny_dialog_btn = 2131558582;
        public final static int scanqr_binddeny_dialog_msg = 2131558583;
        public final static int scanqr_binddeny_dialog_titile = 2131558584;
        public final static int scanqr_binddeny_timeout_dialog_msg = 2131558585;
        public final static int scanqr_binderr_dialog_btn = 2131558586;
        public final static int scanqr_binderr_dialog_msg = 2131558587;
        public final static int scanqr_binderr_dialog_titile = 2131558588;

        public final static int scanqr_hint_dialog_btn = 2131558589;

        public final static int scanqr_hint_dialog_msg = 2131558590;

        public final static int scanqr_hint_dialog_title = 2131558591;

        public final static int scanqr_hint_errorlink = 2131558592;

        public final static int scanqr_hint_link = 2131558593;
        public final static int scanqr_hint_text = 2131558594;
        public final static int scanqr_loading_binding_type = 2131558595;
        public final static int scanqr_loading_getdeviceinfo_type = 2131558596;
        public final static int scanqr_networkerr_dialog_btn = 2131558597;
        public final static int scanqr_networkerr_dialog_msg = 2131558598;
        public final static int scanqr_networkerr_dialog_titile = 2131558599;
        public final static int screen_binding_hint_text = 2131558600;
        public final static int screen_binding_hint_title = 2131558601;
        public final static int screen_binding_op_bind_text = 2131558602;
        public final static int screen_binding_op_cancel_text = 2131558603;
        public final static int screendr_binding_hint_text = 2131558604;
        public final static int status_bar_notification_info_overflow = 2131558680;
        /**
         * The tvs entries from tvs_alertdialog_btn_keep to tvs_wx_error1 form one unbroken run: 44
         * declarations covering 2131558696 through 2131558739.
         */
        public final static int tvs_alertdialog_btn_keep = 2131558696;
        public final static int tvs_alertdialog_btn_replace = 2131558697;
        public final static int tvs_alertdialog_msg = 2131558698;
        public final static int tvs_alertdialog_title = 2131558699;
        public final static int tvs_customdialog_btn = 2131558700;
        public final static int tvs_customdialog_title = 2131558701;
        public final static int tvs_ddqr_cancel_text = 2131558702;
        public final static int tvs_ddqr_conflict_text = 2131558703;
        public final static int tvs_ddqr_hint2_text = 2131558704;
        public final static int tvs_ddqr_hint_text = 2131558705;
        public final static int tvs_ddqr_state_expired_text = 2131558706;
        public final static int tvs_ddqr_state_neterror_text = 2131558707;
        public final static int tvs_ddqr_state_scaned_recv_text = 2131558708;
        public final static int tvs_ddqr_state_scaned_text = 2131558709;
        public final static int tvs_ddqr_success_text = 2131558710;
        public final static int tvs_ddqr_title = 2131558711;
        public final static int tvs_ddqr_title2_text = 2131558712;
        public final static int tvs_ddqr_title_text = 2131558713;
        public final static int tvs_drqr_state_neterror_text = 2131558714;
        public final static int tvs_drqr_state_scaned_text = 2131558715;
        public final static int tvs_login_error = 2131558716;
        public final static int tvs_login_success = 2131558717;
        public final static int tvs_net_error = 2131558718;
        public final static int tvs_qr_cancel_text = 2131558719;
        public final static int tvs_qr_hint_text = 2131558720;
        public final static int tvs_qr_success_text = 2131558721;
        public final static int tvs_qr_title_text = 2131558722;
        public final static int tvs_qrcode_refresh_text = 2131558723;
        public final static int tvs_scan_albumop = 2131558724;
        public final static int tvs_scan_camera_premission = 2131558725;
        public final static int tvs_scan_io_not_support = 2131558726;
        public final static int tvs_scan_io_premission = 2131558727;
        public final static int tvs_scan_title = 2131558728;
        public final static int tvs_scanresult_binding_hint_subtitle = 2131558729;
        public final static int tvs_scanresult_binding_hint_title = 2131558730;
        public final static int tvs_scanresult_binding_ok = 2131558731;
        public final static int tvs_scanresult_binding_title = 2131558732;
        public final static int tvs_scanresult_cancel = 2131558733;
        public final static int tvs_scanresult_devrelation_hint_subtitle = 2131558734;
        public final static int tvs_scanresult_devrelation_ok = 2131558735;
        public final static int tvs_scanresult_devrelation_title = 2131558736;
        public final static int tvs_usercenter_defaulttitle = 2131558737;
        public final static int tvs_wx_error0 = 2131558738;
        public final static int tvs_wx_error1 = 2131558739;
        /**
         * Everything from here to the end of StringRes is numerically below the tvs block above
         * it; for example admin_binding_toast_text is 2131558439 against 2131558696 for
         * tvs_alertdialog_btn_keep.
         */
        public final static int admin_binding_toast_text = 2131558439;
        public final static int default_devnickname = 2131558474;
        public final static int devrelation_addtype_toasttext = 2131558501;
        public final static int devrelation_deltype_toasttext = 2131558502;
        public final static int devrelation_hint_bigtext = 2131558503;
        public final static int devrelation_hint_text = 2131558504;
        public final static int devrelation_querytype_error_toasttext = 2131558505;
        public final static int devrelation_title = 2131558506;
        public final static int drqr_binding_cancel = 2131558510;
        public final static int drqr_binding_ok = 2131558511;
        public final static int drqr_dismiss_toast_text = 2131558512;
        public final static int member_binding_toast_text = 2131558528;
        public final static int no_record_permission_btn = 2131558541;
        public final static int no_record_permission_text = 2131558542;
        public final static int no_record_permission_title = 2131558543;
        /**
         * The ddqr strings run from 2131558465 to 2131558471. The two ddqrentry_albumop_error
         * entries continue at 2131558472 and 2131558473, just below default_devnickname at
         * 2131558474.
         */
        public final static int ddqr_binding_cancel = 2131558465;
        public final static int ddqr_binding_ok = 2131558466;
        public final static int ddqr_entry_binding = 2131558467;

        public final static int ddqr_entry_denybinding = 2131558468;

        public final static int ddqr_invalid_appid_hint = 2131558469;

        public final static int ddqr_manageacct_onerror_needlogin = 2131558470;

        public final static int ddqr_manageacct_onerror_retry = 2131558471;

        public final static int ddqrentry_albumop_error_0 = 2131558472;
        public final static int ddqrentry_albumop_error_1 = 2131558473;

    }

    /**
     * LayoutRes uses a third range, lower than both other holders. ddqr_show_layout at 2131427383
     * is its smallest value and tvs_toast_layout at 2131427466 its largest.
     */
    public final static class LayoutRes {
        public final static int ddqr_show_layout = 2131427383;
        public final static int notification_template_custom_big = 2131427444;
        public final static int notification_template_icon_group = 2131427445;
        public final static int notification_template_part_chronometer = 2131427449;
        public final static int notification_template_part_time = 2131427450;
        /**
         * The five tvs layouts from tvs_dialog to tvs_toast_layout are consecutive, 2131427462
         * through 2131427466.
         */
        public final static int tvs_dialog = 2131427462;
        public final static int tvs_dialog_custom = 2131427463;
        public final static int tvs_dialogmsg = 2131427464;
        public final static int tvs_dialogtitle = 2131427465;
        public final static int tvs_toast_layout = 2131427466;
        /**
         * qrcodesdk_login at 2131427457 falls between the notification templates and the tvs
         * layouts, even though it is declared after both.
         */
        public final static int qrcodesdk_login = 2131427457;
        /**
         * The two notification_action entries, 2131427437 and 2131427436, are declared last and in
         * descending order. They sit numerically just below notification_template_custom_big at
         * 2131427444.
         */
        public final static int notification_action_tombstone = 2131427437;
        public final static int notification_action = 2131427436;
    }

}

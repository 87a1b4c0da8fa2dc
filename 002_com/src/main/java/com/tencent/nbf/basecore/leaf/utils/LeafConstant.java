/*
 * Holds shared constants for Leaf card data, grouped in nested interfaces so every field is
 * implicitly public static final. LEAF_KEY names the keys of a card's view-data map, such as the
 * maps LeafDataProcess fills. LEAF_VALUE holds values written into such maps. COMMENT_CARD groups
 * comment card ids, and CARD_SOURCE gives int codes 0 to 2.
 */
package com.tencent.nbf.basecore.leaf.utils;

/**
 * Leaf字符串常量
 */
public interface LeafConstant {
    /**
     * Card ids are strings to match the String data_id and card_id values. CARD_ID and
     * EMPTY_CARD_ID equal the literals LeafDataProcess writes for the comment card and the empty
     * cards.
     */
    interface COMMENT_CARD {
        String COMMENT_LAYOUT_NAME = "comment";

        String CARD_ID = "1002";
        /**
         * Same value as LEAF_VALUE.CARD_1003, just as CARD_ID and EMPTY_CARD_ID repeat CARD_1002
         * and CARD_1027, so a change to one should be mirrored in the other.
         */
        String COUNT_CARD_ID = "1003";
        String EMPTY_CARD_ID = "1027";
    }

    interface LEAF_KEY {
        /**
         * Each LEAF_KEY value is matched as an exact, case-sensitive map key. That is why
         * snake_case and camelCase spellings sit side by side, and they must stay as written.
         */
        String CARD_NAME = "div";

        // card
        String CARD_ID = "card_id";
        String VIR_MSG_TYPE = "vir_msg_type";

        // animation
        String LOADING_STATUS = "loading_status";

        // user
        String USER_ID = "user_id";
        /**
         * LeafDataProcess fills user_id, user_name and user_icon from the signed-in user's uid,
         * name and url.
         */
        String USER_NAME = "user_name";
        String USER_NAME_COLOR = "user_name_color";
        String USER_ICON = "user_icon";
        String IS_VIP = "is_vip";
        String IS_OFFICIAL = "is_official";
        String IS_TOP = "is_top";
        String IS_STICKY = "is_sticky";
        String IS_NEW = "is_new";
        String IS_ADMIN = "is_admin";
        String BOT_STATUS = "bot_status";
        String SEX_URL = "sex_url";

        // text
        String TEXT = "text";
        String ACTION_TEXT = "action_text";
        String LIKE_TEXT = "like_text";
        String MORE_TEXT = "more_text";
        String THUMB_TEXT = "thumb_text";
        String TAG_TEXT = "tag_text";
        /**
         * LeafDataProcess stores epoch seconds under this key, the unit that a %es format expects
         * in LeafDataFormatter.
         */
        String TIME_TEXT = "time_text";
        String CARD_TITLE_TEXT = "card_title_text";
        String TITLE_TEXT = "title_text";
        String CONTENT_TEXT = "content_text";
        String CONTRIBUTE_TEXT = "contribute_text";
        String SHOW_DATA_TEXT = "show_data_text";
        String HIDE_DATA_VISIBILITY = "hide_data_visibility";

        // comment
        String COMMENT_ID = "comment_id";
        String COMMENT_TEXT = "comment_text";
        String COMMENT_USER_ID = "comment_user_id";
        String COMMENT_USER_NAME = "comment_user_name";
        String COMMENT_USER_EVENT = "comment_user_event";
        String COMMENT_USER_IS_VIP = "comment_user_is_vip";
        String COMMENT_PRAISE = "comment_praise";
        String COMMENT_MORE = "comment_more";
        String COMMENT_COUNT = "comment_count";
        String REPLY_HIDE_TEXT = "reply_hide_text";

        // reply
        String REPLY_COUNT = "reply_count";
        String REPLY_ID = "reply_id";
        String REPLY_ID1 = "reply_id1";
        String REPLY_ID2 = "reply_id2";
        String BE_REPLIED_ID = "be_replied_id";
        String REPLY_USER_ID = "reply_user_id";
        String REPLY_USER_NAME = "reply_user_name";
        String REPLY_USER_EVENT = "reply_user_event";
        String REPLY_USER_IS_VIP = "reply_user_is_vip";
        String REPLY_LIKE_TEXT = "reply_like_text";
        String REPLY_LIKE_TIME = "reply_like_time";
        String REPLY_HAS_NEXT = "reply_has_next";

        // event
        String COLLAPSE_EVENT = "collapse_event";
        String CONTRIBUTE_EVENT = "contribute_event";
        String HIDE_EVENT = "hide_event";
        /**
         * Event keys hold event names as values, such as CommentLikeEvent or JumpPersonalCenter.
         */
        String LIKE_EVENT = "like_event";
        String MORE_EVENT = "more_event";
        String ACTION_URL = "action_url";
        String WEB_URL = "web_url";
        String ACTION_NATIVE_URL = "action_native_android_url";

        // video
        String VIDEO_CARD_ID = "video_card_id";
        String VIDEO_NAME = "video_name";
        String VIDEO_COVER = "video_cover";
        String VIDEO_STATUS = "video_status";
        String VIDEO_ID = "video_id";
        String VIDEO_URL = "video_url";
        String PICTURE_URL = "picture_url";
        String LIKE_COUNT = "like_count";
        String RESOURCE_AVAILABLE = "resource_available";
        String ARROW_PICTURE = "arrow_picture";
        String REAL_POSITION = "real_position";
        String VIDEO_COUNT = "video_count";
        String NEXT_PAGE_INDEX = "next_page_index";
        String VIDEO_TAG = "video_tag";
        String VIDEO_TAG_0 = "video_tag_0";
        String VIDEO_TAG_1 = "video_tag_1";
        String USER_EVENT = "user_event";
        /**
         * LeafDataProcess writes two file names here joined by a vertical bar, normal first and
         * highlight second.
         */
        String LIKE_PICTURE = "like_picture";
        /**
         * Stored in the map as the string "0", while LEAF_VALUE.STATUS_LIKE and STATUS_UNLIKE are
         * ints, so comparisons need a conversion.
         */
        String LIKE_STATUS = "like_status";
        String FEED_ID = "feed_id";
        String CONTRIBUTE_STATUS = "contribute_status";
        /**
         * Picture values may be written with or without a file suffix.
         */
        String MORE_PICTURE = "more_picture";
        String VIDEO_LOOP_PLAY = "video_loopPlay";
        String VIDEO_AUTO_PLAY = "video_autoPlay";
        String VIDEO_SHOW_CONTROLLER = "video_showController";
        String VIDEO_SHOW_MUTE_ICON = "video_showMuteIcon";
        String VIDEO_SHOW_PLAY_ICON = "video_showPlayIcon";
        String VIDEO_MUTE_STATUS = "video_muteStatus";
        String VIDEO_SHOWMOREICON = "video_showMoreIcon";
        String VIDEO_DETAIL_URL = "video_detailUrl";
        String WEB_CONTENT = "webContent";

        // cinema
        String CINEMA_NAME = "cinemaName";
        String MOVIE_NAME = "movieName";
        String MOVIE_DETAIL_TIME = "movieDetailTime";
        String MOVIE_SEAT = "movieSeat";
        String MOVIE_TICKET_CODE = "movieTicketCode";
        String MOVIE_PRICE = "moviePrice";
        String ORDER_ID = "orderId";
        String ORDER_TYPE = "orderType";
        String ORDER_STATUS = "orderStatus";
        String MOVIE_TYPE = "movieType";
        /**
         * These names carry a .png suffix. A lookup through LeafResources tries the full string
         * among registered entries, then uses the part before the last dot for a drawable lookup.
         */
        String MOVIE_TYPE_2D = "movie_type_2D.png";
        String MOVIE_TYPE_3D = "movie_type_3D.png";
        String MOVIE_TYPE_2D_HUGE = "movie_type_2D_HUGE.png";
        String MOVIE_TYPE_3D_HUGE = "movie_type_3D_HUGE.png";
        String MOVIE_TYPE_4D_HUGE = "movie_type_4D_HUGE.png";
        String MOVIE_TYPE_2D_IMAX = "movie_type_2D_IMAX.png";
        String MOVIE_TYPE_3D_IMAX = "movie_type_3D_IMAX.png";
        String MOVIE_TYPE_4D_IMAX = "movie_type_4D_IMAX.png";
        String MOVIE_TYPE_4D = "movie_type_4D.png";

        // thumbnail
        String THUMBNAIL_LAYOUT = "thumbnail_layout";
        String COMMENT_THUMBNAIL_LAYOUT = "comment_thumbnail_layout";
        String THUMB_PICTURE_WIDTH = "thumb_picture_width";
        String THUMB_PICTURE_HEIGHT = "thumb_picture_height";
        String THUMB_PICTURE_URL = "thumb_picture_url";
        String THUMB_JUMP_URL = "thumb_jump_url";
        String TOP_COMMENT_ID = "top_comment_id";
        String VIDEO_DURATION = "video_duration";
        String AVATAR = "avatar";
        String AVATAR1 = "avatar1";

        // single video
        String MSG_ID = "msg_id";
        String SCENE_ID = "scene_id";
        String EFFECT_ID = "effect_id";

        String DEVICE_DESC = "device_desc";
        String HERO_NAME = "hero_name";
        String HERO_ICON = "hero_icon";
        String PUBLISH_TIME = "publish_time";
    }

    interface LEAF_VALUE {
        /**
         * Booleans and small numbers are spelled as strings because view-data map values are
         * Strings.
         */
        String TRUE = "true";
        String FALSE = "false";
        String ONE = "1";
        String ZERO = "0";

        String ICON_FEMALE = "female";
        String ICON_MALE = "male";

        String VIDEO_MAKING = "0";
        String VIDEO_MAKE_DONE = "1";
        String VIDEO_MAKE_TIMEOUT = "2";

        String CARD_1002 = "1002";
        String CARD_10021 = "10021";
        String CARD_10022 = "10022";
        String CARD_1003 = "1003";
        String CARD_1004 = "1004";
        String CARD_1005 = "1005";
        String CARD_10051 = "10051";
        String CARD_1006 = "1006";
        String CARD_10061 = "10061";
        String CARD_10191 = "10191";
        String CARD_1026 = "1026";
        String CARD_1027 = "1027";
        String CARD_1041 = "1041";

        /**
         * These are the int counterparts of the "1" and "0" strings in ONE and ZERO.
         */
        int STATUS_LIKE = 1;
        int STATUS_UNLIKE = 0;
    }

    interface CARD_SOURCE {
        /**
         * Unlike most other constants here, these are ints, not strings.
         */
        int CMS_ASSET = 0;
        int ASSET = 1;
        int SDCARD = 2;
    }
}

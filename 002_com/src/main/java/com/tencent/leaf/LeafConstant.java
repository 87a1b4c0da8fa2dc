/*
 * Shared string keys and integer codes for the framework; fields in an interface are implicitly
 * public, static and final, so they are read as LeafConstant.X or LeafConstant.Card.X.
 */
package com.tencent.leaf;

public interface LeafConstant {


    public static final int FRAMEWORK_VERSION = 6;
    public static final String DYVIDEO_REAL_URL = "DyVideoRealURL";

    public interface Card {
        public static final String DATA_ID = "dataId";
        // 卡片的ID默认都是 card_id
        public static final String CARD_ID = "card_id";
        public static final String PLACEHOLDER = "placeHolder";
    }

    public interface Stat {
        public static final String SLOT_ID = "slot_id";
    }

    public static final String DYVIDEO_DATA_ID = "DyVideoDataId";
    public static final String DYBASEDATAMODEL = "DyBaseDataModel";

    public interface ActionType {
        /**
         * Action codes: 0 means exposure and 1 means click.
         */
        int EXPOSURE = 0;
        int CLICK = 1;
    }

    public static final String DYVIDEO_VIEW_ID = "dyvideo_view_id";
    public static final String DYEXPANDTEXTVIEW_EXPAND_STATUS = "expand_status";
}

/*
 * Holds the nine level badge drawables in order, so a user level from 1 to 9 maps to index level
 * minus one, as MenuLayout.showUserInfo does.
 */
package com.tencent.nbf.robot.ava.main.menu;

/**
 * ClassName: LevelIcons
 */
class LevelIcons {


    static final int[] levelIcons={
            R.drawable.nbf_menu_level_icon_1,
            R.drawable.nbf_menu_level_icon_2,
            R.drawable.nbf_menu_level_icon_3,
            R.drawable.nbf_menu_level_icon_4,
            R.drawable.nbf_menu_level_icon_5,
            R.drawable.nbf_menu_level_icon_6,
            R.drawable.nbf_menu_level_icon_7,
            R.drawable.nbf_menu_level_icon_8,
            R.drawable.nbf_menu_level_icon_9,
    };
}

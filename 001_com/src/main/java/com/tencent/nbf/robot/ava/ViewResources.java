package com.tencent.nbf.robot.ava;

/**
 * Resources the plug-in's list items read under their plain names (a join onto the plug-in's R).
 */
public final class ViewResources {
    public static final class ViewIds {
        public static final int tv_awake = R.id.tv_awake;
        public static final int view_select = R.id.view_select;
    }
}

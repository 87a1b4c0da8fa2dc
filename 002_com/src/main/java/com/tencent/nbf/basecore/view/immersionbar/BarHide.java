package com.tencent.nbf.basecore.view.immersionbar;

/**
 * Which system bar ImmersionBar hides.
 */
public enum BarHide {
    FLAG_HIDE_STATUS_BAR,
    FLAG_SHOW_BAR
}

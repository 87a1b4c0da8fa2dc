package com.tencent.nbf.aimda.common;

/**
 * One row of a device information list: a title, a value and an icon resource.
 */
public class InfoItem {
    private final String title;
    private final String desc;
    private final int iconRes;

    public InfoItem(String title, String desc, int iconRes) {
        this.title = title;
        this.desc = desc;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getIconRes() {
        return iconRes;
    }
}

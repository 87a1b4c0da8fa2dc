/*
 * A plain serializable holder for one list cell. Its public fields carry size, texts, an icon url,
 * a type, a kind, a box info object and two click callbacks. Each constructor fills only its own
 * subset of fields, and the rest keep Java defaults (0, null, and false for enabled).
 */
package com.tencent.nbf.aimda.common;

import android.view.View;

import java.io.Serializable;

public class ItemElement implements Serializable {
    public int kind;
    public String title;
    public int width;
    public int height;
    public String label;
    /**
     * Callback that receives the clicked view together with a checked state.
     */
    public ClickListener listener;
    public boolean enabled = false;
    public String desc;
    public String iconUrl;
    public int type;
    public com.tencent.nbf.aimda.jce.BoxBasicInfo boxInfo;
    /**
     * Callback that receives only the clicked view. It is stored apart from listener, so a cell
     * may hold both.
     */
    public ItemClickListener clickListener;

    public ItemElement(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ItemElement(String title, int width) {
        this.title = title;
        this.width = width;
    }

    public ItemElement(int kind, String title, int width, int height) {
        this.kind = kind;
        this.title = title;
        this.width = width;
        this.height = height;
    }

    /**
     * A device cell of the older device page: title and description, the icon's url, the device
     * type and the kind (0 is a header row).
     */
    public ItemElement(String title, String desc, String iconUrl, int type, int kind) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.type = type;
        this.kind = kind;
    }

    public interface ItemClickListener {
        void onClick(View view);
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onClick(View view, boolean isChecked);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }
}

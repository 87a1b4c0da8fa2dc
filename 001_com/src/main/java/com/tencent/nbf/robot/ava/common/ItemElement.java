/*
 * A serializable value object for one list item: its name, label, type, url, position and enabled,
 * selected and clicked flags, plus an optional click listener that also reports long clicks.
 */
package com.tencent.nbf.robot.ava.common;

import android.view.View;

import java.io.Serializable;

public class ItemElement implements Serializable {
    public String name;
    /**
     * The constructor never sets clicked, so a new element starts unclicked.
     */
    public boolean enabled, selected, clicked = false;
    public int type;
    public String url;
    public String label;
    public int position;

    public ItemElement(String n, String label, boolean en, boolean sel, int t, String u, int pos) {
        name = n;
        this.label = label;
        enabled = en;
        selected = sel;
        type = t;
        position = pos;
        url = u;
    }

    public interface ItemClickListener {
        void onClick(View btn, boolean longClick);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ItemClickListener listener;
}

package com.tencent.nbf.aimda.common;

import android.view.View;

import java.io.Serializable;

/**
 * Serializable item descriptor. Fields a constructor does not set keep Java defaults: kind and
 * height are 0 with (title, width), title is null with (width, height), and enabled starts false.
 */
public class ItemElement implements Serializable {
    public int kind;
    public String title;
    public int width;
    public int height;
    public String label;
    public ClickListener listener;
    public boolean enabled = false;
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
     * Receives the clicked view and its checked state.
     */
    public interface ClickListener {
        void onClick(View view, boolean isChecked);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }
}

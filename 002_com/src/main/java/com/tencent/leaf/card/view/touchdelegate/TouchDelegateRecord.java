/*
 * Pairs a Rect with an int color in two public mutable fields set by the constructor.
 */
package com.tencent.leaf.card.view.touchdelegate;

import android.graphics.Rect;

/**
 * 进行记录
 */
public class TouchDelegateRecord {
    public Rect rect;
    public int color;

    public TouchDelegateRecord(Rect rect, int color, String name) {
        this.rect = rect;
        this.color = color;
    }
}

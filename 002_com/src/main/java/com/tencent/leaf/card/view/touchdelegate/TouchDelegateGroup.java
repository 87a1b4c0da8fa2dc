package com.tencent.leaf.card.view.touchdelegate;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

/**
 * A TouchDelegate that hands each touch to several delegates in turn, the first to take it wins.
 */
public class TouchDelegateGroup extends TouchDelegate {
    private final ArrayList<TouchDelegate> delegates = new ArrayList<>();
    private TouchDelegate current;

    public TouchDelegateGroup(View view) {
        super(new Rect(), view);
    }

    public void addTouchDelegate(TouchDelegate delegate) {
        delegates.add(delegate);
    }

    public void clearTouchDelegates() {
        delegates.clear();
        current = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            current = null;
            for (TouchDelegate delegate : delegates) {
                if (delegate.onTouchEvent(event)) {
                    current = delegate;
                    return true;
                }
            }
            return false;
        }
        boolean handled = current != null && current.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = null;
        }
        return handled;
    }
}

/*
 * Base adapter for a ViewPager that can loop and reuses page views. With looping on and more than
 * one real item, it reports Integer.MAX_VALUE pages and maps each page onto a real item by modulo.
 */
package com.tencent.ngg.permission.specialpermission.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

public abstract class LoopPagerAdapter extends PagerAdapter {

    private LinkedList<View> recycledViews = new LinkedList<View>();

    @Override
    public int getCount() {
        return isLoopEnabled() && getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }

    public int getRealPosition(int position) {
        // For example, with 3 real items, position 7 maps to 7 % 3 = 1. Positions below the real
        // count are returned unchanged.
        return position >= getRealCount() ? position % getRealCount() : position;
    }

    public abstract int getRealCount();

    public boolean isLoopEnabled() {
        return true;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final int realPosition = getRealPosition(position);
        // Reuses a view released by destroyItem, or creates one when the queue is empty. bindView
        // should return the view it receives, because isViewFromObject matches pages to views by
        // identity.
        View view = recycledViews.poll();

        if (view == null)
            view = createView(realPosition);

        container.addView(bindView(view, realPosition));

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.offer(view);
    }

    public abstract View createView(int position);

    public abstract View bindView(View view, int position);
}

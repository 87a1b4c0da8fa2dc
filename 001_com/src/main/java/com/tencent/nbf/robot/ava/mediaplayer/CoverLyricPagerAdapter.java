/*
 * Feeds a ViewPager from a list of ready-made page views and drives a slow, endless rotation of
 * the cover image. Each page view is its own pager key, so instantiateItem adds the stored view
 * and destroyItem only detaches it, leaving it in the list for reuse. removeLastPage and
 * restoreLastPage shrink the pager to one page and bring the removed page back. The animator built
 * by setCoverView or startRotation is shared by the pause, stop and resume methods, which need it
 * to exist.
 */
package com.tencent.nbf.robot.ava.mediaplayer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CoverLyricPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<View> pages = new ArrayList<>();
    private ImageView coverView;
    private TextView lyricView;
    private View removedPage;
    private ObjectAnimator rotateAnimator;

    public CoverLyricPagerAdapter(Context context, ArrayList<View> pages) {
        this.context = context;
        // The caller's list is stored as is, so removing or restoring a page also changes that
        // list.
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    /**
     * With cover and lyric pages, this takes off the lyric page and keeps it in removedPage,
     * leaving one page; a call when one page is left does nothing.
     */
    public void removeLastPage() {

        if (getCount() != 1) {
            removedPage = pages.remove(pages.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends removedPage only while one page is left, so two restores in a row add it once.
     */
    public void restoreLastPage() {
        if (getCount() == 1) {
            pages.add(removedPage);
            notifyDataSetChanged();
        }
    }

    public void setCoverView(ImageView coverView) {
        this.coverView = coverView;
        // Rotating from 0 to 359 degrees over 30000 ms, repeated forever with a linear
        // interpolator, turns the cover once every 30 seconds at a steady speed.
        rotateAnimator = ObjectAnimator.ofFloat(this.coverView, "rotation", 0, 359).setDuration(30000L);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }

    public void setLyricView(TextView lyricView) {
        this.lyricView = lyricView;
    }

    public ImageView getCoverView() {
        return coverView;
    }

    // 控制封面旋转
    public void startRotation() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(coverView, "rotation", 0, 359).setDuration(30000L);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        } else {
            rotateAnimator.setTarget(coverView);
        }
        rotateAnimator.start();
    }

    public void pauseRotation() {
        if (rotateAnimator.isStarted()) {
            // Animator pause and resume exist from KitKat on; on older releases this does nothing
            // and the cover keeps turning.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                rotateAnimator.pause();
            }
        }
    }

    public void stopRotation() {
        rotateAnimator.end();
    }

    /**
     * After stopRotation ends the animator, isStarted is false, so this path restarts the rotation
     * through startRotation from angle 0.
     */
    public void resumeRotation() {
        if (rotateAnimator.isStarted()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (rotateAnimator.isPaused()) {
                    rotateAnimator.resume();
                }
            }
        } else {
            startRotation();
        }
    }

    public TextView getLyricView() {
        return lyricView;
    }
}

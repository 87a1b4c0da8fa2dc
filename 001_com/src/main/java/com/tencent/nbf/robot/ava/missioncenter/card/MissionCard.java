/*
 * Base for mission center cards. Each subclass builds its view in createView, and this class
 * caches that view, falls back to an empty View when createView returns null, and places it in the
 * shared container. Subclasses that report during creation need setReportParams called before the
 * first getView.
 */
package com.tencent.nbf.robot.ava.missioncenter.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.missioncenter.MissionCenterFragment;

/**
 * <p>top margin: 177
 */
public abstract class MissionCard {

    protected MissionCenterFragment fragment;
    protected MissionCardData data;
    protected ViewGroup container;

    protected View view;

    protected String reportPage;
    protected String reportSource;

    public MissionCard(MissionCenterFragment fragment, MissionCardData data, ViewGroup container) {
        this.fragment = fragment;
        this.data = data;
        this.container = container;
    }

    public abstract View createView();

    public View getView() {
        if (this.view == null) {
            // createView runs only while no view is cached, so its listeners and reports happen
            // once per card instance.
            this.view = createView();
        }
        if (this.view == null) {
            this.view = new View(container.getContext());
        }
        return this.view;
    }

    public void attachToContainer() {
        // Clearing first leaves this card as the container's only child, so showing a new card
        // replaces the current one.
        container.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getView().getLayoutParams());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.topMargin = ViewUtils.dp2px(container.getContext(), 177);
        container.addView(getView(), lp);
    }

    public void setReportParams(String reportPage, String reportSource) {
        this.reportPage = reportPage;
        this.reportSource = reportSource;
    }

    public void onShow() {

    }

    public void onHide() {

    }
}

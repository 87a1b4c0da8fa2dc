package com.tencent.nbf.robot.ava.contentcard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.protocol.jce.AppLinkCard;

/**
 * Base for card views. Subclasses build the view in createView; attachView replaces whatever the
 * container held and caches the view per instance.
 */
public abstract class BaseCard
{
    protected View view;
    protected ContentCardFragment fragment;
    protected AppLinkCard card;
    protected ViewGroup container;
    protected String scene;
    protected String sourceScene;

    public abstract View createView();

    public BaseCard(ContentCardFragment fragment, AppLinkCard card, ViewGroup container)
    {
        this.fragment = fragment;
        this.card = card;
        this.container = container;
    }

    public View getView()
    {
        if (view == null)
        {
            view = createView();
        }

        // Fall back to an empty View when createView returns null.
        if (view == null)
        {
            view = new View(container.getContext());
            view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return view;
    }

    public void attachView()
    {
        container.removeAllViews();

        // The cast assumes margin layout params, as given when a view is inflated against the
        // container with attachToRoot false.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getView().getLayoutParams();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutParams);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A fixed 101dp top margin replaces the layout's own top margin. The left and right
        // margins are carried over.
        params.topMargin = ViewUtils.dp2px(container.getContext(), 101.0F);
        params.leftMargin = layoutParams.leftMargin;
        params.rightMargin = layoutParams.rightMargin;
        container.addView(getView(), params);
    }

    public void setScene(String scene, String sourceScene)
    {
        this.scene = scene;
        this.sourceScene = sourceScene;
    }
}

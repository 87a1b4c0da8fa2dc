/*
 * Builds, entirely in code, a side-menu item with four children: a 48dp icon centred at the top, a
 * full-width 23dp label at the bottom, a number-or-text red badge, and an image badge at the top
 * right. The badges sit partly outside the item through negative margins, which is why clipping is
 * turned off. The setters change the label, the icon (a default resource plus an optional URL) and
 * the badges. updateRedPointLayout must run after layout, because it places the badge from the
 * measured width.
 */
package com.tencent.nbf.robot.ava.main.ai;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.view.RedPointView;

public class AiSideItemView extends RelativeLayout {


    private ImageView icon;
    private TextView text;
    private RedPointView redPoint;
    private ImageView redImage;

    public AiSideItemView(Context context) {
        super(context);
        initViews();

    }

    public AiSideItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AiSideItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }



    private void initViews() {
        // Clipping to the children's bounds and to the padding is off, so the badges placed with
        // negative margins can draw past the item's edges.
        setClipChildren(false);
        setClipToPadding(false);

        icon = new ImageView(getContext());
        LayoutParams iconParams = new LayoutParams(ViewUtils.dp2px(getContext(),48),ViewUtils.dp2px(getContext(),48));
        iconParams.addRule(CENTER_HORIZONTAL);
        icon.setLayoutParams(iconParams);

        text = new TextView(getContext());
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT,ViewUtils.dp2px(getContext(),23));
        textParams.addRule(ALIGN_PARENT_BOTTOM);
        textParams.addRule(ALIGN_PARENT_LEFT);
        textParams.addRule(ALIGN_PARENT_RIGHT);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(textParams);

        redImage = new ImageView(getContext());
        LayoutParams redParams = new LayoutParams(ViewUtils.dp2px(getContext(),31),ViewUtils.dp2px(getContext(),15));
        redParams.addRule(ALIGN_PARENT_RIGHT);
        // The negative right margin pushes the image badge 12dp beyond the right edge.
        redParams.rightMargin = -ViewUtils.dp2px(getContext(), 12);
        redImage.setLayoutParams(redParams);
        // INVISIBLE hides the image badge while it still takes part in layout.
        redImage.setVisibility(INVISIBLE);

        redPoint = new RedPointView(getContext());
        LayoutParams redParamsPoint = new LayoutParams(ViewUtils.dp2px(getContext(),30),ViewUtils.dp2px(getContext(),18));
        // This fixed starting spot for the badge is replaced by updateRedPointLayout with one
        // based on the real width.
        redParamsPoint.leftMargin = ViewUtils.dp2px(getContext(), 52);
        redParamsPoint.topMargin = ViewUtils.dp2px(getContext(), -2);
        redPoint.setLayoutParams(redParamsPoint);

        // Children draw in the order they are added, so the image badge draws on top of the red
        // badge, the label and the icon.
        addView(icon);
        addView(text);
        addView(redPoint);
        addView(redImage);
    }

    public void setRedNumber(int number) {

        redPoint.setNumber(number);
    }
    public void setRedText(String text){
        // Text replaces the count here: the number is zeroed before the badge's text is set.
        redPoint.setNumber(0);
        redPoint.setShowText(text);
    }

    public void updateRedPointLayout() {
        LayoutParams redParams = new LayoutParams(ViewUtils.dp2px(getContext(),30),ViewUtils.dp2px(getContext(),18));
        // The badge starts 12dp right of the centre. Example: width 200 px at density 2 gives 100
        // + 24 = 124 px. Before layout getWidth() is 0, so only the 12dp offset remains.
        redParams.leftMargin = getWidth()/2+ ViewUtils.dp2px(getContext(), 12);
        redParams.topMargin = ViewUtils.dp2px(getContext(), -2);
        redPoint.setLayoutParams(redParams);
    }


    public void setTextResource(int resource) {
        // Ids of 0 or below are ignored and the current label stays.
        if(resource > 0) {
            text.setText(resource);
        }
    }

    public void setTextSize(int size) {
        // TextView reads this plain size value in scaled pixels (sp).
        text.setTextSize(size);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    /**
     * Returns the red badge's visibility constant, not that of the image badge.
     */
    public int getRotVisibility() {
        return redPoint.getVisibility();
    }

    public void setRedImageResource(int resource) {
        redImage.setImageResource(resource);
    }

    public void loadIcon(String icoUrl, int defResource) {
        // The default image shows at once while the URL loads. With an empty URL nothing else
        // happens, and with defResource of 0 or below the icon keeps its old image until the
        // loader sets one.
        if(defResource > 0) {
            icon.setImageResource(defResource);
        }
        if (!TextUtils.isEmpty(icoUrl)) {
            NBFImageLoader.load(icoUrl, defResource, defResource, null,icon,null);
        }
    }

    /**
     * Gives callers the badge view itself, for changes the setters here do not cover.
     */
    public RedPointView getDot(){
        return redPoint;
    }
}

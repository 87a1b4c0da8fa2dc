/*
 * Builds one row of the sliding menu in code: a 45dp horizontal strip with a weighted title on the
 * left and, on the right, a red dot followed by an enter arrow, with a 1dp divider under the
 * strip. The constructor stores badgeMode and active before calling initView, because initView
 * reads both once to pick the dot size and the dimmed colours. MenuLayout then sets the title text
 * and binds a dot controller through the getters.
 */
package com.tencent.nbf.robot.ava.main.menu;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.view.RedPointView;

/**
 * ClassName: MenuItemView
 * <p>
 *     滑动菜单里边的条目
 *
 */
public class MenuItemView extends LinearLayout {

    /**
     * Zero selects the 6x6dp dot with radius 3 and number 0; any other value selects the 30x18dp
     * right-laid badge with radius 9 and number -1.
     */
    private int badgeMode;
    private TextView title;
    private RedPointView reddot;
    private String itemId;
    /**
     * When false the title uses white at alpha 0x4d (about 30%) instead of 0xe6 (about 90%), and
     * the arrow uses image alpha 0x26 instead of 0xff.
     */
    private boolean active;

    public MenuItemView(Context context, int badgeMode,boolean active) {
        super(context);
        // Both fields must be assigned before initView, since it reads them only once; changing
        // them afterwards would not restyle the built views.
        this.badgeMode=badgeMode;
        this.active=active;
        initView();
    }

    private void  initView(){
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleContainer=new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The title strip has a fixed height of 45dp, so a long title is clipped rather than
        // making the row taller.
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(getContext(), 45));
        titleContainer.setLayoutParams(params);

        title=new TextView(getContext());
        title.setGravity(Gravity.LEFT);
        title.setTextColor(active?0xe6ffffff:0x4dffffff);

        reddot=new RedPointView(getContext());
        LinearLayout.LayoutParams dotParams;
        // The dot's size, radius and starting number are chosen here; a dot controller bound later
        // by MenuLayout may still change what it shows.
        if (badgeMode!=0){
            dotParams= new LinearLayout.LayoutParams(ViewUtils.dp2px(getContext(), 30), ViewUtils.dp2px(getContext(), 18));
            reddot.setNumber(-1);
            reddot.setPointRadius(9);
            reddot.setIsRightLayout(true);
        }else{
            dotParams= new LinearLayout.LayoutParams(ViewUtils.dp2px(getContext(), 6), ViewUtils.dp2px(getContext(), 6));
            reddot.setNumber(0);
            reddot.setPointRadius(3);
        }
        // The 2dp right margin separates the dot from the arrow that is added after it in the same
        // right-hand group.
        dotParams.rightMargin=ViewUtils.dp2px(getContext(),2);

        LinearLayout right=new LinearLayout(getContext());
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        right.addView(reddot,dotParams);

        LinearLayout.LayoutParams  nextParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nextParams.rightMargin=ViewUtils.dp2px(getContext(),20);
        ImageView  imageView=new ImageView(getContext());
        imageView.setImageResource(R.drawable.menu_item_enter_image);
        imageView.setImageAlpha(active?0xff:0x26);
        right.addView(imageView,nextParams);

        // Zero width with weight 1 lets the title take only the space left after the dot and arrow
        // group, so a long title cannot push them off the row.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.weight=1.0f;
        titleParams.setMarginStart(ViewUtils.dp2px(getContext(),16));
        titleContainer.addView(title,titleParams);
        titleContainer.addView(right);
        addView(titleContainer);

        View view=new View(getContext());
        // The divider is 1dp high and inset 19dp from the left and 3.5dp from the right, so it
        // lines up roughly with the 16dp title start.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(getContext(), 1));
        params2.leftMargin=ViewUtils.dp2px(getContext(),19);
        params2.rightMargin=ViewUtils.dp2px(getContext(),3.5f);
        view.setBackgroundColor(getContext().getResources().getColor(R.color.divider_color));
        addView(view,params2);
    }

    public String getItemId(){
        return itemId;
    }
    public TextView getTitle(){
        return title;
    }
    public RedPointView getReddot(){return reddot;}
}

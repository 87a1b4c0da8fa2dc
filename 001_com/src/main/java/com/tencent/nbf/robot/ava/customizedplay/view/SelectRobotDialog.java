/*
 * Bottom-anchored dialog that lists robots, each shown as an icon above a name, so the user can
 * pick one. The constructor inflates the layout, caches the views and configures the window.
 * showRobots then rebuilds the list on every call. The caller's click listener receives the tapped
 * item view, whose tag holds that robot's order value, and the close button dismisses the dialog.
 */
package com.tencent.nbf.robot.ava.customizedplay.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;

import java.util.ArrayList;

public class SelectRobotDialog extends Dialog{
    private LinearLayout robotListLayout;
    private TextView orderView;
    /**
     * Items sort ascending by order. compareTo casts its argument, so comparing against anything
     * other than a SelectRobotItem throws ClassCastException.
     */
    public static class SelectRobotItem implements Comparable{
        public int order;
        public String name;
        public String iconUrl;

        @Override
        public int compareTo(@NonNull Object o) {
            return compareOrder((SelectRobotItem) o);
        }
        public int compareOrder(@NonNull SelectRobotItem another){
            // Returns -1, 0 or 1, so order 2 against 5 gives -1 and 5 against 5 gives 0.
            return this.order<another.order?-1:(this.order==another.order?0:1);
        }
    }

    public SelectRobotDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        bindViews();
    }

    private void bindViews(){
        // The content view must be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.dialog_select_robot);
        robotListLayout=(LinearLayout)findViewById(R.id.ll_robot_select);
        orderView=(TextView)findViewById(R.id.tv_robot_order);
        ImageView closeButton=(ImageView)findViewById(R.id.iv_button_cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setupWindow();
    }

    /**
     * Makes the dialog close on back or on a touch outside it, and anchors it to the bottom edge
     * of the screen.
     */
    private void setupWindow() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        Window window = getWindow();
        if (window != null) {
            // Removing the decor view's padding lets the MATCH_PARENT width below reach both
            // screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);

            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void showRobots(ArrayList<SelectRobotItem> robots, View.OnClickListener listener, String order){
        orderView.setText(order);
        // Clears earlier entries so that repeated calls replace the list rather than append to it.
        robotListLayout.removeAllViews();
        for(int i=0;i<robots.size();i++){
            SelectRobotItem item=robots.get(i);
            LinearLayout robotItem=new LinearLayout(getContext());
            // The tag stores order as an Integer, so the shared listener can tell which robot was
            // tapped by calling getTag on the clicked view.
            robotItem.setTag(item.order);
            robotItem.setOrientation(LinearLayout.VERTICAL);
            robotItem.setOnClickListener(listener);
            LinearLayout.LayoutParams itemLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every item except the last gets a 70dp right margin, which spaces the items without
            // leaving trailing space after the final one.
            if(i!=robots.size()-1){
                itemLayoutParams.rightMargin=ViewUtils.dp2px(getContext(),70);
            }
            itemLayoutParams.topMargin=ViewUtils.dp2px(getContext(),0);
            robotItem.setLayoutParams(itemLayoutParams);

            ImageView icon=new ImageView(getContext());
            ViewGroup.LayoutParams iconLayoutParams=new ViewGroup.LayoutParams(ViewUtils.dp2px(getContext(),72),ViewUtils.dp2px(getContext(),72));
            icon.setLayoutParams(iconLayoutParams);
            // Loads iconUrl into the 72dp icon, passing the default user icon resource along with
            // it.
            NBFImageLoader.load(item.iconUrl,null,R.drawable.ic_user_icon_default,null,icon,null);
            robotItem.addView(icon);

            TextView name=new TextView(getContext());
            LinearLayout.LayoutParams nameLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            nameLayoutParams.topMargin=ViewUtils.dp2px(getContext(),6);
            name.setText(item.name);
            name.setGravity(Gravity.CENTER);
            name.setTextColor(Color.WHITE);
            name.setTextSize(14);
            name.setLayoutParams(nameLayoutParams);
            robotItem.addView(name);
            robotListLayout.addView(robotItem);
        }
    }
}

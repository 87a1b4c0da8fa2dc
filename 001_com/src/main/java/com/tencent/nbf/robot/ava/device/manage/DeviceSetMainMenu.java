/*
 * Shows a caller-supplied layout as a bottom-anchored overlay menu on top of an Activity's content
 * view, sliding it in and out with animations. The constructor inflates the overlay once and keeps
 * it detached. show attaches it to the content view, and hide removes it after the slide-out
 * animation ends. Visibility is read back from the view tree rather than stored, while the hiding
 * flag stops a second hide from starting during the animation.
 */
package com.tencent.nbf.robot.ava.device.manage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.robot.ava.R;

public class DeviceSetMainMenu {

    private ViewGroup menuRoot;
    private ViewGroup menuContainer = null;
    private Context context;
    private ViewGroup contentView;
    private boolean hiding;
    private String tag;

    /**
     * The context must be an Activity, because its window's content view is the parent the overlay
     * is later added to; contentLayout is inflated as the menu body inside the container.
     */
    DeviceSetMainMenu(Context ctx, int contentLayout){
        context = ctx;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        contentView = (ViewGroup)((Activity)ctx).getWindow().getDecorView().findViewById(android.R.id.content);
        // Passing contentView as root with attach set to false gives the root the right layout
        // params without adding it yet; show does the adding.
        menuRoot = (ViewGroup)inflater.inflate(R.layout.activity_set_main,contentView,false);
        if(menuRoot != null){
            menuContainer = (ViewGroup)menuRoot.findViewById(R.id.menu_view_container);
            if(menuContainer != null){
                // Full width, as tall as its content, and pinned to the bottom edge of the
                // overlay, which is where the slide animations move it.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                menuContainer.setLayoutParams(layoutParams);
                LayoutInflater.from(ctx).inflate(contentLayout,menuContainer);
            }
        }
    }

    /**
     * True only while the overlay holding menu_bg is attached under the content view, so it turns
     * false once the removal posted by hide has run.
     */
    public boolean isShowing(){
        return (contentView.findViewById(R.id.menu_bg) != null);
    }

    void show(){

        if(!isShowing()){
            //加入到contentView中显示.
            contentView.addView(menuRoot);
            View bg = menuRoot.findViewById(R.id.menu_bg);
            if(bg != null){
                // Any press on the background starts a hide with no callback; returning false
                // leaves the event unconsumed.
                bg.setOnTouchListener(new View.OnTouchListener(){

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if( event.getAction() == MotionEvent.ACTION_DOWN ){
                            //点击菜单背景，隐藏菜单.
                            hide(null);
                        }
                        return false;
                    }

                });
                //执行显示菜单动画.
                if(menuContainer != null){
                    try{
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_menu_slide_in);
                        menuContainer.startAnimation(animation);
                    }catch(Resources.NotFoundException e){
                        NBFLog.e("DeviceSetMainMenu","loadAnimation anim_menu_slide_in error!");
                    }
                }
            }
        }
    }


    void hide(final OnMenuHideListener listener){

        // Calls made while the slide-out runs are ignored; the flag is set only once the animation
        // actually starts and is cleared in the posted removal.
        if( !hiding ){
            Animation animation = null;
            try{
                animation = AnimationUtils.loadAnimation(context, R.anim.anim_menu_slide_out);
            }catch(Resources.NotFoundException e){
                NBFLog.e("DeviceSetMainMenu","loadAnimation anim_menu_slide_out error!");
            }
            if( animation != null ){
                //执行消失动画, 执行完成后从contentView中删除.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        //do nothing.
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Removal is posted so it runs on a later pass of the UI thread instead of
                        // inside the animation callback of a view that is still being animated.
                        contentView.post(new Runnable() {
                            @Override
                            public void run() {
                                contentView.removeView(menuRoot);
                                hiding = false;
                                if(listener != null){
                                    listener.onHidden();
                                }
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        //do nothing.
                    }
                });
                if(menuContainer != null){
                    menuContainer.startAnimation(animation);
                    hiding = true;
                }
            }
        }
    }

    /**
     * Searches only the menu body, so views in the background layer are not found.
     */
    View findMenuView(int viewId){
        return menuContainer.findViewById(viewId);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public interface OnMenuHideListener{
        void onHidden();
    }
}

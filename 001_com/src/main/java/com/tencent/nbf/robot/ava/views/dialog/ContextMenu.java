/*
 * Shows a vertical popup list of one-line text items just below an anchor view, flipping it above
 * the anchor or shifting it left when it would run off the screen. ContextMenuBuilder collects the
 * items, and its show(View, int, int) builds a menu, sets the anchor and calls show. That show
 * lazily creates the PopupWindow, rebuilds the rows through populate() and then positions the
 * window. populate() must run before positioning because it computes totalHeight, the rows plus
 * 1-pixel dividers, which the fit check uses. Tapping a row calls that item's listener with its
 * index and text and then dismisses the popup.
 */
package com.tencent.nbf.robot.ava.views.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;

import java.util.ArrayList;
import java.util.List;

public class ContextMenu {
    private List<ContextMenuItem> items = new ArrayList<>();
    private PopupWindow popupWindow;
    private Context context;
    private LinearLayout container;
    private int itemHeight;
    private int totalHeight;
    private View anchorView;
    private int width;
    private int height;

    private ContextMenu(Context context, List<ContextMenuItem> items, int minWidth) {
        this.context = context;
        this.items = items;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        ViewUtils.dp2px(context, 6);
        container.setPadding(0, 0, 0, 0);
        container.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_context_menu));
        // The menu is 73dp wide unless a larger positive minWidth is given; the -2 below is
        // ViewGroup.LayoutParams.WRAP_CONTENT for the height.
        int width = ViewUtils.dp2px(context, 73);
        if (minWidth > 0) {
            width = Math.max(width, minWidth);
        }
        this.width = width;
        height = -2;
        itemHeight = ViewUtils.dp2px(context, 32);
    }

    public void show(int xOriginDelt, int yOriginDelt) {
        if (anchorView != null) {
            // The window is created once per menu and reused; each show() clears and re-adds the
            // rows.
            if (popupWindow == null) {
                popupWindow = new PopupWindow(container, width, height, true);
            }
            populate();
            int[] position = new int[2];
            anchorView.getLocationOnScreen(position);
            int outHeight = position[1] + yOriginDelt;
            outHeight += anchorView.getHeight();
            // not enough room below the anchor: show the menu above it
            if (outHeight > ViewUtils.getScreenHeight() - ViewUtils.getNavigationBarHeight(context) - totalHeight) {
                // Example with 96px rows: three items give totalHeight 96*3+2=290. An anchor 100px
                // tall at y=1500, on a 1920px screen with a 120px navigation bar, gives 1600 >
                // 1510, so the y offset becomes 0-(100+290)=-390 and the menu's bottom meets the
                // anchor's top.
                yOriginDelt -= anchorView.getHeight() + totalHeight;
            }
            // The caller's x offset is not part of this check; when the menu would overflow, that
            // offset is replaced so the menu's right edge lines up with the anchor's right edge.
            if (position[0] + width > ViewUtils.getScreenWidth()) {
                xOriginDelt = anchorView.getWidth() - width;
            }
            popupWindow.showAsDropDown(anchorView, xOriginDelt, yOriginDelt);
        } else {
            // The builder never assigns its own anchorView, so menus from build() have none and
            // only menus from ContextMenuBuilder.show(View, int, int) reach the branch above.
            throw new RuntimeException("Default show() function need anchor view.");
        }
    }

    private void populate() {
        container.removeAllViews();
        totalHeight = 0;
        int padding = ViewUtils.dp2px(context, 5);
        for (int i = 0; i < items.size(); i++) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(width, itemHeight));
            textView.setGravity(Gravity.CENTER);
            textView.setClickable(true);
            textView.setTextSize(14);
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setPadding(padding, 0, padding, 0);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.v2_button_background_light_selector);
            textView.setText(items.get(i).text);
            ContextMenuItem item = items.get(i);
            final int position = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.listener != null) {
                        item.listener.onItemClick(position, item.text);
                    }
                    popupWindow.dismiss();
                }
            });
            container.addView(textView);
            totalHeight += itemHeight + addDivider(i);
        }
        // A popup that is outside-touchable and has a non-null background is dismissed by touches
        // outside it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private int addDivider(int index) {
        // Dividers go only between rows, so n items add n-1 pixels to totalHeight.
        if (index >= 0 && index < items.size() - 1) {
            View divider = new View(context);
            divider.setLayoutParams(new ViewGroup.LayoutParams(width, 1));
            divider.setBackgroundColor(Color.parseColor("#1d2243"));
            container.addView(divider);
            return 1;
        }
        return 0;
    }


    public static class ContextMenuBuilder {
        private List<ContextMenuItem> items = new ArrayList<>();
        private int minWidth;
        private Context context;
        private View anchorView;

        public ContextMenuBuilder(Context context) {
            this.context = context;
        }

        public ContextMenuBuilder addItem(String text, ContextMenuItemListener listener) {
            ContextMenuItem item = new ContextMenuItem();
            item.text = text;
            item.listener = listener;
            items.add(item);
            return this;
        }

        public ContextMenu show(View anchorView, int xOriginDelt, int yOriginDelt) {
            ContextMenu menu = build();
            menu.anchorView = anchorView;
            menu.show(xOriginDelt, yOriginDelt);
            return menu;
        }

        public ContextMenu build() {
            // The menu keeps the builder's own list, not a copy, so items added to the builder
            // afterwards also appear the next time that menu is shown.
            ContextMenu menu = new ContextMenu(context, items, minWidth);
            menu.anchorView = anchorView;
            return menu;
        }
    }


    public interface ContextMenuItemListener {
        void onItemClick(int index, String text);
    }

    public static class ContextMenuItem {
        public String text;
        public ContextMenuItemListener listener;
    }
}

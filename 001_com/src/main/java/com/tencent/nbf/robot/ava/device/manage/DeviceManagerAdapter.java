/*
 * Renders the device manager's items in a RecyclerView, using the list instance given to setData,
 * so in-place edits followed by notifyDataSetChanged show up directly. Each item's view type
 * selects either a header layout (0) or a device cell layout (1). NormalViewHolder binds each cell
 * from the item's type, flags and icon. Taps and long presses are forwarded with the adapter
 * position to the ItemClickListener. Type-1 cells also send click and exposure reports under the
 * page id set by setPageId.
 */
package com.tencent.nbf.robot.ava.device.manage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.common.ItemElement;

import java.util.ArrayList;
import java.util.List;

public class DeviceManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ItemElement> items;
    private String pageId;
    private int boxCount = 0;
    private ItemClickListener itemClickListener;
    /**
     * Icon URLs of type-1 items whose exposure was already reported. This keeps each URL to one
     * report for the life of the adapter, even when rows are rebound on scroll or refresh.
     */
    private List<String> reportedIds = new ArrayList<>();

    public void setData(Context context, List<ItemElement> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // View type 0 uses the header layout and 1 the device cell layout.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.item_device_manager_header, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.item_device_manager_normal, parent, false);
            viewHolder = new NormalViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.bind(position);
        } else if (holder instanceof NormalViewHolder) {
            final NormalViewHolder normalHolder = (NormalViewHolder)holder;
            normalHolder.bind(position);
            final ItemElement element = items.get(position);
            // Listeners are set again on every bind because holders are reused across positions.
            // The position captured is the one at bind time.
            normalHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position, false);
                    }

                    if (element.type == 1) {
                        // The reported position is one-based: the first row is passed as position
                        // + 1 = 1.
                        NBFSTInfo.reportAction(pageId, "100002", "", "02", NBFSTInfo.formatPosition((position + 1)), "", 200);
                    } else if (element.type == 2) {

                    }

                }
            });

            normalHolder.itemView.setLongClickable(true);
            normalHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position, true);
                    }

                    // Returning true consumes the long press, so the click listener does not also
                    // fire for the same touch.
                    return true;
                }
            });

            if (element.type == 1) {
                if (!reportedIds.contains(element.url)) {
                    NBFSTInfo.reportAction(pageId, "100002", "", "02", NBFSTInfo.formatPosition((position + 1)), "", 100);
                    reportedIds.add(element.url);
                }
            } else if (element.type == 2) {

            }
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData supplies a list.
        return null == items ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is read from the item's own position field, not from the adapter position.
        return items.get(position).position;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, boolean isLongClick);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    void setPageId(String pageId) {
        this.pageId = pageId;
    }

    void setBoxCount(int count) {
        this.boxCount = count;
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        ImageView wifiView;
        View itemView;

        NormalViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.iv_device_manager_item_normal_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_device_manager_item_normal_title);
            wifiView = (ImageView) itemView.findViewById(R.id.iv_device_manager_item_wifi);
        }

        /**
         * Type 1 is a device cell, 195 dp tall: its title comes from the item's name, it shows the
         * main badge when enabled and the Wi-Fi icon when selected. Type 2 is a base cell, 100 dp
         * tall, with no title, badge or Wi-Fi icon. Any other type keeps height 0, so the icon
         * collapses.
         */
        void bind(final int position) {
            int height = 0;
            final ItemElement element = items.get(position);
            if(element.type == 1) {
                NBFLog.d("DeviceManagerAdapter", "box icon url: " + element.label);
                Drawable drawable = context.getResources().getDrawable(R.drawable.pic_box_default);
                // element.label is passed to the loader as the image address, with the default box
                // picture as the placeholder.
                NBFImageLoader.load(element.label, drawable, null, null, iconView, null);
                height = 195;
                titleView.setText(element.name);
                if (element.enabled) {
                    titleView.setTextColor(context.getResources().getColor(R.color.black));
                    Drawable topDrawable = context.getResources().getDrawable(R.drawable.ic_main_device);
                    // setCompoundDrawables needs explicit bounds: the badge is sized 56 x 24 dp
                    // and drawn to the left of the title.
                    topDrawable.setBounds(0, 0, ViewUtils.dp2px(context, 56), ViewUtils.dp2px(context, 24));
                    titleView.setCompoundDrawablePadding(ViewUtils.dp2px(context, 5));
                    titleView.setCompoundDrawables(topDrawable, null, null, null);
                } else {
                    // Cleared explicitly because a recycled holder may still carry the badge of a
                    // main device.
                    titleView.setCompoundDrawables(null, null, null, null);
                    titleView.setTextColor(context.getResources().getColor(R.color.black_opacity_50));
                }
                if (element.selected) {
                    // A reused holder may be in either state, so both branches set the Wi-Fi
                    // icon's visibility.
                    if (wifiView.getVisibility() != View.VISIBLE) {
                        wifiView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (wifiView.getVisibility() != View.INVISIBLE) {
                        wifiView.setVisibility(View.INVISIBLE);
                    }
                }
            } else if(element.type == 2) {
                NBFLog.d("DeviceManagerAdapter", "base icon url: " + element.label);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_base);
                NBFImageLoader.load(element.label, drawable, null, null, iconView, null);
                height = 100;
                titleView.setText("");
                titleView.setTextColor(context.getResources().getColor(R.color.black));
                titleView.setCompoundDrawables(null, null, null, null);
                if (wifiView.getVisibility() != View.INVISIBLE) {
                    wifiView.setVisibility(View.INVISIBLE);
                }
            }
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
            // Only the height is applied. Dp values are converted to pixels with the display
            // density; for example, 195 dp at density 2.0 is 390 px.
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
            iconView.setLayoutParams(params);
        }
    }

    /**
     * Header rows show the item's name as their title text.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_device_manager_item_header_title);
        }

        void bind(int position) {
            final ItemElement element = items.get(position);
            titleView.setText(element.name);
        }
    }
}

/*
 * Fills a RecyclerView of setting rows from a list of ItemElement. Each element's width field
 * chooses the row kind: 0 is a header with the signed-in user's avatar and name, 1 is an item with
 * an icon, title, badge and dot, and any other value is a plain row. Header and item rows pass
 * clicks, with their position, to one optional listener; plain rows get no binding or click
 * handling. setData only stores the context and the list and does not notify the RecyclerView, so
 * a caller that changes data must trigger the refresh.
 */
package com.tencent.nbf.aimda.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.aimda.common.ItemElement;
import com.tencent.nbf.basecore.api.dot.DotManagerProxy;
import com.tencent.nbf.basecore.api.dot.IDotController;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.jce.BizUserInfo;
import com.tencent.nbf.pluginframework.core.NBFAuthStub;
import com.tencent.phone.trbt.R;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ItemElement> items;
    private SettingAdapter.OnItemClickListener itemClickListener;

    /**
     * The list is kept by reference, so later changes to it show up at the next bind.
     */
    public void setData(Context context, List<ItemElement> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View rootView = inflater.inflate(R.layout.bv, parent, false);
            return new HeaderViewHolder(rootView);
        } else if (viewType == 1) {
            View rootView = inflater.inflate(R.layout.bw, parent, false);
            return new ItemViewHolder(rootView);
        } else {
            View rootView = inflater.inflate(R.layout.bu, parent, false);
            return new PlainViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.bindUserInfo(position);
            // The listener field is read when the click happens, so a listener set after binding
            // still receives clicks. The position passed is the one captured at this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.bindItem(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created before setData.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: width 0 gives HeaderViewHolder, 1 gives ItemViewHolder, and 2 or -1 gives
        // PlainViewHolder.
        return items.get(position).width;
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;

        public HeaderViewHolder(View rootView) {
            super(rootView);
            avatarView = rootView.findViewById(R.id.f9);
            nameView = rootView.findViewById(R.id.mt);
        }

        /**
         * The position is ignored, and the header always shows the current user from NBFAuthStub.
         * With no user info, or with an empty url or name, the views keep what they showed before,
         * which for a recycled holder may come from an earlier bind.
         */
        public void bindUserInfo(int position) {
            BizUserInfo bizUserInfo = NBFAuthStub.getInstance().getBizUserInfo();
            String logoUrl;
            if (bizUserInfo != null) {
                logoUrl = bizUserInfo.url;
                if (!TextUtils.isEmpty(logoUrl)) {
                    // The avatar loads asynchronously and is set when it is ready. A load error
                    // leaves the image as it was.
                    NBFImageLoader.load(logoUrl, null, null, new NBFImageLoadListener() {
                        @Override
                        public void onImageReady(Drawable drawable) {
                            avatarView.setImageDrawable(drawable);
                        }

                        @Override
                        public void onImageErr(Exception exception) {

                        }
                    }, avatarView, null, true);
                }

                String name = bizUserInfo.name;
                if (!TextUtils.isEmpty(name)) {
                    nameView.setText(name);
                }
            }
        }

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        ImageView badgeView;
        TextView titleView;
        ImageView dotView;

        public ItemViewHolder(View rootView) {
            super(rootView);
            iconView = rootView.findViewById(R.id.fa);
            titleView = rootView.findViewById(R.id.mu);
            badgeView = rootView.findViewById(R.id.f_);
            dotView = rootView.findViewById(R.id.fb);
        }

        public void bindItem(int position) {
            ItemElement itemElement = items.get(position);
            // kind is used as a drawable resource id. A height of exactly 10 hides the badge; any
            // other value shows it.
            iconView.setImageResource(itemElement.kind);
            titleView.setText(itemElement.title);
            if (itemElement.height == 10) {
                badgeView.setVisibility(View.GONE);
            } else {
                badgeView.setVisibility(View.VISIBLE);
            }

            // The dot controller is looked up by the item's label. If one exists it is bound to
            // this row's dot view and refreshed; otherwise the dot view is left as it was.
            IDotController dotController = DotManagerProxy.getInstance().getDotControllerByKey(itemElement.label);
            if (dotController != null) {
                dotController.bindView(dotView);
                dotController.refreshRot();
            }
        }
    }

    class PlainViewHolder extends RecyclerView.ViewHolder {

        public PlainViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Passing null turns off click forwarding, because both click handlers check for null.
     */
    public void setOnItemClickListener(SettingAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}

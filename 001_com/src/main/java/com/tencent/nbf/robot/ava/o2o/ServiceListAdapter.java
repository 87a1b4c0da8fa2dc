/*
 * Shows third-party services as square cells, each with an icon and a name. setServices copies the
 * given list into the adapter's own list and redraws everything. onCreateViewHolder sizes each
 * cell to the screen width divided by spanCount. onBindViewHolder fills the name, starts an icon
 * load keyed by the icon URL, and attaches a click handler that reports a stat tag chosen from the
 * action and then opens the action's page. Entries with no name are shown blank and cannot be
 * clicked.
 */
package com.tencent.nbf.robot.ava.o2o;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoadListener;
import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.leaf.action.BaseIntentUtils;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.ExternalServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *  第三方服务列表
 */

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ServiceViewHolder> {

    /**
     * Caches the icon and name views found in the item layout.
     */
    public static class ServiceViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView  nameView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_service_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_service_name);
        }
    }

    /**
     * The adapter owns this list. setServices replaces its contents rather than the reference, so
     * the argument must not be null.
     */
    private List<ExternalServiceInfo> services = new ArrayList<>();
    private final BaseActivity       activity;
    /**
     * The icon load requests a 44dp square, converted to pixels once per adapter.
     */
    private final int                iconSize;
    private final int                spanCount;

    public ServiceListAdapter(BaseActivity activity, int spanCount) {
        this.activity = activity;
        this.iconSize = ViewUtils.dp2px(activity, 44f);
        this.spanCount = spanCount;
    }

    public void setServices(List<ExternalServiceInfo> services) {
        this.services.clear();
        this.services.addAll(services);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.item_service_auth_list, null);
        // For example, a 1080px-wide screen with spanCount 4 gives 270 x 270 cells; spanCount must
        // be positive.
        int width = ViewUtils.getScreenWidth() / spanCount;

        itemView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        return new ServiceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ServiceViewHolder holder, final int position) {

        final ExternalServiceInfo info = services.get(position);
        // A null entry or an empty name clears all state left by a recycled holder, including the
        // click handler.
        if (info == null || TextUtils.isEmpty(info.name)) {
            holder.nameView.setText("");
            holder.iconView.setImageDrawable(null);
            holder.iconView.setTag("");
            holder.itemView.setOnClickListener(null);
        } else {
            holder.nameView.setText(info.name);
            // The old image is cleared before the asynchronous load, so a recycled cell shows no
            // stale icon while it waits.
            holder.iconView.setImageDrawable(null);
            // The tag records which URL this holder currently expects; onImageReady compares
            // against it.
            holder.iconView.setTag(info.icon);

            NBFImageLoader.load(info.icon, new NBFImageLoadListener() {
                @Override
                public void onImageReady(Drawable drawable) {
                    Object tag = holder.iconView.getTag();
                    NBFLog.d("ServiceListAdapter" , "onImageReady: "+tag);
                    // The image is dropped if the holder has since been rebound to another item
                    // with a different icon URL.
                    if(tag instanceof String && info.icon.equals(tag)){
                        holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        holder.iconView.setImageDrawable(drawable);
                    }
                }

                @Override
                public void onImageErr(Exception e) {
                    // On error the icon stays empty.
                    NBFLog.d("ServiceListAdapter" , "onImageErr:"+e);
                }
            }, iconSize, iconSize);

            // The old handler is cleared first, so an item without an action does not keep a
            // recycled holder's click handler.
            holder.itemView.setOnClickListener(null);
            if(!TextUtils.isEmpty(info.action)) {
                final String finalTag;
                // Three known actions map to stat tags; any other action reports an empty tag but
                // still navigates.
                if(info.action.equals("JumpMusicAuthorizePage")){
                    finalTag = "qq_music_click";
                }else if(info.action.equals("JumpCatEyeConfigPage")){
                    finalTag = "maoyan_click";
                }else if(info.action.equals("JumpPhoneChargePage")){
                    finalTag = "phone_charge_click";
                }else {
                    finalTag = "";
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is reported before navigation, using the activity's current
                        // and source scenes.
                        NBFSTReport.reportAction(activity.getScene(), activity.getSourceScene(), "" , finalTag
                                , null, new String[0]);
                        BaseIntentUtils.onLinkToPage(activity, info.action);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

}

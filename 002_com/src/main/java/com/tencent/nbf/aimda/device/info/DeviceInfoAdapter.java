/*
 * Renders InfoItem rows for both info screens as title, description and an icon image from the
 * item's resource id, and hides the icon on the first row. The layout given by the activities must
 * contain tv_info_title, tv_info_desc and iv_info_icon.
 */
package com.tencent.nbf.aimda.device.info;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.aimda.common.InfoItem;
import com.tencent.phone.trbt.R;

import java.util.List;

public class DeviceInfoAdapter extends ArrayAdapter<InfoItem> {

    /**
     * Holds the row's views and is stored as the row's tag.
     */
    class InfoViewHolder {
        TextView titleView;
        TextView descView;
        ImageView iconView;
    }

    private int layoutResource;

    DeviceInfoAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<InfoItem> objects) {
        super(context, resource, objects);
        layoutResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InfoItem item = getItem(position);
        // A new row is inflated on each call, so the icon hidden at position 0 cannot carry over
        // to another position through a reused view.
        View view= LayoutInflater.from(getContext()).inflate(layoutResource, null);

        InfoViewHolder  mViewHolder = new InfoViewHolder();
        mViewHolder.titleView = (TextView) view.findViewById(R.id.tv_info_title);
        mViewHolder.descView = (TextView) view.findViewById(R.id.tv_info_desc);
        mViewHolder.iconView = (ImageView) view.findViewById(R.id.iv_info_icon);
        view.setTag(mViewHolder);

        mViewHolder.titleView.setText(item.getTitle());
        mViewHolder.descView.setText(item.getDesc());
        mViewHolder.iconView.setImageResource(item.getIconRes());

        // the first row shows no icon
        if (position == 0) {
            // INVISIBLE, unlike GONE, keeps the icon's space in the row's layout.
            mViewHolder.iconView.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}

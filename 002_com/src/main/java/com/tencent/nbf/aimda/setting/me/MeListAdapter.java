/*
 * Binds MeActivity.ListItem rows to a list view. Each getView inflates a new row from the layout
 * id given at construction and fills its title, description and icon. ArrayAdapter reads the list
 * passed in, so the activity's in-place refill followed by notifyDataSetChanged shows the new
 * values.
 */
package com.tencent.nbf.aimda.setting.me;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.phone.trbt.R;

import java.util.List;

public class MeListAdapter extends ArrayAdapter<MeActivity.ListItem> {
    private int layoutId;

    MeListAdapter(Context context, int textViewResourceId, List<MeActivity.ListItem> objects) {
        super(context, textViewResourceId, objects);
        layoutId = textViewResourceId;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        MeActivity.ListItem listItem = getItem(position);
        // convertView is not reused, so a new row is inflated on every call. With a null parent,
        // the root layout params from the XML are not applied.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        ViewHolder2 viewHolder;
        viewHolder = new ViewHolder2();
        viewHolder.titleView = view.findViewById(R.id.mc);
        viewHolder.descView = view.findViewById(R.id.mb);
        viewHolder.iconView = view.findViewById(R.id.f0);
        view.setTag(viewHolder);
        viewHolder.titleView.setText(listItem.getTitle());
        viewHolder.descView.setText(listItem.getDescription());
        viewHolder.iconView.setImageResource(listItem.getIconRes());
        return view;
    }

    class ViewHolder2 {
        TextView titleView;
        TextView descView;
        ImageView iconView;
    }
}

/*
 * Binds a list of PersonalEditActivity.PersonalInfoItem entries to rows of a single layout for an
 * Android list view. For each row, getView inflates that layout, looks up four child views and
 * fills them from the item: title text, value text, a trailing image and a background icon.
 */
package com.tencent.nbf.robot.ava.personal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;

import java.util.List;

public class MeListAdapter extends ArrayAdapter<PersonalEditActivity.PersonalInfoItem> {

    private int layoutResId;

    /**
     * The id passed as textViewResourceId is kept as the row layout, and getView inflates it for
     * every position.
     */
    MeListAdapter(Context context, int textViewResourceId, List<PersonalEditActivity.PersonalInfoItem> objects) {
        super(context, textViewResourceId, objects);
        layoutResId = textViewResourceId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalEditActivity.PersonalInfoItem item = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // The holder is attached as the view's tag, but within this class getView builds a new one
        // on each call and never reads the tag back.
        ViewHolder2 viewHolder = new ViewHolder2();
        viewHolder.titleView = view.findViewById(R.id.tv_item_me_title);
        viewHolder.descView = view.findViewById(R.id.tv_item_me_desc);
        viewHolder.iconView = view.findViewById(R.id.iv_item_me_icon);
        viewHolder.titleIcon = view.findViewById(R.id.iv_title_icon);
        view.setTag(viewHolder);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.descView.setText(item.getValue());
        viewHolder.iconView.setImageResource(item.getArrowRes());
        // The icon goes in as a background resource, while the arrow on the line above is set as
        // the image's content.
        viewHolder.titleIcon.setBackgroundResource(item.getIconRes());
        return view;
    }

    class ViewHolder2 {
        TextView titleView;
        TextView descView;
        ImageView iconView;
        ImageView titleIcon;
    }

}

/*
 * Draws DeviceDetailActivity rows as title/value pairs, inflating a new row from the stored layout
 * resource for every position. Each row copies its value text to the system clipboard on long
 * press and shows a short toast.
 */
package com.tencent.nbf.robot.ava.device.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.nbf.robot.ava.R;

import java.util.List;

public class DeviceDetailAdapter extends ArrayAdapter<DeviceDetailActivity.ListItem> {

    private int layoutRes;

    DeviceDetailAdapter(Context context, int resource, List<DeviceDetailActivity.ListItem> objects) {
        super(context, resource, objects);
        layoutRes = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DeviceDetailActivity.ListItem item = getItem(position);
        // convertView is not reused and no parent is passed to inflate, so every call builds a new
        // row view that is not attached to anything.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        ViewHolder mViewHolder = new ViewHolder();
        mViewHolder.titleView = (TextView) view.findViewById(R.id.tv_item_device_detail_title);
        mViewHolder.descView = (TextView) view.findViewById(R.id.tv_item_device_detail_desc);
        //长按复制
        view.setClickable(true);
        view.setLongClickable(true);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb =
                        (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // If the clipboard service is unavailable, the long press does nothing.
                if (cmb != null) {
                    ClipData clip = ClipData.newPlainText(null, item.getDesc());
                    cmb.setPrimaryClip(clip);
                    NBFToast.makeText(getContext(), R.string.copy_to_board, Toast.LENGTH_SHORT)
                            .show();
                }
                // Returning false leaves the long click unconsumed, so other long-click handling
                // on the view can still run.
                return false;
            }
        });
        // The holder only groups this row's two text views; it is set as the view's tag.
        view.setTag(mViewHolder);
        mViewHolder.titleView.setText(item.getTitle());
        mViewHolder.descView.setText(item.getDesc());
        return view;
    }

    class ViewHolder {
        TextView titleView;
        TextView descView;
    }
}

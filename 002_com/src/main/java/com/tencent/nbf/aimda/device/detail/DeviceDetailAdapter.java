/*
 * Renders each OptionItem as a title and description row and lets a long press copy the
 * description to the system clipboard, with a toast on success. DeviceDetailActivity supplies
 * item_device_detail as the layout, which must contain tv_detail_title and tv_detail_desc.
 */
package com.tencent.nbf.aimda.device.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.phone.trbt.R;

import java.util.List;

public class DeviceDetailAdapter extends ArrayAdapter<DeviceDetailActivity.OptionItem> {

    /**
     * Holds the row's two text views and is stored as the row's tag.
     */
    class DetailViewHolder {
        TextView titleView;
        TextView descView;
    }

    private int layoutResource;

    DeviceDetailAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<DeviceDetailActivity.OptionItem> objects) {
        super(context, resource, objects);
        layoutResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Final so the long-click listener below captures this row's item.
        final DeviceDetailActivity.OptionItem item = getItem(position);
        // A new row is inflated on every call and convertView is not reused; with a null parent
        // the row root's layout params are not resolved against the list.
        View view= LayoutInflater.from(getContext()).inflate(layoutResource, null);
        DetailViewHolder  mViewHolder = new DetailViewHolder();
        mViewHolder.titleView = (TextView) view.findViewById(R.id.tv_detail_title);
        mViewHolder.descView = (TextView) view.findViewById(R.id.tv_detail_desc);
        view.setClickable(true);
        view.setLongClickable(true);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // If the clipboard service is null, nothing is copied and no toast is shown.
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if(cm != null){
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText(null, item.getDesc()));
                    NBFToast.makeText(getContext(), R.string.copy_success, Toast.LENGTH_SHORT).show();
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
        view.setTag(mViewHolder);

        mViewHolder.titleView.setText(item.getTitle());
        mViewHolder.descView.setText(item.getDesc());
        return view;
    }
}

/*
 * Lists Wi-Fi scan results in a ListView, showing each network's SSID with a lock or unlocked icon
 * chosen from its capabilities string. The list is kept by reference, so changes the caller makes
 * to it show up after a notify.
 */
package com.tencent.nbf.robot.ava.ui.adapter;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.nbf.robot.ava.R;

import java.util.List;

/**
 * wifi列表适配器.
 *
 */
public class WifiListViewAdapter extends BaseAdapter {
    /**
     * wifi列表.
     */
    private List<ScanResult> scanResults;
    
    @Override
    public Object getItem(int position) {
        return getScanResult(position);
    }

    /**
     * 构造方法.
     * 
     * @param scanResults wifi集合
     */
    public WifiListViewAdapter(List<ScanResult> scanResults){
        this.scanResults = scanResults;
    }

    @Override
    public int getCount() {
        // The count is read from the shared list on each call, so it follows whatever the caller
        // has changed in that list.
        return scanResults.size();
    }

    /**
     * 获取对应位置的wifi.
     * 
     * @param position 指定位置
     * @return wifi扫描结果
     */
    public ScanResult getScanResult(int position) {
        return scanResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the row's position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WifiViewHolder viewHolder;
        if(convertView == null) {
            // Inflating with the parent but without attaching it lets the row use the parent's
            // layout params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_list_view_item, parent, false);
            viewHolder = new WifiViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.wifi_name);
            viewHolder.iconView = (ImageView)convertView.findViewById(R.id.wifi_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WifiViewHolder) convertView.getTag();
        }

        ScanResult scanResult = getScanResult(position);
        viewHolder.nameView.setText(scanResult.SSID);
        // Trimming makes a string of only whitespace count as empty in the checks below.
        String capabilities = scanResult.capabilities.trim();

        // "[ESS]" alone gets the unlocked icon; a string like "[WPA2-PSK-CCMP][ESS]" gets the lock
        // icon.
        if (capabilities.equals("") || capabilities.equals("[ESS]")) {
            viewHolder.iconView.setImageResource(R.drawable.ic_wifi_select_unlock);
        } else {
            viewHolder.iconView.setImageResource(R.drawable.ic_wifi_select);
        }

        // Any WPA or WEP marker, in upper or lower case, gets the lock icon. Only an empty string
        // or plain [ESS] gets the unlocked one. Anything else keeps the lock icon from the check
        // above.
        if (capabilities.contains("WPA") || capabilities.contains("wpa") || capabilities.contains("wep") || capabilities.contains("WEP")) {
            viewHolder.iconView.setImageResource(R.drawable.ic_wifi_select);
        } else if (capabilities.equals("") || capabilities.equals("[ESS]")) {
            viewHolder.iconView.setImageResource(R.drawable.ic_wifi_select_unlock);
        }
        return convertView;
    }

    class WifiViewHolder {
        private TextView  nameView;
        private ImageView iconView;
    }

}

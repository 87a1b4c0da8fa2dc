/*
 * Lists Bluetooth LE devices found in a scan, one ListView row per device, keyed by MAC address.
 * Rows are built through the usual convertView and tag holder pattern. Each row asks BleManager
 * whether its device is connected, and shows either the connect layout or the disconnect and
 * detail layout. The three buttons hand the row's device to an OnDeviceActionListener if one is
 * set.
 */
package com.tencent.nbf.robot.ava.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.tencent.nbf.robot.ava.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 蓝牙设备列表适配器.
 *
 */
public class DeviceAdapter extends BaseAdapter {
	
    private Context context;
    /**
     * Holds at most one entry per MAC address, kept in the order each address was first seen.
     */
    private List<BleDevice> devices;
    private OnDeviceActionListener listener;

    public DeviceAdapter(Context context) {
        this.context = context;
        this.devices = new ArrayList<>();
    }

    public void setOnDeviceActionListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    /** A device seen again replaces its earlier entry. */
    public void addDevice(BleDevice device) {
        // A linear search by MAC; a match is replaced in place, so a rescanned device keeps its
        // row and shows its new RSSI. Nothing is notified here, so the caller must refresh the
        // list.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getMac().equals(device.getMac())) {
                devices.set(i, device);
                return;
            }
        }
        devices.add(device);
    }

    /** Starts a new scan's list empty. */
    public void resetDevices() {
        // Swaps in a new empty list; clearDevices instead empties the existing list object. Either
        // way getCount is 0 afterward.
        devices = new ArrayList<>();
    }

    public void clearDevices() {
        devices.clear();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    /**
     * 获取对应位置的设备.
     * 
     * @param position 位置
     * @return 蓝牙设备，位置超出范围时为null
     */
    public BleDevice getDevice(int position) {
        // A position at or past the end gives null; a negative one still throws from List.get.
        return position >= devices.size() ? null : devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        // A recycled row reuses the holder stored in its tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (convertView != null) {
            holder = (DeviceViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.adapter_device, null);
            holder = new DeviceViewHolder();
            convertView.setTag(holder);

            holder.imgBlue = (ImageView) convertView.findViewById(R.id.img_blue);
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txtMac = (TextView) convertView.findViewById(R.id.txt_mac);
            holder.txtRssi = (TextView) convertView.findViewById(R.id.txt_rssi);
            holder.layoutIdle = (LinearLayout) convertView.findViewById(R.id.layout_idle);
            holder.layoutConnected = (LinearLayout) convertView.findViewById(R.id.layout_connected);
            holder.btnDisconnect = (Button) convertView.findViewById(R.id.btn_disconnect);
            holder.btnConnect = (Button) convertView.findViewById(R.id.btn_connect);
            holder.btnDetail = (Button) convertView.findViewById(R.id.btn_detail);
        }

        final BleDevice device = getDevice(position);
        if (device != null) {
	        // The connection state is read fresh on each getView, so notifyDataSetChanged after a
	        // connect or disconnect redraws the row in its new state.
	        boolean connected = BleManager.getInstance().isConnected(device);
	        String name = device.getName();
	        String mac = device.getMac();
	        int rssi = device.getRssi();
	
	        holder.txtName.setText(name);
	        holder.txtMac.setText(mac);
	        holder.txtRssi.setText(String.valueOf(rssi));
	
	        if (connected) {
	            holder.imgBlue.setImageResource(R.mipmap.ic_blue_connected);
	            // ARGB colors: fully opaque teal for a connected device, fully opaque black
	            // otherwise.
	            holder.txtName.setTextColor(0xff1DE9B6);
	            holder.txtMac.setTextColor(0xff1DE9B6);
	            holder.layoutIdle.setVisibility(View.GONE);
	            holder.layoutConnected.setVisibility(View.VISIBLE);
	        } else {
	            holder.imgBlue.setImageResource(R.mipmap.ic_blue_remote);
	            holder.txtName.setTextColor(0xff000000);
	            holder.txtMac.setTextColor(0xff000000);
	            holder.layoutIdle.setVisibility(View.VISIBLE);
	            holder.layoutConnected.setVisibility(View.GONE);
	        }
        }

        // New click listeners are set on every getView, so a recycled row's buttons act on the
        // device now shown. That device can be null if getDevice found none at this position.
        holder.btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConnect(device);
                }
            }
        });

        holder.btnDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisconnect(device);
                }
            }
        });

        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail(device);
                }
            }
        });

        return convertView;
    }

    class DeviceViewHolder {
        ImageView imgBlue;
        TextView txtName;
        TextView txtMac;
        TextView txtRssi;
        LinearLayout layoutIdle;
        LinearLayout layoutConnected;
        Button btnDisconnect;
        Button btnConnect;
        Button btnDetail;
    }

    /**
     * 
     * 蓝牙操作监听.
     *
     */
    public interface OnDeviceActionListener {
        /**
         * 需要连接设备.
         * 
         * @param device 蓝牙设备
         */
        void onConnect(BleDevice device);
        /**
         * 需要断开设备.
         * 
         * @param device 蓝牙设备
         */
        void onDisconnect(BleDevice device);
        /**
         * 需要获取设备详情.
         * 
         * @param device 蓝牙设备
         */
        void onDetail(BleDevice device);
    }
}

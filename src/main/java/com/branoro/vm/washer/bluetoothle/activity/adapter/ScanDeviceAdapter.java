/*
 * Supplies a list widget with scanned BLE devices, one row per BluetoothLeDeviceInfo showing name,
 * device id, advertising bytes as hex, and RSSI. The list is held by reference and can be swapped
 * with setBluetoothLeDeviceInfo. getView builds the rows and reuses recycled row views through a
 * ViewHolder kept in each row's tag.
 */
package com.branoro.vm.washer.bluetoothle.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branoro.uclean.ble.utils.BluetoothLeDeviceInfo;
import com.branoro.uclean.ble.utils.HexUtil;
import com.branoro.vm.washer.R;

import java.util.ArrayList;

public class ScanDeviceAdapter extends BaseAdapter {

    private ArrayList<BluetoothLeDeviceInfo> mDeviceInfo;
    private Context context;

    public ScanDeviceAdapter(Context context, ArrayList<BluetoothLeDeviceInfo> mDeviceInfo) {
        this.mDeviceInfo = mDeviceInfo;
        this.context = context;
    }

    /**
     * Only replaces the reference. The widget redraws only after notifyDataSetChanged is called on
     * this adapter.
     */
    public void setBluetoothLeDeviceInfo(ArrayList<BluetoothLeDeviceInfo> mDeviceInfo) {
        this.mDeviceInfo = mDeviceInfo;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the widget asks for no views and getView never reads
        // the list.
        return mDeviceInfo != null ? mDeviceInfo.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDeviceInfo != null ? mDeviceInfo.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id follows the position, not the device, when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only the
        // first time a row is inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_test_device_layout, null);
            viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            viewHolder.txt_rssi = (TextView) convertView.findViewById(R.id.txt_rssi);
            viewHolder.txt_macAddress = (TextView) convertView.findViewById(R.id.txt_macAddress);
            viewHolder.txt_manufacturerData = (TextView) convertView.findViewById(R.id.txt_manufacturerData);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (mDeviceInfo != null) {
            BluetoothLeDeviceInfo bluetoothLeDeviceInfo = mDeviceInfo.get(position);
            viewHolder.txt_name.setText(bluetoothLeDeviceInfo.getName());
            viewHolder.txt_macAddress.setText(bluetoothLeDeviceInfo.getDeviceId());
            // Advertising bytes are shown as a hex string produced by HexUtil.
            viewHolder.txt_manufacturerData.setText(HexUtil.byte2HexStr(bluetoothLeDeviceInfo.getAdvertisData()));
            viewHolder.txt_rssi.setText(String.valueOf(bluetoothLeDeviceInfo.getRSSI()));
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView txt_name;
        public TextView txt_rssi;
        public TextView txt_macAddress;
        public TextView txt_manufacturerData;
    }
}

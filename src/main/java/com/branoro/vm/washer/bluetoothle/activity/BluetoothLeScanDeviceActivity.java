/*
 * Shows Bluetooth LE devices reported by a scan and opens a detail screen for the one tapped. Four
 * buttons drive a WXBluetoothLeModule. The module is created in initView, which must run before
 * any click, because every click handler uses it. Only the device-found subscription hands this
 * activity to its callback. Results reaching onInvokeAndKeepAlive become BluetoothLeDeviceInfo
 * entries appended to mBluetoothLeDeviceInfoList. That list is the same object the
 * ScanDeviceAdapter was built with, so adding to it and calling notifyDataSetChanged refreshes the
 * ListView, and onItemClick reads the tapped entry back from it by position.
 */
package com.branoro.vm.washer.bluetoothle.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean.ble.callback.BluetoothLeCallback;
import com.branoro.uclean.ble.utils.BluetoothLeDeviceInfo;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseWeexActivity;
import com.branoro.vm.washer.bluetoothle.WXBluetoothLeModule;
import com.branoro.vm.washer.bluetoothle.activity.adapter.ScanDeviceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.WXSDKInstance;

/**
 * Implements TestDevicesCallback so results can be handed back to this screen, and
 * OnItemClickListener for the device list, which initView registers.
 */
public class BluetoothLeScanDeviceActivity extends BaseWeexActivity implements TestDevicesCallback, AdapterView.OnItemClickListener {

    /**
     * Used as the log tag, and stored in WeexActivityTag.currentActivityName on every resume.
     */
    private static final String TAG ="BluetoothLeScanDeviceActivity" ;
    @BindView(R.id.btn_stopBluetoothDevicesDiscovery)
    Button btn_stopBluetoothDevicesDiscovery;
    @BindView(R.id.btn_startBluetoothDevicesDiscovery)
    Button btn_startBluetoothDevicesDiscovery;
    @BindView(R.id.btn_onBluetoothDeviceFound)
    Button btn_onBluetoothDeviceFound;
    @BindView(R.id.btn_offBluetoothDeviceFound)
    Button btn_offBluetoothDeviceFound;
    @BindView(R.id.list_devices)
    ListView list_devices;

    /**
     * Null until initView runs; every button handler dereferences it.
     */
    private WXBluetoothLeModule mWXBluetoothLeModule;
    private ScanDeviceAdapter mScanDeviceAdapter;
    /**
     * Backing list shared with mScanDeviceAdapter; this class only appends to it, and onItemClick
     * indexes it by the clicked position.
     */
    private ArrayList<BluetoothLeDeviceInfo> mBluetoothLeDeviceInfoList;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_test_device_layout);
    }

    @Override
    protected void initView() {
        mWXBluetoothLeModule = new WXBluetoothLeModule();
        // The module gets this activity's Weex instance by a direct field write, before any button
        // can call into it.
        mWXBluetoothLeModule.mWXSDKInstance = mWXSDKInstance;
        // Adapter setup is wrapped so that a failure here is only logged rather than ending
        // initView.
        try {
            mBluetoothLeDeviceInfoList = new ArrayList<>();
            mScanDeviceAdapter = new ScanDeviceAdapter(this, mBluetoothLeDeviceInfoList);
            list_devices.setAdapter(mScanDeviceAdapter);
            list_devices.setOnItemClickListener(this);
        }catch (Exception e){
            LogUtils.getInstance().e(TAG,"error: "+e.getMessage());
        }

    }

    @Override
    protected void loadPage(WXSDKInstance instance) {

    }

    /**
     * Reached through the binding's debounced listeners for the four buttons; each branch builds a
     * fresh TestJsCallback tagged with the module method's name.
     */
    @OnClick({R.id.btn_offBluetoothDeviceFound, R.id.btn_onBluetoothDeviceFound, R.id.btn_startBluetoothDevicesDiscovery, R.id.btn_stopBluetoothDevicesDiscovery})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_offBluetoothDeviceFound:
                mWXBluetoothLeModule.offBluetoothDeviceFound(new TestJsCallback("offBluetoothDeviceFound"));
                break;
            case R.id.btn_onBluetoothDeviceFound:
                // Only this call passes the activity as well; the other three callbacks get just a
                // name.
                mWXBluetoothLeModule.onBluetoothDeviceFound(new TestJsCallback("onBluetoothDeviceFound", this));
                break;
            case R.id.btn_startBluetoothDevicesDiscovery:
                // Discovery starts with an empty parameter map, so no options are passed to the
                // module.
                HashMap<String, Object> params = new HashMap<>();
                mWXBluetoothLeModule.startBluetoothDevicesDiscovery(params, new TestJsCallback("startBluetoothDevicesDiscovery"));
                break;
            case R.id.btn_stopBluetoothDevicesDiscovery:
                mWXBluetoothLeModule.stopBluetoothDevicesDiscovery(new TestJsCallback("stopBluetoothDevicesDiscovery"));
                break;
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as current in the shared static field each time it comes to the
        // front.
        WeexActivityTag.currentActivityName = TAG;
    }

    /**
     * One-shot results are ignored; only kept-alive results update the list.
     */
    @Override
    public void onInvoke(Object result) {

    }

    @Override
    public void onInvokeAndKeepAlive(Object result) {
        // The result must be a BluetoothLeCallback; this cast sits outside the per-device try, so
        // any other type throws out of the method.
        BluetoothLeCallback res =(BluetoothLeCallback) result;
        List<Map<String, Object>> datas= res.getDevices();
        // A null device list counts as zero devices, so the loop is skipped.
        final int count = datas == null ? 0 : datas.size();
        for (int i = 0; i < count; i++) {
            try {
                Map<String,Object> mMap=datas.get(i);
                String  name =(String) mMap.get("name");
                List<String>advertisServiceUUIDs = (List<String>) mMap.get("advertisServiceUUIDs");
                byte[] advertisData =(byte[]) mMap.get("advertisData");
                String deviceId = (String) mMap.get("deviceId");
                String localName = (String) mMap.get("localName");
                // RSSI must be present as an Integer; a missing value fails unboxing and, like any
                // bad cast above, is caught below, so only this entry is dropped.
                int RSSI = (Integer) mMap.get("RSSI");
                BluetoothLeDeviceInfo findDeviceInfo= new BluetoothLeDeviceInfo();
                findDeviceInfo.setName(name);
                findDeviceInfo.setAdvertisServiceUUIDs(advertisServiceUUIDs);
                findDeviceInfo.setAdvertisData(advertisData);
                findDeviceInfo.setDeviceId(deviceId);
                findDeviceInfo.setLocalName(localName);
                findDeviceInfo.setRSSI(RSSI);
                //判断重复
                boolean isDu =false;
                // Linear scan by deviceId over the whole list. A device already listed is neither
                // added again nor updated with its newer RSSI or advertising data.
                for (BluetoothLeDeviceInfo temp : mBluetoothLeDeviceInfoList) {
                    if (temp != null) {
                        if (temp.getDeviceId().equals(findDeviceInfo.getDeviceId())) {
                            isDu = true;
                            break;
                        }
                    }
                }

                if(!isDu) {
                    // New entries with an empty name or the literal text "null" are not listed, so
                    // they are examined again whenever a later batch reports them.
                    if (!TextUtils.isEmpty(findDeviceInfo.getName()) && !TextUtils.equals(findDeviceInfo.getName(), "null")) {
                        mBluetoothLeDeviceInfoList.add(findDeviceInfo);
                    }
                }
                // Runs once per entry, even when nothing was added, and is skipped for an entry
                // whose parsing threw.
                mScanDeviceAdapter.notifyDataSetChanged();
            }catch (Exception e){
                LogUtils.getInstance().e(TAG,"onInvokeAndKeepAlive Exception error: "+e.getMessage());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.getInstance().i(TAG, "onItemClick id: " + view.getId() + " --position: " + position + " --id: " + id);
        //获取当前点击的 itme
        BluetoothLeDeviceInfo selectDeviceInfo = mBluetoothLeDeviceInfoList.get(position);
        Intent intent = new Intent(BluetoothLeScanDeviceActivity.this, BluetoothLeDetailDeviceActivity.class);
        // The device travels as an intent extra under "intent_bluetooth_device", so
        // BluetoothLeDeviceInfo must be a type Intent.putExtra accepts, such as Parcelable or
        // Serializable.
        intent.putExtra("intent_bluetooth_device", selectDeviceInfo);
        startActivity(intent);

    }
}

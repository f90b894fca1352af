/*
 * Test screen with eight buttons. Seven of them call Bluetooth adapter and device methods of a
 * WXBluetoothLeModule, each with a TestJsCallback named after the call. The discovery button
 * instead opens BluetoothLeScanDeviceActivity, which has its own module and device list. The
 * module is created in initView and given this activity's Weex instance; every other button
 * depends on it.
 */
package com.branoro.vm.washer.bluetoothle.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseWeexActivity;
import com.branoro.vm.washer.bluetoothle.WXBluetoothLeModule;

import java.util.HashMap;

import org.apache.weex.WXSDKInstance;

/**
 * Marked as needing API level 21 (Lollipop); code starting this activity on older levels is
 * expected to check first.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BluetoothLeTestActivity extends BaseWeexActivity {
    private static final String TAG = "BluetoothLeTestActivity";

    @BindView(R.id.btn_openBluetoothAdapter)
    Button btn_openBluetoothAdapter;
    @BindView(R.id.btn_closeBluetoothAdapter)
    Button btn_closeBluetoothAdapter;
    @BindView(R.id.btn_startBluetoothDevicesDiscovery)
    Button btn_startBluetoothDevicesDiscovery;
    @BindView(R.id.btn_getBluetoothAdapterState)
    Button btn_getBluetoothAdapterState;
    @BindView(R.id.btn_onBluetoothAdapterStateChange)
    Button btn_onBluetoothAdapterStateChange;
    @BindView(R.id.btn_offBluetoothAdapterStateChange)
    Button btn_offBluetoothAdapterStateChange;
    @BindView(R.id.btn_getBluetoothDevices)
    Button btn_getBluetoothDevices;
    @BindView(R.id.btn_getConnectedBluetoothDevices)
    Button btn_getConnectedBluetoothDevices;


    /**
     * Null until initView runs; each button except discovery dereferences it.
     */
    private WXBluetoothLeModule mWXBluetoothLeModule;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_test_ble_layout);

    }

    @Override
    protected void initView() {
        mWXBluetoothLeModule = new WXBluetoothLeModule();
        // Shares the activity's Weex instance by writing the module's field directly.
        mWXBluetoothLeModule.mWXSDKInstance = mWXSDKInstance;
    }

    @Override
    protected void loadPage(WXSDKInstance instance) {

    }

    /**
     * Ids listed here must match the listeners set in the binding class; each click is routed by
     * view id.
     */
    @OnClick({R.id.btn_openBluetoothAdapter, R.id.btn_closeBluetoothAdapter, R.id.btn_startBluetoothDevicesDiscovery,R.id.btn_getBluetoothAdapterState,R.id.btn_onBluetoothAdapterStateChange,R.id.btn_offBluetoothAdapterStateChange,
            R.id.btn_getBluetoothDevices,R.id.btn_getConnectedBluetoothDevices})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_openBluetoothAdapter:
                mWXBluetoothLeModule.openBluetoothAdapter(new TestJsCallback("openBluetoothAdapter"));
                break;
            case R.id.btn_closeBluetoothAdapter:
                mWXBluetoothLeModule.closeBluetoothAdapter(new TestJsCallback("closeBluetoothAdapter"));
                break;
            case R.id.btn_startBluetoothDevicesDiscovery:
                // No scan is started here; the scan screen does that with its own module.
                startActivity(new Intent(this, BluetoothLeScanDeviceActivity.class));
                break;
            case R.id.btn_getBluetoothAdapterState:
                mWXBluetoothLeModule.getBluetoothAdapterState(new TestJsCallback("getBluetoothAdapterState"));
                break;
            case R.id.btn_onBluetoothAdapterStateChange:
                // Each click creates a new callback, so the later off call is not passed the
                // object this on call registered.
                mWXBluetoothLeModule.onBluetoothAdapterStateChange(new TestJsCallback("onBluetoothAdapterStateChange"));
                break;
            case R.id.btn_offBluetoothAdapterStateChange:
                // Unsubscribes with a fresh callback carrying only the method name.
                mWXBluetoothLeModule.offBluetoothAdapterStateChange(new TestJsCallback("offBluetoothAdapterStateChange"));
                break;
            case R.id.btn_getBluetoothDevices:
                mWXBluetoothLeModule.getBluetoothDevices(new TestJsCallback("getBluetoothDevices"));
                break;
            case R.id.btn_getConnectedBluetoothDevices:
                HashMap<String, Object> params = new HashMap<>();
                // The connected-device query takes an empty map, so no filter is passed.
                mWXBluetoothLeModule.getConnectedBluetoothDevices(params, new TestJsCallback("getConnectedBluetoothDevices"));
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
        // Marks this screen as current whenever it resumes, replacing the value the scan screen
        // set while it was in front.
        WeexActivityTag.currentActivityName = TAG;
    }

}

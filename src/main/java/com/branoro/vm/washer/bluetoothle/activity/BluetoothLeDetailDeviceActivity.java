/*
 * A test screen that calls WXBluetoothLeModule for one device passed in through the launching
 * Intent. Each button builds a parameter map keyed by deviceId, plus serviceId and
 * characteristicId where needed. It then calls the matching module method with a TestJsCallback
 * labelled by that method's name. serviceId and characteristicId start null and are set only by
 * showDialogs, which the services and characteristics callback types open with the returned UUIDs.
 * The usual order is therefore: get services, pick one, get characteristics, pick one, then read,
 * write or notify. The read and notify buttons first ask for a choice that sets isSync or state.
 */
package com.branoro.vm.washer.bluetoothle.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.branoro.uclean.ble.callback.BluetoothLeCallback;
import com.branoro.uclean.ble.utils.BluetoothLeDeviceInfo;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseWeexActivity;
import com.branoro.vm.washer.bluetoothle.WXBluetoothLeModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.WXSDKInstance;

/**
 * 功能描述：测试蓝牙API
 */
public class BluetoothLeDetailDeviceActivity extends BaseWeexActivity {
    private static final String TAG = "BluetoothLeDetailDeviceActivity";

    @BindView(R.id.btn_createBLEConnection)
    Button btn_createBLEConnection;
    @BindView(R.id.btn_closeBLEConnection)
    Button btn_closeBLEConnection;
    @BindView(R.id.btn_getBLEDeviceServices)
    Button btn_getBLEDeviceServices;
    @BindView(R.id.btn_getBLEDeviceCharacteristics)
    Button btn_getBLEDeviceCharacteristics;
    @BindView(R.id.btn_writeBLECharacteristicValue)
    Button btn_writeBLECharacteristicValue;
    @BindView(R.id.btn_readBLECharacteristicValue)
    Button btn_readBLECharacteristicValue;
    @BindView(R.id.btn_notifyBLECharacteristicValueChange)
    Button btn_notifyBLECharacteristicValueChange;
    @BindView(R.id.btn_onBLECharacteristicValueChange)
    Button btn_onBLECharacteristicValueChange;
    @BindView(R.id.btn_offBLECharacteristicValueChange)
    Button btn_offBLECharacteristicValueChange;
    @BindView(R.id.btn_onBLEConnectionStateChange)
    Button btn_onBLEConnectionStateChange;
    @BindView(R.id.btn_offBLEConnectionStateChange)
    Button btn_offBLEConnectionStateChange;

    /**
     * Device read from the intent extra in initView. Every button that sends parameters takes its
     * deviceId from here.
     */
    private BluetoothLeDeviceInfo mBluetoothLeDeviceInfo;
    /**
     * Created in initView and given this activity's Weex instance before any button can reach it.
     */
    private WXBluetoothLeModule mWXBluetoothLeModule;
    /**
     * Holds the last tapped choice. The dialog opens with the item matching this flag checked,
     * and only a tap changes this flag.
     */
    private boolean isSync = true;
    /**
     * Enable choice for notify, kept across dialogs like isSync: the dialog opens with the
     * matching item checked, and only a tap changes it.
     */
    private boolean state = true;
    /**
     * Service UUID last stored by the services dialog. It stays null until then, and the buttons
     * that read it send that null.
     */
    private String serviceId;
    /**
     * Characteristic UUID last stored by the characteristics dialog, null until one is tapped or
     * confirmed.
     */
    private String characteristicId;
    /**
     * Rebuilt from each characteristics result and handed to showDialogs.
     */
    private String[] characteristicStrs;
    /**
     * Rebuilt from each services result and handed to showDialogs.
     */
    private String[] servicesStrs;

    /**
     * Handles a services result. It casts the data to BluetoothLeCallback and copies each
     * service's "uuid" entry, in list order, into servicesStrs. It then opens the chooser with
     * type 0, so a pick lands in serviceId. Example: services with uuids A and B give {A, B}. A
     * null list gives an empty array and an empty chooser.
     */
    private class GetBLEDeviceServicesCallback implements TestDevicesCallback{

        @Override
        public void onInvoke(Object data) {
            BluetoothLeCallback result = (BluetoothLeCallback) data;
            List<Map<String, Object>> services = result.getServices();
            int len = 0;
            if(services != null)
                len = services.size();
            servicesStrs = new String[len];
            for(int i=0; i<len; i++){
                Map<String, Object> service = services.get(i);
                String uuid = (String)service.get("uuid");
                servicesStrs[i] = uuid;
            }

            // Dialogs have to be created and shown on the main thread. runOnUiThread runs the
            // block at once when already there, and posts it otherwise.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialogs("服务列表", servicesStrs, 0);
                }
            });
        }

        /**
         * Nothing is done for data arriving through this path.
         */
        @Override
        public void onInvokeAndKeepAlive(Object data) {

        }
    }

    /**
     * Same steps as the services callback, but over the characteristics list, with type 1 so a
     * pick lands in characteristicId.
     */
    private class GetBLEDeviceCharacteristicsCallBack implements TestDevicesCallback{

        @Override
        public void onInvoke(Object data) {
            BluetoothLeCallback result = (BluetoothLeCallback) data;
            List<Map<String, Object>> characteristics = result.getCharacteristics();
            int len = 0;
            if(characteristics != null)
                len = characteristics.size();
            characteristicStrs = new String[len];
            for(int i=0; i<len; i++){
                Map<String, Object> characteristic = characteristics.get(i);
                String uuid = (String)characteristic.get("uuid");
                characteristicStrs[i] = uuid;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialogs("特征值列表", characteristicStrs, 1);
                }
            });
        }

        @Override
        public void onInvokeAndKeepAlive(Object data) {

        }
    }


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_test_detail_layout);
    }

    /**
     * No Weex page is rendered by this screen.
     */
    @Override
    protected void loadPage(WXSDKInstance instance) {

    }

    @Override
    protected void initView() {
        // The module's Weex instance is set by direct field assignment, before any click can use
        // the module.
        mWXBluetoothLeModule = new WXBluetoothLeModule();
        mWXBluetoothLeModule.mWXSDKInstance = mWXSDKInstance;
        Intent intent = getIntent();
        if(intent != null){
            // The extra must hold a BluetoothLeDeviceInfo under "intent_bluetooth_device". A
            // missing intent or extra leaves the field null.
            mBluetoothLeDeviceInfo = (BluetoothLeDeviceInfo) intent.getSerializableExtra("intent_bluetooth_device");
        }
        // Without device info the screen closes. The isFinishing check skips this when the
        // activity is already closing.
        if(mBluetoothLeDeviceInfo == null){
            if(!isFinishing()) {
                T("缺少设备信息");
                finish();
            }
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    @OnClick({R.id.btn_createBLEConnection, R.id.btn_closeBLEConnection, R.id.btn_getBLEDeviceCharacteristics,
            R.id.btn_getBLEDeviceServices, R.id.btn_notifyBLECharacteristicValueChange, R.id.btn_offBLECharacteristicValueChange,
            R.id.btn_onBLECharacteristicValueChange, R.id.btn_onBLEConnectionStateChange, R.id.btn_offBLEConnectionStateChange,
            R.id.btn_readBLECharacteristicValue, R.id.btn_writeBLECharacteristicValue})
    public void onViewClicked(View view) {
        Map<String, Object> params;
        // Each case builds a fresh map. Every case that sends parameters reads deviceId from
        // mBluetoothLeDeviceInfo, so clicks depend on initView having found the device.
        switch (view.getId()) {
            case R.id.btn_createBLEConnection:
                params = new HashMap<>();
                params.put("deviceId", mBluetoothLeDeviceInfo.getDeviceId());
                mWXBluetoothLeModule.createBLEConnection(params, new TestJsCallback("createBLEConnection"));
                break;
            case R.id.btn_closeBLEConnection:
                params = new HashMap<>();
                params.put("deviceId", mBluetoothLeDeviceInfo.getDeviceId());
                mWXBluetoothLeModule.closeBLEConnection(params, new TestJsCallback("closeBLEConnection"));
                break;
            case R.id.btn_getBLEDeviceServices:
                params = new HashMap<>();
                params.put("deviceId", mBluetoothLeDeviceInfo.getDeviceId());
                // This TestJsCallback is also given a GetBLEDeviceServicesCallback, the type whose
                // onInvoke fills servicesStrs and opens the service chooser.
                TestJsCallback jsCallback = new TestJsCallback("getBLEDeviceServices", new GetBLEDeviceServicesCallback());
                mWXBluetoothLeModule.getBLEDeviceServices(params, jsCallback);
                break;
            case R.id.btn_getBLEDeviceCharacteristics:
                params = new HashMap<>();
                params.put("deviceId", mBluetoothLeDeviceInfo.getDeviceId());
                // serviceId is whatever the services chooser last stored, or null if nothing has
                // been chosen yet.
                params.put("serviceId", serviceId);
                TestJsCallback jsCallback2 = new TestJsCallback("getBLEDeviceCharacteristics", new GetBLEDeviceCharacteristicsCallBack());
                mWXBluetoothLeModule.getBLEDeviceCharacteristics(params, jsCallback2);
                break;
            case R.id.btn_writeBLECharacteristicValue:
                params = new HashMap<>();
                // Writes a fixed value string to the currently chosen service and characteristic.
                params.put("value", "00010100FFFFFFFF");
                params.put("deviceId", mBluetoothLeDeviceInfo.getDeviceId());
                params.put("serviceId", serviceId);
                params.put("characteristicId", characteristicId);
                mWXBluetoothLeModule.writeBLECharacteristicValue(params, new TestJsCallback("writeBLECharacteristicValue"));
                break;
            case R.id.btn_readBLECharacteristicValue:
                // The read request is built only when the positive button is pressed, using isSync
                // as it stands then. Dismissing the dialog any other way sends nothing.
                final AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("deviceId", mBluetoothLeDeviceInfo.getDeviceId());
                                params.put("serviceId", serviceId);
                                params.put("characteristicId", characteristicId);
                                params.put("isSync", isSync);
                                mWXBluetoothLeModule.readBLECharacteristicValue(params, new TestJsCallback("readBLECharacteristicValue"));
                            }
                        })
                        .setSingleChoiceItems(new String[]{"同步", "异步"}, isSync ? 0 : 1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 1:
                                        isSync = false;
                                        break;
                                    case 0:
                                        isSync = true;
                                        break;
                                    default:
                                        break;

                                }
                            }
                        })
                        .create();
                // The dialog is not shown while the activity is finishing.
                if(!isFinishing())
                alertDialog.show();
                break;
            case R.id.btn_notifyBLECharacteristicValueChange:
                // Same flow as the read dialog: the request goes out only on confirm, carrying
                // state as last tapped.
                final AlertDialog alertDialog1 = new AlertDialog.Builder(this)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("deviceId", mBluetoothLeDeviceInfo.getDeviceId());
                                params.put("serviceId", serviceId);
                                params.put("characteristicId", characteristicId);
                                params.put("state", state);
                                mWXBluetoothLeModule.notifyBLECharacteristicValueChange(params, new TestJsCallback("notifyBLECharacteristicValueChange"));
                            }
                        })
                        .setSingleChoiceItems(new String[]{"启用", "不启用"}, state ? 0 : 1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 1:
                                        state = false;
                                        break;
                                    case 0:
                                        state = true;
                                        break;
                                    default:
                                        break;

                                }
                            }
                        })
                        .create();
                if(!isFinishing())
                alertDialog1.show();
                break;
            case R.id.btn_onBLECharacteristicValueChange:
                // The listener on/off buttons pass no parameters, only a labelled callback.
                mWXBluetoothLeModule.onBLECharacteristicValueChange(new TestJsCallback("onBLECharacteristicValueChange"));
                break;
            case R.id.btn_offBLECharacteristicValueChange:
                mWXBluetoothLeModule.offBLECharacteristicValueChange(new TestJsCallback("offBLECharacteristicValueChange"));
                break;
            case R.id.btn_onBLEConnectionStateChange:
                mWXBluetoothLeModule.onBLEConnectionStateChange(new TestJsCallback("onBLEConnectionStateChange"));
                break;
            case R.id.btn_offBLEConnectionStateChange:
                mWXBluetoothLeModule.offBLEConnectionStateChange(new TestJsCallback("offBLEConnectionStateChange"));
                break;
            default:
                break;
        }
    }

    /**
     * Shows a list where a tap stores the item: type 0 into serviceId, type 1 into
     * characteristicId, any other type nothing. Confirming stores the checked item, which is
     * item 0 if nothing was tapped.
     */
    public void showDialogs(String title, final String[] items, final int type){
        // Logs the item count, so items must not be null.
        LogUtils.getInstance().d(getClass().getName(), "showDialogs items: " + items.length);
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case 0:
                                serviceId = items[which];
                                break;
                            case 1:
                                characteristicId = items[which];
                                break;
                            default:
                                break;

                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checked position is read from the dialog's list, so confirming
                        // without a tap stores the pre-checked item. Example: items {A, B},
                        // nothing tapped, checked is 0, and A is stored. An empty list yields a
                        // position outside the array, and the guard then stores nothing.
                        int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        if (checked < 0 || checked >= items.length)
                            return;
                        if (type == 0)
                            serviceId = items[checked];
                        else if (type == 1)
                            characteristicId = items[checked];
                    }
                })
                .create();
        // The dialog is skipped while the activity is finishing.
        if(!isFinishing())
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets WeexActivityTag.currentActivityName on every resume, so it names this screen
        // whenever it comes back to the front.
        WeexActivityTag.currentActivityName = "BluetoothLeDetailDeviceActivity";

    }
}

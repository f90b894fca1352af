/*
 * Exposes Bluetooth Low Energy operations to Weex JavaScript pages. Each JS method wraps its
 * arguments (the JS callback and, for most, the caller's parameter map) in an EventBusObject and
 * posts it on the default EventBus, where a subscriber for that event id does the Bluetooth work.
 * Inner wrapper classes implement the library's callback interfaces and turn scan, connection,
 * adapter, read, write and notify events into BluetoothLeCallback results for JS. Wrapper
 * instances are kept in module fields and reused across calls; the on* methods register JS
 * listeners and the off* methods clear them. The listener setters should run before the calls that
 * hand their wrappers out: onBluetoothDeviceFound before startBluetoothDevicesDiscovery, and
 * onBLECharacteristicValueChange before notifyBLECharacteristicValueChange.
 */
package com.branoro.vm.washer.bluetoothle;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONArray;
import com.branoro.uclean.ble.BluetoothLeUtils;
import com.branoro.uclean.ble.callback.BluetoothLeCallback;
import com.branoro.uclean.ble.callback.NotifyBLECharacteristicValueChangeCallback;
import com.branoro.uclean.ble.callback.OnAdapterStateChangeCallback;
import com.branoro.uclean.ble.callback.OnBLEConnectionStateChangeCallback;
import com.branoro.uclean.ble.callback.OnBluetoothGattCallback;
import com.branoro.uclean.ble.callback.OnReadCallback;
import com.branoro.uclean.ble.callback.OnScanDeviceCallback;
import com.branoro.uclean.ble.callback.OnWriteCallback;
import com.branoro.uclean.ble.utils.BluetoothLeCharacteristicValueInfo;
import com.branoro.uclean.ble.utils.BluetoothLeConstants;
import com.branoro.uclean.ble.utils.BluetoothLeDeviceInfo;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.vm.washer.utils.EventBusObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

public class WXBluetoothLeModule extends WXModule {
    /**
     * Log tag shared by the module methods and all inner wrapper classes.
     */
    private String TAG = "WXBluetoothLeModule";

    /**
     * Created lazily by onBluetoothDeviceFound or startBluetoothDevicesDiscovery, reused by later
     * scans, and set to null by offBluetoothDeviceFound.
     */
    private BluetoothOnScanDeviceCallback mBluetoothOnScanDeviceCallback;
    /**
     * One-shot wrapper for a connection attempt; it nulls this field itself after reporting the
     * first connection state change.
     */
    private WXOnBluetoothGattCallback mWXOnBluetoothGattCallback;

    /**
     * JS listener for found devices; it is copied into the scan wrapper at each scan start and is
     * null again after offBluetoothDeviceFound.
     */
    private JSCallback onBluetoothDeviceFoundJSCallback;
    /**
     * JS listener for characteristic value changes; notifyBLECharacteristicValueChange copies it
     * into the value-change wrapper.
     */
    private JSCallback onBLECharacteristicValueChangeJSCallback;

    /**
     * Adapter state and link state wrappers keep their JS callbacks alive and are cleared by the
     * matching off* methods.
     */
    private BluetoothOnAdapterStateChangeCallback mBluetoothOnAdapterStateChangeCallback;
    private BluetoothOnBLEConnectionStateChangeCallback mBluetoothOnBLEConnectionStateChangeCallback;

    /**
     * Read and write wrappers are rebuilt on each request; the value-change and notify wrappers
     * are reused and only have their callbacks swapped.
     */
    private OnReadBLECharacteristicValueCallback mOnReadBLECharacteristicValueCallback;
    private OnWriteBLECharacteristicValueCallback mOnWriteBLECharacteristicValueCallback;
    private OnBLECharacteristicValueChangeCallback mOnBLECharacteristicValueChangeCallback;
    private OnNotifyBLECharacteristicValueChangeCallback mOnNotifyBLECharacteristicValueChangeCallback;


    /**
     * 初始化蓝牙模块
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void openBluetoothAdapter(JSCallback callback){
        LogUtils.getInstance().e(TAG, "openBluetoothAdapter");
        // The callback-only overload posts no parameter map, and it sets this instance's bundle
        // URL as the event target; the handler replies through the callback.
        sendEventBus(callback, EventBusObject.EventIds.Bluetoothle.OPEN_BLUETOOTH_ADAPTER);
    }

    /**
     * 关闭蓝牙模块
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void closeBluetoothAdapter(JSCallback callback){
        LogUtils.getInstance().e(TAG, "closeBluetoothAdapter");
        sendEventBus(callback, EventBusObject.EventIds.Bluetoothle.CLOSE_BLUETOOTH_ADAPTER);
    }

    /**
     * 获取本机蓝牙适配器状态
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void getBluetoothAdapterState(JSCallback callback) {
        sendEventBus(callback, EventBusObject.EventIds.Bluetoothle.GET_BLUETOOTH_ADAPTER_STATE);
    }

    /**
     * 获取在蓝牙模块生效期间所有已发现的蓝牙设备
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void getBluetoothDevices(JSCallback callback) {
        sendEventBus(callback, EventBusObject.EventIds.Bluetoothle.GET_BLUETOOTH_DEVICES);
    }

    /**
     * 获取处于已连接状态的设备
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void getConnectedBluetoothDevices(Map<String, Object> param, JSCallback callback) {
        // The caller's map is forwarded unchanged, with no wrapper added.
        sendEventBus(param, callback, EventBusObject.EventIds.Bluetoothle.GET_CONNECTED_BLUETOOTH_DEVICES);
    }

    /**
     * 搜索附近设备
     * @param param
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void startBluetoothDevicesDiscovery(Map<String, Object> param, JSCallback callback) {
        //创建蓝牙扫描回调
        if(mBluetoothOnScanDeviceCallback == null){
            // If onBluetoothDeviceFound was never called, the listener is null and scan results
            // are dropped until a later onBluetoothDeviceFound updates this same wrapper.
            mBluetoothOnScanDeviceCallback = new BluetoothOnScanDeviceCallback(onBluetoothDeviceFoundJSCallback);
        }else{
            // Refreshes the listener so a wrapper kept from an earlier scan reports to the current
            // JS function.
            mBluetoothOnScanDeviceCallback.setOnBluetoothDeviceFoundCallback(onBluetoothDeviceFoundJSCallback);
        }
        // The wrapper is added to the caller's own map, which must therefore be mutable; the key
        // string must match what the event handler reads.
        param.put("OnScanDeviceCallback", mBluetoothOnScanDeviceCallback);
        // The JS callback passed here travels as the event object, separate from the found-device
        // listener inside the wrapper.
        sendEventBus(param, callback, EventBusObject.EventIds.Bluetoothle.START_BLUETOOTH_DEVICES_DISCOVERAY);
    }

    /**
     * 停止搜索设备
     */
    @JSMethod(uiThread = false)
    public void stopBluetoothDevicesDiscovery(JSCallback callback) {
        // Resets the counter of onScanning calls that the scan wrapper logs.
        testInt = 0;
        sendEventBus(callback, EventBusObject.EventIds.Bluetoothle.STOP_BLUETOOTH_DEVICES_DISCOVERAY);
    }

    /**
     * 监听寻找到新设备的事件
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void onBluetoothDeviceFound(JSCallback callback) {
        LogUtils.getInstance().i(TAG, "onBluetoothDeviceFound !!!");
        // Stored so that a later startBluetoothDevicesDiscovery can pass it to a freshly created
        // wrapper.
        onBluetoothDeviceFoundJSCallback = callback;
        // An existing wrapper may already have been handed to a running scan, so updating it in
        // place redirects results from that scan too.
        if(mBluetoothOnScanDeviceCallback != null){
            mBluetoothOnScanDeviceCallback.setOnBluetoothDeviceFoundCallback(onBluetoothDeviceFoundJSCallback);
        }else{
            mBluetoothOnScanDeviceCallback = new BluetoothOnScanDeviceCallback(onBluetoothDeviceFoundJSCallback);
        }
    }

    /**
     * 取消监听寻找到新设备的事件
     */
    @JSMethod(uiThread = false)
    public void offBluetoothDeviceFound(JSCallback callback) {
        LogUtils.getInstance().i(TAG, "offBluetoothDeviceFound start", true);
        // The reply is always success code "0", even when no listener was registered.
        String msg = BluetoothLeConstants.getErrorMessage("0");
        BluetoothLeCallback result = new BluetoothLeCallback("0", msg);
        if(mBluetoothOnScanDeviceCallback != null){
            // Setting the callback inside the wrapper to null silences every earlier reference to
            // this object that was posted with a scan start; dropping the field alone would not.
            mBluetoothOnScanDeviceCallback.setOnBluetoothDeviceFoundCallback(null);
            mBluetoothOnScanDeviceCallback = null;
        }
        onBluetoothDeviceFoundJSCallback = null;
        // A plain invoke, so this JS callback fires once.
        callback.invoke(result);
        LogUtils.getInstance().i(TAG, "offBluetoothDeviceFound end", true);
    }

    /**
     * 监听蓝牙适配器状态变化事件
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void onBluetoothAdapterStateChange(JSCallback callback){
        LogUtils.getInstance().i(TAG, "onBluetoothAdapterStateChange start", true);
        // The callback given here serves both as the long-lived state listener and as the event's
        // reply callback.
        if(mBluetoothOnAdapterStateChangeCallback != null)
            mBluetoothOnAdapterStateChangeCallback.setBluetoothOnAdapterStateChangeCallback(callback);
        else
            mBluetoothOnAdapterStateChangeCallback = new BluetoothOnAdapterStateChangeCallback(callback);

        // This method receives no parameter map from JS, so it builds a fresh one just to carry
        // the wrapper.
        Map<String, Object> param = new HashMap<>();
        param.put("OnBluetoothAdapterStateChangeCallback", mBluetoothOnAdapterStateChangeCallback);

        sendEventBus(param, callback, EventBusObject.EventIds.Bluetoothle.ON_BLUETOOTH_ADAPTER_STATE_CHANGE);
    }

    /**
     * 取消监听蓝牙适配器状态变化事件
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void offBluetoothAdapterStateChange(JSCallback callback){
        LogUtils.getInstance().i(TAG, "offBluetoothAdapterStateChange start", true);
        String msg = BluetoothLeConstants.getErrorMessage("0");
        BluetoothLeCallback result = new BluetoothLeCallback("0", msg);
        if(mBluetoothOnAdapterStateChangeCallback != null){
            // Nulling the callback first stops any reference posted earlier from reaching JS; the
            // field is then dropped so the next registration builds a new wrapper.
            mBluetoothOnAdapterStateChangeCallback.setBluetoothOnAdapterStateChangeCallback(null);
            mBluetoothOnAdapterStateChangeCallback = null;
        }
        // This reply is sent once, through a plain invoke, after the listener has been cleared.
        callback.invoke(result);
        // The result is never null here, so its JSON always appears in the log.
        LogUtils.getInstance().i(TAG, "offBluetoothAdapterStateChange end: " + (result==null?"":result.toJsonString()), true);
    }

    /**
     * 连接低功耗蓝牙设备
     * @param param
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void createBLEConnection(Map<String, Object> param, JSCallback callback){
        // Also resets the scan counter, so the counter only covers scan calls since the last
        // connect or stop.
        testInt = 0;
        // mapToJson serialises the parameters only for logging.
        LogUtils.getInstance().i(TAG, "createBLEConnection start: "+ mapToJson(param), true);
        // A wrapper only survives here if an earlier attempt has not reported yet; its callback is
        // then replaced, so the earlier JS caller gets no result from it.
        if(mWXOnBluetoothGattCallback == null)
            mWXOnBluetoothGattCallback = new WXOnBluetoothGattCallback(callback);
        else
            mWXOnBluetoothGattCallback.setWXOnBluetoothGattCallback(callback);
        // The handler receives the GATT wrapper through this key and reports the connection
        // outcome to it.
        param.put("OnBluetoothGattCallback", mWXOnBluetoothGattCallback);

        sendEventBus(param, callback, EventBusObject.EventIds.Bluetoothle.CREATE_BLE_CONNECTION);
    }

    /**
     * 直接连接低功耗蓝牙设备
     * @param param
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void createBLEDirectConnection(Map<String, Object> param, JSCallback callback){
        LogUtils.getInstance().i(TAG, "createBLEDirectConnection start: "+ mapToJson(param), true);

        // Unlike createBLEConnection, no GATT wrapper is attached, so only the plain callback
        // travels with the event.
        sendEventBus(param, callback, EventBusObject.EventIds.Bluetoothle.CREATE_DIRECT_BLE_CONNECTION);
    }


    /**
     * 关闭低功耗蓝牙设备，连接断开
     */
    @JSMethod(uiThread = false)
    public void offBLEDirectConnection(Map<String, Object> param, JSCallback callback){
        // Drops only the module's reference to the last write wrapper; a wrapper already posted
        // keeps its own callback.
        mOnWriteBLECharacteristicValueCallback = null;
        LogUtils.getInstance().i(TAG, "offBLEDirectConnection start: "+ mapToJson(param), true);

        sendEventBus(param, callback, EventBusObject.EventIds.Bluetoothle.OFF_DIRECT_BLE_CONNECTION);
    }

    /**
     * 关闭低功耗蓝牙设备，连接断开
     * @param param
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void closeBLEConnection(Map<String, Object> param, JSCallback callback){
        LogUtils.getInstance().i(TAG, "closeBLEConnection start: "+ mapToJson(param), true);

        sendEventBus(param, callback, EventBusObject.EventIds.Bluetoothle.CLOSE_BLE_CONNECTION);
    }

    /**
     * 获取蓝牙设备所有 service
     *
     */
    @JSMethod(uiThread = false)
    public void getBLEDeviceServices(final Map<String, Object> param, final JSCallback callback){
        // Each call creates its own Timer, and the event is posted about 100 ms later on that
        // timer's thread rather than the calling thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The log line is written when the task runs, not when JS calls the method; param
                // and callback are final so the task can capture them.
                LogUtils.getInstance().i(TAG, "getBLEDeviceServices start: "+ mapToJson(param), true);
                sendEventBus(param, callback, EventBusObject.EventIds.Bluetoothle.GET_BLE_DEVICE_SERVICES);
                // Cancelling the timer after its single run lets its background thread end.
                timer.cancel();
            }}, 100);

    }

    /**
     * 获取蓝牙设备所有特征值
     *
     */
    @JSMethod(uiThread = false)
    public void getBLEDeviceCharacteristics(Map<String, Object> param, final JSCallback callback){
        LogUtils.getInstance().i(TAG, "getBLEDeviceCharacteristics start: "+ mapToJson(param), true);

        // The callback is posted directly, with no wrapper added to the map.
        sendEventBus(param, callback, EventBusObject.EventIds.Bluetoothle.GET_BLE_DEVICE_CHARACTERISTICS);
    }

    /**
     * 向低功耗蓝牙设备特征值中写入
     * @param param
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void writeBLECharacteristicValue(Map<String, Object> param, JSCallback callback){
        // Each write gets its own wrapper holding its own callback.
        mOnWriteBLECharacteristicValueCallback = new OnWriteBLECharacteristicValueCallback(callback);
        // The handler finds the write wrapper through this key and reports the write result to it.
        param.put("OnWriteBLECharacteristicValueCallback", mOnWriteBLECharacteristicValueCallback);

        // The same JS callback also travels as the event object.
        sendEventBus(param, callback, EventBusObject.EventIds.Bluetoothle.WRITE_BLE_CHARACTERISTIC_VALUE);
    }

    /**
     * 读取蓝牙数据
     * @param param
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void readBLECharacteristicValue(Map<String, Object> param, JSCallback callback){
        // isSync defaults to false when the key is absent. If the key is present, its value is
        // cast and unboxed, so a null value throws NullPointerException and a non-Boolean value
        // throws ClassCastException.
        boolean isSync = param.containsKey("isSync")? (boolean)param.get("isSync"): false;
        if(isSync){
            // As with writes, each sync read gets its own wrapper holding its own callback.
            mOnReadBLECharacteristicValueCallback = new OnReadBLECharacteristicValueCallback(callback);
            param.put("OnReadBLECharacteristicValueCallback", mOnReadBLECharacteristicValueCallback);
        }

        // Without isSync no read wrapper is added, so only the plain callback travels with the
        // event.
        sendEventBus(param, callback, EventBusObject.EventIds.Bluetoothle.READ_BLE_CHARACTERISTIC_VALUE);
    }

    /**
     * 开启蓝牙数据提醒
     * @param param
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void notifyBLECharacteristicValueChange(Map<String, Object> param, JSCallback callback){
        // The value-change wrapper carries the listener from onBLECharacteristicValueChange, which
        // is null if that method has not been called; a later call updates this same wrapper.
        if(mOnBLECharacteristicValueChangeCallback == null)
            mOnBLECharacteristicValueChangeCallback = new OnBLECharacteristicValueChangeCallback(onBLECharacteristicValueChangeJSCallback);
        else
            mOnBLECharacteristicValueChangeCallback.setOnBLECharacteristicValueChangeCallback(onBLECharacteristicValueChangeJSCallback);
        // This wrapper is reused across calls, so every notify request shares one listener for
        // incoming values.
        param.put("OnBLECharacteristicValueChangeCallback", mOnBLECharacteristicValueChangeCallback);

        // A second, separate wrapper carries this call's own callback for the result of enabling
        // notification.
        if(mOnNotifyBLECharacteristicValueChangeCallback == null)
            mOnNotifyBLECharacteristicValueChangeCallback = new OnNotifyBLECharacteristicValueChangeCallback(callback);
        else
            mOnNotifyBLECharacteristicValueChangeCallback.setOnNotifyBLECharacteristicValueChangeCallback(callback);
        // Two distinct keys let the handler tell the value listener from the enable-result
        // callback.
        param.put("NotifyBLECharacteristicValueChangeCallback", mOnNotifyBLECharacteristicValueChangeCallback);

        sendEventBus(param, callback, EventBusObject.EventIds.Bluetoothle.NOTIFY_BLE_CHARACTERISTIC_VALUE_CHANGE);
    }

    /**
     * 监听蓝牙数据提醒
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void onBLECharacteristicValueChange(JSCallback callback){
        LogUtils.getInstance().i(TAG, "onBLECharacteristicValueChange start", true);

        // Stored so a later notifyBLECharacteristicValueChange can pass it on, even if the wrapper
        // is rebuilt after an off call.
        onBLECharacteristicValueChangeJSCallback = callback;
        // Updating an existing wrapper in place redirects values from a notification that is
        // already enabled.
        if(mOnBLECharacteristicValueChangeCallback != null){
            mOnBLECharacteristicValueChangeCallback.setOnBLECharacteristicValueChangeCallback(onBLECharacteristicValueChangeJSCallback);
        }else{
            mOnBLECharacteristicValueChangeCallback = new OnBLECharacteristicValueChangeCallback(onBLECharacteristicValueChangeJSCallback);
        }
        LogUtils.getInstance().i(TAG, "onBLECharacteristicValueChange end", true);
    }

    /**
     * 取消监听蓝牙数据提醒
     *
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void offBLECharacteristicValueChange(JSCallback callback){
        LogUtils.getInstance().i(TAG, "offBLECharacteristicValueChange start", true);

        String msg = BluetoothLeConstants.getErrorMessage("0");
        BluetoothLeCallback result = new BluetoothLeCallback("0", msg);
        if(mOnBLECharacteristicValueChangeCallback != null){
            // The callback inside the wrapper is nulled before the field is dropped, so any
            // reference handed out earlier stops delivering to JS.
            mOnBLECharacteristicValueChangeCallback.setOnBLECharacteristicValueChangeCallback(null);
            mOnBLECharacteristicValueChangeCallback = null;
        }
        // Clearing the stored listener keeps the next notifyBLECharacteristicValueChange from
        // reattaching the old JS function.
        onBLECharacteristicValueChangeJSCallback = null;
        callback.invoke(result);
        LogUtils.getInstance().i(TAG, "offBLECharacteristicValueChange end: " + (result==null?"":result.toJsonString()), true);
    }

    /**
     * 监听蓝牙连接状态变化
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void onBLEConnectionStateChange(JSCallback callback){
        // The same wrapper is reused across registrations; only its callback changes.
        if(mBluetoothOnBLEConnectionStateChangeCallback == null)
            mBluetoothOnBLEConnectionStateChangeCallback = new BluetoothOnBLEConnectionStateChangeCallback(callback);
        else
            mBluetoothOnBLEConnectionStateChangeCallback.setBluetoothOnBLEConnectionStateChangeCallback(callback);

        // A fresh map is built because this method receives no parameters from JS.
        Map<String, Object> param = new HashMap<>();
        // This key is lower camel case, unlike the other keys, and must match the handler's lookup
        // exactly.
        param.put("onBLEConnectionStateChange", mBluetoothOnBLEConnectionStateChangeCallback);

        sendEventBus(param, callback, EventBusObject.EventIds.Bluetoothle.ON_BLE_CONNECTION_STATE_CHANGE);
    }

    /**
     * 取消监听蓝牙连接状态变化事
     * @param callback
     */
    @JSMethod(uiThread = false)
    public void offBLEConnectionStateChange(JSCallback callback){
        LogUtils.getInstance().i(TAG, "offBLEConnectionStateChange !!!");
        String msg = BluetoothLeConstants.getErrorMessage("0");
        BluetoothLeCallback result = new BluetoothLeCallback("0", msg);
        if(mBluetoothOnBLEConnectionStateChangeCallback != null){
            // The wrapper's callback is nulled first, so any reference passed out earlier delivers
            // nothing afterwards.
            mBluetoothOnBLEConnectionStateChangeCallback.setBluetoothOnBLEConnectionStateChangeCallback(null);
            mBluetoothOnBLEConnectionStateChangeCallback = null;
        }

        // A plain invoke: the off callback fires once with success code "0".
        callback.invoke(result);
        LogUtils.getInstance().i(TAG, "offBLEConnectionStateChange end:" + (result==null?"":result.toJsonString()), true);
    }


    /**
     * Callback-only overload; onScanFailed also calls it with a null callback.
     */
    private void sendEventBus(JSCallback jsCallback, int eventBusId){
        LogUtils.getInstance().i(TAG, "sendEventBus: " + EventBusObject.EventIds.getEventStrById(eventBusId));
        EventBusObject eventBusObject = new EventBusObject();
        eventBusObject.setEventId(eventBusId);
        eventBusObject.setEventObj(jsCallback);
        // mWXSDKInstance comes from the WXModule base class; its bundle URL tells the handler
        // which page sent the event.
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }

    /**
     * Map overload: the map must be non-null, because map.get is called on it before anything
     * else. Unlike the other overload, it sets no target bundle URL.
     */
    private void sendEventBus(Map<String, Object> map, JSCallback jsCallback, int eventBusId){
        // The three fields are read only for the log line and print as null when absent.
        Object value = map.get("value");
        Object characteristicId = map.get("characteristicId");
        Object serviceId = map.get("serviceId");

        LogUtils.getInstance().i(TAG, "sendEventBus map : " + EventBusObject.EventIds.getEventStrById(eventBusId)
                + " -- value -- " + value + " -- characteristicId -- " + characteristicId + " -- serviceId -- " + serviceId);
        EventBusObject eventBusObject = new EventBusObject();
        eventBusObject.setEventId(eventBusId);
        eventBusObject.setEventObj(jsCallback);
        eventBusObject.setEventData(map);
        EventBus.getDefault().post(eventBusObject);
    }

    /**
     * map转json字符串
     * @param map
     * @return
     */
    private String mapToJson(Map map){
        // fastjson's toJSON turns the map into a JSON object, and toString renders it as JSON
        // text.
        return JSONArray.toJSON(map).toString();
    }

    /**
     * Counts onScanning calls since the last stopBluetoothDevicesDiscovery or createBLEConnection;
     * it is used only in log output.
     */
    private int testInt = 0;
    /**
     * A non-static inner class, so it can update testInt and call the module's sendEventBus.
     */
    private class BluetoothOnScanDeviceCallback implements OnScanDeviceCallback {
        private JSCallback jsCallback;

        public BluetoothOnScanDeviceCallback(JSCallback jsCallback){
            this.jsCallback = jsCallback;
        }

        public void setOnBluetoothDeviceFoundCallback(JSCallback callback){
            this.jsCallback = callback;
        }

        @Override
        public void onScanning(BluetoothLeDeviceInfo bluetoothLeDeviceInfo) {
            // This counter is a field of the outer module, so it keeps counting across wrapper
            // instances.
            testInt += 1;

            LogUtils.getInstance().d(TAG, "BluetoothLeUtils WXBluetoothLeModule BluetoothOnScanDeviceCallback onScanning bluetoothLeDeviceInfo: " + bluetoothLeDeviceInfo.getDeviceId());

            String msg = BluetoothLeConstants.getErrorMessage("0");
            BluetoothLeCallback result = new BluetoothLeCallback("0", msg);
            // Each delivery carries a one-element device list. For example, three devices found
            // produce three separate JS calls, each with a list of size 1.
            List<Map<String, Object>> devices = new ArrayList<>();
            Map<String, Object> deviceInfo = new HashMap<>();
            deviceInfo.put("name", bluetoothLeDeviceInfo.getName());
            deviceInfo.put("deviceId", bluetoothLeDeviceInfo.getDeviceId());
            deviceInfo.put("RSSI", bluetoothLeDeviceInfo.getRSSI());
            deviceInfo.put("advertisData", bluetoothLeDeviceInfo.getAdvertisData());
            deviceInfo.put("advertisServiceUUIDs", bluetoothLeDeviceInfo.getAdvertisServiceUUIDs());
            deviceInfo.put("localName", bluetoothLeDeviceInfo.getLocalName());
            deviceInfo.put("serviceData", bluetoothLeDeviceInfo.getServiceData());
            devices.add(deviceInfo);
            result.setDevices(devices);
            LogUtils.getInstance().i(TAG, "BluetoothOnScanDeviceCallback onScanning == " + testInt + "--" + (jsCallback != null) + "== bluetoothLeDeviceInfo: " + (bluetoothLeDeviceInfo == null?"":bluetoothLeDeviceInfo.toJsonString()), true);
            if(jsCallback != null) {
                // Keep-alive lets the same JS function receive every later device from this and
                // later scans.
                jsCallback.invokeAndKeepAlive(result);

                LogUtils.getInstance().d(TAG, "BluetoothOnScanDeviceCallback onScanning bluetoothLeDeviceInfo json: " + bluetoothLeDeviceInfo.toJsonString());
            }
        }

        @Override
        public void onScanFinish(){
            LogUtils.getInstance().i(TAG, "BluetoothOnScanDeviceCallback onScanFinish", true);
            LogUtils.getInstance().d(TAG, "BluetoothOnScanDeviceCallback onScanFinish");
            String msg = BluetoothLeConstants.getErrorMessage("0");
            BluetoothLeCallback result = new BluetoothLeCallback("0", msg);
            // A plain invoke, so Weex releases this JS callback and later devices are not
            // delivered to it.
            if(jsCallback != null)
                jsCallback.invoke(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            LogUtils.getInstance().i(TAG, "BluetoothOnScanDeviceCallback onScanFailed. errorCode:" + errorCode, true);
            LogUtils.getInstance().d(TAG, "BluetoothOnScanDeviceCallback onScanFailed: " + errorCode);
            // Posts a stop-device event with no JS callback attached, so the failed scan is
            // stopped without a reply of its own.
            sendEventBus(null, EventBusObject.EventIds.Bluetoothle.STOP_BLUETOOTH_DEVICE);

            // The numeric error is turned into a string code for the message lookup; for example,
            // errorCode 2 gives code "2".
            String msg = BluetoothLeConstants.getErrorMessage(String.valueOf(errorCode));
            BluetoothLeCallback result = new BluetoothLeCallback(String.valueOf(errorCode), msg);
            // A plain invoke, so the found-device listener is released after the failure report.
            if(jsCallback != null)
                jsCallback.invoke(result);
        }
    }

    /**
     * Reports only the first connection state change after createBLEConnection, then detaches
     * itself.
     */
    private class WXOnBluetoothGattCallback implements OnBluetoothGattCallback {
        private JSCallback jsCallback;

        public WXOnBluetoothGattCallback(JSCallback jsCallback){
            this.jsCallback = jsCallback;
        }

        public void setWXOnBluetoothGattCallback(JSCallback callback){
            this.jsCallback = callback;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void onConnectionStateChange(BluetoothDevice bluetoothDevice, int status, int newState) {
            LogUtils.getInstance().i(TAG, "WXOnBluetoothGattCallback onConnectionStateChange. status:" + status + "===newState:" + newState, true);
            if(jsCallback != null) {
                String resultCode;
                // Status GATT_SUCCESS with STATE_CONNECTED maps to "0". Success with any other
                // state, for example a disconnect, maps to "10003". Any non-success status maps to
                // "10006", whatever the new state is.
                if(status == BluetoothGatt.GATT_SUCCESS){
                    if(newState == BluetoothProfile.STATE_CONNECTED){
                        resultCode = "0";
                        // The shared isConnect flag is updated only in this branch, while a JS
                        // callback is present; events arriving after detach leave it unchanged.
                        BluetoothLeUtils.getInstance(mWXSDKInstance.getContext()).isConnect = true;
                    }else{
                        resultCode = "10003";
                        BluetoothLeUtils.getInstance(mWXSDKInstance.getContext()).isConnect = false;
                    }
                }else{
                    resultCode = "10006";
                    BluetoothLeUtils.getInstance(mWXSDKInstance.getContext()).isConnect = false;
                }

                String msg =BluetoothLeConstants.getErrorMessage(resultCode);
                BluetoothLeCallback result = new BluetoothLeCallback(resultCode, msg);
                // A plain invoke: the connect call's JS callback receives exactly one result.
                jsCallback.invoke(result);

                //连接的时候调用一次
                jsCallback = null;
                // Clearing the module field makes the next createBLEConnection build a new
                // wrapper; later events reaching this instance only log.
                mWXOnBluetoothGattCallback = null;
            }else{
                LogUtils.getInstance().i(TAG, "onConnectionStateChange jsCallback is null", true);
            }
        }
    }

    /**
     * Forwards every adapter state event to JS, keeping the callback alive.
     */
    private class BluetoothOnAdapterStateChangeCallback implements OnAdapterStateChangeCallback {
        private JSCallback jsCallback;

        public BluetoothOnAdapterStateChangeCallback(JSCallback jsCallback){
            this.jsCallback = jsCallback;
        }

        public void setBluetoothOnAdapterStateChangeCallback(JSCallback callback){
            this.jsCallback = callback;
        }

        @Override
        public void onAdapterState(boolean available, boolean discovering) {
            LogUtils.getInstance().i(TAG, "BluetoothOnAdapterStateChangeCallback onAdapterState. available:" + available + "===discovering:" + discovering, true);
            if(jsCallback != null) {
                String resultCode = "0";
                String msg =BluetoothLeConstants.getErrorMessage(resultCode);

                // The event's two flags are returned to JS as a map in the result, under the keys
                // discovering and available.
                Map<String, Object> param = new HashMap<>();
                param.put("discovering", discovering);
                param.put("available", available);

                BluetoothLeCallback result = new BluetoothLeCallback(resultCode, msg, param);
                // Keep-alive lets the same JS function receive every later adapter change.
                jsCallback.invokeAndKeepAlive(result);
            }else{
                LogUtils.getInstance().i(TAG, "onAdapterState jsCallback is null", true);
            }

        }
    }

    private class BluetoothOnBLEConnectionStateChangeCallback implements OnBLEConnectionStateChangeCallback {
        private JSCallback jsCallback;
        public BluetoothOnBLEConnectionStateChangeCallback(JSCallback jsCallback){
            this.jsCallback = jsCallback;
        }

        public void setBluetoothOnBLEConnectionStateChangeCallback(JSCallback callback){
            this.jsCallback = callback;
        }

        @Override
        public void onDeviceConnectState(String deviceId, boolean connected) {
            LogUtils.getInstance().i(TAG, "BluetoothOnBLEConnectionStateChangeCallback onDeviceConnectState. deviceId:" + deviceId + "===connected:" + connected, true);
            // Duplicate reports are suppressed through the module-wide currentConnectState, which
            // starts false. A first "disconnected" report is therefore dropped, and the device id
            // is not compared. For example, connected(A) followed by connected(B) reports only A.
            boolean isConnected = connected;
            if(currentConnectState == isConnected){
                return;
            }
            // The state is recorded before the null check, so a change that arrives while no
            // listener is set is not repeated later.
            currentConnectState = isConnected;

            if(jsCallback != null) {
                String resultCode = "0";
                String msg =BluetoothLeConstants.getErrorMessage(resultCode);

                Map<String, Object> param = new HashMap<>();
                param.put("deviceId", deviceId);
                param.put("connected", connected);

                BluetoothLeCallback result = new BluetoothLeCallback(resultCode, msg, param);
                // Keep-alive lets the listener receive every later change of connection state.
                jsCallback.invokeAndKeepAlive(result);
            }else{
                LogUtils.getInstance().i(TAG, "onDeviceConnectState jsCallback is null", true);
            }
        }
    }

    /**
     * Last link state passed to JS by the connection-state wrapper; it is shared by every instance
     * of that wrapper.
     */
    private boolean currentConnectState = false;

    /**
     * 读取蓝牙数据回调, 只有开蓝牙数据提醒才会回调
     */
    private class OnBLECharacteristicValueChangeCallback implements OnReadCallback {
        /**
         * Set through the constructor or the setter; null means incoming values are only logged.
         */
        private JSCallback jsCallback;

        public OnBLECharacteristicValueChangeCallback(JSCallback jsCallback) {
            this.jsCallback = jsCallback;
        }

        public void setOnBLECharacteristicValueChangeCallback(JSCallback callback){
            this.jsCallback = callback;
        }

        @Override
        public void onCharacteristicRead(BluetoothLeCharacteristicValueInfo characteristicValueInfo) {
            // toMapObject is called for the log even when no listener is set.
            LogUtils.getInstance().i(TAG, "接收蓝牙特征值: " + characteristicValueInfo.toMapObject(), true);
            if(jsCallback != null){
                String errorCode = "0";
                String msg = BluetoothLeConstants.getErrorMessage(errorCode);
                BluetoothLeCallback result = new BluetoothLeCallback(errorCode, msg);
                // The characteristic's fields are returned to JS as a map in the result payload.
                result.setResult(characteristicValueInfo.toMapObject());
                jsCallback.invokeAndKeepAlive(result);
            }
        }

        @Override
        public void onCharacteristicReadFail(String errorCode) {
            LogUtils.getInstance().e(TAG, "接收蓝牙特征值返回失败: " + "errorCode:" + errorCode);
            if(jsCallback != null){
                String msg = BluetoothLeConstants.getErrorMessage(errorCode);
                BluetoothLeCallback result = new BluetoothLeCallback(errorCode, msg);
                // The listener is kept alive so that later values still reach JS.
                jsCallback.invokeAndKeepAlive(result);
            }
        }
    }

    /**
     * No setter: the callback is fixed at construction, because a new wrapper is built for each
     * sync read.
     */
    private class OnReadBLECharacteristicValueCallback implements OnReadCallback {
        private JSCallback jsCallback;

        public OnReadBLECharacteristicValueCallback(JSCallback jsCallback) {
            this.jsCallback = jsCallback;
        }

        @Override
        public void onCharacteristicRead(BluetoothLeCharacteristicValueInfo characteristicValueInfo) {
            LogUtils.getInstance().i(TAG, "读取蓝牙特征值: " + characteristicValueInfo.toMapObject(), true);
            if(jsCallback != null){
                String errorCode = "0";
                String msg = BluetoothLeConstants.getErrorMessage(errorCode);
                BluetoothLeCallback result = new BluetoothLeCallback(errorCode, msg);
                result.setResult(characteristicValueInfo.toMapObject());
                // A plain invoke: a sync read answers its JS caller exactly once.
                jsCallback.invoke(result);
            }else{
                LogUtils.getInstance().i(TAG, "读取蓝牙特征值 jsCallback is null", true);
            }
        }

        @Override
        public void onCharacteristicReadFail(String errorCode) {
            LogUtils.getInstance().e(TAG, "读取蓝牙特征值失败: " + errorCode);
            if(jsCallback != null){
                String msg = BluetoothLeConstants.getErrorMessage(errorCode);
                BluetoothLeCallback result = new BluetoothLeCallback(errorCode, msg);
                // Failure also ends the callback, carrying the library's error code and the
                // message looked up for it.
                jsCallback.invoke(result);
            }else{
                LogUtils.getInstance().e(TAG, "读取蓝牙特征值失败 jsCallback is null");
            }

        }
    }
    /**
     * 向蓝牙写数据回调
     */
    private class OnWriteBLECharacteristicValueCallback implements OnWriteCallback{
        /**
         * A new instance per write, and the callback is fixed at construction.
         */
        private JSCallback jsCallback;

        public OnWriteBLECharacteristicValueCallback(JSCallback jsCallback) {
            this.jsCallback = jsCallback;
        }

        @Override
        public void onCharacteristicWrite(BluetoothLeCharacteristicValueInfo characteristicValueInfo) {
            LogUtils.getInstance().i(TAG, "向蓝牙写数据回调: " + characteristicValueInfo.toMapObject());
            if(jsCallback != null){
                String errorCode = "0";
                String msg = BluetoothLeConstants.getErrorMessage(errorCode);
                BluetoothLeCallback result = new BluetoothLeCallback(errorCode, msg);
                // A successful write reports only code "0"; the written value is not returned to
                // JS.
                jsCallback.invoke(result);
            }else{
                LogUtils.getInstance().i(TAG, "向蓝牙写数据回调 jsCallback is null", true);
            }
        }

        @Override
        public void onCharacteristicFail(String errorCode) {
            LogUtils.getInstance().e(TAG, "向蓝牙写数据失败回调: " + "errorCode:" + errorCode);
            if(jsCallback != null){
                String msg = BluetoothLeConstants.getErrorMessage(errorCode);
                BluetoothLeCallback result = new BluetoothLeCallback(errorCode, msg);
                // A failed write ends the callback with the error code and the message looked up
                // for it.
                jsCallback.invoke(result);
            }else{
                LogUtils.getInstance().e(TAG, "向蓝牙写数据回调 jsCallback is null");
            }
        }
    }

    /**
     * 通知回调
     */
    private class OnNotifyBLECharacteristicValueChangeCallback implements NotifyBLECharacteristicValueChangeCallback{
        /**
         * Replaced through its setter on each notifyBLECharacteristicValueChange call, so only the
         * latest call's callback is active.
         */
        private JSCallback jsCallback;

        public OnNotifyBLECharacteristicValueChangeCallback(JSCallback jsCallback) {
            this.jsCallback = jsCallback;
        }

        public void setOnNotifyBLECharacteristicValueChangeCallback(JSCallback callback){
            this.jsCallback = callback;
        }

        @Override
        public void onNotifyBLECharacteristicValueChange(BluetoothLeCallback bluetoothLeCallback) {
            LogUtils.getInstance().i(TAG, "OnNotifyBLECharacteristicValueChangeCallback onNotifyBLECharacteristicValueChange. bluetoothLeCallback" + (bluetoothLeCallback==null?"":bluetoothLeCallback.toJsonString()));
            // The library-built result is passed through unchanged, including null, and the
            // callback is released after one call.
            if(jsCallback != null)
                jsCallback.invoke(bluetoothLeCallback);
        }
    }
}

/*
 * Bridges weex script code to the native BLE helper: weex posts EventBusObject events, onEvent
 * handles each on the main thread, calls the matching BluetoothLeUtils method and answers through
 * the event's JSCallback. A direct connect runs through initBlueTooth, startFindBlueToothDevices,
 * BluetoothOnScanDeviceCallback.onScanning and toConnectDevice, with WXOnBluetoothGattCallback
 * reporting connection states and two Timers answering when nothing happens in time. The state
 * these steps share (discoverBleTimer, deviceFound, connectStateIsChange, bluetoothLeDeviceInfo,
 * thread) is touched from the main thread, Timer threads, the service-fetch thread and whichever
 * threads BluetoothLeUtils calls back on. Events reach onEvent only after onStartCommand has
 * registered the subscriber; STOP_BLUETOOTH_DEVICE stops the service, and onDestroy then tears
 * everything down.
 */
package com.branoro.vm.washer.bluetoothle;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.branoro.uclean.ble.BluetoothLeUtils;
import com.branoro.uclean.ble.callback.BluetoothLeCallback;
import com.branoro.uclean.ble.callback.NotifyBLECharacteristicValueChangeCallback;
import com.branoro.uclean.ble.callback.OnAdapterStateChangeCallback;
import com.branoro.uclean.ble.callback.OnBLEConnectionStateChangeCallback;
import com.branoro.uclean.ble.callback.OnBluetoothGattCallback;
import com.branoro.uclean.ble.callback.OnScanDeviceCallback;
import com.branoro.uclean.ble.utils.BluetoothLeConstants;
import com.branoro.uclean.ble.utils.BluetoothLeDeviceInfo;
import com.branoro.uclean.ble.utils.HexUtil;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.vm.washer.utils.EventBusObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Background service that turns EventBus events from the weex layer into BluetoothLeUtils calls
 * and answers through the JSCallback each event carries. It subscribes to EventBus only in
 * onStartCommand, registers its broadcast receiver there and again after each adapter reset in
 * initBlueTooth, and releases both in onDestroy.
 */
public class BluetoothLeService extends Service {
    private String TAG = BluetoothLeService.class.getSimpleName();
    /**
     * Overwritten by almost every event, so it only holds the data of the latest one. The
     * service-fetch thread takes its own copy of it when it is started.
     */
    public Map<String, Object> map = null;
    /**
     * Latest service-fetch thread started by getBleDeviceServeces; CLOSE_BLUETOOTH_ADAPTER and a
     * reconnect that succeeds interrupt it and drop the reference.
     */
    private Thread thread;
    /**
     * True from registerStateReceiver until an unregister; every unregister site checks it,
     * because Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
     * not registered.
     */
    private boolean registTag = false;
    /**
     * Timeout timer of the current scan. A match, a scan failure, an undirected scan finishing or
     * a start error in CREATE_DIRECT_BLE_CONNECTION2 cancels it and sets it to null.
     */
    private Timer discoverBleTimer;
    /**
     * Listener set by ON_BLUETOOTH_ADAPTER_STATE_CHANGE; DEVICE_STATE_CHANGED events are forwarded
     * only while it is non-null.
     */
    public OnAdapterStateChangeCallback mOnAdapterStateChangeCallback;
    /**
     * Listener set by ON_BLE_CONNECTION_STATE_CHANGE; DEVICE_CONNECT_CHANGED events are forwarded
     * only while it is non-null, and only then is the device removed from the helper's queue.
     */
    public OnBLEConnectionStateChangeCallback mOnBLEConnectionStateChangeCallback;
    /**
     * Created on the first direct connect and reused afterwards; each later request only swaps its
     * target, so one instance always serves the most recent request.
     */
    private BluetoothOnScanDeviceCallback mBluetoothOnScanDeviceCallback;
    /**
     * Created by the first toConnectDevice call that has a callback. A reconnect passes no
     * callback and keeps the last one, so its states go to the caller of the last direct connect.
     */
    private WXOnBluetoothGattCallback mWXOnBluetoothGattCallback;
    private BluetoothStateBroadcastReceive mBluetoothStateBroadcastReceive;
    /**
     * False at each CREATE_DIRECT_BLE_CONNECTION2, so onScanning logs only the first scan result
     * of each direct connect.
     */
    private boolean isScan = false;
    /**
     * Field snapshot of the matched scan record, made by objectToMap. The next connection state
     * report sends it as "result" and then clears it, so only that first report carries it.
     */
    private Map<String, Object> connectDiviceMap;
    /**
     * Non-null means a reconnect target is kept. getBleDeviceServeces then reconnects instead of
     * reporting an error; the other requests still report 10006.
     */
    private BluetoothLeDeviceInfo bluetoothLeDeviceInfo;
    /**
     * Timeout of the last toConnectDevice call, reused when getBleDeviceServeces reconnects to the
     * kept device.
     */
    private int reConnectTimeout;
    //断开连接后，重连获取所有服务
    private boolean isReConnectedForGetDeviceService = false;
    //监听连接状态改变，如果不监听到状态改变，就手动在timer断开连接再重连。在timerTask通知weex
    private boolean connectStateIsChange = false;
    /**
     * Watchdog that toConnectDevice starts only when createBleConnection returns null or no
     * callback was given; see the timeline there.
     */
    private Timer connectStateTimer;
    /**
     * Last GET_BLE_DEVICE_SERVICES event, replayed by onConnectionStateChange after a reconnect so
     * its original caller still gets the service list.
     */
    private EventBusObject eventBusObject;

    /**
     * Built once when the service object is constructed and appended only to the watchdog log
     * lines.
     */
    private String phoneInfo = DeviceUtils.getInstance().getDeviceManufacturer() + " === " +
            DeviceUtils.getInstance().getDeviceBrand() + " ==== " + DeviceUtils.getInstance().getDeviceBoard() + " ==== " + DeviceUtils.getInstance().getSystemVersion();
    /**
     * Latch that keeps onScanning from connecting twice in one scan; cleared when a scan starts,
     * finishes or fails.
     */
    private boolean deviceFound = false;

    public BluetoothLeService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registration decides whether this is a first start. A service that is already subscribed
        // ignores the intent completely, including any event it carries.
        boolean b = EventBus.getDefault().isRegistered(this);
        LogUtils.getInstance().d("Bluetooth", "BluetoothLeService onStartCommand " + b, true );
        if (!b) {
            //获取传递过来的eventbus数据
            if (intent != null) {
                // onEvent is not subscribed yet at this point, so an OPEN_BLUETOOTH_ADAPTER event
                // passed as the intent extra is answered here; other event ids in the extra are
                // ignored.
                EventBusObject eventBusObject = (EventBusObject) intent.getSerializableExtra("eventBusObject");
                if (null != eventBusObject && eventBusObject.getEventId() == EventBusObject.EventIds.Bluetoothle.OPEN_BLUETOOTH_ADAPTER) {
                    JSCallback openBluetoothAdapterCallback = (JSCallback) eventBusObject.getEventObj();
                    BluetoothLeCallback blueToothAdapter = null;
                    // Below Lollipop the adapter is not opened and the weex callback is invoked
                    // with null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        blueToothAdapter = BluetoothLeUtils.getInstance(getApplicationContext()).openBluetoothAdapter();
                    }
                    openBluetoothAdapterCallback.invoke(blueToothAdapter);
                    LogUtils.getInstance().e("Bluetooth", "BluetoothLeService onStartCommand OPEN_BLUETOOTH_ADAPTER" + (blueToothAdapter == null ? "" : blueToothAdapter.toJsonString()));
                    UjingLogUtils.getInstance().trackError("BluetoothLeService onStartCommand OPEN_BLUETOOTH_ADAPTER", "openBluetoothAdapterCallback", blueToothAdapter != null ? blueToothAdapter.toJsonString() : "");
                }
            }

            // A fresh receiver on each first start; the registTag check below keeps it from being
            // registered twice.
            mBluetoothStateBroadcastReceive = new BluetoothStateBroadcastReceive();
            if (mBluetoothStateBroadcastReceive != null && !registTag) {
                registerStateReceiver();
                //注册eventbus订阅者和全局的方法(注册蓝牙相关方法)
                EventBus.getDefault().register(BluetoothLeService.this);
            }
        }
        // Uses the framework's default start mode; a restart by the system can deliver a null
        // intent, which the null check above skips.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One try covers the whole teardown, so a throw from any step skips the steps after it and
        // is only logged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The adapter is closed first, before the subscriber and receiver are released.
                BluetoothLeUtils.getInstance(getApplicationContext()).closeBluetoothAdapter();
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }

            // Same guarded unregister as elsewhere; clearing the reference and registTag keeps a
            // later unregister from repeating it.
            if (mBluetoothStateBroadcastReceive != null && registTag) {
                unregisterReceiver(mBluetoothStateBroadcastReceive);
                mBluetoothStateBroadcastReceive = null;
                registTag = false;
            }

            LogUtils.getInstance().e("Bluetooth", "BluetoothLeService onDestroy");
        } catch (Exception e) {
            LogUtils.getInstance().e("Bluetooth", "BluetoothLeService onDestroy: " + e.getMessage());
        }

    }


    /**
     * 此方法用于接收event事件的具体实现，通过threadMode指定到UI线程执行，
     * 便于回调回来通知到weex层
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusObject eventBusObject) {
        JSCallback jsCallback;
        BluetoothLeCallback bluetoothLeCallback = null;
        BluetoothLeUtils ble_instance = null;
        // Each case reads its JSCallback from getEventObj and its parameters from getEventData.
        // Most answer at once with the BluetoothLeCallback the helper returns. The exceptions are
        // CREATE_BLE_CONNECTION, which only logs; service fetching, which answers from a thread;
        // writes and synchronous reads, which answer only on errors; and direct connects, which
        // answer later.
        switch (eventBusObject.getEventId()) {
            //注册蓝牙适配器状态变化时如手机系统蓝牙开关状态发生变化的回调函数
            case EventBusObject.EventIds.Bluetoothle.ON_BLUETOOTH_ADAPTER_STATE_CHANGE:
                map = eventBusObject.getEventData();
                // Stored for later DEVICE_STATE_CHANGED events; a value of another type under this
                // key throws ClassCastException.
                mOnAdapterStateChangeCallback = (OnAdapterStateChangeCallback) map.get("OnBluetoothAdapterStateChangeCallback");
                break;
            //注册低功耗蓝牙连接状态改变事件的回调函数
            case EventBusObject.EventIds.Bluetoothle.ON_BLE_CONNECTION_STATE_CHANGE:
                map = eventBusObject.getEventData();
                mOnBLEConnectionStateChangeCallback = (OnBLEConnectionStateChangeCallback) map.get("onBLEConnectionStateChange");
                break;
            //打开蓝牙模块
            case EventBusObject.EventIds.Bluetoothle.OPEN_BLUETOOTH_ADAPTER:
                LogUtils.getInstance().d("Bluetooth", "打开蓝牙适配器", true);
                jsCallback = (JSCallback) eventBusObject.getEventObj();
                // There is no SDK check here as in onStartCommand; the annotation on the method
                // already requires Lollipop.
                bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).openBluetoothAdapter();
                jsCallback.invoke(bluetoothLeCallback);
                LogUtils.getInstance().i("Bluetooth", "onEvent OPEN_BLUETOOTH_ADAPTE: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                break;
            //关闭蓝牙模块
            case EventBusObject.EventIds.Bluetoothle.CLOSE_BLUETOOTH_ADAPTER:
                jsCallback = (JSCallback) eventBusObject.getEventObj();
                // The receiver is not registered again until initBlueTooth resets the adapter, or
                // until the EventBus subscription is gone and onStartCommand runs again.
                if (mBluetoothStateBroadcastReceive != null && registTag) {
                    // After this, initBlueTooth is the only place in this class that registers the
                    // receiver again without a new first start.
                    unregisterReceiver(mBluetoothStateBroadcastReceive);
                    mBluetoothStateBroadcastReceive = null;
                    registTag = false;
                }
                // The service-fetch thread is interrupted before the adapter is closed underneath
                // it.
                if (thread != null) {
                    thread.interrupt();
                    thread = null;
                }

                LogUtils.getInstance().d("Bluetooth", "关闭蓝牙适配器", true);
                bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).closeBluetoothAdapter();
                jsCallback.invoke(bluetoothLeCallback);
                LogUtils.getInstance().i("Bluetooth", "onEvent CLOSE_BLUETOOTH_ADAPTER: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                break;
            //开始搜索附近的蓝牙外围设备
            case EventBusObject.EventIds.Bluetoothle.START_BLUETOOTH_DEVICES_DISCOVERAY:
                ble_instance = BluetoothLeUtils.getInstance(getApplicationContext());
                // Passes null where a direct connect passes the lower-cased local name.
                ble_instance.initBluetoothDeviceLeScanCallback(null);
                jsCallback = (JSCallback) eventBusObject.getEventObj();
                map = eventBusObject.getEventData();
                OnScanDeviceCallback callback = (OnScanDeviceCallback) map.get("OnScanDeviceCallback");
                // The weex scan listener replaces the one a direct connect installed, so the
                // results of this scan go straight to weex.
                ble_instance.setOnScanDeviceCallback(callback);
                LogUtils.getInstance().d("Bluetooth", "开始发现蓝牙设备：" + BluetoothLeUtils.getInstance(getApplicationContext()).mapToJson(map), true);
                bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).startBluetoothDevicesDiscovery(map);
                jsCallback.invoke(bluetoothLeCallback);
                LogUtils.getInstance().i("Bluetooth", "onEvent START_BLUETOOTH_DEVICES_DISCOVERAY: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                break;
            //停止搜索周围的蓝牙外围设备
            case EventBusObject.EventIds.Bluetoothle.STOP_BLUETOOTH_DEVICES_DISCOVERAY:
                jsCallback = (JSCallback) eventBusObject.getEventObj();
                LogUtils.getInstance().d("Bluetooth", "停止发现蓝牙设备", true);
                bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).stopBluetoothDevicesDiscovery();
                jsCallback.invoke(bluetoothLeCallback);
                LogUtils.getInstance().i("Bluetooth", "onEvent STOP_BLUETOOTH_DEVICES_DISCOVERAY: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                break;
            //获取手机蓝牙适配器的可用状态（蓝牙开关）
            case EventBusObject.EventIds.Bluetoothle.GET_BLUETOOTH_ADAPTER_STATE:
                jsCallback = (JSCallback) eventBusObject.getEventObj();
                bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).getBluetoothAdapterState();
                jsCallback.invoke(bluetoothLeCallback);
                LogUtils.getInstance().i("Bluetooth", "onEvent GET_BLUETOOTH_ADAPTER_STATE: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                break;
            //获取通过蓝牙可以连接的设备列表
            case EventBusObject.EventIds.Bluetoothle.GET_BLUETOOTH_DEVICES:
                jsCallback = (JSCallback) eventBusObject.getEventObj();
                bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).getBluetoothDevices();
                jsCallback.invoke(bluetoothLeCallback);
                LogUtils.getInstance().i("Bluetooth", "onEvent GET_BLUETOOTH_DEVICES: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                break;
            //获取手机当前已连接的设备列表
            case EventBusObject.EventIds.Bluetoothle.GET_CONNECTED_BLUETOOTH_DEVICES:
                jsCallback = (JSCallback) eventBusObject.getEventObj();
                map = eventBusObject.getEventData();
                bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).getConnectedBluetoothDevices(map);
                jsCallback.invoke(bluetoothLeCallback);
                LogUtils.getInstance().i("Bluetooth", "onEvent GET_CONNECTED_BLUETOOTH_DEVICES: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                break;
            //连接低功耗蓝牙设备
            case EventBusObject.EventIds.Bluetoothle.CREATE_BLE_CONNECTION:

                // Cleared at every connect request; only WXOnBluetoothGattCallback sets it to true
                // again.
                connectStateIsChange = false;
                map = eventBusObject.getEventData();
                jsCallback = (JSCallback) eventBusObject.getEventObj();
                OnBluetoothGattCallback mBLEDeviceConnectionStateChangeCallback = (OnBluetoothGattCallback) map.get("OnBluetoothGattCallback");

                ble_instance = BluetoothLeUtils.getInstance(getApplicationContext());
                // The weex GATT callback gets the connection states from here on, which replaces
                // WXOnBluetoothGattCallback in the helper.
                ble_instance.setOnBluetoothGattCallback(mBLEDeviceConnectionStateChangeCallback);

                // The returned result is only logged; this case never invokes jsCallback, so weex
                // learns the outcome only through its GATT callback.
                bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).createBleConnection(map);
                LogUtils.getInstance().i("Bluetooth", "onEvent CREATE_BLE_CONNECTION: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                break;
            //断开与低功耗蓝牙设备的连接
            case EventBusObject.EventIds.Bluetoothle.CLOSE_BLE_CONNECTION:
                jsCallback = (JSCallback) eventBusObject.getEventObj();
                map = eventBusObject.getEventData();
                bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).closeBLEConnection(map);
                jsCallback.invoke(bluetoothLeCallback);
                LogUtils.getInstance().i("Bluetooth", "onEvent CLOSE_BLE_CONNECTION: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                break;
            //获取蓝牙低功耗设备的所有服务
            case EventBusObject.EventIds.Bluetoothle.GET_BLE_DEVICE_SERVICES:
                // Kept so that onConnectionStateChange can replay the request after a reconnect.
                this.eventBusObject = eventBusObject;
                getBleDeviceServeces(eventBusObject);
                break;
            //获取蓝牙低功耗设备某个服务中的所有characteristic(特征值)
            case EventBusObject.EventIds.Bluetoothle.GET_BLE_DEVICE_CHARACTERISTICS:

                jsCallback = (JSCallback) eventBusObject.getEventObj();
                map = eventBusObject.getEventData();

                // Replies 10006 when disconnected, whether or not reconnect info is kept.
                if (deviceDisConnectedWithReply(jsCallback)) {
                    return;
                }

                bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).getBLEDeviceCharacteristics(map);
                jsCallback.invoke(bluetoothLeCallback);
                LogUtils.getInstance().i("Bluetooth", "onEvent GET_BLE_DEVICE_CHARACTERISTICS: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                break;
            //向蓝牙低功耗设备特征值中写入二进制数据。
            case EventBusObject.EventIds.Bluetoothle.WRITE_BLE_CHARACTERISTIC_VALUE:
                jsCallback = (JSCallback) eventBusObject.getEventObj();
                map = eventBusObject.getEventData();

                // Stops here on disconnection; the helper replies 10006 before returning.
                if (deviceDisConnectedWithReply(jsCallback)) {
                    return;
                }

                LogUtils.getInstance().i("Bluetooth", "开始写入蓝牙数据: " + BluetoothLeUtils.getInstance(getApplicationContext()).mapToJson(map), true);
                bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).writeBLECharacteristicValue(map);
                // A result of "0" sends nothing back here; only a non-zero errorCode is returned
                // through jsCallback.
                if (!TextUtils.equals("0", bluetoothLeCallback.getErrorCode())) {
                    LogUtils.getInstance().d(getClass().getName(), "WXBluetoothLeModule OnWriteBLECharacteristicValueCallback onCharacteristicWrite invoke");
                    jsCallback.invoke(bluetoothLeCallback);
                }

                LogUtils.getInstance().i("Bluetooth", "onEvent WRITE_BLE_CHARACTERISTIC_VALUE: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                break;
            //读取蓝牙低功耗设备特征值的二进制数据
            case EventBusObject.EventIds.Bluetoothle.READ_BLE_CHARACTERISTIC_VALUE:
                jsCallback = (JSCallback) eventBusObject.getEventObj();
                map = eventBusObject.getEventData();

                if (deviceDisConnectedWithReply(jsCallback)) {
                    return;
                }

                LogUtils.getInstance().i("Bluetooth", "开始读取蓝牙数据: " + BluetoothLeUtils.getInstance(getApplicationContext()).mapToJson(map), true);


                bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).readBLECharacteristicValue(map);

                boolean isSync = false;
                // isSync defaults to false. If isSync is false, every result is returned. If it is
                // true and errorCode is "0", nothing is sent here. If it is true and errorCode is
                // "10006", the error is returned. A non-Boolean value under the key throws
                // ClassCastException on the cast.
                if (map.containsKey("isSync")) {
                    isSync = (boolean) map.get("isSync");
                }
                if (!isSync || !TextUtils.equals("0", bluetoothLeCallback.getErrorCode())) {
                    jsCallback.invoke(bluetoothLeCallback);
                }
                LogUtils.getInstance().i("Bluetooth", "onEvent READ_BLE_CHARACTERISTIC_VALUE: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                break;
            //启用低功耗蓝牙设备特征值变化时的 notify 功能
            case EventBusObject.EventIds.Bluetoothle.NOTIFY_BLE_CHARACTERISTIC_VALUE_CHANGE:
                map = eventBusObject.getEventData();
                // This event has no JSCallback: the notify listener is installed after the call,
                // and an error result is handed to that listener itself.
                bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).notifyBLECharacteristicValueChange(map);
                NotifyBLECharacteristicValueChangeCallback notifyBLECharacteristicValueChangeCallback = (NotifyBLECharacteristicValueChangeCallback) map.get("NotifyBLECharacteristicValueChangeCallback");
                LogUtils.getInstance().i("Bluetooth", "onNotifyBLECharacteristicValueChangeCallback: " + notifyBLECharacteristicValueChangeCallback);
                //原生notify监听初始化
                BluetoothLeUtils.getInstance(getApplicationContext()).setNotifyBLECharacteristicValueChangeCallback(notifyBLECharacteristicValueChangeCallback);
                if (!TextUtils.equals("0", bluetoothLeCallback.getErrorCode())) {
                    notifyBLECharacteristicValueChangeCallback.onNotifyBLECharacteristicValueChange(bluetoothLeCallback);
                }
                LogUtils.getInstance().i("Bluetooth", "onEvent NOTIFY_BLE_CHARACTERISTIC_VALUE_CHANGE: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                break;
            //蓝牙适配器状态改变，通知已注册的回调
            case EventBusObject.EventIds.Bluetoothle.DEVICE_STATE_CHANGED:
                if (mOnAdapterStateChangeCallback != null) {
                    // The state is read fresh from the helper, not from the event; both keys must
                    // be present, because unboxing a missing value throws NullPointerException.
                    Map<String, Object> stringObjectMap = BluetoothLeUtils.getInstance(getApplicationContext()).getBluetoothAdapterState().getResult();
                    boolean available = (boolean) stringObjectMap.get("available");
                    boolean discovering = (boolean) stringObjectMap.get("discovering");
                    mOnAdapterStateChangeCallback.onAdapterState(available, discovering);
                }
                break;
            //低功耗蓝牙连接状态改变，通知已注册的回调
            case EventBusObject.EventIds.Bluetoothle.DEVICE_CONNECT_CHANGED:
                if (mOnBLEConnectionStateChangeCallback != null) {
                    map = eventBusObject.getEventData();
                    // The event data must hold a String deviceId and a Boolean connected.
                    String getDeviceId = (String) map.get("deviceId");
                    boolean connected = (boolean) map.get("connected");
                    mOnBLEConnectionStateChangeCallback.onDeviceConnectState(getDeviceId, connected);
                    if (!connected) {
                        // A disconnect removes the device from the helper's queue, but only while
                        // a listener is registered.
                        BluetoothLeUtils.getInstance(getApplicationContext()).queueRemove(getDeviceId);
                    }
                }
                break;
            case EventBusObject.EventIds.Bluetoothle.STOP_BLUETOOTH_DEVICE:
                try {
                    // stopSelf leads to onDestroy, which closes the adapter and releases the
                    // subscriber and receiver.
                    stopSelf();
                    LogUtils.getInstance().d("Bluetooth", "BluetoothLeService stopSelf success", true);
                } catch (Exception e) {
                    LogUtils.getInstance().e("Bluetooth", "onEvent STOP_BLUETOOTH_DEVICE: " + e.getMessage());

                }
                break;
            case EventBusObject.EventIds.Bluetoothle.CREATE_DIRECT_BLE_CONNECTION2:
                connectStateIsChange = false;
                // Reset so onScanning logs the first result of this connect.
                isScan = false;
                jsCallback = (JSCallback) eventBusObject.getEventObj();
                map = eventBusObject.getEventData();

                // All parameters are optional. The defaults are services null, macAddress,
                // signValue and localName empty, and timeout 10000 ms.
                JSONArray getServices = null;
                if (map.containsKey("services")) {
                    getServices = (JSONArray) map.get("services");
                }
                String macAddress = "";
                if (map.containsKey("macAddress")) {
                    // An absent key leaves macAddress empty rather than null, which makes
                    // onScanning match by signValue. A given value such as "AABBCC112233" is
                    // compared with device ids without colons, ignoring case.
                    macAddress = (String) map.get("macAddress");
                }
                String signValue = "";
                if (map.containsKey("signValue")) {
                    signValue = (String) map.get("signValue");
                }
                String localName = "";
                if (map.containsKey("localName")) {
                    localName = (String) map.get("localName");
                }
                int timeout = 0;
                if (map.containsKey("timeout")) {
                    // The cast needs an Integer value in milliseconds; it is used both as the scan
                    // timeout and as the connect timeout.
                    timeout = (int) map.get("timeout");
                } else {
                    timeout = 10000;
                }

                // Resets the adapter before scanning; on failure initBlueTooth has already
                // answered jsCallback, so the case just returns.
                if (initBlueTooth(jsCallback)) return;

                //直接连接设备前设置过滤
                ble_instance = BluetoothLeUtils.getInstance(getApplicationContext());
                // Uses the default empty localName when none was given.
                ble_instance.initBluetoothDeviceLeScanCallback(localName.toLowerCase());

                // Scans without duplicates and with interval 0; this jsCallback gets the match,
                // scan failure, timeout and connection results.
                bluetoothLeCallback = startFindBlueToothDevices(jsCallback, getServices, false, 0, macAddress, timeout, localName, signValue);
                // A start error cancels the timeout timer so no 10002 follows, and returns the
                // start error itself. On "0" nothing is sent yet; the answer comes later from a
                // scan callback, the GATT callback or a timer.
                if (!bluetoothLeCallback.getErrorCode().equals("0")) {
                    if (discoverBleTimer != null) {
                        discoverBleTimer.cancel();
                        discoverBleTimer = null;
                    }
                    LogUtils.getInstance().i("Bluetooth", "onEvent CREATE_DIRECT_BLE_CONNECTION2: " + (bluetoothLeCallback != null ? bluetoothLeCallback.toJsonString() : ""), true);
                    jsCallback.invoke(bluetoothLeCallback);
                    return;
                }
                break;
        }

    }

    /**
     * Returns true when the adapter could not be reopened, so the caller must stop; jsCallback, if
     * not null, has then already received the error. On success it returns false with a fresh
     * receiver registered.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean initBlueTooth(JSCallback jsCallback) {
        BluetoothLeCallback bluetoothLeCallback;
        //释放并重新初始化蓝牙配置/广播
        if (mBluetoothStateBroadcastReceive != null && registTag) {
            unregisterReceiver(mBluetoothStateBroadcastReceive);
            mBluetoothStateBroadcastReceive = null;
            registTag = false;
        }
        // Closes and then reopens the adapter; the open result's errorCode decides success, "0"
        // meaning it worked.
        BluetoothLeUtils.getInstance(getApplicationContext()).closeBluetoothAdapter();
        bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).openBluetoothAdapter();
        if (!bluetoothLeCallback.getErrorCode().equals("0")) {
            if (mBluetoothStateBroadcastReceive != null && registTag) {
                unregisterReceiver(mBluetoothStateBroadcastReceive);
                mBluetoothStateBroadcastReceive = null;
                registTag = false;
            }
            if (jsCallback != null) {
                jsCallback.invoke(bluetoothLeCallback);
            }
            return true;
        }
        // A new receiver is created here because the block above has already dropped the old one.
        if (!registTag) {
            mBluetoothStateBroadcastReceive = new BluetoothStateBroadcastReceive();
            registerStateReceiver();
        }
        return false;
    }

    /**
     * Listens for adapter state changes, ACL connects and disconnects, and one app-defined action
     * string; registTag is set only after registerReceiver returns.
     */
    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.branoro.vm.littleswan.bluetooth.action.ACL_CONNECTED");//连接上
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//断开
        registerReceiver(mBluetoothStateBroadcastReceive, filter);
        registTag = true;
    }

    /**
     * Runs the connection check and the fetch on a new thread, so the main-thread handler returns
     * at once and jsCallback is invoked from that thread.
     */
    public void getBleDeviceServeces(EventBusObject eventBusObject) {
        JSCallback getBLEDeviceServicesJSCallback = (JSCallback) eventBusObject.getEventObj();
        map = eventBusObject.getEventData();
        Map<String, Object> requestMap = map;
        //在子线程中获取服务，避免阻塞ui线程
        thread = new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                // With no reconnect target, deviceDisConnected has already replied 10006. With a
                // target, it reconnects silently, and isReConnectedForGetDeviceService makes the
                // next successful connect replay this event.
                if (deviceDisConnected(getBLEDeviceServicesJSCallback)) {
                    if (bluetoothLeDeviceInfo != null) {
                        isReConnectedForGetDeviceService = true;
                        // Passing a null callback keeps the GATT callback of the last direct
                        // connect and sends the connect attempt to the watchdog path.
                        toConnectDevice(bluetoothLeDeviceInfo, null, reConnectTimeout);
                    }
                    return;
                } else {
                    //已连接，不再需要保留用于重连的设备信息
                    bluetoothLeDeviceInfo = null;
                    LogUtils.getInstance().i("Bluetooth", "开始获取蓝牙低功耗设备所有服务 (service)。 参数: " + BluetoothLeUtils.getInstance(getApplicationContext()).mapToJson(requestMap), true);
                    BluetoothLeCallback bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).getBLEDeviceServices(requestMap);
                    // Invoked from the worker thread, not the main thread.
                    getBLEDeviceServicesJSCallback.invoke(bluetoothLeCallback);
                    LogUtils.getInstance().i("Bluetooth", "onEvent GET_BLE_DEVICE_SERVICES end: " + (bluetoothLeCallback == null ? "" : bluetoothLeCallback.toJsonString()), true);
                }
            }
        });
        thread.start();
    }

    /**
     * Points the shared scan callback at this request, arms the timeout timer and starts
     * discovery. It returns the helper's start result, and the caller handles a non-"0" code.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private BluetoothLeCallback startFindBlueToothDevices(JSCallback jsCallback, JSONArray services, boolean duplicate, int interval, String macAddress, int timeout, String localName, String signValue) {
        BluetoothLeUtils ble_instance;
        if (mBluetoothOnScanDeviceCallback == null) {
            mBluetoothOnScanDeviceCallback = new BluetoothOnScanDeviceCallback(jsCallback, macAddress, timeout, localName, signValue);
        } else {
            mBluetoothOnScanDeviceCallback.setOnBluetoothDeviceFoundCallback(jsCallback, macAddress, timeout, localName, signValue);
        }

        //超时后停止扫描并通知weex
        if (discoverBleTimer != null) {
            // A timer from an earlier scan is cancelled so it cannot report over this request.
            discoverBleTimer.cancel();
        }
        discoverBleTimer = new Timer();
        // The local copy lets the task cancel its own Timer and clear the field only if the field
        // still holds it. If scan A times out after scan B replaced the field, A cancels A's Timer
        // and leaves B's in place.
        Timer scanTimer = discoverBleTimer;
        // Runs on the Timer thread after timeout ms. It is cancelled by a match, by onScanFinish
        // without a MAC target or by onScanFailed, so the caller gets only one of these results.
        discoverBleTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                scanTimer.cancel();
                if (discoverBleTimer == scanTimer) {
                    discoverBleTimer = null;
                }
                // Discovery is stopped before the 10002 error is sent as a plain map.
                BluetoothLeUtils.getInstance(getApplicationContext()).stopBluetoothDevicesDiscovery();
                String msg = BluetoothLeConstants.getErrorMessage("10002");
                Map<String, Object> map = new HashMap<>();
                map.put("errorCode", "10002");
                map.put("errorMessage", msg);
                jsCallback.invoke(map);
            }
        }, timeout);

        Map<String, Object> startBluetoothDevicesDiscoveryMap = new HashMap<>();
        // The services filter is added only when non-empty; an empty or null array scans without
        // one.
        if (services != null && services.length() > 0) {
            startBluetoothDevicesDiscoveryMap.put("services", services);
        }
        startBluetoothDevicesDiscoveryMap.put("allowDuplicatesKey", duplicate);
        startBluetoothDevicesDiscoveryMap.put("interval", interval);
        ble_instance = BluetoothLeUtils.getInstance(getApplicationContext());
        // Installed before discovery starts so the first results already reach this callback.
        ble_instance.setOnScanDeviceCallback(mBluetoothOnScanDeviceCallback);

        // Cleared before starting so a match in an earlier scan does not block this one.
        deviceFound = false;

        return BluetoothLeUtils.getInstance(getApplicationContext()).startBluetoothDevicesDiscovery(startBluetoothDevicesDiscoveryMap);
    }

    /**
     * Scan listener for direct connects. Its fields hold the target of the latest request, and
     * onScanning connects to the first device that matches it.
     */
    private class BluetoothOnScanDeviceCallback implements OnScanDeviceCallback {
        private JSCallback jsCallback;
        private String macAddress;
        private int timeout;
        private String localName;
        private String signValue;

        public BluetoothOnScanDeviceCallback(
                JSCallback jsCallback, String macAddress, int timeout, String localName, String signValue) {
            this.jsCallback = jsCallback;
            this.macAddress = macAddress;
            this.timeout = timeout;
            this.localName = localName;
            this.signValue = signValue;
        }

        /**
         * Lets one instance serve successive requests; a scan that is still running matches
         * against the new target from then on.
         */
        public void setOnBluetoothDeviceFoundCallback(
                JSCallback jsCallback, String macAddress, int timeout, String localName, String signValue) {
            this.jsCallback = jsCallback;
            this.macAddress = macAddress;
            this.timeout = timeout;
            this.localName = localName;
            this.signValue = signValue;
        }

        @Override
        public void onScanFinish() {
            // Cancelling the timer keeps the timeout error from following this one. A direct
            // connect keeps its timer, which answers it if no later result matches.
            deviceFound = false;
            if (discoverBleTimer != null && macAddress == null) {
                discoverBleTimer.cancel();
                discoverBleTimer = null;
            }
            String errMsg = BluetoothLeConstants.getErrorMessage("10002");
            LogUtils.getInstance().i("Bluetooth", "扫描蓝牙设备结束 errorCode: " + "10002" + ", errorMessage:" + errMsg, true);
            // Reports only when no MAC target is set. Direct connects, which always pass a
            // non-null macAddress, are answered by their timer instead.
            if (jsCallback == null || macAddress != null) {
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("errorCode", "10002");
            map.put("errorMessage", errMsg);
            jsCallback.invoke(map);

        }

        @Override
        public void onScanFailed(int errorCode) {
            // Any scan failure ends the request: the latch and timer are cleared, and the
            // platform's error code goes back as a string.
            deviceFound = false;
            if (discoverBleTimer != null) {
                discoverBleTimer.cancel();
                discoverBleTimer = null;
            }
            String errMsg = BluetoothLeConstants.getErrorMessage(String.valueOf(errorCode));
            LogUtils.getInstance().e("Bluetooth", "扫描蓝牙设备失败 errorCode: " + errorCode
                    + ", errorMessage:" + errMsg);

            // Used only to carry the code and message into the reply map.
            BluetoothLeCallback bluetoothLeCallback = new BluetoothLeCallback(String.valueOf(errorCode), errMsg);
            if (jsCallback == null) {
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("errorCode", bluetoothLeCallback.getErrorCode());
            map.put("errorMessage", bluetoothLeCallback.getErrorMessage());
            jsCallback.invoke(map);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onScanning(BluetoothLeDeviceInfo info) {
            if (!isScan) {
                isScan = true;
                //打印一次设备信息
                LogUtils.getInstance().i("Bluetooth", "BluetoothLeService onScanning: " +
                        (info == null ? "" : info.toJsonString()), true);
            }
            // Once a device has matched, later results of the same scan are ignored until a new
            // scan, scan end or failure clears the latch.
            if (deviceFound) {
                return;
            }

            if (macAddress == null) {
                String errMsg = BluetoothLeConstants.getErrorMessage("0");
                BluetoothLeCallback bluetoothLeCallback = new BluetoothLeCallback("0", errMsg);
                List<Map<String, Object>> deviceList = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                map.put("name", info.getName());
                map.put("deviceId", info.getDeviceId());
                map.put("RSSI", info.getRSSI());
                map.put("advertisData", info.getAdvertisData());
                map.put("advertisServiceUUIDs", info.getAdvertisServiceUUIDs());
                map.put("localName", info.getLocalName());
                map.put("serviceData", info.getServiceData());
                deviceList.add(map);
                Map<String, Object> result = new HashMap<>();
                result.put("errorCode", bluetoothLeCallback.getErrorCode());
                result.put("errorMessage", bluetoothLeCallback.getErrorMessage());
                result.put("devices", deviceList);
            } else {
                if (!macAddress.equalsIgnoreCase("")) {
                    //按mac地址匹配目标设备
                    String getMac = info.getDeviceId().replace(":", "");
                    LogUtils.getInstance().d("Bluetooth", "直接通过mac地址连接蓝牙设备, 目标 macAddress: " + macAddress + " 当前扫描到的macAddress: " + getMac, true);
                    if (getMac.equalsIgnoreCase(macAddress)) {
                        // The latch is set and the timer cancelled before connecting, so the 10002
                        // timeout cannot follow a match.
                        deviceFound = true;
                        if (discoverBleTimer != null) {
                            discoverBleTimer.cancel();
                            discoverBleTimer = null;
                        }

                        try {
                            // If the snapshot fails, the error is only logged and the connect goes
                            // ahead.
                            connectDiviceMap = objectToMap(info);
                        } catch (Exception e) {
                            LogUtils.getInstance().e("Bluetooth", "BluetoothLeService onScanning1: " + e.getMessage());
                        }
                        // Connects with this request's callback and timeout.
                        toConnectDevice(info, jsCallback, timeout);
                    }
                } else {
                    LogUtils.getInstance().d("Bluetooth", "直接通过signValue连接蓝牙设备", true);
                    String sv = null;
                    // Devices without advertising data never match in signValue mode.
                    if (info.getAdvertisData() != null) {
                        sv = HexUtil.byte2HexStr(info.getAdvertisData());
                        //localName 为 ujing 时只比较广播数据中第16到24位的签名
                        Log.e(getClass().getName(), "signValue == " + sv);
                        sv = localName.equalsIgnoreCase("ujing") ? sv.substring(16, 24) : sv;
                        // Case-insensitive comparison of the hex text, or of its slice, with
                        // signValue.
                        if (sv.equalsIgnoreCase(signValue)) {
                            deviceFound = true;
                            if (discoverBleTimer != null) {
                                discoverBleTimer.cancel();
                                discoverBleTimer = null;
                            }
                            try {
                                connectDiviceMap = objectToMap(info);
                            } catch (Exception e) {
                                LogUtils.getInstance().e("Bluetooth", "BluetoothLeService onScanning2: " + e.getMessage());
                            }
                            toConnectDevice(info, jsCallback, timeout);
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps info as the reconnect target, stops scanning, routes GATT states to the shared WX
     * callback and connects. A non-null connect result with a callback is answered at once;
     * otherwise the watchdog decides. A reconnect passes a null callback, so it always takes the
     * watchdog path.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void toConnectDevice(BluetoothLeDeviceInfo info, JSCallback jsCallback, int timeout) {
        //保存设备信息和超时时间，供断开后重连使用
        bluetoothLeDeviceInfo = info;
        reConnectTimeout = timeout;
        LogUtils.getInstance().i("Bluetooth", "开始连接蓝牙设备: " + (info == null ? "" : info.toJsonString()), true);
        // Scanning stops before the connect attempt.
        BluetoothLeUtils.getInstance(getApplicationContext()).stopBluetoothDevicesDiscovery();
        Map<String, Object> deviceMap = new HashMap<>();
        // deviceId and timeout are the only connect parameters passed to the helper.
        deviceMap.put("deviceId", info.getDeviceId());
        deviceMap.put("timeout", timeout);
        // A null jsCallback leaves the current target as it is; if no WX callback was ever
        // created, null is installed in the helper below.
        if (jsCallback != null) {
            if (mWXOnBluetoothGattCallback == null) {
                mWXOnBluetoothGattCallback = new WXOnBluetoothGattCallback(jsCallback);
            } else {
                mWXOnBluetoothGattCallback.setWXOnBluetoothGattCallback(jsCallback);
            }
        }
        BluetoothLeUtils.getInstance(getApplicationContext()).setOnBluetoothGattCallback(mWXOnBluetoothGattCallback);

        BluetoothLeCallback bluetoothLeCallback = BluetoothLeUtils.getInstance(getApplicationContext()).createBleConnection(deviceMap);
        // Sends only the immediate errorCode. The connection states arrive later through
        // WXOnBluetoothGattCallback, which keeps the weex callback alive.
        if (bluetoothLeCallback != null && jsCallback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("errorCode", bluetoothLeCallback.getErrorCode());
            map.put("errorMessage", bluetoothLeCallback.getErrorMessage());
            jsCallback.invoke(map);
        } else {
            //3秒内没有收到连接状态则重连一次，仍无结果则通知weex连接失败
            connectStateTimer = new Timer();
            // Timeline: at 0 s the connect starts. At 3 s, if no state was reported, the
            // connection and adapter are closed, initBlueTooth reopens the adapter and the connect
            // is retried. At 6 s, if there is still no state, the caller gets 10003.
            connectStateTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A state report has arrived, so the watchdog ends without doing anything.
                    if (connectStateIsChange) {
                        if (connectStateTimer != null) {
                            connectStateTimer.cancel();
                            connectStateTimer = null;
                        }
                        return;
                    }
                    LogUtils.getInstance().i("Bluetooth", "第一次连接蓝牙 3秒内没有返回连接状态 重试! " + phoneInfo, true);
                    // Closes the connection and adapter before initBlueTooth, which closes and
                    // reopens the adapter again; an open failure ends the retry with its error
                    // already sent to jsCallback.
                    BluetoothLeUtils.getInstance(getApplicationContext()).closeBLEConnection(deviceMap);
                    BluetoothLeUtils.getInstance(getApplicationContext()).closeBluetoothAdapter();
                    if (initBlueTooth(jsCallback)) return;
                    BluetoothLeCallback bluetoothLeCallback1 = BluetoothLeUtils.getInstance(getApplicationContext()).createBleConnection(deviceMap);
                    // Only a callback from the original direct connect gets the retry result; the
                    // reconnect path has none.
                    if (bluetoothLeCallback1 != null && jsCallback != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("errorCode", bluetoothLeCallback1.getErrorCode());
                        map.put("errorMessage", bluetoothLeCallback1.getErrorMessage());
                        if (jsCallback != null) {
                            jsCallback.invoke(map);
                        }
                    } else {
                        if (connectStateTimer != null) {
                            // The second check runs on the same Timer, 3000 ms after the retry.
                            connectStateTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (!connectStateIsChange) {
                                        //没有连接结果
                                        LogUtils.getInstance().i("Bluetooth", "重连以后仍然没有反应 给weex抛出异常!  " + phoneInfo, true);
                                        Map<String, Object> rMap = new HashMap<>();
                                        rMap.put("errorCode", "10003");
                                        rMap.put("errorMessage", "连接失败");
                                        if (jsCallback != null) {
                                            jsCallback.invoke(rMap);
                                        }
                                    }
                                    // The watchdog Timer is cancelled after the final check,
                                    // whatever it found.
                                    if (connectStateTimer != null) {
                                        connectStateTimer.cancel();
                                        connectStateTimer = null;
                                    }
                                }
                            }, 3000);
                        }
                    }
                }
            }, 3000);
        }
    }

    /**
     * Copies the fields declared by the object's own runtime class, including static ones, keyed
     * by field name. Superclass fields are not included, and a field that cannot be read is
     * skipped. A null object gives null.
     */
    public Map<String, Object> objectToMap(Object obj) {
        if (obj == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] declaredFields = obj.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            try {
                map.put(field.getName(), field.get(obj));
            } catch (IllegalAccessException e) {
            }
        }
        return map;
    }

    /**
     * Sends connection states to the weex callback of the latest direct connect.
     * invokeAndKeepAlive keeps that weex callback usable, so every later state change reaches the
     * same caller.
     */
    private class WXOnBluetoothGattCallback implements OnBluetoothGattCallback {
        private JSCallback jsCallback;

        public WXOnBluetoothGattCallback(JSCallback jsCallback) {
            this.jsCallback = jsCallback;
        }

        public void setWXOnBluetoothGattCallback(JSCallback jsCallback) {
            this.jsCallback = jsCallback;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
            // Set before the callback check so the watchdog stops even when no one listens.
            connectStateIsChange = true;
            LogUtils.getInstance().i("Bluetooth", "蓝牙连接状态改变: "
                    + "address: " + device.getAddress()
                    + " -- status:" + status
                    + " -- newState:" + newState, true);

            if (jsCallback == null) {
                return;
            }
            String errorCode;
            // The mapping is: GATT_SUCCESS with STATE_CONNECTED gives "0" and isConnect true;
            // GATT_SUCCESS with any other state gives "10003"; any other status gives "10006", so
            // status 133 with newState 0 gives "10006". The helper's isConnect flag follows the
            // same result.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    errorCode = "0";
                    BluetoothLeUtils.getInstance(getApplicationContext()).isConnect = true;
                    // A reconnect made for a service fetch clears its flag and target, drops the
                    // old fetch thread and replays the stored event, which now finds the device
                    // connected.
                    if (isReConnectedForGetDeviceService) {
                        //连接了蓝牙，获取服务列表
                        isReConnectedForGetDeviceService = false;
                        //置null 不再作为内部重连标识
                        bluetoothLeDeviceInfo = null;
                        if (thread != null) {
                            thread.interrupt();
                            thread = null;
                        }
                        LogUtils.getInstance().i("Bluetooth", "重新连接蓝牙并获取设备服务", true);
                        getBleDeviceServeces(eventBusObject);
                    }
                } else {
                    errorCode = "10003";
                    BluetoothLeUtils.getInstance(getApplicationContext()).isConnect = false;
                }
            } else {
                errorCode = "10006";//连接被断开
                BluetoothLeUtils.getInstance(getApplicationContext()).isConnect = false;
            }
            String errMsg = BluetoothLeConstants.getErrorMessage(errorCode);
            Map<String, Object> map = new HashMap<>();
            map.put("errorCode", errorCode);
            map.put("errorMessage", errMsg);
            map.put("result", connectDiviceMap);
            // The weex callback stays alive for later states; clearing the snapshot means only
            // this first report after a match carries it.
            jsCallback.invokeAndKeepAlive(map);
            connectDiviceMap = null;
        }
    }

    /**
     * Reads the helper's isConnect flag and returns true when disconnected. The 10006 reply is
     * sent here only when no reconnect target is kept.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean deviceDisConnected(JSCallback jsCallback) {
        if (!BluetoothLeUtils.getInstance(getApplicationContext()).isConnect) {
            if (bluetoothLeDeviceInfo == null) {
                Map<String, Object> map = new HashMap<>();
                map.put("errorCode", "10006");
                map.put("errorMessage", "设备连接已断开");
                jsCallback.invoke(map);
            }
            return true;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private boolean deviceDisConnectedWithReply(JSCallback jsCallback) {
        if (!deviceDisConnected(jsCallback)) {
            return false;
        }
        if (bluetoothLeDeviceInfo != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("errorCode", "10006");
            map.put("errorMessage", "设备连接已断开");
            jsCallback.invoke(map);
        }
        return true;
    }
}

/*
 * Wraps Android's Bluetooth Low Energy API in one process-wide instance that takes request maps
 * and answers with BluetoothLeCallback results carrying an error code, where "0" means success.
 * Callers open the adapter first. They can then scan, with results cached by onScanning, connect,
 * list services and characteristics, and read, write or subscribe to characteristic values. Reads
 * and writes go through a FIFO queue so that only the head operation is in flight; the inner GATT
 * callback removes the head when it completes and starts the next one. Asynchronous outcomes reach
 * listener objects held in fields. Per-device BluetoothGatt records and discovered services are
 * kept in maps keyed by device address.
 */
package com.branoro.uclean.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.RequiresApi;

import com.branoro.uclean.ble.callback.BluetoothDeviceLeScanCallback;
import com.branoro.uclean.ble.callback.BluetoothLeCallback;
import com.branoro.uclean.ble.callback.NotifyBLECharacteristicValueChangeCallback;
import com.branoro.uclean.ble.callback.OnBluetoothGattCallback;
import com.branoro.uclean.ble.callback.OnBluetoothGattServerCallback;
import com.branoro.uclean.ble.callback.OnReadCallback;
import com.branoro.uclean.ble.callback.OnScanCallback;
import com.branoro.uclean.ble.callback.OnScanDeviceCallback;
import com.branoro.uclean.ble.callback.OnWriteCallback;
import com.branoro.uclean.ble.utils.BluetoothGattInfo;
import com.branoro.uclean.ble.utils.BluetoothLeCharacteristicValueInfo;
import com.branoro.uclean.ble.utils.BluetoothLeConstants;
import com.branoro.uclean.ble.utils.BluetoothLeDeviceInfo;
import com.branoro.uclean.ble.utils.HexUtil;
import com.branoro.uclean.ble.utils.Operation;
import com.branoro.uclean_log_library.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;

/**
 * BluetoothLeScanner, ScanFilter and ScanSettings exist from API 21 (Lollipop), which is the level
 * this annotation requires.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BluetoothLeUtils implements OnScanCallback {

    /**
     * System service handle obtained once in the constructor; openBluetoothAdapter reads the
     * adapter from it and notify opens the local GATT server through it.
     */
    private BluetoothManager bluetoothManager;
    /**
     * The same object is passed to startScan and stopScan, and the platform stops a scan by
     * matching this callback object, so it must not be swapped by
     * initBluetoothDeviceLeScanCallback while a scan started with the old instance is still
     * running.
     */
    private BluetoothDeviceLeScanCallback mBluetoothDeviceLeScanCallback;
    /**
     * Null until openBluetoothAdapter finds an adapter, and set back to null by
     * closeBluetoothAdapter; commonBluetoothLeCallback turns a null here into error 10000 for
     * nearly every public request.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Receives values pushed by the peripheral in onCharacteristicChanged; replaced whenever
     * notifyBLECharacteristicValueChange or notify finds a listener in its request map.
     */
    private OnReadCallback mOnBLECharacteristicValueChangeCallback;
    /**
     * Listener for the write at the head of the queue; each queued write may replace it from its
     * own map, so onCharacteristicWrite captures it before advancing the queue.
     */
    private OnWriteCallback mOnWriteBLECharacteristicValueCallback;
    /**
     * Same role for reads, but it is replaced only when the read's map has isSync true and carries
     * a listener; otherwise the previously stored listener is reused.
     */
    private OnReadCallback mOnReadBLECharacteristicValueCallback;

    /**
     * Connection records keyed by the deviceId string given to createBleConnection, which is the
     * address passed to getRemoteDevice; created lazily on first connect and pruned by
     * closeBluetoothGatt.
     */
    private HashMap<String, BluetoothGattInfo> mBluetoothGattInfoHashMap;
    /**
     * UUID of the descriptor written to switch notifications or indications on and off, and
     * matched again in onDescriptorWrite.
     */
    private final String UUID_KEY_DATA = "00002902-0000-1000-8000-00805F9B34FB";
    private Context mContext;
    /**
     * getBLEDeviceServices keeps polling for services only while this public flag is true.
     */
    public boolean isConnect = false;
    /**
     * Gets the final outcome of a subscription once onDescriptorWrite runs, code 0 or 10012.
     */
    private NotifyBLECharacteristicValueChangeCallback mNotifyBLECharacteristicValueChangeCallback;
    private OnScanDeviceCallback onScanDeviceCallback;
    /**
     * Scan results collected by onScanning, at most one per address; getBluetoothDevices reads it
     * and closeBluetoothAdapter drops it.
     */
    private ArrayList<BluetoothLeDeviceInfo> mBluetoothLeDeviceInfoList;
    /**
     * The BluetoothGattCallback handed to connectGatt; it clears this field after forwarding a
     * state change, so the next createBleConnection builds a fresh one.
     */
    private OnBluetoothGattCallbackClass mOnBluetoothGattCallbackClass;
    private OnBluetoothGattCallback mOnBluetoothGattCallback;
    /**
     * Holds the Gatt of the latest connection only; createBleConnection closes it before opening
     * another.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Discovered services per device address, filled by onServicesDiscovered or by the polling
     * loop in getBLEDeviceServices.
     */
    private Map<String, List<BluetoothGattService>> serviceHashMap;
    private LinkedList<byte[]> queueQuick = new LinkedList();
    /**
     * Pending reads and writes; the head is the operation in flight and stays there until its GATT
     * callback or a synchronous failure removes it.
     */
    private LinkedList<Operation> queue = new LinkedList();
    /**
     * Request value that selects WRITE_TYPE_NO_RESPONSE in getWriteType.
     */
    private final String writeTypeNoResponse = "noResponse";
    /**
     * Local GATT server opened on first use by notify and reused for later calls.
     */
    private BluetoothGattServer mGattServer;

    /**
     * Listener for scan results, failures and finish, forwarded from this class's OnScanCallback
     * methods.
     */
    public void setOnScanDeviceCallback(OnScanDeviceCallback onScanDeviceCallback) {
        this.onScanDeviceCallback = onScanDeviceCallback;
    }

    /**
     * The listener is handed to the GATT callback inside createBleConnection, so setting it takes
     * effect from the next connection attempt.
     */
    public void setOnBluetoothGattCallback(OnBluetoothGattCallback onBluetoothGattCallback) {
        mOnBluetoothGattCallback = onBluetoothGattCallback;
    }

    /**
     * Private so instances come only from getInstance; the first scan callback has no name filter.
     */
    private BluetoothLeUtils(Context context) {
        mContext = context;
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothDeviceLeScanCallback = new BluetoothDeviceLeScanCallback(this, null);
    }

    /**
     * callBack for BLECharacteristicValueChange
     *
     * @param notifyBLECharacteristicValueChangeCallback
     */
    public void setNotifyBLECharacteristicValueChangeCallback(NotifyBLECharacteristicValueChangeCallback notifyBLECharacteristicValueChangeCallback) {
        this.mNotifyBLECharacteristicValueChangeCallback = notifyBLECharacteristicValueChangeCallback;
    }

    /**
     * get instance of BluetoothLeUtils
     *
     * @param context
     * @return BluetoothLeUtils
     */
    public static BluetoothLeUtils getInstance(Context context) {
        // Double-checked locking on the volatile field creates one instance per process; the
        // context from the first call is kept and contexts passed later are ignored.
        if (bluetoothleUtils == null) {
            synchronized (BluetoothLeUtils.class) {
                if (bluetoothleUtils == null) {
                    bluetoothleUtils = new BluetoothLeUtils(context);
                }
            }
        }
        return bluetoothleUtils;
    }

    /**
     * volatile so a thread taking the unlocked fast path in getInstance sees a fully constructed
     * instance.
     */
    private static volatile BluetoothLeUtils bluetoothleUtils;

    /**
     * init BluetoothDeviceLeScanCallback
     *
     * @param filterDeviceName
     */
    public void initBluetoothDeviceLeScanCallback(String filterDeviceName) {
        // Replaces the scan callback with one filtering by the given name; call it before
        // startBluetoothDevicesDiscovery and not during a scan, since stopScan stops whichever
        // instance the field holds at that moment.
        mBluetoothDeviceLeScanCallback = new BluetoothDeviceLeScanCallback(this, filterDeviceName);
    }

    /**
     * The three overloads build a result whose message is looked up from the error code through
     * BluetoothLeConstants; this one attaches a single map.
     */
    private BluetoothLeCallback getBluetoothCallback(String errCode, Map<String, Object> map) {
        String msg = BluetoothLeConstants.getErrorMessage(errCode);
        return new BluetoothLeCallback(errCode, msg, map);
    }

    /**
     * Attaches a list of maps, used for device lists.
     */
    private BluetoothLeCallback getBluetoothCallback(String errCode, List<Map<String, Object>> mapList) {
        String msg = BluetoothLeConstants.getErrorMessage(errCode);
        return new BluetoothLeCallback(errCode, msg, mapList);
    }

    /**
     * Code and message only, used for plain success or error answers.
     */
    private BluetoothLeCallback getBluetoothCallback(String errCode) {
        String msg = BluetoothLeConstants.getErrorMessage(errCode);
        return new BluetoothLeCallback(errCode, msg);
    }

    /**
     * Normalises the services option: a JSONArray is copied element by element with optString, a
     * String array is wrapped by Arrays.asList as a fixed-size view, and any List is returned as
     * the same object through an unchecked cast. Null or any other type yields an empty list, so
     * an absent option means no filter.
     */
    private List<String> objectToList(Object object) {
        List<String> list = new ArrayList<>();
        if (object instanceof JSONArray) {
            JSONArray array = (JSONArray) object;
            int size = array != null ? array.length() : 0;
            for (int i = 0; i < size; i++) {
                list.add(array.optString(i));
            }
        } else if (object instanceof String[]) {
            String[] strArray = (String[]) object;
            List<String> stringList = Arrays.asList(strArray);
            list = stringList;
        } else if (object instanceof ArrayList) {
            ArrayList<String> arrayList = (ArrayList<String>) object;
            list = arrayList;
        } else if (object instanceof List) {
            List<String> stringList = (List<String>) object;
            list = stringList;
        }
        return list;
    }

    /**
     * Starts an LE scan whose results reach onScanning through the scan callback. Recognised keys
     * are services (service UUID strings), interval (Integer report delay), allowDuplicatesKey
     * (Boolean, only logged) and scanMode (Integer ScanSettings mode). Returns 0 once the scan is
     * requested, before any result exists.
     */
    public BluetoothLeCallback startBluetoothDevicesDiscovery(Map<String, Object> map) {
        Log.d(getClass().getName(), "startBluetoothDevicesDiscovery start!!!");
        // Null means the adapter exists and is on or was asked to turn on; any other value is the
        // error handed straight back.
        BluetoothLeCallback bluetoothCallback = commonBluetoothLeCallback();
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        List<String> services = new ArrayList<>();
        if (map != null && map.containsKey("services")) {
            services = objectToList(map.get("services"));
        }

        // Converts the strings to UUIDs through BluetoothLeConstants; the loop below treats a null
        // result as no UUIDs.
        UUID[] uuids = BluetoothLeConstants.getServiceUuids(services);

        BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        List<ScanFilter> filters = new ArrayList<>();
        ScanFilter filter;
        ScanFilter.Builder builder;
        int size = (uuids == null) ? 0 : uuids.length;
        // One ScanFilter per service UUID; the platform reports a device matching any one filter,
        // and an empty list leaves the scan unfiltered.
        for (int i = 0; i < size; i++) {
            builder = new ScanFilter.Builder();
            builder.setServiceUuid(new ParcelUuid(uuids[i]));
            filter = builder.build();
            filters.add(filter);
        }

        ScanSettings.Builder settingBuilder = new ScanSettings.Builder();
        int interval = 0;
        if (null != map && map.containsKey("interval")) {
            // The cast requires an Integer; a Long or other boxed number in the map throws
            // ClassCastException.
            interval = (int) map.get("interval");
        }

        boolean allowDuplicatesKey = false;

        if (map != null && map.containsKey("allowDuplicatesKey")) {
            allowDuplicatesKey = (boolean) map.get("allowDuplicatesKey");
        }
        Log.d(getClass().getName(), "startBluetoothDevicesDiscovery allowDuplicatesKey: " + allowDuplicatesKey);
        // Report delay in milliseconds: 0, the default, delivers each result at once, while a
        // larger value lets the platform batch results.
        settingBuilder.setReportDelay(interval);

        int scanMode = ScanSettings.SCAN_MODE_BALANCED;
        if (null != map && map.containsKey("scanMode")) {
            scanMode = (int) map.get("scanMode");
        }
        // An unknown scan mode makes setScanMode throw IllegalArgumentException; it is swallowed
        // so the builder keeps its default mode and the scan still starts.
        try {
            settingBuilder.setScanMode(scanMode);
        } catch (IllegalArgumentException e) {

        }

        // These three setters exist from API 23 (M); each failure is ignored on its own so the
        // remaining settings still apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                settingBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
            } catch (IllegalArgumentException e) {

            }

            try {
                settingBuilder.setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);
            } catch (IllegalArgumentException e) {

            }

            try {
                settingBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            } catch (IllegalArgumentException e) {

            }
        }
        // getBluetoothLeScanner returns null while the adapter is not on, in which case no scan
        // starts, yet 0 is still returned below.
        if (bluetoothLeScanner != null) {
            bluetoothLeScanner.startScan(filters, settingBuilder.build(), mBluetoothDeviceLeScanCallback);
        }
        bluetoothCallback = getBluetoothCallback("0");

        return bluetoothCallback;
    }

    /**
     * Stops the scan and answers 0, or the adapter error from commonBluetoothLeCallback.
     */
    public BluetoothLeCallback stopBluetoothDevicesDiscovery() {
        BluetoothLeCallback bluetoothCallback = commonBluetoothLeCallback();
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        stopScan();
        Log.d(getClass().getName(), "stopBluetoothDevicesDiscovery !!!");
        bluetoothCallback = getBluetoothCallback("0");
        return bluetoothCallback;
    }

    /**
     * Does nothing without an adapter or scanner; it passes the current scan-callback field, which
     * must be the instance the scan was started with.
     */
    public void stopScan() {
        if (null != mBluetoothAdapter) {
            BluetoothLeScanner bluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(mBluetoothDeviceLeScanCallback);
            }
        }
    }

    /**
     * Reports available (adapter on) and discovering from the adapter; without an adapter both are
     * false, and this call never answers with an error code.
     */
    public BluetoothLeCallback getBluetoothAdapterState() {

        boolean enable = isEnableBluetooth();
        boolean discovering = isDiscovering();
        Map<String, Object> map = new HashMap<>();
        map.put("available", enable);
        map.put("discovering", discovering);
        Log.d(getClass().getName(), "getBluetoothAdapterState map: " + map);
        return getBluetoothCallback("0", map);

    }

    /**
     * Turns the cached scan results into maps through BluetoothLeDeviceInfo; the list is empty
     * before any scan and after closeBluetoothAdapter.
     */
    public BluetoothLeCallback getBluetoothDevices() {
        Log.d(getClass().getName(), "getBluetoothDevices !!!");
        BluetoothLeCallback bluetoothCallback = commonBluetoothLeCallback();
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }

        List<Map<String, Object>> mapList = new ArrayList<>();
        if (null != mBluetoothLeDeviceInfoList && mBluetoothLeDeviceInfoList.size() > 0) {
            Map<String, Object> deviceMap;
            for (BluetoothLeDeviceInfo bluetoothLeDeviceInfo : mBluetoothLeDeviceInfoList) {
                deviceMap = bluetoothLeDeviceInfo.getBluetoothLeDeviceInfo();
                mapList.add(deviceMap);
            }
        }
        Log.d(getClass().getName(), "getBluetoothDevices mapList: " + mapList.size());
        bluetoothCallback = getBluetoothCallback("0", mapList);
        return bluetoothCallback;
    }

    /**
     * Gate run first by most requests. Without an adapter it returns 10000. With the adapter off
     * it calls enable(), which only starts switching on, so a true result lets the request
     * continue while the radio may not be on yet; false gives 10001.
     */
    public BluetoothLeCallback commonBluetoothLeCallback() {
        if (null == mBluetoothAdapter) {
            return getBluetoothCallback("10000");
        }

        if (!isEnableBluetooth()) {
            boolean success = enableBluetooth();
            if (success) {
                return null;
            } else {
                return getBluetoothCallback("10001");
            }
        }
        return null;
    }

    /**
     * Opens a GATT connection to the map's deviceId. On the success path it returns null, not a
     * code-0 result, and the outcome arrives later through onConnectionStateChange. timeout is
     * read and logged only.
     */
    public BluetoothLeCallback createBleConnection(Map<String, Object> map) {
        BluetoothLeCallback bluetoothCallback = commonBluetoothLeCallback();
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }

        bluetoothCallback = getDeviceCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }

        // map is non-null here because getDeviceCallback rejects a null map.
        String deviceId = (String) map.get("deviceId");
        int timeout = 0;
        if (map != null && map.containsKey("timeout")) {
            timeout = (int) map.get("timeout");
        }

        if (null == mBluetoothGattInfoHashMap) {
            mBluetoothGattInfoHashMap = new HashMap<>();
        }

        Log.d(getClass().getName(), "createBleConnection deviceId: " + deviceId + " -- timeout: " + timeout + " -- " + mBluetoothGattInfoHashMap.size());
        BluetoothDevice device = null;
        if (mBluetoothAdapter != null) {
            // getRemoteDevice throws IllegalArgumentException for a string that is not a valid
            // upper-case colon-separated hardware address.
            device = mBluetoothAdapter.getRemoteDevice(deviceId);
        }

        if (device == null) {
            return getBluetoothCallback("10002");
        }

        // Refreshing the listener on an existing callback object makes the new connection report
        // to the current OnBluetoothGattCallback.
        if (null == mOnBluetoothGattCallbackClass) {
            mOnBluetoothGattCallbackClass = new OnBluetoothGattCallbackClass(mOnBluetoothGattCallback);
        } else {
            mOnBluetoothGattCallbackClass.setOnBluetoothGattCallback(mOnBluetoothGattCallback);
        }
        // Only one Gatt is held in the field, so the previous connection's Gatt is released before
        // a new one is opened.
        if (null != bluetoothGatt) {
            bluetoothGatt.close();
        }
        // Removes any bond with the device before each connection attempt; a failure there is only
        // logged.
        unpairDevice(device);

        // Checked again because onConnectionStateChange clears this field after forwarding a state
        // change, which can happen on the callback thread between the first check and connectGatt.
        if (null == mOnBluetoothGattCallbackClass) {
            mOnBluetoothGattCallbackClass = new OnBluetoothGattCallbackClass(mOnBluetoothGattCallback);
        }
        // autoConnect false asks for a direct connection attempt now rather than waiting for the
        // device to come into range.
        bluetoothGatt = device.connectGatt(mContext, false, mOnBluetoothGattCallbackClass);

        if (mBluetoothGattInfoHashMap != null && null != mOnBluetoothGattCallbackClass) {
            // Any earlier record for this address is dropped so the new Gatt replaces it.
            mBluetoothGattInfoHashMap.remove(deviceId);
        }

        BluetoothGattInfo gattInfo = new BluetoothGattInfo(deviceId, bluetoothGatt);
        mBluetoothGattInfoHashMap.put(gattInfo.getDeviceId(), gattInfo);
        Log.d(getClass().getName(), "createBleConnection connectGatt size: " + mBluetoothGattInfoHashMap.size());
        return null;
    }

    /**
     * Only asks the Gatt to disconnect; closing it and removing the record happen in
     * onConnectionStateChange when STATE_DISCONNECTED arrives. Returns 0 even when no record
     * exists for the address.
     */
    public BluetoothLeCallback closeBLEConnection(Map<String, Object> map) {

        BluetoothLeCallback bluetoothCallback = commonBluetoothLeCallback();
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        bluetoothCallback = getDeviceCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        String deviceId = (String) map.get("deviceId");
        Log.d(getClass().getName(), "closeBLEConnection deviceId: " + deviceId);
        BluetoothGattInfo gattInfo = null;
        if (null != mBluetoothGattInfoHashMap) {
            gattInfo = mBluetoothGattInfoHashMap.get(deviceId);
        }

        if (null != gattInfo) {
            BluetoothGatt bluetoothGatt = gattInfo.getBluetoothGatt();
            if (null != bluetoothGatt) {
                Log.d(getClass().getName(), "closeBLEConnection disconnect deviceId: " + deviceId);
                bluetoothGatt.disconnect();
            }
        }

        bluetoothCallback = getBluetoothCallback("0");
        return bluetoothCallback;
    }

    /**
     * Triggers discovery and then blocks the calling thread, sleeping in 500 ms steps, until
     * services appear, isConnect becomes false or the poll limit is reached. Services come back as
     * maps with uuid and isPrimary set through setServices; an unknown device or a timeout still
     * yields code 0 with an empty list.
     */
    public BluetoothLeCallback getBLEDeviceServices(Map<String, Object> map) {
        BluetoothLeCallback bluetoothCallback = commonBluetoothLeCallback();
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        bluetoothCallback = getDeviceCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }

        String deviceId = (String) map.get("deviceId");
        List<Map<String, Object>> mapList = new ArrayList<>();
        BluetoothGattInfo gattInfo = null;
        if (null != mBluetoothGattInfoHashMap) {
            gattInfo = mBluetoothGattInfoHashMap.get(deviceId);
        }

        if (null != gattInfo) {
            BluetoothGatt bluetoothGatt = gattInfo.getBluetoothGatt();
            //异步方法中的Service和Characteristic
            serviceHashMap = new HashMap<>();
            List<BluetoothGattService> services = new ArrayList<>();

            // count runs from 0 to 40, so at most 41 polls of 500 ms, about 20.5 seconds; if
            // isConnect is false the loop never runs and the list stays empty.
            int count = 0;
            discoverServices(bluetoothGatt);
            // poll every 500 ms until services are known, the device disconnects or the retry limit is hit
            while ((null == services || services.size() <= 0) && count <= 40 && isConnect) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Reads gatt.getServices directly when onServicesDiscovered has not yet filled the
                // map for this device.
                if ((null == serviceHashMap.get(deviceId) || serviceHashMap.get(deviceId).size() <= 0) && null != bluetoothGatt) {
                    List<BluetoothGattService> gattServices = bluetoothGatt.getServices();
                    if (gattServices != null && gattServices.size() > 0) {
                        serviceHashMap.put(deviceId, gattServices);
                    }
                }
                services = serviceHashMap.get(deviceId);
                count++;
                Log.d(getClass().getName(), "onConnectionStateChange size: " + ((services == null) ? 0 : services.size()) + ",maxCount:" + count);
            }
            int size = services == null ? 0 : services.size();
            Log.d(getClass().getName(), "getBLEDeviceServices services services: " + size + " deviceId: " + deviceId);
            if (size > 0) {
                BluetoothGattService service;
                Map<String, Object> gattServiceMap;
                String uuidStr;
                boolean isPrimary;
                for (BluetoothGattService bluetoothGattService : services) {
                    service = bluetoothGattService;
                    isPrimary = (service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    uuidStr = service.getUuid().toString();
                    gattServiceMap = new HashMap<>();

                    gattServiceMap.put("isPrimary", isPrimary);
                    gattServiceMap.put("uuid", uuidStr);
                    mapList.add(gattServiceMap);
                }
            }
        }

        bluetoothCallback = getBluetoothCallback("0");
        Log.d(getClass().getName(), "getBLEDeviceServices services mapList : " + mapList.size() + " deviceId: " + deviceId);
        bluetoothCallback.setServices(mapList);
        return bluetoothCallback;
    }

    /**
     * Lists the characteristics of serviceId on the device's Gatt with their property flags.
     * Services must already be discovered; a missing service gives code 0 with an empty list, and
     * UUID.fromString throws IllegalArgumentException for a malformed serviceId.
     */
    public BluetoothLeCallback getBLEDeviceCharacteristics(Map<String, Object> map) {
        BluetoothLeCallback bluetoothCallback = commonBluetoothLeCallback();
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }

        bluetoothCallback = getDeviceCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }

        bluetoothCallback = getServiceCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }

        String deviceId = (String) map.get("deviceId");
        String serviceId = (String) map.get("serviceId");
        List<Map<String, Object>> mapList = new ArrayList<>();
        BluetoothGattInfo gattInfo = null;
        if (null != mBluetoothGattInfoHashMap) {
            gattInfo = mBluetoothGattInfoHashMap.get(deviceId);
        }

        if (null != gattInfo) {
            BluetoothGatt bluetoothGatt = gattInfo.getBluetoothGatt();
            BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(serviceId));
            List<BluetoothGattCharacteristic> bleCharacteristics = new ArrayList<>();
            if (null != service) {
                bleCharacteristics = service.getCharacteristics();
            }
            int size = (null == bleCharacteristics) ? 0 : bleCharacteristics.size();
            Log.d(getClass().getName(), "getBLEDeviceCharacteristics Characteristics characteristics : " + size + " deviceId: " + deviceId + " serviceId:" + serviceId);
            if (size > 0) {
                Map<String, Object> characteristicsMap;
                Map<String, Object> propertiesMap;
                BluetoothGattCharacteristic characteristics;
                for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bleCharacteristics) {
                    characteristics = bluetoothGattCharacteristic;
                    characteristicsMap = new HashMap<>();
                    characteristicsMap.put("uuid", characteristics.getUuid().toString());
                    // Each set property bit adds a true entry and clear bits add nothing. Example:
                    // properties 0x12 is PROPERTY_READ 0x02 plus PROPERTY_NOTIFY 0x10, giving read
                    // and notify true and no other keys.
                    int blePropertyBit = characteristics.getProperties();
                    propertiesMap = new HashMap<>();
                    if ((blePropertyBit & BluetoothGattCharacteristic.PROPERTY_BROADCAST) == BluetoothGattCharacteristic.PROPERTY_BROADCAST) {
                        propertiesMap.put("broadcast", true);
                    }
                    if ((blePropertyBit & BluetoothGattCharacteristic.PROPERTY_READ) == BluetoothGattCharacteristic.PROPERTY_READ) {
                        propertiesMap.put("read", true);
                    }
                    if ((blePropertyBit & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) {
                        propertiesMap.put("writeWithoutResponse", true);
                    }
                    if ((blePropertyBit & BluetoothGattCharacteristic.PROPERTY_WRITE) == BluetoothGattCharacteristic.PROPERTY_WRITE) {
                        propertiesMap.put("write", true);
                    }
                    if ((blePropertyBit & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                        propertiesMap.put("notify", true);
                    }
                    if ((blePropertyBit & BluetoothGattCharacteristic.PROPERTY_INDICATE) == BluetoothGattCharacteristic.PROPERTY_INDICATE) {
                        propertiesMap.put("indicate", true);
                    }
                    if ((blePropertyBit & BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) == BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE) {
                        propertiesMap.put("authenticatedSignedWrites", true);
                    }
                    if ((blePropertyBit & BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS) == BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS) {
                        propertiesMap.put("extended", true);
                    }
                    if ((blePropertyBit & 0x100) == 0x100) {
                        propertiesMap.put("notifyEncryptionRequired", true);
                    }
                    if ((blePropertyBit & 0x200) == 0x200) {
                        propertiesMap.put("notifyEncryptionRequired", true);
                    }
                    characteristicsMap.put("properties", propertiesMap);
                    mapList.add(characteristicsMap);
                }
            }
        }
        bluetoothCallback = getBluetoothCallback("0");
        bluetoothCallback.setCharacteristics(mapList);
        Log.d(getClass().getName(), "getBLEDeviceCharacteristics Characteristics mapList : " + mapList.size() + " deviceId: " + deviceId);

        return bluetoothCallback;
    }

    /**
     * Only the exact string noResponse selects WRITE_TYPE_NO_RESPONSE; null or any other string
     * gives WRITE_TYPE_DEFAULT, which waits for the peripheral to acknowledge.
     */
    private int getWriteType(String type) {
        int writeType;
        if (type != null && type.equals(writeTypeNoResponse)) {
            writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
        } else {
            writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
        }
        return writeType;
    }

    /**
     * Runs a queued write once it reaches the head. Returns true when the write was handed to the
     * stack, leaving the operation at the head until onCharacteristicWrite. Returns false after
     * reporting 10006 (no record, Gatt, device or characteristic) or 10007 (value or write
     * refused), and queueNext then drops it. A write listener must already be stored, from this
     * map or an earlier one, for failures to be reported.
     */
    public boolean writeBLECharacteristicValueAction(Operation operation) {
        Map<String, Object> map = operation.map;

        if (null != map && map.containsKey("OnWriteBLECharacteristicValueCallback")) {
            mOnWriteBLECharacteristicValueCallback = (OnWriteCallback) map.get("OnWriteBLECharacteristicValueCallback");
        }

        // These keys were checked as non-empty by writeBLECharacteristicValue before the operation
        // was queued.
        String deviceId = (String) map.get("deviceId");
        String serviceId = (String) map.get("serviceId");
        String characteristicId = (String) map.get("characteristicId");
        String value = (String) map.get("value");
        BluetoothGattInfo gattInfo = null;
        if (null != mBluetoothGattInfoHashMap) {
            gattInfo = mBluetoothGattInfoHashMap.get(deviceId);
        }

        if (null == gattInfo) {
            mOnWriteBLECharacteristicValueCallback.onCharacteristicFail("10006");
            return false;
        }

        BluetoothGatt bluetoothGatt = gattInfo.getBluetoothGatt();
        if (null == bluetoothGatt) {
            mOnWriteBLECharacteristicValueCallback.onCharacteristicFail("10006");
            return false;
        }

        BluetoothDevice device = bluetoothGatt.getDevice();
        if (null == device) {
            mOnWriteBLECharacteristicValueCallback.onCharacteristicFail("10006");
            return false;
        }

        BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString(serviceId));
        BluetoothGattCharacteristic gattCharacteristic = null == gattService ? null : gattService.getCharacteristic(BluetoothLeConstants.getUuid(characteristicId));
        if (null == gattCharacteristic) {
            mOnWriteBLECharacteristicValueCallback.onCharacteristicFail("10006");
            return false;
        }
        // writeType stays null, so getWriteType returns WRITE_TYPE_DEFAULT for writes made here.
        String writeType = null;

        gattCharacteristic.setWriteType(getWriteType(writeType));

        // The value string is converted by HexUtil.hexStr2Bytes; false from setValue skips
        // writeCharacteristic and ends in 10007.
        boolean writeSuccess = gattCharacteristic.setValue(HexUtil.hexStr2Bytes(value));
        if (writeSuccess) {
            writeSuccess = bluetoothGatt.writeCharacteristic(gattCharacteristic);
        }

        Log.d(getClass().getName(), "onCharacteristicWrite writeBLECharacteristicValue properties: " + gattCharacteristic.getProperties() + "--value--" + value + " --writeSuccess-- " + writeSuccess + " --writeType-- " + gattCharacteristic.getWriteType());

        if (writeSuccess) {
            // Recording the device lets queueRemove(String) match this in-flight operation by
            // address.
            operation.device = device;
            return true;
        } else {
            mOnWriteBLECharacteristicValueCallback.onCharacteristicFail("10007");
            return false;
        }
    }

    /**
     * Validates device, service, characteristic and value (codes 10002, 10004, 10005, 10013) and
     * queues the write; 0 only means queued, and the result reaches the map's write listener
     * later.
     */
    public BluetoothLeCallback writeBLECharacteristicValue(Map<String, Object> map) {
        BluetoothLeCallback bluetoothCallback = commonBluetoothLeCallback();
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        bluetoothCallback = getDeviceCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        bluetoothCallback = getServiceCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        bluetoothCallback = getCharacteristicCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        bluetoothCallback = getValueCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        Operation operation = new Operation("writeBLECharacteristicValue", map);
        queueAdd(operation);
        return getBluetoothCallback("0");
    }

    /**
     * Returns 10004 when serviceId is absent, null or empty, else null; the value must be a String
     * or the cast throws.
     */
    private BluetoothLeCallback getServiceCallback(Map<String, Object> map) {
        String serviceId = null;
        if (map != null && map.containsKey("serviceId")) {
            serviceId = (String) map.get("serviceId");
        }

        if (TextUtils.isEmpty(serviceId)) {
            return getBluetoothCallback("10004");
        }
        return null;
    }


    /**
     * Returns 10002 for a null map or missing deviceId, which is what lets callers read map
     * without a null test afterwards.
     */
    private BluetoothLeCallback getDeviceCallback(Map<String, Object> map) {
        String deviceId = null;
        if (map != null && map.containsKey("deviceId")) {
            deviceId = (String) map.get("deviceId");
        }

        if (TextUtils.isEmpty(deviceId)) {
            return getBluetoothCallback("10002");
        }
        return null;
    }

    /**
     * Returns 10005 when characteristicId is absent, null or empty, else null.
     */
    private BluetoothLeCallback getCharacteristicCallback(Map<String, Object> map) {
        String characteristicId = null;
        if (map != null && map.containsKey("characteristicId")) {
            characteristicId = (String) map.get("characteristicId");
        }

        if (TextUtils.isEmpty(characteristicId)) {
            return getBluetoothCallback("10005");
        }
        return null;
    }

    /**
     * Returns 10013 when value is absent, null or empty, else null.
     */
    private BluetoothLeCallback getValueCallback(Map<String, Object> map) {
        String value = null;
        if (map != null && map.containsKey("value")) {
            value = (String) map.get("value");
        }

        if (TextUtils.isEmpty(value)) {
            return getBluetoothCallback("10013");
        }
        return null;
    }


    /**
     * Starts the head only when the queue holds just the operation that was added; with more
     * entries an operation is already in flight and the new one waits for queueRemove.
     */
    private void queueStart() {
        if (queue.size() > 1) return;
        queueNext();
    }

    /**
     * synchronized so adding and the start decision happen together. Example: empty queue, add A,
     * size 1, A runs; add B while A waits, size 2, B waits; A's callback polls A and runs B.
     */
    private synchronized void queueAdd(Operation operation) {
        queue.add(operation);
        queueStart();
    }

    /**
     * Peeks instead of polling so the in-flight operation stays at the head until its GATT
     * callback. A false result means nothing was sent, so the operation is removed at once, which
     * starts the next one; types other than read and write count as success.
     */
    private void queueNext() {
        Operation operation = queue.peek();
        boolean success = true;
        if (operation.type.equals("writeBLECharacteristicValue")) {
            success = writeBLECharacteristicValueAction(operation);
        } else if (operation.type.equals("readBLECharacteristicValue")) {
            success = readBLECharacteristicValueAction(operation);
        }
        if (success == false) {
            queueRemove();
        }
    }

    /**
     * Drops the head and runs the next entry if any; called from the read and write callbacks and
     * after a synchronous failure. An empty queue makes it a no-op.
     */
    private synchronized void queueRemove() {
        if (queue.size() == 0) return;
        queue.poll();
        if (queue.size() == 0) return;
        queueNext();
    }

    /**
     * Drops the head only when its recorded device address equals address; an operation that has
     * not been sent has no device and is never matched. address must be non-null.
     */
    public synchronized void queueRemove(String address) {
        if (queue != null) {
            Operation peek = queue.peek();
            if (peek != null) {
                if (peek.device != null && !TextUtils.isEmpty(peek.device.getAddress())) {
                    if (address.equals(peek.device.getAddress())) {
                        queueRemove();
                    }
                }
            }
        }
    }

    /**
     * Read counterpart of writeBLECharacteristicValueAction with the same true and false contract,
     * the same 10006 and 10007 codes, and the device stored for address matching. The map must
     * hold a Boolean under isSync, because the cast unboxes it; only when it is true is the read
     * listener taken from the map.
     */
    public boolean readBLECharacteristicValueAction(Operation operation) {
        Map<String, Object> map = operation.map;
        String deviceId = (String) map.get("deviceId");
        String serviceId = (String) map.get("serviceId");
        String characteristicId = (String) map.get("characteristicId");

        boolean isSync = (boolean) map.get("isSync");
        if (isSync && null != map && map.containsKey("OnReadBLECharacteristicValueCallback")) {
            mOnReadBLECharacteristicValueCallback = (OnReadCallback) map.get("OnReadBLECharacteristicValueCallback");
        }
        BluetoothGattInfo gattInfo = null;
        if (null != mBluetoothGattInfoHashMap) {
            gattInfo = mBluetoothGattInfoHashMap.get(deviceId);
        }

        if (null == gattInfo) {
            mOnReadBLECharacteristicValueCallback.onCharacteristicReadFail("10006");
            return false;
        }

        BluetoothGatt bluetoothGatt = gattInfo.getBluetoothGatt();
        if (null == bluetoothGatt) {
            mOnReadBLECharacteristicValueCallback.onCharacteristicReadFail("10006");
            return false;
        }

        BluetoothDevice device = bluetoothGatt.getDevice();
        if (null == device) {
            mOnReadBLECharacteristicValueCallback.onCharacteristicReadFail("10006");
            return false;
        }

        BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString(serviceId));
        if (null == gattService) {
            mOnReadBLECharacteristicValueCallback.onCharacteristicReadFail("10006");
            return false;
        }

        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(BluetoothLeConstants.getUuid(characteristicId));
        if (null == gattCharacteristic) {
            mOnReadBLECharacteristicValueCallback.onCharacteristicReadFail("10006");
            return false;
        }
        boolean readSuccess = bluetoothGatt.readCharacteristic(gattCharacteristic);

        if (!readSuccess) {
            mOnReadBLECharacteristicValueCallback.onCharacteristicReadFail("10007");
            return false;
        }
        operation.device = device;
        return true;
    }


    /**
     * Validates device, service and characteristic, then queues the read; 0 means queued, and the
     * value reaches the read listener in onCharacteristicRead.
     */
    public BluetoothLeCallback readBLECharacteristicValue(Map<String, Object> map) {
        BluetoothLeCallback bluetoothCallback = commonBluetoothLeCallback();
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        bluetoothCallback = getDeviceCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        bluetoothCallback = getServiceCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        bluetoothCallback = getCharacteristicCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        Operation operation = new Operation("readBLECharacteristicValue", map);
        queueAdd(operation);
        return getBluetoothCallback("0");
    }

    /**
     * Writes the notification descriptor of the characteristic: disable when state is false or
     * absent, otherwise enable notifications if the characteristic has PROPERTY_NOTIFY and
     * indications if it does not. A 0 result means the descriptor write was sent;
     * onDescriptorWrite then switches local delivery and reports 0 or 10012 to the notify
     * listener.
     */
    public BluetoothLeCallback notifyBLECharacteristicValueChange(Map<String, Object> map) {
        BluetoothLeCallback bluetoothCallback = commonBluetoothLeCallback();
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        bluetoothCallback = getDeviceCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        bluetoothCallback = getServiceCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        bluetoothCallback = getCharacteristicCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }

        String deviceId = (String) map.get("deviceId");
        String serviceId = (String) map.get("serviceId");
        String characteristicId = (String) map.get("characteristicId");
        boolean state = false;
        if (map != null && map.containsKey("state")) {
            state = (boolean) map.get("state");
        }

        if (null != map && map.containsKey("OnBLECharacteristicValueChangeCallback")) {
            mOnBLECharacteristicValueChangeCallback = (OnReadCallback) map.get("OnBLECharacteristicValueChangeCallback");
        }
        BluetoothGattInfo gattInfo = null;
        if (null != mBluetoothGattInfoHashMap) {
            gattInfo = mBluetoothGattInfoHashMap.get(deviceId);
        }

        boolean isSuccess;
        if (null != gattInfo) {
            BluetoothGatt bluetoothGatt = gattInfo.getBluetoothGatt();
            if (null == bluetoothGatt) {
                return getBluetoothCallback("10006");
            }

            BluetoothDevice device = bluetoothGatt.getDevice();
            if (null == device) {
                return getBluetoothCallback("10006");
            }

            BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString(serviceId));
            BluetoothGattCharacteristic gattCharacteristic = null == gattService ? null : gattService.getCharacteristic(BluetoothLeConstants.getUuid(characteristicId));
            if (null == gattCharacteristic) {
                return getBluetoothCallback("10006");
            }
            // A characteristic without this descriptor cannot be subscribed, reported as 10007.
            BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(BluetoothLeConstants.getUuid(UUID_KEY_DATA));
            if (null == descriptor) {
                return getBluetoothCallback("10007");
            }

            if (!state) {
                isSuccess = descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            } else {
                int blePropertyBit = gattCharacteristic.getProperties();
                if ((blePropertyBit & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                    isSuccess = descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    isSuccess = descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                }
            }

            // descriptor.setValue only stores the bytes locally and writeDescriptor sends them;
            // false from either gives 10007. This write does not go through the operation queue.
            if (isSuccess) {
                isSuccess = bluetoothGatt.writeDescriptor(descriptor);
            }

            if (!isSuccess) {
                bluetoothCallback = getBluetoothCallback("10007");
            } else {
                bluetoothCallback = getBluetoothCallback("0");
            }
        } else {
            bluetoothCallback = getBluetoothCallback("10006");
        }

        if (null == bluetoothCallback) {
            bluetoothCallback = getBluetoothCallback("10009");
        }
        return bluetoothCallback;
    }


    /**
     * Pushes the characteristic's value to the connected device from a local GATT server opened
     * on first use. confirm is true when the descriptor's cached value equals the indication value, so
     * indications ask for confirmation.
     */
    public BluetoothLeCallback notify(Map<String, Object> map) {
        BluetoothLeCallback bluetoothCallback = commonBluetoothLeCallback();
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }

        bluetoothCallback = getDeviceCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }

        bluetoothCallback = getServiceCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }
        bluetoothCallback = getCharacteristicCallback(map);
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }

        String deviceId = (String) map.get("deviceId");
        String serviceId = (String) map.get("serviceId");
        String characteristicId = (String) map.get("characteristicId");

        if (null != map && map.containsKey("OnBLECharacteristicValueChangeCallback")) {
            mOnBLECharacteristicValueChangeCallback = (OnReadCallback) map.get("OnBLECharacteristicValueChangeCallback");
        }
        BluetoothGattInfo gattInfo = null;
        if (null != mBluetoothGattInfoHashMap) {
            gattInfo = mBluetoothGattInfoHashMap.get(deviceId);
        }

        if (null != gattInfo) {
            BluetoothGatt bluetoothGatt = gattInfo.getBluetoothGatt();
            BluetoothGattCharacteristic gattCharacteristic = bluetoothGatt.getService(UUID.fromString(serviceId)).getCharacteristic(BluetoothLeConstants.getUuid(characteristicId));
            BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(BluetoothLeConstants.getUuid(UUID_KEY_DATA));
            boolean confirm = (null != descriptor && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE));
            try {
                // The server is opened once and reused. An exception from opening or notifying
                // gives 10007, while false from notifyCharacteristicChanged leaves the result null
                // and 10009 is returned, as it is when the device has no record.
                if (null == mGattServer) {
                    mGattServer = bluetoothManager.openGattServer(mContext, new OnBluetoothGattServerCallback());
                }
                boolean isSuccess = mGattServer.notifyCharacteristicChanged(bluetoothGatt.getDevice(), gattCharacteristic, confirm);
                if (isSuccess) {
                    bluetoothCallback = getBluetoothCallback("0");
                }
            } catch (Exception e) {
                LogUtils.getInstance().e("Bluetooth", "openGattServer Exception e: " + e.getMessage());
                bluetoothCallback = getBluetoothCallback("10007");
            }
        }
        if (null == bluetoothCallback) {
            bluetoothCallback = getBluetoothCallback("10009");
        }
        return bluetoothCallback;
    }

    /**
     * Discovery runs asynchronously and its result arrives in onServicesDiscovered; a null Gatt is
     * ignored.
     */
    private void discoverServices(BluetoothGatt bluetoothGatt) {
        if (null != bluetoothGatt) {
            bluetoothGatt.discoverServices();
        }
    }


    /**
     * Disconnects and releases the Gatt, then removes its record; a closed Gatt cannot be reused,
     * so talking to the device again needs createBleConnection.
     */
    private void closeBluetoothGatt(BluetoothGatt bluetoothGatt, String address) {
        if (null == bluetoothGatt) return;
        bluetoothGatt.disconnect();
        bluetoothGatt.close();
        if (null != mBluetoothGattInfoHashMap && !TextUtils.isEmpty(address)) {
            mBluetoothGattInfoHashMap.remove(address);
        }
    }

    /**
     * Lists bonded devices rather than live connections, each as deviceId and name. With services
     * given, a device is added once per service string found in the text of its UUID array, so
     * matching two services lists it twice; a null getUuids result becomes the text "null".
     * Without services every bonded device is listed. map must be non-null.
     */
    public BluetoothLeCallback getConnectedBluetoothDevices(Map<String, Object> map) {
        BluetoothLeCallback bluetoothCallback = commonBluetoothLeCallback();
        if (null != bluetoothCallback) {
            return bluetoothCallback;
        }

        List<String> services = objectToList(map.get("services"));
        Log.d(getClass().getName(), "getConnectedBluetoothDevices services: " + services);
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        int size = 0;
        List<Map<String, Object>> mapList = new ArrayList<>();
        if (null != bondedDevices) {
            size = bondedDevices.size();
        }

        if (size > 0) {
            String uuidStr;
            Map<String, Object> bondedDeviceMap;
            for (BluetoothDevice device : bondedDevices) {
                ParcelUuid[] uuids = device.getUuids();
                if (null != services && services.size() > 0) {
                    uuidStr = Arrays.toString(uuids);
                    for (String serviceStr : services) {
                        if (uuidStr.indexOf(serviceStr) >= 0) {
                            bondedDeviceMap = new HashMap<>();
                            bondedDeviceMap.put("deviceId", device.getAddress());
                            bondedDeviceMap.put("name", device.getName());
                            mapList.add(bondedDeviceMap);
                        }
                    }
                } else {
                    bondedDeviceMap = new HashMap<>();
                    bondedDeviceMap.put("deviceId", device.getAddress());
                    bondedDeviceMap.put("name", device.getName());
                    mapList.add(bondedDeviceMap);
                }
            }
            return getBluetoothCallback("0", mapList);
        } else {
            return getBluetoothCallback("0", mapList);
        }
    }

    /**
     * Must run before other requests because it stores the adapter. If Bluetooth is off it calls
     * enable and rechecks at once; since enable only starts switching on, the recheck can still be
     * false and return 10001 while the radio comes on shortly after.
     */
    public BluetoothLeCallback openBluetoothAdapter() {
        Log.d(getClass().getName(), "openBluetoothAdapter start!!!");
        BluetoothLeCallback bluetoothCallback = null;
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if (null != mBluetoothAdapter) {
            if (isEnableBluetooth()) {
                bluetoothCallback = getBluetoothCallback("0");
            } else {
                enableBluetooth();
                if (isEnableBluetooth()) {
                    bluetoothCallback = getBluetoothCallback("0");
                } else {
                    bluetoothCallback = getBluetoothCallback("10001");
                }
            }
        } else {
            bluetoothCallback = getBluetoothCallback("10000");
        }

        return bluetoothCallback;
    }

    /**
     * False without an adapter, so callers need no separate null check.
     */
    private boolean isEnableBluetooth() {
        boolean isEnable;
        if (null != mBluetoothAdapter) {
            isEnable = mBluetoothAdapter.isEnabled();
        } else {
            isEnable = false;
        }
        return isEnable;
    }

    private boolean isDiscovering() {
        boolean isDiscovering;
        if (null != mBluetoothAdapter) {
            // 蓝牙是否正在扫描
            isDiscovering = mBluetoothAdapter.isDiscovering();
        } else {
            isDiscovering = false;
        }
        return isDiscovering;
    }

    /**
     * Returns what BluetoothAdapter.enable returns, or false without an adapter.
     */
    private boolean enableBluetooth() {
        boolean enabled;
        if (null != mBluetoothAdapter) {
            enabled = mBluetoothAdapter.enable();
        } else {
            enabled = false;
        }
        return enabled;
    }


    /**
     * Does not switch the radio off; it only drops the adapter reference, so later requests get
     * 10000 until openBluetoothAdapter runs again. Always returns true.
     */
    private boolean disableBluetooth() {
        mBluetoothAdapter = null;
        return true;
    }

    /**
     * Tears down state: drops queued operations, stops the scan, asks every recorded Gatt to
     * disconnect, forgets the adapter and clears the scan results. Gatts are closed and records
     * removed later, as each STATE_DISCONNECTED reaches onConnectionStateChange. Returns 0 because
     * disableBluetooth always reports success.
     */
    public BluetoothLeCallback closeBluetoothAdapter() {
        Log.d(getClass().getName(), "closeBluetoothAdapter !!!");
        // With the queue cleared, a late onCharacteristicRead or onCharacteristicWrite finds it
        // empty and queueRemove returns at once.
        if (queue != null && queue.size() != 0) {
            queue.clear();
        }
        // Stopped before disableBluetooth clears the adapter, since stopScan needs the adapter to
        // reach the scanner.
        stopScan();
        Set<String> addressSet = null;
        if (mBluetoothGattInfoHashMap != null) {
            addressSet = mBluetoothGattInfoHashMap.keySet();
        }

        if (null != mBluetoothGattInfoHashMap) {
            Log.i(getClass().getName(), "closeBluetoothAdapter mBluetoothGattInfoHashMap size: " + mBluetoothGattInfoHashMap.size());
        }
        if (addressSet != null) {
            BluetoothGattInfo gattInfo;
            for (String address : addressSet) {
                gattInfo = mBluetoothGattInfoHashMap.get(address);
                Log.i(getClass().getName(), "closeBluetoothAdapter disconnect gattInfo: " + gattInfo + " -- " + address);
                if (null != gattInfo) {
                    BluetoothGatt bluetoothGatt = gattInfo.getBluetoothGatt();
                    if (null != bluetoothGatt) {
                        bluetoothGatt.disconnect();
                    }
                }
            }
        }

        boolean isSuccess = disableBluetooth();
        BluetoothLeCallback bluetoothCallback;
        if (isSuccess) {
            bluetoothCallback = getBluetoothCallback("0");
        } else {
            bluetoothCallback = getBluetoothCallback("-1");
        }
        int size;
        Set<BluetoothDevice> bondedDevices = null;
        if (null != mBluetoothAdapter) {
            bondedDevices = mBluetoothAdapter.getBondedDevices();
        }

        size = (null == bondedDevices) ? 0 : bondedDevices.size();
        if (size > 0) {
            for (BluetoothDevice bondedDevice : bondedDevices) {
                if (null != bondedDevice) {
                    Log.i(getClass().getName(), "closeBluetoothAdapter connect device: " + bondedDevice.getAddress() + " -- name -- " + bondedDevice.getName());
                }
            }
        }
        // getBluetoothDevices returns an empty list until the next scan fills this again.
        mBluetoothLeDeviceInfoList = null;
        return bluetoothCallback;
    }

    /**
     * 扫描到的device 回调
     *
     * @param bluetoothDevice
     * @param rssi
     * @param scanRecord
     */
    @Override
    public void onScanning(BluetoothDevice bluetoothDevice, int rssi, ScanRecord scanRecord) {
        // Builds a BluetoothLeDeviceInfo from the advertisement, caches it when it carries
        // manufacturer data and the address is new, and forwards it to onScanDeviceCallback.
        Log.d(getClass().getName(), "onScanning address: " + bluetoothDevice.getAddress());
        BluetoothLeDeviceInfo bluetoothLeDeviceInfo = new BluetoothLeDeviceInfo();
        bluetoothLeDeviceInfo.setName(bluetoothDevice.getName());
        bluetoothLeDeviceInfo.setDeviceId(bluetoothDevice.getAddress());
        bluetoothLeDeviceInfo.setRSSI(rssi);

        int size;
        List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();
        size = (null == serviceUuids) ? 0 : serviceUuids.size();
        List<String> uuidList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            uuidList.add(serviceUuids.get(i).toString());
        }

        bluetoothLeDeviceInfo.setAdvertisServiceUUIDs(uuidList);
        SparseArray<byte[]> manufacturerDataArray = scanRecord.getManufacturerSpecificData();
        if (null != manufacturerDataArray && manufacturerDataArray.size() > 0) {
            // Only the first manufacturer-data entry is used; SparseArray keeps keys in ascending
            // order, so this is the entry with the smallest manufacturer ID, and the ID itself is
            // not copied.
            int advertisDataIndex = manufacturerDataArray.keyAt(0);
            int len;
            byte [] advertisNoDataNew;
            byte [] advertisNoData = manufacturerDataArray.get(advertisDataIndex);

            // A null entry ends the call, so the device is neither cached nor forwarded.
            if (null == advertisNoData) return;
            len = null == advertisNoData ? 0 : advertisNoData.length;
            // two fixed prefix bytes followed by the manufacturer data
            advertisNoDataNew = new byte[len + 2];
            advertisNoDataNew[0] = Byte.valueOf("51");
            advertisNoDataNew[1] = Byte.valueOf("3");
            // Shifts the data two places right. Example: 3 data bytes d0, d1, d2 give a 5-byte
            // array 51, 3, d0, d1, d2.
            for (int i = 2; i < advertisNoDataNew.length; i++) {
                advertisNoDataNew[i] = advertisNoData[i - 2];
            }
            bluetoothLeDeviceInfo.setAdvertisData(advertisNoDataNew);
        }
        bluetoothLeDeviceInfo.setServiceData(scanRecord.getServiceData());
        bluetoothLeDeviceInfo.setLocalName(scanRecord.getDeviceName());

        if (null == mBluetoothLeDeviceInfoList) {
            mBluetoothLeDeviceInfoList = new ArrayList<>();
        }
        Log.d(getClass().getName(), "onScanning bluetoothLeDeviceInfo: " + bluetoothLeDeviceInfo.toJsonString());

        // A device already cached returns here, so its later advertisements, including new RSSI
        // values, are not forwarded to onScanDeviceCallback.
        if (null != mBluetoothLeDeviceInfoList) {
            for (BluetoothLeDeviceInfo bluetoothLeDeviceInfoItem : mBluetoothLeDeviceInfoList) {
                if (TextUtils.equals(bluetoothLeDeviceInfoItem.getDeviceId(), bluetoothDevice.getAddress())) {
                    return;
                }
            }
        }

        // Only devices with manufacturer data are cached; others are still forwarded below on
        // every advertisement, because the address check above never finds them.
        if (null != bluetoothLeDeviceInfo.getAdvertisData() && 0 != bluetoothLeDeviceInfo.getAdvertisData().length) {
            mBluetoothLeDeviceInfoList.add(bluetoothLeDeviceInfo);
        }

        int infoListSize = null == mBluetoothLeDeviceInfoList ? 0 : mBluetoothLeDeviceInfoList.size();
        Log.d(getClass().getName(), "onScanning mBluetoothLeDeviceInfoList size: " + infoListSize);
        if (null != onScanDeviceCallback) {
            onScanDeviceCallback.onScanning(bluetoothLeDeviceInfo);
        }
    }

    @Override
    public void onScanFailed(int error) {
        // Any scan failure tears everything down through closeBluetoothAdapter, including open
        // connections, before the error code is forwarded; openBluetoothAdapter is needed again
        // afterwards.
        Log.d(getClass().getName(), "onScanFailed errorCode: " + error);
        closeBluetoothAdapter();
        if (null != onScanDeviceCallback) {
            onScanDeviceCallback.onScanFailed(error);
        }
    }

    @Override
    public void onScanFinish() {
        // Forwards the end of a scan to the listener, if one is set.
        if (null != onScanDeviceCallback) {
            onScanDeviceCallback.onScanFinish();
        }
    }


    public String mapToJson(Map map) {
        // fastjson's toJSON converts the map to a JSON object, and toString returns its JSON text.
        return com.alibaba.fastjson.JSONArray.toJSON(map).toString();
    }


    /**
     * Inner class so it can reach the instance's fields and queue; Gatt events for connections
     * made by createBleConnection land here and become queue steps, listener calls or cached
     * services.
     */
    private class OnBluetoothGattCallbackClass extends BluetoothGattCallback {
        private OnBluetoothGattCallback onBluetoothGattCallback;

        public OnBluetoothGattCallbackClass(OnBluetoothGattCallback onBluetoothGattCallback) {
            this.onBluetoothGattCallback = onBluetoothGattCallback;
        }

        public void setOnBluetoothGattCallback(OnBluetoothGattCallback onBluetoothGattCallback) {
            this.onBluetoothGattCallback = onBluetoothGattCallback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            BluetoothDevice bluetoothDevice = gatt.getDevice();
            LogUtils.getInstance().d("Bluetooth", "onConnectionStateChange status: " + status + " --newState-- " + newState + " --address-- " + bluetoothDevice.getAddress(), true);

            // Set when a reconnect has started, which keeps the failure from being forwarded.
            boolean isBreak = false;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // Any non-success status closes and forgets the connection first, whatever
                // newState says.
                closeBluetoothGatt(gatt, bluetoothDevice.getAddress());

                // status 133: reconnect to the same device
                if (status == 133) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("deviceId", bluetoothDevice.getAddress());
                    // Retries through the public path, which checks the adapter again, closes the
                    // held Gatt, unbonds and connects again; if the adapter has been cleared it
                    // returns 10000 and no retry happens.
                    createBleConnection(map);
                    isBreak = true;
                }
            }

            // After forwarding, the outer field is cleared so the next createBleConnection builds
            // a fresh callback object; this instance keeps serving its own Gatt.
            if (!isBreak && null != onBluetoothGattCallback) {
                onBluetoothGattCallback.onConnectionStateChange(bluetoothDevice, status, newState);
                mOnBluetoothGattCallbackClass = null;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Service discovery starts on every successful connect, so getBLEDeviceServices
                // often finds the map already filled.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    discoverServices(gatt);
                    if (null != mContext) {
                        // Broadcast with the device as EXTRA_DEVICE under a custom action string,
                        // for receivers elsewhere in the app.
                        Intent intent = new Intent();
                        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, bluetoothDevice);
                        intent.setAction("com.branoro.vm.littleswan.bluetooth.action.ACL_CONNECTED");
                        Log.d(getClass().getName(), "BluetoothStateBroadcastReceive onConnectionStateChange sendBroadcast: " + "com.branoro.vm.littleswan.bluetooth.action.ACL_CONNECTED");
                        mContext.sendBroadcast(intent);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A clean disconnect, such as one asked for by closeBLEConnection or
                    // closeBluetoothAdapter, closes and removes the record here.
                    closeBluetoothGatt(gatt, bluetoothDevice.getAddress());
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Values pushed by the peripheral after a subscription; they do not pass through the
            // queue and go to the listener stored by notifyBLECharacteristicValueChange or notify.
            super.onCharacteristicChanged(gatt, characteristic);
            BluetoothDevice device = gatt.getDevice();
            UUID uuid = characteristic.getUuid();
            byte[] value = characteristic.getValue();

            BluetoothLeCharacteristicValueInfo characteristicValueInfo = new BluetoothLeCharacteristicValueInfo();
            characteristicValueInfo.setDeviceId(device.getAddress());
            characteristicValueInfo.setCharacteristicId(uuid.toString());
            characteristicValueInfo.setValue(value);
            characteristicValueInfo.setServiceId(characteristic.getService().getUuid().toString());
            Log.d(getClass().getName(), "onCharacteristicChanged "
                    + " --address-- " + device.getAddress()
                    + " --value-- " + HexUtil.byte2HexStr(value)
                    + " --uuid-- " + uuid);

            if (null != mOnBLECharacteristicValueChangeCallback) {
                mOnBLECharacteristicValueChangeCallback.onCharacteristicRead(characteristicValueInfo);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Captured before queueRemove, because removing the head can start the next queued
            // read, whose map may replace the read listener; capturing first delivers this value
            // to the listener of the read that finished.
            OnReadCallback readCallback = mOnReadBLECharacteristicValueCallback;
            queueRemove();
            BluetoothDevice device = gatt.getDevice();
            Log.d(getClass().getName(), "onCharacteristicRead "
                    + " --address-- " + device.getAddress()
                    + " --uuid-- " + characteristic.getUuid()
                    + " --value-- " + HexUtil.byte2HexStr(characteristic.getValue())
                    + " --status-- " + status);

            BluetoothLeCharacteristicValueInfo characteristicReadInfo = new BluetoothLeCharacteristicValueInfo();
            characteristicReadInfo.setDeviceId(device.getAddress());
            characteristicReadInfo.setCharacteristicId(characteristic.getUuid().toString());
            characteristicReadInfo.setValue(characteristic.getValue());
            characteristicReadInfo.setServiceId(characteristic.getService().getUuid().toString());
            // status is only logged, so the listener receives the characteristic's current value
            // whether or not the read succeeded.
            if (null != readCallback) {
                readCallback.onCharacteristicRead(characteristicReadInfo);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Captured before queueRemove for the same reason as in onCharacteristicRead: the next
            // queued write may replace the write listener.
            OnWriteCallback writeCallback = mOnWriteBLECharacteristicValueCallback;
            queueRemove();
            BluetoothDevice device = gatt.getDevice();
            Log.d(getClass().getName(), "onCharacteristicWrite "
                    + " --address-- " + device.getAddress()
                    + " --uuid-- " + characteristic.getUuid()
                    + " --value-- " + HexUtil.byte2HexStr(characteristic.getValue())
                    + " --status-- " + status);

            BluetoothLeCharacteristicValueInfo characteristicWriteInfo = new BluetoothLeCharacteristicValueInfo();
            characteristicWriteInfo.setDeviceId(device.getAddress());
            characteristicWriteInfo.setCharacteristicId(characteristic.getUuid().toString());
            characteristicWriteInfo.setValue(characteristic.getValue());
            characteristicWriteInfo.setServiceId(characteristic.getService().getUuid().toString());
            // As with reads, status is only logged and the listener is called whatever its value.
            if (null != writeCallback) {
                writeCallback.onCharacteristicWrite(characteristicWriteInfo);
            }
        }


        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only logs the descriptor; no listener is told.
            super.onDescriptorRead(gatt, descriptor, status);
            BluetoothDevice device = gatt.getDevice();
            Log.d(getClass().getName(), "onDescriptorRead "
                    + " --address-- " + device.getAddress()
                    + " --uuid-- " + descriptor.getUuid()
                    + " --value-- " + HexUtil.byte2HexStr(descriptor.getValue())
                    + " --status-- " + status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Follows the descriptor write sent by notifyBLECharacteristicValueChange. Success
            // needs GATT_SUCCESS on the notification descriptor and a true result from
            // setCharacteristicNotification, which switches local delivery to
            // onCharacteristicChanged on or off; anything else reports 10012.
            super.onDescriptorWrite(gatt, descriptor, status);

            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            UUID uuid = descriptor.getUuid();
            boolean success = false;
            BluetoothDevice device = gatt.getDevice();
            if (status == BluetoothGatt.GATT_SUCCESS && uuid.equals(BluetoothLeConstants.getUuid(UUID_KEY_DATA))) {
                if (descriptor.getValue() == BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE) {
                    success = gatt.setCharacteristicNotification(characteristic, false);
                    Log.d(getClass().getName(), "onDescriptorWrite 111 result: " + success + " -- " + characteristic.getUuid());

                } else {
                    success = gatt.setCharacteristicNotification(characteristic, true);
                    Log.d(getClass().getName(), "onDescriptorWrite 222 result: " + success + " -- " + characteristic.getUuid());
                }
            }

            BluetoothLeCallback bluetoothCallback;
            if (success) {
                bluetoothCallback = getBluetoothCallback("0");
            } else {
                bluetoothCallback = getBluetoothCallback("10012");
            }
            if (null != mNotifyBLECharacteristicValueChangeCallback) {
                mNotifyBLECharacteristicValueChangeCallback.onNotifyBLECharacteristicValueChange(bluetoothCallback);
            }

            Log.d(getClass().getName(), "onDescriptorWrite "
                    + " --address-- " + device.getAddress()
                    + " --uuid-- " + descriptor.getUuid()
                    + " --value-- " + HexUtil.byte2HexStr(descriptor.getValue())
                    + " --status-- " + status);

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Services are stored whatever the status; the map is created here if
            // getBLEDeviceServices has not built one, and a later getBLEDeviceServices call
            // replaces the whole map.
            super.onServicesDiscovered(gatt, status);
            BluetoothDevice device = gatt.getDevice();
            Log.d(getClass().getName(), "onServicesDiscovered "
                    + " --address-- " + device.getAddress()
                    + " --status-- " + status
                    + " --services-- " + gatt.getServices());

            //异步方法中的Service和Characteristic
            if (null == serviceHashMap) {
                serviceHashMap = new HashMap<>();
            }
            serviceHashMap.put(device.getAddress(), gatt.getServices());
        }
    }

    /**
     * Calls BluetoothDevice's hidden removeBond method through reflection; it is not part of the
     * public API, so any failure, such as the method being absent, is caught and logged and
     * connecting goes on.
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass()
                    .getMethod("removeBond", (Class[]) null);
            m.setAccessible(true);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            Log.e("ble", e.toString());
        }
    }
}

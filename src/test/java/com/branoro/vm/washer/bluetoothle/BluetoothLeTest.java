/*
 * Robolectric tests of the Bluetooth LE path: WXBluetoothLeModule calls, made as the Weex bridge
 * makes them, go through BluetoothLeUtils and BluetoothLeService to Robolectric's Bluetooth
 * shadows. The test plays the device. It feeds scan results to registered scan callbacks,
 * registers discoverable GATT services and fires connection and characteristic callbacks on the
 * gatt shadows. setUp nulls the BluetoothLeUtils singleton field so each test starts without the
 * instance an earlier test used. Answers collects what a module hands back; error codes are
 * strings, "0" meaning success. Several answers arrive through the main looper or a worker thread,
 * so the tests idle the looper or poll with await before asserting.
 */
package com.branoro.vm.washer.bluetoothle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.branoro.vm.washer.WeexBridge;
import com.branoro.uclean.ble.BluetoothLeUtils;
import com.branoro.uclean.ble.callback.BluetoothLeCallback;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.bluetoothle.activity.BluetoothLeDetailDeviceActivity;
import com.branoro.vm.washer.bluetoothle.activity.BluetoothLeScanDeviceActivity;
import com.branoro.vm.washer.bluetoothle.activity.BluetoothLeTestActivity;
import com.branoro.vm.washer.utils.MainApplicationLikeMethodUtils;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Bluetooth LE from the Weex module through BluetoothLeService and BluetoothLeUtils to Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLeTest {
    /**
     * Device address used as "deviceId"; createBLEDirectConnection takes it with the colons
     * removed, as "macAddress".
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * Service and characteristic ids in full 128-bit form; the module reports uuids in this same
     * form, as the services assertion checks.
     */
    private static final String SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String CHAR = "0000fff1-0000-1000-8000-00805f9b34fb";
    /**
     * Client characteristic configuration descriptor; notifyBLECharacteristicValueChange with
     * state true writes ENABLE_NOTIFICATION_VALUE into it.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private Application app;
    private BluetoothAdapter adapter;
    /**
     * The single running service, if any; tearDown destroys it after the screens.
     */
    private ServiceController<BluetoothLeService> service;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** A Weex callback as the bridge hands it over: keeps what the module answers. */
    private static class Answers extends WeexBridge.Answer {

        /**
         * Returns the errorCode of the i-th answer, whether the module passed a
         * BluetoothLeCallback or a map with an "errorCode" key; indexes start at 0.
         */
        String code(int i) {
            Object o = got.get(i);
            return o instanceof BluetoothLeCallback ? ((BluetoothLeCallback) o).getErrorCode() : (String) ((Map<?, ?>) o).get("errorCode");
        }

        BluetoothLeCallback last() {
            // Casts the newest answer, so it only works where the module answers with a
            // BluetoothLeCallback.
            return (BluetoothLeCallback) got.get(got.size() - 1);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reflection sets the private static bluetoothleUtils field to null, so no connection or
        // adapter state from an earlier test carries over.
        Field single = BluetoothLeUtils.class.getDeclaredField("bluetoothleUtils");
        single.setAccessible(true);
        single.set(null, null);
        // The adapter's shadow supplies remote devices and the LE scanner whose callbacks
        // advertise feeds.
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Starts the service the way Android does for the intent the app sent, and lists it as running. */
    private void runService(Intent started) {
        // create() followed by startCommand with flags 0 and start id 1, as for a first start.
        service = Robolectric.buildService(BluetoothLeService.class, started).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, BluetoothLeService.class);
        // setServices replaces the whole list, so BluetoothLeService is the only running service
        // ActivityManager reports.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /** The device advertises its name and manufacturer data to every running scan. */
    private BluetoothDevice advertise(String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        byte[] record = {7, 0x09, 'W', 'a', 's', 'h', 'e', 'r', 5, (byte) 0xFF, 0x34, 0x12, 1, 2};
        // The record is parsed into a ScanResult with RSSI -60 and timestamp 0.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -60, 0);
        // Only scans registered with the scanner at this moment receive the result, so a device
        // advertised before discovery starts is never seen.
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return device;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10000 ms, idling the main looper before each 20 ms sleep, so answers
        // that other threads post to the main thread get delivered; the assertion fails with
        // "timed out" when time runs out.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Connects the device through the module; it offers one service with one readable, writable, notifying characteristic. */
    private BluetoothGatt connect(WXBluetoothLeModule module, BluetoothGattCharacteristic characteristic) {
        // A bare WXSDKInstance on the application, with no screen behind it.
        module.mWXSDKInstance = new WXSDKInstance(app);
        runService(new Intent(app, BluetoothLeService.class));
        // The adapter is opened on BluetoothLeUtils directly; without this, requests answer 10000,
        // as requestsWaitForTheAdapterAndNeedTheirIdsInOrder shows.
        BluetoothLeUtils.getInstance(app).openBluetoothAdapter();
        module.createBLEConnection(ids("deviceId", MAC), new Answers());
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        // The first gatt the shadow recorded for the device, which createBLEConnection opened.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService gattService = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        gattService.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(gattService);
        // The connected state is simulated only after the service is registered with the gatt
        // shadow.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        return gatt;
    }

    /**
     * Three properties (read, write, notify), which is why the characteristics answer lists 3
     * properties.
     */
    private static BluetoothGattCharacteristic characteristic() {
        return new BluetoothGattCharacteristic(UUID.fromString(CHAR),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
    }

    /**
     * Takes alternating keys and values; for example, ids("deviceId", MAC) gives
     * {deviceId=00:11:22:33:44:55} and ids() gives an empty map, while an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> ids(String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void scanConnectAndExchangeData() throws Exception {
        // Debug screens (on the Weex engine the app starts): open the adapter, scan, pick the device.
        MainApplicationLikeMethodUtils.getInstance().initWeexSdk(app);
        // The debug screen runs on the Weex engine, so the SDK is initialized first; the screen
        // needs no intent.
        BluetoothLeTestActivity test = open(BluetoothLeTestActivity.class, null);
        test.findViewById(R.id.btn_openBluetoothAdapter).performClick();
        // The adapter button asks Android to start the service; the test runs that very intent,
        // then idles the looper for one second of fake time so delayed work can run.
        runService(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        test.findViewById(R.id.btn_startBluetoothDevicesDiscovery).performClick();
        BluetoothLeScanDeviceActivity scan = open(BluetoothLeScanDeviceActivity.class, shadowOf(test).getNextStartedActivity());
        // The found-device listener is registered before discovery starts, so the advertised
        // device reaches the list.
        scan.findViewById(R.id.btn_onBluetoothDeviceFound).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        scan.findViewById(R.id.btn_startBluetoothDevicesDiscovery).performClick();
        BluetoothDevice device = advertise(MAC, "Washer");
        ListView list = scan.findViewById(R.id.list_devices);
        // Exactly one row, for the one advertised device.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Clicking the row starts the detail screen; it is opened from that intent and stays open.
        BluetoothLeDetailDeviceActivity detail = open(BluetoothLeDetailDeviceActivity.class, shadowOf(scan).getNextStartedActivity());
        assertFalse(detail.isFinishing());

        // The Weex page's calls on the module, as the bridge makes them.
        WXBluetoothLeModule module = new WXBluetoothLeModule();
        // The module shares the detail screen's Weex instance.
        module.mWXSDKInstance = detail.mWXSDKInstance;
        Answers connect = new Answers();
        module.createBLEConnection(ids("deviceId", MAC), connect);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService gattService = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(CHAR),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        gattService.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(gattService);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertEquals("0", connect.code(0));

        Answers services = new Answers();
        module.getBLEDeviceServices(ids("deviceId", MAC), services);
        // The services answer comes later, so the test waits for it before reading the first
        // service's uuid.
        await(() -> !services.got.isEmpty());
        assertEquals(SERVICE, services.last().getServices().get(0).get("uuid"));

        Answers characteristics = new Answers();
        module.getBLEDeviceCharacteristics(ids("deviceId", MAC, "serviceId", SERVICE), characteristics);
        Map<?, ?> properties = (Map<?, ?>) characteristics.last().getCharacteristics().get(0).get("properties");
        assertEquals(3, properties.size());

        Answers written = new Answers();
        // The value is a hex string; "0A0B" is written as the bytes 0x0A, 0x0B.
        module.writeBLECharacteristicValue(ids("deviceId", MAC, "serviceId", SERVICE, "characteristicId", CHAR, "value", "0A0B"), written);
        assertArrayEquals(new byte[]{0x0A, 0x0B}, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals("0", written.code(0));

        Answers read = new Answers();
        Map<String, Object> readIds = ids("deviceId", MAC, "serviceId", SERVICE, "characteristicId", CHAR);
        readIds.put("isSync", true);
        // With isSync true, the read answers before the call returns, with the current value as
        // uppercase hex, two digits per byte: "0A0B".
        module.readBLECharacteristicValue(readIds, read);
        assertEquals("0A0B", read.last().getResult().get("value"));

        // The debug screen lists the services (answered on the service's worker thread), then the characteristics, and writes.
        detail.findViewById(R.id.btn_getBLEDeviceServices).performClick();
        // The service list is shown once the worker thread answers, so the test waits for the
        // dialog.
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog serviceList = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SERVICE, shadowOf(serviceList).getItems()[0]);
        shadowOf(serviceList).clickOnItem(0);
        detail.findViewById(R.id.btn_getBLEDeviceCharacteristics).performClick();
        // Waits until a dialog other than the service list, the characteristics list, has been
        // shown.
        await(() -> ShadowDialog.getLatestDialog() != serviceList);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btn_writeBLECharacteristicValue).performClick();
        // The debug screen's write button sends its own fixed eight bytes.
        assertArrayEquals(new byte[]{0, 1, 1, 0, -1, -1, -1, -1}, shadowOf(gatt).getLatestWrittenBytes());

        Answers values = new Answers();
        // The value listener is registered before notifications are enabled, so the change below
        // reaches it.
        module.onBLECharacteristicValueChange(values);
        Map<String, Object> notifyIds = ids("deviceId", MAC, "serviceId", SERVICE, "characteristicId", CHAR);
        notifyIds.put("state", true);
        module.notifyBLECharacteristicValueChange(notifyIds, new Answers());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, characteristic.getDescriptor(CCCD).getValue());
        characteristic.setValue(new byte[]{7});
        // The change is fired through the callback the gatt shadow holds; the single byte 7 is
        // reported zero-padded as "07".
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
        assertEquals("07", values.last().getResult().get("value"));
    }

    @Test
    public void requestsWaitForTheAdapterAndNeedTheirIdsInOrder() {
        BluetoothLeUtils ble = BluetoothLeUtils.getInstance(app);
        // Before the adapter is open any request answers 10000.
        assertEquals("10000", ble.writeBLECharacteristicValue(ids("deviceId", MAC)).getErrorCode());
        assertEquals("0", ble.openBluetoothAdapter().getErrorCode());
        // With the adapter open, the codes depend on what the request carries: nothing gives
        // 10002; deviceId alone 10004; deviceId and serviceId 10005; all three ids but no value
        // 10013.
        assertEquals("10002", ble.writeBLECharacteristicValue(ids()).getErrorCode());
        assertEquals("10004", ble.writeBLECharacteristicValue(ids("deviceId", MAC)).getErrorCode());
        assertEquals("10005", ble.writeBLECharacteristicValue(ids("deviceId", MAC, "serviceId", SERVICE)).getErrorCode());
        assertEquals("10013", ble.writeBLECharacteristicValue(ids("deviceId", MAC, "serviceId", SERVICE, "characteristicId", CHAR)).getErrorCode());
    }

    @Test
    public void status133ReconnectsQuietlyAndAFailureForgetsTheDevice() {
        BluetoothLeUtils ble = BluetoothLeUtils.getInstance(app);
        ble.openBluetoothAdapter();
        List<Integer> told = new ArrayList<>();
        // Records the status of every connection change passed on to the listener.
        ble.setOnBluetoothGattCallback((device, status, newState) -> told.add(status));
        ble.createBleConnection(ids("deviceId", MAC));
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        BluetoothGatt first = shadowOf(device).getBluetoothGatts().get(0);

        // Status 133 closes the first gatt and opens a second one for the same device without
        // telling the listener.
        shadowOf(first).getGattCallback().onConnectionStateChange(first, 133, BluetoothProfile.STATE_DISCONNECTED);
        assertTrue(shadowOf(first).isClosed());
        assertEquals(2, shadowOf(device).getBluetoothGatts().size());
        assertTrue(told.isEmpty());

        BluetoothGatt second = shadowOf(device).getBluetoothGatts().get(1);
        // GATT_FAILURE is passed on once, closes the gatt and drops the device, so a later request
        // on it answers 10006.
        shadowOf(second).getGattCallback().onConnectionStateChange(second, BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(Collections.singletonList(BluetoothGatt.GATT_FAILURE), told);
        assertTrue(shadowOf(second).isClosed());
        assertEquals("10006", ble.notifyBLECharacteristicValueChange(ids("deviceId", MAC, "serviceId", SERVICE, "characteristicId", CHAR)).getErrorCode());
    }

    @Test
    public void queuedWritesAndReadsAnswerTheirOwnCallers() {
        WXBluetoothLeModule module = new WXBluetoothLeModule();
        BluetoothGattCharacteristic characteristic = characteristic();
        BluetoothGatt gatt = connect(module, characteristic);
        // The device answers each write and read only when the test lets it, so the second of each waits in the queue.
        BluetoothGattCallback ble = shadowOf(gatt).getGattCallback();
        List<Runnable> answers = new ArrayList<>();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                answers.add(() -> ble.onCharacteristicWrite(g, c, status));
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                answers.add(() -> ble.onCharacteristicRead(g, c, status));
            }
        });

        Answers firstWrite = new Answers();
        Answers secondWrite = new Answers();
        module.writeBLECharacteristicValue(ids("deviceId", MAC, "serviceId", SERVICE, "characteristicId", CHAR, "value", "01"), firstWrite);
        module.writeBLECharacteristicValue(ids("deviceId", MAC, "serviceId", SERVICE, "characteristicId", CHAR, "value", "02"), secondWrite);
        // Held answers are released in the order they were recorded; each caller ends up with
        // exactly one answer.
        answers.remove(0).run();
        answers.remove(0).run();
        assertEquals(1, firstWrite.got.size());
        assertEquals(1, secondWrite.got.size());

        Answers firstRead = new Answers();
        Answers secondRead = new Answers();
        Map<String, Object> readIds = ids("deviceId", MAC, "serviceId", SERVICE, "characteristicId", CHAR);
        readIds.put("isSync", true);
        module.readBLECharacteristicValue(new HashMap<>(readIds), firstRead);
        module.readBLECharacteristicValue(new HashMap<>(readIds), secondRead);
        // The value is set just before each read answer is released, so the first caller gets "01"
        // and the second "02": the answers go to callers in request order.
        characteristic.setValue(new byte[]{1});
        answers.remove(0).run();
        characteristic.setValue(new byte[]{2});
        answers.remove(0).run();
        assertEquals(1, firstRead.got.size());
        assertEquals("01", firstRead.last().getResult().get("value"));
        assertEquals("02", secondRead.last().getResult().get("value"));
    }

    @Test
    public void idsTheDeviceDoesNotHaveAnswerAnErrorAndTheQueueGoesOn() {
        WXBluetoothLeModule module = new WXBluetoothLeModule();
        BluetoothGatt gatt = connect(module, characteristic());
        // A uuid the device does not offer, used once as a service id and once as a characteristic
        // id.
        String unknown = "0000fff9-0000-1000-8000-00805f9b34fb";

        Answers badWrite = new Answers();
        module.writeBLECharacteristicValue(ids("deviceId", MAC, "serviceId", unknown, "characteristicId", CHAR, "value", "01"), badWrite);
        Answers badRead = new Answers();
        Map<String, Object> readIds = ids("deviceId", MAC, "serviceId", SERVICE, "characteristicId", unknown);
        readIds.put("isSync", true);
        module.readBLECharacteristicValue(readIds, badRead);
        Answers written = new Answers();
        module.writeBLECharacteristicValue(ids("deviceId", MAC, "serviceId", SERVICE, "characteristicId", CHAR, "value", "02"), written);
        Answers badNotify = new Answers();
        module.notifyBLECharacteristicValueChange(ids("deviceId", MAC, "serviceId", unknown, "characteristicId", CHAR), badNotify);

        // Unknown service or characteristic ids answer 10006, and the queue moves on.
        assertEquals("10006", badWrite.code(0));
        assertEquals("10006", badRead.code(0));
        // The valid write after the bad requests still answers "0" and writes {2}.
        assertEquals("0", written.code(0));
        assertArrayEquals(new byte[]{2}, shadowOf(gatt).getLatestWrittenBytes());
        assertEquals("10006", badNotify.code(0));
    }

    /** The module on a Weex screen, with the service that the debug screen's adapter button starts. */
    private WXBluetoothLeModule moduleOnAScreen() {
        // Same startup as the debug screen's adapter button, so the service runs and the module
        // uses that screen's Weex instance.
        MainApplicationLikeMethodUtils.getInstance().initWeexSdk(app);
        BluetoothLeTestActivity test = open(BluetoothLeTestActivity.class, null);
        test.findViewById(R.id.btn_openBluetoothAdapter).performClick();
        runService(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WXBluetoothLeModule module = new WXBluetoothLeModule();
        module.mWXSDKInstance = test.mWXSDKInstance;
        return module;
    }

    @Test
    public void aDirectConnectionWhoseScanEndsWithoutTheDeviceIsAnsweredAtItsTimeout() throws Exception {
        WXBluetoothLeModule module = moduleOnAScreen();
        Answers connect = new Answers();
        // The address without colons, "001122334455", with a timeout of 2000.
        Map<String, Object> request = ids("macAddress", MAC.replace(":", ""));
        request.put("timeout", 2000);
        module.createBLEDirectConnection(request, connect);
        // The looper is idled for one second so the direct connection's scan is registered before
        // the scan callbacks are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (ScanCallback scan : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // The scan returns an empty batch, so the device is never found.
            scan.onBatchScanResults(Collections.emptyList());
        }
        // The answer arrives only when the timeout expires: 10002.
        await(() -> !connect.got.isEmpty());
        assertEquals("10002", connect.code(0));
    }

    @Test
    public void aDirectConnectionKeepsItsBroadcastsAndAnswersRequestsAfterADisconnect() throws Exception {
        WXBluetoothLeModule module = moduleOnAScreen();
        Answers states = new Answers();
        // The state listener is registered before connecting, so the connection's change reaches
        // it.
        module.onBLEConnectionStateChange(states);

        Answers connect = new Answers();
        module.createBLEDirectConnection(ids("macAddress", MAC.replace(":", "")), connect);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The device is advertised only after the scan is running; the connection is then
        // simulated on it.
        BluetoothDevice device = advertise(MAC, "Washer");
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", connect.code(0));
        // The state answer reports connected as true.
        assertEquals(true, states.last().getResult().get("connected"));

        // After the disconnect, requests for the device are still answered, with 10006.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        Answers characteristics = new Answers();
        module.getBLEDeviceCharacteristics(ids("deviceId", MAC, "serviceId", SERVICE), characteristics);
        assertEquals("10006", characteristics.code(0));
    }
}

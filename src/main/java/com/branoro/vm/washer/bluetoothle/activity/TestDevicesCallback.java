/*
 * Two result hooks, for one-shot and repeated results; BluetoothLeScanDeviceActivity implements
 * it.
 */
package com.branoro.vm.washer.bluetoothle.activity;

public interface TestDevicesCallback {
    void onInvoke(Object result);
    void onInvokeAndKeepAlive(Object result);
}

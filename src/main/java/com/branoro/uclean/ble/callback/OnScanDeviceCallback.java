package com.branoro.uclean.ble.callback;

import com.branoro.uclean.ble.utils.BluetoothLeDeviceInfo;

/**
 * Scan results as BluetoothLeUtils hands them on.
 */
public interface OnScanDeviceCallback {

    void onScanning(BluetoothLeDeviceInfo bluetoothLeDeviceInfo);

    void onScanFinish();

    void onScanFailed(int errorCode);
}

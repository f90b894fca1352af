package com.branoro.uclean.ble.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;

/**
 * Receives what BluetoothDeviceLeScanCallback takes from the LE scanner.
 */
public interface OnScanCallback {

    void onScanning(BluetoothDevice device, int rssi, ScanRecord scanRecord);

    void onScanFailed(int errorCode);

    void onScanFinish();
}

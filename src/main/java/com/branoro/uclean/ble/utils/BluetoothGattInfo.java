/*
 * Immutable pair of a BluetoothGatt and its device id string. There are no setters, so a new
 * connection for the same device needs a new instance.
 */
package com.branoro.uclean.ble.utils;

import android.bluetooth.BluetoothGatt;

/**
 * A GATT connection and the deviceId it was opened for.
 */
public class BluetoothGattInfo {

    private String deviceId;
    private BluetoothGatt bluetoothGatt;

    public BluetoothGattInfo(String deviceId, BluetoothGatt bluetoothGatt) {
        this.deviceId = deviceId;
        this.bluetoothGatt = bluetoothGatt;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }
}

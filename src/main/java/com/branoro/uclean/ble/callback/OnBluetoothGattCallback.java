/*
 * Forwards a GATT connection change: the device, a status and newState as raw ints.
 */
package com.branoro.uclean.ble.callback;

import android.bluetooth.BluetoothDevice;

public interface OnBluetoothGattCallback {

    void onConnectionStateChange(BluetoothDevice device, int status, int newState);
}

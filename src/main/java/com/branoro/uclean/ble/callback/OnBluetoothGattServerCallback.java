package com.branoro.uclean.ble.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattServerCallback;
import android.util.Log;

/**
 * Callback of the local GATT server opened to push a characteristic change to a device; it only
 * logs what the server reports.
 */
public class OnBluetoothGattServerCallback extends BluetoothGattServerCallback {

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        super.onConnectionStateChange(device, status, newState);
        Log.d(getClass().getName(), "onConnectionStateChange status: " + status + " --newState-- " + newState);
    }

    @Override
    public void onNotificationSent(BluetoothDevice device, int status) {
        super.onNotificationSent(device, status);
        Log.d(getClass().getName(), "onNotificationSent --address-- " + device.getAddress() + " --status-- " + status);
    }
}

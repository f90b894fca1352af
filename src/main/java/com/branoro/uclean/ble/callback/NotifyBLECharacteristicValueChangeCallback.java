/*
 * Receives a characteristic notification, already wrapped as a BluetoothLeCallback.
 */
package com.branoro.uclean.ble.callback;

public interface NotifyBLECharacteristicValueChangeCallback {

    void onNotifyBLECharacteristicValueChange(BluetoothLeCallback bluetoothLeCallback);
}

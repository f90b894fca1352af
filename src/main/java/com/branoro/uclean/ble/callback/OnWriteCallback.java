/*
 * Delivers a characteristic write. Success carries the value with its ids; failure carries only an
 * error code string.
 */
package com.branoro.uclean.ble.callback;

import com.branoro.uclean.ble.utils.BluetoothLeCharacteristicValueInfo;

public interface OnWriteCallback {

    void onCharacteristicWrite(BluetoothLeCharacteristicValueInfo characteristicValueInfo);

    /**
     * @param errorCode a BluetoothLeConstants code
     */
    void onCharacteristicFail(String errorCode);
}

/*
 * Reports a connection change for the device with this deviceId.
 */
package com.branoro.uclean.ble.callback;

public interface OnBLEConnectionStateChangeCallback {

    void onDeviceConnectState(String deviceId, boolean connected);
}

package com.branoro.uclean.ble.utils;

import android.bluetooth.BluetoothDevice;

import java.util.Map;

/**
 * One queued characteristic read or write. device is set once the operation has been started.
 */
public class Operation {

    public String type;
    public Map<String, Object> map;
    public BluetoothDevice device;

    public Operation(String type, Map<String, Object> map) {
        this.type = type;
        this.map = map;
    }
}

/*
 * Outcome of one BLE operation for the JS side: a result code, a message and at most one payload.
 * The constructors fill either a single result map or a device list. Service and characteristic
 * lists can only be added through the setters. toJsonString turns the whole object into text with
 * fastjson.
 */
package com.branoro.uclean.ble.callback;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

/**
 * Result handed to the Weex JSCallback. The bridge serialises its getters, so the JSON keys are
 * errorCode, errorMessage, result, devices, services and characteristics; unset parts are left
 * out.
 */
public class BluetoothLeCallback {

    private String errorCode;
    private String errorMessage;
    private Map<String, Object> result;
    private List<Map<String, Object>> devices;
    private List<Map<String, Object>> services;
    private List<Map<String, Object>> characteristics;

    public BluetoothLeCallback(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Used for operations that return one record, such as a characteristic value map.
     */
    public BluetoothLeCallback(String errorCode, String errorMessage, Map<String, Object> result) {
        this(errorCode, errorMessage);
        this.result = result;
    }

    /**
     * The list form carries a device list.
     */
    public BluetoothLeCallback(String errorCode, String errorMessage, List<Map<String, Object>> devices) {
        // This overload and the Map one differ only in the third parameter's type. A bare null
        // third argument is therefore ambiguous and does not compile; cast it to pick one.
        this(errorCode, errorMessage);
        this.devices = devices;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, Object> getResult() {
        return result;
    }

    public void setResult(Map<String, Object> result) {
        this.result = result;
    }

    public List<Map<String, Object>> getDevices() {
        return devices;
    }

    public void setDevices(List<Map<String, Object>> devices) {
        this.devices = devices;
    }

    public List<Map<String, Object>> getServices() {
        return services;
    }

    public void setServices(List<Map<String, Object>> services) {
        this.services = services;
    }

    public List<Map<String, Object>> getCharacteristics() {
        return characteristics;
    }

    public void setCharacteristics(List<Map<String, Object>> characteristics) {
        this.characteristics = characteristics;
    }

    /**
     * fastjson builds the JSON from the getters, so a new field appears in the output only if it
     * also gets a getter.
     */
    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}

package com.branoro.uclean.ble.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A characteristic value read, written or notified, with the ids it belongs to.
 */
public class BluetoothLeCharacteristicValueInfo {

    private String deviceId;
    private String serviceId;
    private String characteristicId;
    private byte[] value;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setCharacteristicId(String characteristicId) {
        this.characteristicId = characteristicId;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    /**
     * The "result" handed to JS. value is hex text, the form writeBLECharacteristicValue takes.
     */
    public Map<String, Object> toMapObject() {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("serviceId", serviceId);
        map.put("characteristicId", characteristicId);
        map.put("value", HexUtil.byte2HexStr(value));
        return map;
    }
}

/*
 * Holds what a scan learned about one device: its name, id, signal strength, raw advertising
 * bytes, advertised service UUIDs, local name and per-service data. Scan handling fills it through
 * the setters. getBluetoothLeDeviceInfo copies all seven fields into a map under keys spelled
 * exactly like the fields, and toJsonString serialises that map with fastjson.
 */
package com.branoro.uclean.ble.utils;

import android.os.ParcelUuid;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A device found by a scan. The field names are the keys JS receives (BluetoothLeService copies
 * the declared fields by reflection, so the class declares no others). Serializable for the
 * intent to the debug detail screen; serviceData (ParcelUuid keys) is not serialized.
 */
public class BluetoothLeDeviceInfo implements Serializable {

    private String name;
    private String deviceId;
    /**
     * The upper-case name is kept on purpose, because the key sent out must read "RSSI". If it is
     * never set, it stays 0.
     */
    private int RSSI;
    private byte[] advertisData;
    private List<String> advertisServiceUUIDs;
    private String localName;
    /**
     * Because this field is transient, Java serialisation skips it, so a copy rebuilt from an
     * intent has it as null.
     */
    private transient Map<ParcelUuid, byte[]> serviceData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getRSSI() {
        return RSSI;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }

    public byte[] getAdvertisData() {
        return advertisData;
    }

    public void setAdvertisData(byte[] advertisData) {
        this.advertisData = advertisData;
    }

    public List<String> getAdvertisServiceUUIDs() {
        return advertisServiceUUIDs;
    }

    public void setAdvertisServiceUUIDs(List<String> advertisServiceUUIDs) {
        this.advertisServiceUUIDs = advertisServiceUUIDs;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public Map<ParcelUuid, byte[]> getServiceData() {
        return serviceData;
    }

    public void setServiceData(Map<ParcelUuid, byte[]> serviceData) {
        this.serviceData = serviceData;
    }

    /**
     * Builds a fresh HashMap on each call, with all seven keys present even when their values are
     * null. The arrays, list and map go in by reference, not as copies, so later changes to them
     * show through this map.
     */
    public Map<String, Object> getBluetoothLeDeviceInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("deviceId", deviceId);
        map.put("RSSI", RSSI);
        map.put("advertisData", advertisData);
        map.put("advertisServiceUUIDs", advertisServiceUUIDs);
        map.put("localName", localName);
        map.put("serviceData", serviceData);
        return map;
    }

    public String toJsonString() {
        return JSON.toJSONString(getBluetoothLeDeviceInfo());
    }
}

package com.branoro.uclean.ble.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Result codes of the BLE module with their messages, and UUID parsing.
 */
public class BluetoothLeConstants {

    /**
     * Bluetooth base UUID: a 16- or 32-bit id fills its first eight hex digits.
     */
    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805F9B34FB";

    private static final Map<String, String> ERROR_MESSAGES = new HashMap<>();

    static {
        ERROR_MESSAGES.put("0", "ok");
        ERROR_MESSAGES.put("-1", "操作失败");
        ERROR_MESSAGES.put("10000", "未初始化蓝牙适配器");
        ERROR_MESSAGES.put("10001", "当前蓝牙适配器不可用");
        ERROR_MESSAGES.put("10002", "没有找到指定设备");
        ERROR_MESSAGES.put("10003", "连接失败");
        ERROR_MESSAGES.put("10004", "没有找到指定服务");
        ERROR_MESSAGES.put("10005", "没有找到指定特征值");
        ERROR_MESSAGES.put("10006", "设备连接已断开");
        ERROR_MESSAGES.put("10007", "当前特征值不支持此操作");
        ERROR_MESSAGES.put("10009", "当前系统版本不支持低功耗蓝牙");
        ERROR_MESSAGES.put("10012", "设置特征值通知失败");
        ERROR_MESSAGES.put("10013", "数据为空或格式不正确");
        // ScanCallback.SCAN_FAILED_* codes, passed on by onScanFailed
        ERROR_MESSAGES.put("1", "扫描已在进行中");
        ERROR_MESSAGES.put("2", "扫描注册失败");
        ERROR_MESSAGES.put("3", "扫描内部错误");
        ERROR_MESSAGES.put("4", "设备不支持低功耗蓝牙扫描");
        ERROR_MESSAGES.put("5", "硬件资源不足，无法扫描");
        ERROR_MESSAGES.put("6", "扫描过于频繁");
    }

    public static String getErrorMessage(String errorCode) {
        String message = errorCode == null ? null : ERROR_MESSAGES.get(errorCode);
        return message == null ? "未知错误" : message;
    }

    /**
     * null when there is no service, so the scan is not filtered.
     */
    public static UUID[] getServiceUuids(List<String> services) {
        if (services == null || services.size() == 0) {
            return null;
        }
        UUID[] uuids = new UUID[services.size()];
        for (int i = 0; i < services.size(); i++) {
            uuids[i] = getUuid(services.get(i));
        }
        return uuids;
    }

    /**
     * Takes a full UUID or a 4- or 8-digit short id. Throws IllegalArgumentException for anything
     * else.
     */
    public static UUID getUuid(String uuid) {
        if (uuid == null) {
            return null;
        }
        String id = uuid.trim();
        if (id.length() == 4) {
            id = "0000" + id + BASE_UUID_SUFFIX;
        } else if (id.length() == 8) {
            id = id + BASE_UUID_SUFFIX;
        }
        return UUID.fromString(id);
    }
}

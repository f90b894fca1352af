/*
 * Three separate checks that judge whether the app runs on an emulator: the build model name
 * together with the telephony device id, whether any app handles a dial intent, and whether a
 * light sensor exists. Each method returns its own verdict and none of them combines the others,
 * so callers decide how to weigh them.
 */
package com.branoro.uclean_utils_library.utils;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 检查是否是模拟器
 */
public class EmulatorUtils {

    private static volatile EmulatorUtils emulatorUtils;

    public static EmulatorUtils getInstance() {
        if (emulatorUtils == null) {
            synchronized (EmulatorUtils.class) {
                if (emulatorUtils == null) {
                    emulatorUtils = new EmulatorUtils();
                }
            }
        }
        return emulatorUtils;
    }

    /**
     * 检查是否是模拟器
     */
    public boolean isEmulator(Context _context) {
        try {
            // The model check runs first and needs no system service or permission.
            if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
                return true;
            }
            TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, such as missing phone-state permission or a null manager, is
            // caught and returns false.
            String imei = tm.getDeviceId();
            // A null device id is not treated as an emulator; only an exact match with this fixed
            // value is.
            if (imei != null && imei.equals("000000000000000")) {
                return true;
            }
        } catch (Exception ex) {

        }
        return false;
    }


    /**
     * 没有能处理拨号Intent的应用时，判断为模拟器
     */
    public boolean isEmulator2(Context _context) {
        boolean qemuKernel = false;
        Intent intent = new Intent();
        // Resolution depends on the DIAL action and the tel scheme of the data; resolveActivity
        // returns null when no activity handles the intent.
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        if (intent.resolveActivity(_context.getPackageManager()) == null) {
            qemuKernel = true;
        }
        return qemuKernel;
    }


    /**
     * 不存在光线传感器时，判断为模拟器
     *
     * @return {@link Boolean}
     */
    public Boolean notHasLightSensorManager(Context _context) {
        SensorManager sensorManager = (SensorManager) _context.getSystemService(Context.SENSOR_SERVICE);
        // A missing SensorManager is treated the same as a missing light sensor, so both cases
        // return true.
        Sensor sensor8 = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) : null; // 光线传感器
        if (null == sensor8) {
            return true;
        } else {
            return false;
        }
    }
}

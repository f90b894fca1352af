/*
 * Logs each result that a Bluetooth LE test screen gets back through a JSCallback, and can pass
 * that result on. Both invoke and invokeAndKeepAlive cast the payload to BluetoothLeCallback and
 * turn its result, devices, services and characteristics into strings. Each then writes one debug
 * line tagged with the method label. Last, it hands the untouched payload to a TestDevicesCallback
 * if one was supplied.
 */
package com.branoro.vm.washer.bluetoothle.activity;

import com.branoro.uclean.ble.callback.BluetoothLeCallback;
import com.branoro.uclean_log_library.LogUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.weex.bridge.JSCallback;

/**
 * Serializing an instance also serializes testDevicesCallback when it is set, because it is a
 * plain instance field.
 */
public class TestJsCallback implements JSCallback, Serializable {

    /**
     * Label copied into every log line, so results from different operations can be told apart.
     */
    private String method;
    /**
     * Optional listener. It is null when the one-argument constructor is used, and then calls are
     * only logged.
     */
    private TestDevicesCallback testDevicesCallback;

    public TestJsCallback(String method) {
        this.method = method;
    }


    public TestJsCallback(String method,TestDevicesCallback testDevicesCallback) {
        this.method = method;
        this.testDevicesCallback = testDevicesCallback;
    }

    /**
     * The payload must be a BluetoothLeCallback: any other type throws ClassCastException, and
     * null throws NullPointerException at the first getter, in both cases before anything is
     * logged.
     */
    @Override
    public void invoke(Object data) {
        BluetoothLeCallback bluetoothLeCallback = (BluetoothLeCallback) data;
        String errorCode = bluetoothLeCallback.getErrorCode();
        String errorMessage = bluetoothLeCallback.getErrorMessage();
        Map<String, Object> result = bluetoothLeCallback.getResult();
        // Each part defaults to an empty string, so a missing part prints as nothing instead of
        // the word null that string concatenation would give.
        String resultString = "";
        if (result != null) {
            resultString = result.toString();
        }
        List<Map<String, Object>> devices = bluetoothLeCallback.getDevices();
        String devicesString = "";
        if (devices != null) {
            devicesString = devices.toString();
        }
        List<Map<String, Object>> services = bluetoothLeCallback.getServices();
        String servicesString = "";
        if (services != null) {
            servicesString = services.toString();
        }
        List<Map<String, Object>> characteristics = bluetoothLeCallback.getCharacteristics();
        String characteristicsString = "";
        if (characteristics != null) {
            characteristicsString = characteristics.toString();
        }
        LogUtils.getInstance().d(getClass().getName(), "invoke data:  -- method -- " + method + " -- errorCode -- " + errorCode + " -- errorMessage -- " + errorMessage + " -- result -- " + resultString + " -- devices -- " + devicesString + " -- services -- " + servicesString + " -- characteristics -- " + characteristicsString);
        // Forwarding comes after logging, so the log line is written even if the listener throws.
        if (testDevicesCallback != null) {
            testDevicesCallback.onInvoke(data);
        }
    }

    /**
     * Same steps as invoke. It differs only in the log prefix and in forwarding to
     * onInvokeAndKeepAlive, the JSCallback variant used when the callback stays usable for further
     * calls.
     */
    @Override
    public void invokeAndKeepAlive(Object data) {
        BluetoothLeCallback bluetoothLeCallback = (BluetoothLeCallback) data;
        String errorCode = bluetoothLeCallback.getErrorCode();
        String errorMessage = bluetoothLeCallback.getErrorMessage();
        Map<String, Object> result = bluetoothLeCallback.getResult();
        String resultString = "";
        if (result != null) {
            resultString = result.toString();
        }
        List<Map<String, Object>> devices = bluetoothLeCallback.getDevices();
        String devicesString = "";
        if (devices != null) {
            devicesString = devices.toString();
        }
        List<Map<String, Object>> services = bluetoothLeCallback.getServices();
        String servicesString = "";
        if (services != null) {
            servicesString = services.toString();
        }
        List<Map<String, Object>> characteristics = bluetoothLeCallback.getCharacteristics();
        String characteristicsString = "";
        if (characteristics != null) {
            characteristicsString = characteristics.toString();
        }
        LogUtils.getInstance().d(getClass().getName(), "invokeAndKeepAlive data:  -- method -- " + method + " -- errorCode -- " + errorCode + " -- errorMessage -- " + errorMessage + " -- result -- " + resultString + " -- devices -- " + devicesString + " -- services -- " + servicesString + " -- characteristics -- " + characteristicsString);
        if (testDevicesCallback != null) {
            testDevicesCallback.onInvokeAndKeepAlive(data);
        }
    }
}

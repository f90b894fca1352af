package com.branoro.uclean.ble.callback;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.util.List;

/**
 * LE scan callback handed to BluetoothLeScanner. Results go to the owner's onScanning, failures
 * to onScanFailed. With a report delay the scanner delivers results in batches; each batch ends
 * with onScanFinish. A non-empty filter (lower-cased) keeps only devices whose advertised or
 * cached name, lower-cased, contains it.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BluetoothDeviceLeScanCallback extends ScanCallback {

    private OnScanCallback onScanCallback;
    private String filterDeviceName;

    public BluetoothDeviceLeScanCallback(OnScanCallback onScanCallback, String filterDeviceName) {
        this.onScanCallback = onScanCallback;
        this.filterDeviceName = filterDeviceName;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);
        handleResult(result);
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        if (results != null) {
            for (ScanResult result : results) {
                handleResult(result);
            }
        }
        if (null != onScanCallback) {
            onScanCallback.onScanFinish();
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        if (null != onScanCallback) {
            onScanCallback.onScanFailed(errorCode);
        }
    }

    private void handleResult(ScanResult result) {
        // The owner reads the scan record, so results without one are not passed on.
        if (null == onScanCallback || null == result || null == result.getDevice() || null == result.getScanRecord()) {
            return;
        }
        BluetoothDevice device = result.getDevice();
        ScanRecord scanRecord = result.getScanRecord();
        if (!TextUtils.isEmpty(filterDeviceName)) {
            String name = scanRecord.getDeviceName();
            if (TextUtils.isEmpty(name)) {
                name = device.getName();
            }
            if (TextUtils.isEmpty(name) || !name.toLowerCase().contains(filterDeviceName)) {
                return;
            }
        }
        onScanCallback.onScanning(device, result.getRssi(), scanRecord);
    }
}

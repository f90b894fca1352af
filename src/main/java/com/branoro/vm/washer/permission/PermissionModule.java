/*
 * Lets Weex pages query and request runtime permissions and system services. Each call reads
 * either a list or a single name from options. It maps names such as "camera", "location",
 * "storage", "bluetoothle" and "information" to Android permission strings or settings screens,
 * and launches them from ForegroundCallbacks.currentActivity. checkSelfPermissions only reads
 * state. setPermissions and jumpToSystemSetting launch screens and answer at once. goToPermissions
 * and goToService answer later from dialog listeners, through sendPermissionToWeex and
 * sendServiceStatusToWeex.
 */
package com.branoro.vm.washer.permission;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.branoro.location.utils.LocationUtils;
import com.branoro.uclean_permission_library.PermissionUtils;
import com.branoro.uclean_permission_library.PermissionsActivity;
import com.branoro.uclean_utils_library.utils.ForegroundCallbacks;
import com.branoro.uclean_utils_library.utils.NotificationsUtils;
import com.branoro.vm.washer.utils.PermissionAuthUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class PermissionModule extends WXModule {

    private PermissionUtils permissionUtils;

    /**
     * 判断某项权限是否授权
     *
     * @param options
     * @param jsCallback
     */
    @JSMethod(uiThread = true)
    public void checkSelfPermissions(Map<String, Object> options, JSCallback jsCallback) {
        Context mContext = mWXSDKInstance.getContext();
        // Expects options.permissions to be a list of names; the result keeps the same order, one
        // map per name.
        List<String> permissions = (List<String>) options.get("permissions");

        Boolean isPermissionGranted;
        // Example: ["camera","wifi"] gives [{camera:true},{}] when camera is granted, because an
        // unrecognised name still adds its empty map.
        List<Map<String, Boolean>> resultList = new ArrayList<>();
        for (String permission : permissions) {
            Map<String, Boolean> map = new HashMap<>();
            switch (permission) {
                case "bluetoothle":
                    // Granted is the negation of lacksPermissions over both BLUETOOTH and
                    // BLUETOOTH_ADMIN.
                    String[] bluetoothArray = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
                    isPermissionGranted = !PermissionUtils.getInstance(mContext.getApplicationContext()).lacksPermissions(bluetoothArray);
                    map.put(permission, isPermissionGranted);
                    break;
                case "location":
                    // location checks ACCESS_FINE_LOCATION only.
                    isPermissionGranted = !PermissionUtils.getInstance(mContext.getApplicationContext()).lacksPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                    map.put(permission, isPermissionGranted);
                    break;
                case "camera":
                    isPermissionGranted = !PermissionUtils.getInstance(mContext.getApplicationContext()).lacksPermission(Manifest.permission.CAMERA);
                    map.put(permission, isPermissionGranted);
                    break;
                case "bluetoothleOpen":
                    // Reports whether the Bluetooth radio is on, which is not a permission; a
                    // device without an adapter reports false.
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter != null) {
                        map.put(permission, mBluetoothAdapter.isEnabled());
                    } else {
                        map.put(permission, false);
                    }
                    break;
                case "locationService":
                    // Reports whether device location is switched on, not whether the app holds a
                    // location permission.
                    isPermissionGranted = LocationUtils.getInstance().isLocationEnabled(mContext);
                    map.put(permission, isPermissionGranted);
                    break;
                case "storage":
                    // storage combines read and write external storage the same way bluetoothle
                    // combines its pair.
                    String[] storageArray = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    isPermissionGranted = !PermissionUtils.getInstance(mContext.getApplicationContext()).lacksPermissions(storageArray);
                    map.put(permission, isPermissionGranted);
                    break;
                case "information":
                    // Up to API 24 (N) the answer comes from NotificationsUtils; above that it
                    // comes from NotificationManagerCompat.areNotificationsEnabled.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                        isPermissionGranted = NotificationsUtils.getInstance().isNotificationEnabled(mContext.getApplicationContext());
                    } else {
                        isPermissionGranted = NotificationManagerCompat.from(mContext.getApplicationContext()).areNotificationsEnabled();
                    }
                    map.put(permission, isPermissionGranted);
                    break;
                default:
                    break;
            }
            resultList.add(map);
        }
        // Response shape: {errorCode:"0", errorMessage:"", data:[...]}; errorCode is always "0"
        // here.
        Map<String, Object> callbackMap = new HashMap<>();
        callbackMap.put("errorCode", "0");
        callbackMap.put("errorMessage", "");
        callbackMap.put("data", resultList);
        jsCallback.invoke(callbackMap);
    }

    /**
     * 设置对应权限，统一由该接口设置权限或跳转系统设置
     *
     * @param options
     * @param jsCallback
     */
    @JSMethod(uiThread = true)
    public void setPermissions(Map<String, Object> options, JSCallback jsCallback) {
        Context mContext = mWXSDKInstance.getContext();
        List<String> permissions = (List<String>) options.get("permissions");

        // Names are handled in list order, and each missing permission launches its own
        // PermissionsActivity request from the current activity.
        for (String permission : permissions) {
            switch (permission) {
                case "bluetoothle":
                    String[] bluetoothArray = {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
                    if (PermissionUtils.getInstance(mContext.getApplicationContext()).lacksPermissions(bluetoothArray)) {
                        // The request is launched only when something is missing, so an already
                        // granted entry does nothing.
                        PermissionsActivity.startActivityForResult(ForegroundCallbacks.currentActivity, bluetoothArray);
                    }
                    break;
                case "location":
                    if (PermissionUtils.getInstance(mContext.getApplicationContext()).lacksPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        PermissionsActivity.startActivityForResult(ForegroundCallbacks.currentActivity, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    break;
                case "camera":
                    if (PermissionUtils.getInstance(mContext.getApplicationContext()).lacksPermission(Manifest.permission.CAMERA)) {
                        PermissionsActivity.startActivityForResult(ForegroundCallbacks.currentActivity, Manifest.permission.CAMERA);
                    }
                    break;
                case "bluetoothleOpen":
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // Asks the system to turn Bluetooth on only when an adapter exists and is off.
                    if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        ForegroundCallbacks.currentActivity.startActivityForResult(enableBtIntent, 0);
                    }
                    break;
                case "locationService":
                    // When location is off, opens the system location settings instead of
                    // requesting a permission.
                    if (!LocationUtils.getInstance().isLocationEnabled(mContext)) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ForegroundCallbacks.currentActivity.startActivityForResult(intent, 0);
                    }
                    break;
                case "storage":
                    String[] storageArray = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (PermissionUtils.getInstance(mContext.getApplicationContext()).lacksPermissions(storageArray)) {
                        PermissionsActivity.startActivityForResult(ForegroundCallbacks.currentActivity, storageArray);
                    }
                    break;
                case "information":
                    // information always opens this app's details screen, whatever the current
                    // state; the package name is written out, not read from the context.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:com.branoro.vm.washer"));
                    ForegroundCallbacks.currentActivity.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
        // Success is reported right after the requests are launched, before the user answers any
        // of them, so script must recheck with checkSelfPermissions.
        Map<String, String> map = new HashMap<>();
        map.put("errorCode", "0");
        map.put("errorMessage", "");
        jsCallback.invoke(map);
    }

    /**
     * 跳转系统设置
     *
     * @param options
     * @param jsCallback
     */
    @JSMethod(uiThread = true)
    public void jumpToSystemSetting(Map<String, Object> options, JSCallback jsCallback) {
        // Reads a single name from options.permission, not a list.
        String type = (String) options.get("permission");
        switch (type) {
            // Only "appDetail" opens a screen; any other name just returns success.
            case "appDetail":
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:com.branoro.vm.washer"));
                ForegroundCallbacks.currentActivity.startActivity(intent);
                break;
        }
        Map<String, String> map = new HashMap<>();
        map.put("errorCode", "0");
        map.put("errorMessage", "");
        jsCallback.invoke(map);
    }

    /**
     * 为授权先授权，为关闭就跳转系统应用信息页
     *
     * @param options    每次调用仅能传入一个权限或系统服务
     * @param jsCallback
     */
    @JSMethod(uiThread = true)
    public void goToPermissions(Map<String, Object> options, final JSCallback jsCallback) {
        mWXSDKInstance.getContext();
        // With several entries, the last recognised one decides permissionArray; e.g.
        // ["camera","location"] requests only ACCESS_FINE_LOCATION.
        List<String> permissionList = (List<String>) options.get("permissions");
        // hasPermission marks that a runtime request is needed, not that the permission is
        // granted.
        Boolean hasPermission = false;
        String[] permissionArray = null;
        for (String permission : permissionList) {
            switch (permission) {
                case "bluetoothle":
                    hasPermission = true;
                    permissionArray = new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
                    break;
                case "location":
                    hasPermission = true;
                    permissionArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                    break;
                case "camera":
                    hasPermission = true;
                    permissionArray = new String[]{Manifest.permission.CAMERA};
                    break;
                case "information":
                    // information is not requested at runtime here: it opens the app details
                    // screen and reports enable:false at once.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:com.branoro.vm.washer"));
                    ForegroundCallbacks.currentActivity.startActivity(intent);
                    sendPermissionToWeex(false, jsCallback);
                    break;
                case "storage":
                    hasPermission = true;
                    permissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    break;
            }
        }
        // The answer then comes from PermissionAuthUtil: onGranted sends enable:true and onDenied
        // sends enable:false. Without a recognised runtime name, only the information branch above
        // calls back.
        if (hasPermission) {
            PermissionAuthUtil.getInstance().showPermission(ForegroundCallbacks.currentActivity, new PermissionAuthUtil.OnAuthClickListener() {
                @Override
                public void onGranted() {
                    sendPermissionToWeex(true, jsCallback);
                }

                @Override
                public void onDenied() {
                    sendPermissionToWeex(false, jsCallback);
                }
            }, permissionArray);
        }
    }

    /**
     * 去系统服务开启对应的服务
     *
     * @param options
     * @param onServiceCallback
     */
    @JSMethod(uiThread = true)
    public void goToService(Map<String, Object> options, final JSCallback onServiceCallback) {
        // Reads one service name from options.permission and answers with status "enabled",
        // "pending" or "disabled".
        String type = (String) options.get("permission");
        switch (type) {
            case "bluetoothService":
                //蓝牙服务
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Without an adapter, no status is sent.
                if (mBluetoothAdapter != null) {
                    if (mBluetoothAdapter.isEnabled()) {
                        // If Bluetooth is already on, the call answers "enabled" without showing
                        // anything.
                        sendServiceStatusToWeex("enabled", onServiceCallback);
                    } else {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        ForegroundCallbacks.currentActivity.startActivityForResult(enableBtIntent, 0);
                        // "pending" means the enable request was shown; its result is not awaited
                        // here.
                        sendServiceStatusToWeex("pending", onServiceCallback);
                    }
                }
                break;
            case "locationService":
                //定位服务
                if (LocationUtils.getInstance().isLocationEnabled(ForegroundCallbacks.currentActivity)) {
                    sendServiceStatusToWeex("enabled", onServiceCallback);
                } else {
                    // The dialog's three outcomes map to statuses: onGranted to "enabled", onJump
                    // to "pending", onDenied to "disabled".
                    PermissionAuthUtil.getInstance().showLocationServiceDialog(ForegroundCallbacks.currentActivity, new PermissionAuthUtil.OnServiceDialogClickListener() {
                        @Override
                        public void onGranted() {
                            sendServiceStatusToWeex("enabled", onServiceCallback);
                        }

                        @Override
                        public void onJump() {
                            sendServiceStatusToWeex("pending", onServiceCallback);
                        }

                        @Override
                        public void onDenied() {
                            sendServiceStatusToWeex("disabled", onServiceCallback);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 发送是否有对应权限给weex
     *
     * @param isGranted
     * @param jsCallback
     */
    private void sendPermissionToWeex(Boolean isGranted, JSCallback jsCallback) {
        // Builds {errorCode:"0", errorMessage:"", data:{enable:isGranted}}; a denial still carries
        // errorCode "0", so script must read data.enable.
        Map<String, Object> result = new HashMap<>();
        result.put("errorCode", "0");
        result.put("errorMessage", "");
        Map<String, Object> data = new HashMap<>();
        data.put("enable", isGranted);
        result.put("data", data);
        jsCallback.invoke(result);
    }

    /**
     * 返回系统服务状态
     *
     * @param status
     * @param jsCallback
     */
    private void sendServiceStatusToWeex(String status, JSCallback jsCallback) {
        // Builds {errorCode:"0", errorMessage:"", data:{status}}, where status is "enabled",
        // "pending" or "disabled" as passed in by goToService.
        Map<String, Object> result = new HashMap<>();
        result.put("errorCode", "0");
        result.put("errorMessage", "");
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        result.put("data", data);
        jsCallback.invoke(result);
    }
}

/*
 * Guides a permission request through an explanation dialog, the system prompt or the app settings
 * page, and reports the result through OnAuthClickListener. showPermission picks the dialog text
 * from the first permission. checkPermission then either starts the system request and records in
 * the PERMISSION_STATE preferences that this type was asked for, or, on a later attempt, sends the
 * user to the app's settings. The singleton keeps the context, listener and isAllowAuth from the
 * latest call, so a second request made before the first finishes redirects the first one's
 * results. showLocationServiceDialog is a separate flow that offers to open the device's location
 * settings.
 */
package com.branoro.vm.washer.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_permission_library.PermissionUtils;
import com.branoro.uclean_permission_library.PermissionUtilsV2;
import com.branoro.uclean_utils_library.utils.ForegroundCallbacks;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.vm.washer.R;

import java.util.List;

public class PermissionAuthUtil {

    private static volatile PermissionAuthUtil permissionAuthUtil;

    /**
     * Uses double-checked locking on a volatile field. The fields below are then shared by every
     * caller of the instance.
     */
    public static PermissionAuthUtil getInstance() {
        if (permissionAuthUtil == null) {
            synchronized (PermissionAuthUtil.class) {
                if (permissionAuthUtil == null) {
                    permissionAuthUtil = new PermissionAuthUtil();
                }
            }
        }
        return permissionAuthUtil;
    }

    /**
     * Application context taken from the last activity passed in. showSystemPermission needs it
     * set, and showPermission sets it before any request.
     */
    private Context mContext;
    /**
     * True when the current permission type has not been requested before. showPermission reads it
     * from the stored flag and checkPermission uses it.
     */
    private boolean isAllowAuth; // 系统层是否再次申请权限
    private OnAuthClickListener mListener;
    private OnServiceDialogClickListener mServiceDialogListener;

    public interface OnAuthClickListener {
        void onGranted();
        void onDenied();
    }

    public interface OnServiceDialogClickListener {
        void onGranted();
        void onDenied();
        void onJump();
    }


    /**
     * @param activity
     * @param listener
     * @param permissions 需要申请check的权限组
     * @desc 展示权限申请弹窗
     */
    public void showPermission(Activity activity, OnAuthClickListener listener, final String... permissions) {
        // Stored first, so the early-return paths and any later asynchronous results all reach
        // this listener.
        mListener = listener;
        if (activity == null || permissions == null || permissions.length == 0) {
            if (mListener != null) {
                mListener.onDenied();
            }
            return;
        }
        mContext = activity.getApplicationContext();
        // Only the first permission decides the dialog text and the stored flag. The grant check
        // and the system request use the full array.
        String permission = permissions[0];
        // If none of the permissions is missing, onGranted fires at once with no dialog.
        if (!PermissionUtils.getInstance(activity.getApplicationContext()).lacksPermissions(permissions)) {
            if (mListener != null) {
                mListener.onGranted();
            }
            return;
        }
        String title = "";
        String message = "";
        String positiveString = activity
                .getString(R.string.permission_remind_confirm);
        LogUtils.getInstance().d("fcx", "permission：" + permission);
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(mContext, "PERMISSION_STATE");
        // Each branch below overwrites this with the inverse of the stored flag. For example,
        // "camera" stored as true makes isAllowAuth false, so a confirm opens settings instead of
        // the system prompt.
        isAllowAuth = true; // 默认系统层再次申请不需要显示弹窗直接申请
        // 判断权限类型
        if (permission.contains(android.Manifest.permission.BLUETOOTH) ||
                permission.contains(android.Manifest.permission.BLUETOOTH_ADMIN)) {
            isAllowAuth = !sharedPreferencesUtils.getBoolean("bluetooth");
            title = activity
                    .getString(R.string.permission_remind_ble_title);
            message = activity
                    .getString(R.string.permission_remind_ble);
        } else if (permission.contains(android.Manifest.permission.CAMERA)) {
            isAllowAuth = !sharedPreferencesUtils.getBoolean("camera");
            title = activity
                    .getString(R.string.permission_remind_camera_title);
            message = activity
                    .getString(R.string.permission_remind_camera);
        } else if (permission.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            isAllowAuth = !sharedPreferencesUtils.getBoolean("location");
            title = activity
                    .getString(R.string.permission_remind_location_title);
            message = activity
                    .getString(R.string.permission_remind_location);
        } else if (permission.contains(android.Manifest.permission.READ_EXTERNAL_STORAGE) ||
                permission.contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            isAllowAuth = !sharedPreferencesUtils.getBoolean("storage");
            title = activity
                    .getString(R.string.permission_remind_storage_title);
            message = activity
                    .getString(R.string.permission_remind_storage);
        } else {
            // Permission types outside the four groups skip the explanation dialog and go straight
            // to the system request.
            showSystemPermission(permissions);
            return;
        }
        CommomDialog commomDialog = new CommomDialog(activity, false,
                R.style.dialog, message, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.cancel();
                    // 说明系统层第一次权限申请，则拉起系统层权限请求弹窗
                    checkPermission(activity, permissions);
                } else {
                    if (mListener != null) {
                        mListener.onDenied();
                    }
                }
            }
        });
        commomDialog.setPositiveButton(positiveString);
        // When the activity is finishing, the dialog is not shown and the listener is not called,
        // so the caller receives no result from this call.
        if (!activity.isFinishing()) {
            commomDialog.setTitle(title);
            commomDialog.show();
        }
    }


    /**
     * @param activity
     * @param listener
     * @desc 展示glps权限申请弹窗
     */
    public void showLocationServiceDialog(Activity activity, OnServiceDialogClickListener listener) {
        // Kept in its own field, so this flow does not overwrite the permission listener.
        mServiceDialogListener = listener;
        if (activity == null) {
            if (mServiceDialogListener != null) {
                mServiceDialogListener.onDenied();
            }
            return;
        }
        mContext = activity.getApplicationContext();
        String message = activity
                .getString(R.string.get_location_permission_remind2);
        final String title = activity
                .getString(R.string.tips);

        CommomDialog commomDialog = new CommomDialog(activity, false,
                R.style.dialog, message, new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.cancel();
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Started from ForegroundCallbacks.currentActivity with request code 0 rather
                    // than from the activity passed in, so the result goes to whichever activity
                    // is in front.
                    ForegroundCallbacks.currentActivity.startActivityForResult(intent,0);
                    if (mServiceDialogListener != null) {
                        // onJump is called right after the settings screen is launched, not after
                        // the user returns from it.
                        mServiceDialogListener.onJump();
                    }
                } else {
                    if (mServiceDialogListener != null) {
                        mServiceDialogListener.onDenied();
                    }
                }
            }
        });
        if (!activity.isFinishing()) {
            commomDialog.setTitle(title);
            commomDialog.show();
        }
    }


    /**
     * @param permissions
     * @desc 允许时拉起系统权限申请并记录该权限已申请过，否则前往系统设置
     */
    private void checkPermission(Activity activity, String... permissions) {
        // The system request is started before the flag is written. The flag is stored whatever
        // the user answers, so the next confirm for this type opens app settings.
        if (isAllowAuth) {
            showSystemPermission(permissions);
            String permission = permissions[0];
            SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(mContext, "PERMISSION_STATE");
            // 判断权限类型
            if (permission.contains(android.Manifest.permission.BLUETOOTH) ||
                    permission.contains(android.Manifest.permission.BLUETOOTH_ADMIN)) {
                sharedPreferencesUtils.putBoolean("bluetooth", true);
            } else if (permission.contains(android.Manifest.permission.CAMERA)) {
                sharedPreferencesUtils.putBoolean("camera", true);
            } else if (permission.contains(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                sharedPreferencesUtils.putBoolean("location", true);
            } else if (permission.contains(android.Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    permission.contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                sharedPreferencesUtils.putBoolean("storage", true);
            }
        } else {
            // goto settings to get permissions
            goToAppSetting(activity);
        }
    }

    /**
     * @desc 申请系统权限
     */
    private void showSystemPermission(String... permission) {
        PermissionUtilsV2.permission(mContext, permission).rationale(new PermissionUtilsV2.OnRationaleListener() {
            @Override
            public void rationale(PermissionUtilsV2.OnRationaleListener.ShouldRequest shouldRequest) {
                // Always asks again after the rationale step, without showing any explanation of
                // its own.
                shouldRequest.again(true);
            }
        }).callback(new PermissionUtilsV2.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                if (mListener != null) {
                    mListener.onGranted();
                }
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever,
                                 List<String> permissionsDenied) {
                if (mListener != null) {
                    mListener.onDenied();
                }
            }
        }).request();
    }

    /**
     * @param activity
     * @desc 前往系统设置，授权权限
     */
    private void goToAppSetting(Activity activity) {
        // onDenied is reported before the settings page opens, because nothing in this class
        // reports the result of changes made there.
        if (mListener != null) {
            mListener.onDenied();
        }
        Intent intent = new Intent();
        // NEW_TASK is added so the settings page opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // On API 9 and above this opens the app details page for this package through a package:
        // URI. The other branch targets API 8 and below through the settings app's component name.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package",
                    activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    activity.getPackageName());
        }
        activity.startActivity(intent);
    }




}

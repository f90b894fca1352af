/*
 * Shows the system permission dialog from its own Activity, reading the permission array and a
 * from-utils flag from the launching intent. onCreate either hands off to PermissionUtilsV2's
 * rationale or calls requestPermissions. onRequestPermissionsResult then passes the outcome to
 * PermissionUtilsV2, or turns it into RESULT_OK or RESULT_CANCELED, and the page finishes in both
 * cases.
 */
package com.branoro.uclean_permission_library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * 透明的权限申请页：申请启动时带来的权限，拿到结果后交回调用方并关闭。
 * 由 startActivityForResult 启动时以 RESULT_OK（全部授予）或 RESULT_CANCELED 返回，
 * 由 PermissionUtilsV2 启动时把结果交给 PermissionUtilsV2。
 */
public class PermissionsActivity extends Activity {

    /**
     * startActivityForResult 使用的请求码
     */
    public static final int REQUEST_CODE = 0;

    /**
     * Used only between this page and the system dialog, so it can share the value 0 with
     * REQUEST_CODE.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "com.branoro.uclean_permission_library.permissions";
    private static final String EXTRA_FROM_UTILS = "com.branoro.uclean_permission_library.fromUtils";

    private String[] permissions;
    private boolean fromUtils;

    public static void startActivityForResult(Activity activity, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 供 PermissionUtilsV2 使用，context 可以不是Activity
     */
    static void start(Context context, String[] permissions) {
        Intent intent = new Intent(context, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_FROM_UTILS, true);
        // Starting an Activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        fromUtils = getIntent().getBooleanExtra(EXTRA_FROM_UTILS, false);
        // With nothing to ask for, the page closes without setting a result.
        if (permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        // A recreated page already has its request pending.
        if (savedInstanceState != null) {
            return;
        }
        // When the rationale listener takes over, it later either calls requestPermissions() or
        // finishes the page itself.
        if (fromUtils && PermissionUtilsV2.showRationale(this)) {
            return;
        }
        requestPermissions();
    }

    void requestPermissions() {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        if (fromUtils) {
            PermissionUtilsV2.deliverResult(this);
        } else {
            // Starts false for an empty result array, which the system reports when the request is
            // interrupted, so that case gives RESULT_CANCELED.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            setResult(allGranted ? RESULT_OK : RESULT_CANCELED);
        }
        finish();
    }
}

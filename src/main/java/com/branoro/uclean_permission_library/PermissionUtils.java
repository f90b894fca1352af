/*
 * Checks whether runtime permissions are denied, using one shared instance that is bound to the
 * application context.
 */
package com.branoro.uclean_permission_library;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 权限集合工具类
 */

public class PermissionUtils {

    private final Context mContext;

    public PermissionUtils(Context context) {
        // Keeping the application context instead of the caller's context stops the static
        // singleton from holding an Activity alive.
        mContext = context.getApplicationContext();
    }

    private static volatile PermissionUtils permissionUtils = null;

    /**
     * Only the first call's context is used, and later calls ignore their argument.
     */
    public static PermissionUtils getInstance(Context context) {
        if (permissionUtils == null) {// 第一重判断，看看要实例化的对象是不是存在

            synchronized (PermissionUtils.class) {

                if (permissionUtils == null) { // 第二重判断
                    permissionUtils = new PermissionUtils(context);
                }
            }
        }
        return permissionUtils;
    }

    /**
     * 判断多个权限是不是缺少
     */
    public boolean lacksPermissions(String... permissions) {
        // Returns true at the first missing permission, and returns false when no permissions are
        // passed.
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    // 判断是否缺少权限
    public boolean lacksPermission(String permission) {
        // Anything other than PERMISSION_DENIED counts as granted.
        return ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}

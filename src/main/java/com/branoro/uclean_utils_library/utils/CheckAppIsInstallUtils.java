/*
 * Reports whether a package is installed by asking the package manager for its application info.
 */
package com.branoro.uclean_utils_library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查手机上是否安装了某个应用
 */
public class CheckAppIsInstallUtils {

    private static volatile CheckAppIsInstallUtils checkAppIsInstallUtils;

    public static CheckAppIsInstallUtils getInstance() {
        if (checkAppIsInstallUtils == null) {
            synchronized (CheckAppIsInstallUtils.class) {
                if (checkAppIsInstallUtils == null) {
                    checkAppIsInstallUtils = new CheckAppIsInstallUtils();
                }
            }
        }
        return checkAppIsInstallUtils;
    }

    public boolean checkApkExist(Context context, String packageName) {
        try {
            // Flags 0 asks for basic info only. A normal return means the package was found;
            // NameNotFoundException means it was not.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

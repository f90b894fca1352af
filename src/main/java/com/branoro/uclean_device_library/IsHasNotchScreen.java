/*
 * Decides whether the screen has a notch. On Android 9 and later, if the activity's decor view
 * already has root insets, the answer comes from whether a display cutout exists and nothing else
 * is checked. In every other case it asks four maker-specific sources in turn: a system property,
 * a package manager feature and two classes loaded by reflection. The first that says yes wins,
 * and any failure counts as no.
 */
package com.branoro.uclean_device_library;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;

/**
 * Whether the screen has a notch (cutout). Android 9+ reports it through the window insets of an
 * attached window; older devices only through their maker's own APIs.
 */
public class IsHasNotchScreen {

    public static boolean hasNotchScreen(Activity activity, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets gives null while the decor view is not attached. Calling this
            // too early, or with a null activity, falls through to the maker checks even on
            // Android 9 and later.
            if (activity != null && activity.getWindow() != null) {
                View decorView = activity.getWindow().getDecorView();
                WindowInsets insets = decorView.getRootWindowInsets();
                if (insets != null) {
                    // Once insets exist the answer is final: a null cutout returns false without
                    // asking the maker checks.
                    return insets.getDisplayCutout() != null;
                }
            }
        }
        // The checks short-circuit from left to right. A null context is tolerated: the Oppo check
        // guards against it, and in the Huawei and Vivo checks the resulting NullPointerException
        // is caught and gives false.
        return hasNotchXiaomi() || hasNotchOppo(context) || hasNotchHuawei(context) || hasNotchVivo(context);
    }

    private static boolean hasNotchXiaomi() {
        // The constant comes first in the equals call, so a missing property (null) gives false
        // instead of throwing.
        return "1".equals(DeviceUtils.getInstance().getSystemProperty("ro.miui.notch"));
    }

    private static boolean hasNotchOppo(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchHuawei(Context context) {
        try {
            Class<?> hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // For a static method the receiver passed to invoke is ignored. A result that is not a
            // Boolean makes the cast throw, which is caught below.
            return (boolean) method.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            // Catches a missing class or method, a failed invocation and a bad cast alike, so any
            // device without this maker's API returns false here.
            return false;
        }
    }

    private static boolean hasNotchVivo(Context context) {
        try {
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            // 0x20: the screen has a notch
            return (boolean) method.invoke(ftFeature, 0x20);
        } catch (Exception e) {
            return false;
        }
    }
}

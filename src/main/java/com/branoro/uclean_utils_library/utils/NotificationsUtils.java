/*
 * Reports whether the user allows this app to post notifications.
 */
package com.branoro.uclean_utils_library.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限检查
 */
public class NotificationsUtils {

    private static volatile NotificationsUtils notificationsUtils;

    public static NotificationsUtils getInstance() {
        if (notificationsUtils == null) {
            synchronized (NotificationsUtils.class) {
                if (notificationsUtils == null) {
                    notificationsUtils = new NotificationsUtils();
                }
            }
        }
        return notificationsUtils;
    }

    /**
     * 系统设置中是否允许本应用发送通知
     */
    public boolean isNotificationEnabled(Context context) {
        // The compat class answers the same way across Android versions, so callers need no
        // version checks.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}

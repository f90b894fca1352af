// Stand-in for the JPush push service API.
package cn.jpush.android.api;

import android.content.Context;

/**
 * There is no push service here, so the device never registers (empty registration id) and
 * reports go nowhere.
 */
public class JPushInterface {
    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}

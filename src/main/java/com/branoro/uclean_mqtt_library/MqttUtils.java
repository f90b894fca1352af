/*
 * Lazily created singleton that MQTTService calls before connecting: its network check returns
 * true only when an active network exists and reports itself available, logging the network type
 * name.
 */
package com.branoro.uclean_mqtt_library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branoro.uclean_log_library.LogUtils;

public class MqttUtils {

    private final String TAG = "MqttUtils";
    private volatile static MqttUtils mqttUtils;

    /**
     * Double-checked locking on the volatile field creates at most one instance, even when first
     * calls race.
     */
    public static MqttUtils getInstance() {
        if (null == mqttUtils) {
            synchronized (MqttUtils.class) {
                if (null == mqttUtils) {
                    mqttUtils = new MqttUtils();
                }
            }
        }
        return mqttUtils;
    }


    /**
     * 判断网络是否是正常的
     *
     * @return
     */

    public boolean isConnectIsNormal(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            LogUtils.getInstance().i(TAG, "MQTT当前网络名称：" + name, true);
            return true;
        } else {
            LogUtils.getInstance().e(TAG, "MQTT 没有可用网络");
            return false;
        }
    }
}

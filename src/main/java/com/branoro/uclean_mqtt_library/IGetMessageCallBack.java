/*
 * Callback contract through which the MQTT service hands its bound caller incoming messages,
 * connection status maps, disconnect notices, delivery tokens and the outcome of connect attempts.
 */
package com.branoro.uclean_mqtt_library;

import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public interface IGetMessageCallBack {
    /**
     *
     * @param topic 主题
     * @param message 消息
     */
    void sendMessage(String topic, String message);

    /**
     *
     * @param status 连接状态
     */
    void sendConnectStatus(Map<String, Object> status);

    /**
     * 断开
     */
     void disConnectSuc();

     void publishSuc(IMqttDeliveryToken token);

     void connectSuc(MqttAndroidClient client);

     /**
      * On a failed connect this comes first, followed by a status map and disConnectSuc.
      */
     void connectFail(IMqttToken token, Throwable e);
}

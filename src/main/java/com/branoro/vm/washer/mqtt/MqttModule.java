/*
 * Exposes an MQTT client to Weex scripts. connect binds MQTTService with the script's options, and
 * the service connection reports back through the IGetMessageCallBack methods, which store the
 * client and answer the stored jsCallback. publish, subscribe, unsubscribe and disconnect all use
 * that stored client, so until connectSuc runs they skip it or answer -1. Incoming messages go to
 * a separate listener, and results are maps with errorCode "0" or "-1" plus errorMessage.
 */
package com.branoro.vm.washer.mqtt;

import android.content.Context;
import android.content.Intent;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_mqtt_library.IGetMessageCallBack;
import com.branoro.uclean_mqtt_library.MQTTService;
import com.branoro.uclean_mqtt_library.MqttUtils;
import com.branoro.uclean_mqtt_library.MyServiceConnection;
import com.branoro.uclean_utils_library.utils.SplashAdWrapper;
import com.branoro.vm.washer.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

public class MqttModule extends WXModule implements IGetMessageCallBack {
    private final String TAG = "MqttModule";

    /**
     * Set only by connectSuc, and null before the first successful connection.
     */
    private MqttAndroidClient client;
    /**
     * Each JS method except the message listener pair overwrites this. Connection and publish
     * results go to whichever callback was stored last.
     */
    private JSCallback jsCallback;
    private JSCallback onMessageCallback;
    private MyServiceConnection serviceConnection;
    /**
     * True only while a bindService call has succeeded, so unbindService is never called without a
     * live binding.
     */
    public boolean isBindService = false;


    @JSMethod(uiThread = false)
    public void connect(Map<String, Object> map, JSCallback jsCallback) {
        // When the network check fails or the app is in the background, the method returns without
        // ever answering the callback.
        if(!MqttUtils.getInstance().isConnectIsNormal(mWXSDKInstance.getContext()) || SplashAdWrapper.mIsBackground) return;
        this.jsCallback = jsCallback;
        // Any earlier binding is released first, so at most one service connection is held at a
        // time.
        if (isBindService) {
            mWXSDKInstance.getContext().unbindService(serviceConnection);
            isBindService = false;
        }
        serviceConnection = new MyServiceConnection();
        serviceConnection.setIGetMessageCallBack(this);
        Intent intent = new Intent(mWXSDKInstance.getContext(), MQTTService.class);
        // The map must be Serializable or the cast throws. It travels to the service under the
        // "map" extra.
        intent.putExtra("map", (Serializable) map);
        // If binding fails, the flag stays false and no connection callbacks follow.
        isBindService = mWXSDKInstance.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @JSMethod(uiThread = false)
    public void disconnect(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
        LogUtils.getInstance().e(TAG, "weex请求断开连接mqtt");
        try {
            // The client is disconnected before the service is unbound. disConnectSuc later
            // answers the stored callback.
            if (client != null) {
                client.disconnect();
            }
            if (isBindService) {
                mWXSDKInstance.getContext().unbindService(serviceConnection);
                isBindService = false;
            }
        } catch (MqttException | IllegalArgumentException e) {
            LogUtils.getInstance().e(TAG, "weex请求断开连接mqtt: " + e.getMessage());
        }

    }

    @JSMethod(uiThread = false)
    public void publish(Map<String, Object> map, JSCallback jsCallback) {
        this.jsCallback = jsCallback;
        String topic = (String) map.get("topic");
        String message = (String) map.get("message");
        // A missing qos fails on unboxing, outside the MqttException catch, so the error
        // propagates to the caller.
        int qos = (int) map.get("qos");
        Boolean retained = (Boolean) map.get("retained");
        try {
            if (client != null) {
                // The message is encoded with the default charset. Success is reported later by
                // publishSuc, not here.
                client.publish(topic, message.getBytes(), qos, retained);
                LogUtils.getInstance().i(TAG, "mqtt服务发布主题");
            }
        } catch (MqttException e) {
            LogUtils.getInstance().e(TAG, "mqtt服务发布主题: " + e.getMessage());
        }
    }

    @JSMethod(uiThread = false)
    public void subscribe(Map<String, Object> map, JSCallback jsCallback) {
        this.jsCallback = jsCallback;
        String topic = (String) map.get("topic");
        int qos = (int) map.get("qos");
        try {
            LogUtils.getInstance().i(TAG, "mqtt服务订阅主题");
            if (client != null) {
                client.subscribe(topic, qos);
                // Success is reported as soon as the request is handed to the client, not when the
                // broker confirms it. An MqttException only logs and leaves the callback
                // unanswered.
                jsCallback.invoke(initResultMap("0",""));
            }else{
                jsCallback.invoke(initResultMap("-1", mWXSDKInstance.getContext().getString(R.string.subscribe_fail)));
            }
        } catch (MqttException e) {
            LogUtils.getInstance().e(TAG, "mqtt服务订阅主题: " + e.getMessage());
        }
    }

    @JSMethod(uiThread = false)
    public void unsubscribe(Map<String, Object> map, JSCallback jsCallback) {
        this.jsCallback = jsCallback;
        String topic = (String) map.get("topic");
        LogUtils.getInstance().i(TAG, "取消mqtt服务订阅主题");
        try {
            if (client != null) {
                client.unsubscribe(topic);
                jsCallback.invoke(initResultMap("0",""));
            }else{
                jsCallback.invoke(initResultMap("-1", mWXSDKInstance.getContext().getString(R.string.cancel_subscribe_fail)));
            }
        } catch (MqttException e) {
            LogUtils.getInstance().e(TAG, "取消mqtt服务订阅主题: " + e.getMessage());
        }
    }


    @JSMethod(uiThread = false)
    public void onMessageChange(JSCallback jsCallback) {
        // Only one listener is held, and a later call replaces it.
        onMessageCallback = jsCallback;
    }

    @JSMethod(uiThread = false)
    public void offMessageChange() {
        LogUtils.getInstance().i(TAG, "取消监听数据变化");
        onMessageCallback = null;
    }


    @Override
    public void connectSuc(MqttAndroidClient client) {
        this.client = client;
        if (jsCallback != null) {
            jsCallback.invoke(initResultMap("0","connectSuc"));
        }
    }

    @Override
    public void connectFail(IMqttToken iMqttToken, Throwable throwable) {
        if (jsCallback != null) {
            // The message of the throwable may be null, in which case errorMessage is null.
            jsCallback.invoke(initResultMap("-1", throwable.getMessage()));
        }
    }

    @Override
    public void disConnectSuc() {
        if (jsCallback != null) {
            jsCallback.invoke(initResultMap("0","disConnectSuc"));
        }
    }

    @Override
    public void sendConnectStatus(Map<String, Object> map) {
        // Status is broadcast as the global event "onConnectStatusListener" rather than through a
        // callback.
        sendDataToWeex(mWXSDKInstance, "onConnectStatusListener",map);
    }

    @Override
    public void publishSuc(IMqttDeliveryToken iMqttDeliveryToken) {
        if (jsCallback != null) {
            jsCallback.invoke(initResultMap("0",""));
        }
    }

    @Override
    public void sendMessage(String topic, String message) {
        if (onMessageCallback != null) {
            Map<String, Object> map = new HashMap<>();
            // The result looks like {errorCode:"0", errorMessage:"", data:{topic:"a/b",
            // message:"hi"}}.
            Map dataMap = new HashMap<>();
            dataMap.put("topic", topic);
            dataMap.put("message", message);
            map.put("errorCode", "0");
            map.put("errorMessage", "");
            map.put("data", dataMap);
            // invokeAndKeepAlive keeps the callback valid, so it receives every later message too.
            onMessageCallback.invokeAndKeepAlive(map);
        }
    }

    private void sendDataToWeex(WXSDKInstance instance, String eventId, Map<String, Object> callbackMap) {
        instance.fireGlobalEventCallback(eventId, callbackMap);
    }


    /**
     * For example, initResultMap("-1","x") gives {errorCode:"-1", errorMessage:"x"}.
     */
    private Map<String, Object> initResultMap(String code, String message){
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("errorCode", "" + code);
        resultMap.put("errorMessage", message);
        return resultMap;
    }
}

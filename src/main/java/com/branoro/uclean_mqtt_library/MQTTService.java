/*
 * Bound Android service that owns one Paho MQTT client, built and connected while a caller binds
 * with a settings map in the intent's "map" extra. onBind copies host, port and the optional
 * settings into fields, then init builds the client and options, and doClientConnection starts an
 * asynchronous connect. The connect listener and the client callback relay results to the
 * registered IGetMessageCallBack, and connection state goes out as maps whose data.status is 0 for
 * connected and 1 for disconnected. The callback is set only after the binder reaches the caller,
 * and every notification is null-checked, so events before that reach no listener.
 */
package com.branoro.uclean_mqtt_library;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import com.branoro.uclean_log_library.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTService extends Service {
    /**
     * Created by init during onBind; onDestroy calls into it, so the service expects to have been
     * bound first.
     */
    private MqttAndroidClient client;
    public static final String TAG = "MQTTService"; //TAG

    //服务器地址
    private String host = "";
    //端口号
    private String port = "";
    //连接超时时间
    private int connectionTimeout = 10;
    //心跳包时间
    private int keepAliveInterval = 20;
    //用户名
    private String username = "";
    //密码
    private String password = "";
    //清理缓存
    private int cleanCache = 1;

    private MqttConnectOptions conOpt;
    /**
     * Shares its name with the interface type; set through setIGetMessageCallBack after binding,
     * and read by both listeners below.
     */
    private IGetMessageCallBack IGetMessageCallBack;
    /**
     * Values placed under data.status in the maps sent through sendConnectStatus.
     */
    private final int CONNECT = 0x00;
    private final int DISCONNECT = 0x01;

    /**
     * 连接
     */
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        // Only connectSuc is told here; the "connected" status map comes from connectComplete
        // instead.
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.connectSuc(client);
                LogUtils.getInstance().i(TAG, "连接成功 ", true);
            }
        }

        // The failure path sends connectFail, then a status 1 map, then disConnectSuc, so
        // listeners get the same disconnect signal as after a lost connection.
        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable e) {
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.connectFail(iMqttToken, e);
            }
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            data.put("status", DISCONNECT);
            map.put("errorCode", "0");
            map.put("errorMessage", "");
            map.put("data", data);
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.sendConnectStatus(map);
                IGetMessageCallBack.disConnectSuc();
            }
            LogUtils.getInstance().e(TAG, "连接失败 " + iMqttToken.toString() + "===" + e.getMessage());
            e.printStackTrace();
        }
    };

    /**
     * mqtt  connect 后的回调函数
     */
    private MqttCallbackExtended mqttCallbackExtended = new MqttCallbackExtended() {
        // b tells whether this was a reconnect and s names the server; neither is used, and status
        // 0 is sent either way.
        @Override
        public void connectComplete(boolean b, String s) {
            LogUtils.getInstance().i(TAG, "mqttCallbackExtended.connectComple 连接成功 ", true);
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            data.put("status", CONNECT);
            map.put("errorCode", "0");
            map.put("errorMessage", "");
            map.put("data", data);
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.sendConnectStatus(map);
            }
        }

        @Override
        public void connectionLost(Throwable throwable) {
            // The cause may be null, so logging branches on it before the status 1 map and
            // disConnectSuc are sent.
            if (throwable != null) {
                LogUtils.getInstance().e(TAG, "失去连接 === " + throwable.toString() + "====" + throwable.getMessage());
            } else {
                LogUtils.getInstance().e(TAG, "失去连接");
            }
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            data.put("status", DISCONNECT);
            map.put("errorCode", "0");
            map.put("errorMessage", "");
            map.put("data", data);
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.sendConnectStatus(map);
                IGetMessageCallBack.disConnectSuc();
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) {
            LogUtils.getInstance().i(TAG, "接收消息: ===topic:" + topic + "=== message:" + mqttMessage.getPayload());
            // The payload bytes are decoded with the platform default charset, which is UTF-8 on
            // Android.
            String message = new String(mqttMessage.getPayload());
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.sendMessage(topic, message);
            }
        }

        // Fires once a published message has completed delivery for its QoS; the token is passed
        // on to publishSuc.
        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            LogUtils.getInstance().i(TAG, "发送消息成功", true);
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.publishSuc(iMqttDeliveryToken);
            }
        }
    };

    /**
     * Local binder returned by onBind; the connection casts the IBinder to it and calls getService
     * to reach this instance directly, which works only within the same process.
     */
    public class CustomBinder extends Binder {
        /**
         * 获取Service对象
         *
         * @return
         */
        public MQTTService getService() {
            return MQTTService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化
     */
    private void init() {
        String serverURI = host + ":" + port;
        // The id is a fixed prefix plus the device's Android ID setting, so one device always
        // presents the same client id.
        String clientId = "ujing_android_" + Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        client = new MqttAndroidClient(MQTTService.this, serverURI, clientId);
        // The callback is attached before connecting, so connectComplete and the first messages
        // are not missed.
        client.setCallback(mqttCallbackExtended);
        conOpt = new MqttConnectOptions();


        if (cleanCache == 1) {
            //设置是否清空session,这里如果设置为false表示服务器会保留客户端的连接记录，
            //这里设置为true表示每次连接到服务器都以新的身份连接
            // 清理缓存
            conOpt.setCleanSession(true);
        } else {
            conOpt.setCleanSession(false);
        }

        //设置超时时间，单位：秒
        conOpt.setConnectionTimeout(connectionTimeout);
        //设置心跳包发送间隔，单位：秒
        conOpt.setKeepAliveInterval(keepAliveInterval);
        //设置用户名
        if (!TextUtils.isEmpty(username)) {
            // Empty or absent credentials leave the options without a user name or password.
            conOpt.setUserName(username);
        }
        //设置密码
        if (!TextUtils.isEmpty(password)) {
            conOpt.setPassword(password.toCharArray());
        }

        // Connecting comes last because the client reads conOpt when connect is called.
        doClientConnection();
    }

    @Override
    public void onDestroy() {
        LogUtils.getInstance().e(TAG, "MQTTService == onDestroy");
        stopSelf();
        try {
            // The client is disconnected only if connected, then its resources are released and it
            // is closed; any exception is logged so super.onDestroy still runs.
            if (client.isConnected()) {
                client.disconnect();
            }
            client.unregisterResources();
            client.close();
        } catch (Exception e) {
            LogUtils.getInstance().e(TAG, "onDestroy ==== " + e.getMessage());
        }
        super.onDestroy();
    }


    /**
     * 连接MQTT服务器
     */
    private void doClientConnection() {
        // Connects only when not already connected and a network is available; otherwise a status
        // 1 map is sent instead of trying.
        if (!client.isConnected() && MqttUtils.getInstance().isConnectIsNormal(MQTTService.this)) {
            try {
                // Asynchronous: the outcome arrives in iMqttActionListener, and exceptions thrown
                // here are only printed.
                client.connect(conOpt, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> map = new HashMap<>();
            Map<String, Object> data = new HashMap<>();
            data.put("status", DISCONNECT);
            map.put("errorCode", "0");
            map.put("errorMessage", "");
            map.put("data", data);
            if (IGetMessageCallBack != null) {
                IGetMessageCallBack.sendConnectStatus(map);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.getInstance().e(TAG, "onBind");
        // Host and port are read unconditionally, while the other keys keep their defaults when
        // absent; values are cast directly, so the timeout, keep-alive and cleanCache entries must
        // be Integers and the rest Strings.
        Map<String, Object> map = (Map<String, Object>) intent.getSerializableExtra("map");
        host = (String) map.get("host");
        port = (String) map.get("port");
        if (map.get("connectionTimeout") != null) {
            connectionTimeout = (int) map.get("connectionTimeout");
        }
        if (map.get("keepAliveInterval") != null) {
            keepAliveInterval = (int) map.get("keepAliveInterval");
        }
        if (map.get("username") != null) {
            username = (String) map.get("username");
        }
        if (map.get("password") != null) {
            password = (String) map.get("password");
        }
        if (map.get("cleanCache") != null) {
            cleanCache = (int) map.get("cleanCache");
        }
        // init runs before the binder is returned, so connecting starts before the caller can
        // register its callback.
        init();
        return new CustomBinder();
    }

    /**
     * 发送数据回调
     *
     * @param IGetMessageCallBack
     */
    public void setIGetMessageCallBack(IGetMessageCallBack IGetMessageCallBack) {
        // Replaces any earlier callback; both listeners read this field on every event.
        this.IGetMessageCallBack = IGetMessageCallBack;
    }
}

/*
 * ServiceConnection for binding MQTTService: when the bind completes it takes the service from
 * CustomBinder and hands it the listener stored earlier, so setIGetMessageCallBack must be called
 * before binding. Losing the service is reported to that listener as disConnectSuc.
 */
package com.branoro.uclean_mqtt_library;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.branoro.uclean_log_library.LogUtils;

public class MyServiceConnection implements ServiceConnection {
    private MQTTService mqttService;
    private IGetMessageCallBack iGetMessageCallBack;
    private final String TAG = "MyServiceConnection";

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LogUtils.getInstance().e(TAG,"mqtt服务已连接");
        // The cast only holds when MQTTService is bound in the same process.
        MQTTService.CustomBinder customBinder = (MQTTService.CustomBinder) iBinder;
        mqttService = customBinder.getService();
        mqttService.setIGetMessageCallBack(iGetMessageCallBack);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LogUtils.getInstance().e(TAG,"mqtt服务连接已断开");
        iGetMessageCallBack.disConnectSuc();
    }

    /**
     * Null until onServiceConnected has run.
     */
    public MQTTService getMqttService() {
        return mqttService;
    }

    public void setIGetMessageCallBack(IGetMessageCallBack iGetMessageCallBack) {
        this.iGetMessageCallBack = iGetMessageCallBack;
    }
}

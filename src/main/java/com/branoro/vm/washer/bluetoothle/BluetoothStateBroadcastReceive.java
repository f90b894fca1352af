/*
 * Turns Bluetooth broadcasts into EventBus events. onReceive first maps the action string to a
 * small code, then a second switch picks the event. Link connect and disconnect actions post
 * DEVICE_CONNECT_CHANGED with the device address and a connected flag. An adapter state change
 * posts DEVICE_STATE_CHANGED. Any other action posts nothing.
 */
package com.branoro.vm.washer.bluetoothle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.vm.washer.utils.EventBusObject;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：蓝牙状态广播监听
 */
public class BluetoothStateBroadcastReceive extends BroadcastReceiver {

    /**
     * 发送蓝牙状态事件
     * @param eventData 事件数据
     * @param eventId 事件ID
     */
    private void sendEventBus(Map<String, Object> eventData, int eventId) {
        // Every event this receiver sends goes through here: the map and id are wrapped in an
        // EventBusObject and posted on the default bus, where any of its subscribers can receive
        // them.
        EventBusObject<Map<String, Object>> eventBusObject = new EventBusObject<>();
        eventBusObject.setEventId(eventId);
        eventBusObject.setEventData(eventData);
        EventBus.getDefault().post(eventBusObject);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.getInstance().d(getClass().getName(), "BluetoothStateBroadcastReceive onReceive action: " + action);
        // A broadcast without an action cannot match any case, so it is dropped after being
        // logged.
        if(action == null)
            return;

        // Codes 0 to 2 stand for the link actions and 3 for the adapter state change. 65535 marks
        // any other action, and the second switch has no case for it, so nothing is posted.
        char state;
        switch (action){
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                state = 3;
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                state = 0;
                break;
            case "com.branoro.vm.littleswan.bluetooth.action.ACL_CONNECTED":
                state = 2;
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                state = 1;
                break;
            default:
                state = 65535;
                break;
        }

        switch(state){
            case 0:
            case 1:
            case 2:
                // A link event with no device, or with an empty address, returns without posting,
                // because deviceId is the only key that names the device.
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Map<String, Object> eventData = new HashMap<>();
                if(bluetoothDevice == null || TextUtils.isEmpty(bluetoothDevice.getAddress()))
                    return;
                eventData.put("deviceId", bluetoothDevice.getAddress());
                // Both connect actions, the system one and the app-defined string, report
                // connected true. Disconnect reports false.
                if (TextUtils.equals(action, BluetoothDevice.ACTION_ACL_CONNECTED)
                        || TextUtils.equals(action, "com.branoro.vm.littleswan.bluetooth.action.ACL_CONNECTED")) {
                    eventData.put("connected", true);
                }else if(TextUtils.equals(action, BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    eventData.put("connected", false);
                }else
                    return;
                sendEventBus(eventData, EventBusObject.EventIds.Bluetoothle.DEVICE_CONNECT_CHANGED);
                break;
            case 3:
                // The adapter state is read with 0 as the value when the extra is missing, and it
                // is only logged. The posted map is empty, so subscribers learn only that a state
                // change happened.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                LogUtils.getInstance().d(getClass().getName(), "onReceive blueState: " + blueState);
                Map<String, Object> _eventData = new HashMap<>();
                sendEventBus(_eventData, EventBusObject.EventIds.Bluetoothle.DEVICE_STATE_CHANGED);
                break;
        }

    }
}

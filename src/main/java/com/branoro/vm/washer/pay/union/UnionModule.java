/*
 * Bridges two Weex calls to EventBus. unionPay posts the script's options tagged UNIONPAY, and
 * mobilePay posts the same options tagged UNIONSEPAY; each adds the calling page's bundle URL.
 * Both answer at once with errorCode "0", so script learns only that the request was posted, not
 * how the payment ended.
 */
package com.branoro.vm.washer.pay.union;

import com.branoro.vm.washer.utils.EventBusObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

public class UnionModule extends WXModule {

    @JSMethod(uiThread = false)
    public void unionPay(Map<String, Object> options, JSCallback callback) {
        EventBusObject eventBusObject = new EventBusObject();
        eventBusObject.setEventId(EventBusObject.EventIds.UNIONPAY);
        eventBusObject.setEventData(options);
        // Tagging with the bundle URL ties the event to the calling Weex page.
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
        Map<String, String> map = new HashMap<>();
        map.put("errorCode", "0");
        map.put("errorMessage", "");
        callback.invoke(map);
    }

    @JSMethod(uiThread = false)
    public void mobilePay(Map<String, Object> options, JSCallback callback) {
        EventBusObject eventBusObject = new EventBusObject();
        // This event id is the only difference from unionPay.
        eventBusObject.setEventId(EventBusObject.EventIds.UNIONSEPAY);
        eventBusObject.setEventData(options);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
        Map<String, String> map = new HashMap<>();
        map.put("errorCode", "0");
        map.put("errorMessage", "");
        callback.invoke(map);
    }
}

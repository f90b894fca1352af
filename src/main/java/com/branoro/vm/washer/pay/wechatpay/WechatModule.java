/*
 * Forwards a Weex wechatPay call to EventBus as an EventBusObject tagged WECHATPAY, carrying the
 * script's options and the calling page's bundle URL. It then answers errorCode "0" at once, which
 * confirms only that the event was posted, not the payment result.
 */
package com.branoro.vm.washer.pay.wechatpay;

import com.branoro.vm.washer.utils.EventBusObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

public class WechatModule extends WXModule {

    @JSMethod(uiThread = false)
    public void wechatPay(Map<String, Object> options, JSCallback callback) {
        EventBusObject eventBusObject = new EventBusObject();
        eventBusObject.setEventId(EventBusObject.EventIds.WECHATPAY);
        eventBusObject.setEventData(options);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
        Map<String, String> map = new HashMap<>();
        map.put("errorCode", "0");
        map.put("errorMessage", "");
        callback.invoke(map);
    }
}

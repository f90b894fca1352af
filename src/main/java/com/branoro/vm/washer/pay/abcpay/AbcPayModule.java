/*
 * Forwards a Weex call for ABC bank payment. It wraps the script's data in an EventBusObject with
 * the ABCPAY id and the caller's bundle URL, posts it on the default EventBus, and answers the
 * callback at once.
 */
package com.branoro.vm.washer.pay.abcpay;

import com.branoro.vm.washer.utils.EventBusObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

/**
 * 农行支付功能
 */
public class AbcPayModule extends WXModule {
    @JSMethod(uiThread = false)
    public void abcPay(Map<String, Object> data, JSCallback jsCallback) {
        EventBusObject<Map<String, Object>> o = new EventBusObject();
        o.setEventData(data);
        o.setEventId(EventBusObject.EventIds.ABCPAY); //银行支付模块
        o.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(o);
        Map<String, Object> result = new HashMap<>();
        result.put("errorCode", "0");
        result.put("errorMessage", "");
        // errorCode "0" only means the request was posted, not that a payment took place.
        jsCallback.invoke(result);
    }
}

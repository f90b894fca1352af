/*
 * Gives Weex script two entry points, cmbPay and cmbPayH5, that start a CMB payment. Each posts
 * the script's options as an EventBusObject tagged CMBPAY, with the caller's bundle URL. Both use
 * the same event id, so a subscriber cannot tell them apart by id.
 */
package com.branoro.vm.washer.pay.cmbpay;

import com.branoro.vm.washer.utils.EventBusObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

public class MerchantsBankModule extends WXModule {

    @JSMethod(uiThread = false)
    public void cmbPay(Map<String, Object> options, JSCallback callback) {
        EventBusObject eventBusObject = new EventBusObject();
        eventBusObject.setEventData(options);
        eventBusObject.setEventId(EventBusObject.EventIds.CMBPAY);
        // The bundle URL tags the event with the Weex page that made the call.
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
        // Success is reported as soon as post returns, independent of the payment outcome.
        Map<String, String> map = new HashMap<>();
        map.put("errorCode", "0");
        map.put("errorMessage", "");
        callback.invoke(map);
    }

    @JSMethod(uiThread = false)
    public void cmbPayH5(Map<String, Object> options, JSCallback callback) {
        EventBusObject eventBusObject = new EventBusObject();
        eventBusObject.setEventData(options);
        eventBusObject.setEventId(EventBusObject.EventIds.CMBPAY);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
        Map<String, String> map = new HashMap<>();
        map.put("errorCode", "0");
        map.put("errorMessage", "");
        callback.invoke(map);
    }
}

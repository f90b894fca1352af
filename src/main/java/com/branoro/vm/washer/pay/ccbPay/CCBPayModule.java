/*
 * Gives Weex script two calls for the CCB payment flow. ccbPay does not pay by itself: it wraps
 * the script's options in an EventBusObject tagged CCBPAY with the calling page's bundle URL,
 * posts it on the default EventBus, and answers at once. getIPAddress asks CCBPayUtils for the
 * current IP and answers later through a listener.
 */
package com.branoro.vm.washer.pay.ccbPay;

import android.text.TextUtils;

import com.branoro.uclean_pay_library.ccbPay.CCBPayUtils;
import com.branoro.vm.washer.utils.EventBusObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

/**
 * 建行支付
 */
public class CCBPayModule extends WXModule {

    @JSMethod(uiThread = false)
    public void ccbPay(Map<String, Object> options, JSCallback callback) {
        EventBusObject eventBusObject = new EventBusObject();
        eventBusObject.setEventData(options);
        eventBusObject.setEventId(EventBusObject.EventIds.CCBPAY);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
        // This errorCode "0" is sent as soon as post returns, so it does not reflect whether the
        // payment succeeded.
        Map<String, String> map = new HashMap<>();
        map.put("errorCode", "0");
        map.put("errorMessage", "");
        callback.invoke(map);
    }

    @JSMethod(uiThread = false)
    public void getIPAddress(final JSCallback jsCallback) {
        // The answer comes through the listener, not on return, so jsCallback runs whenever
        // CCBPayUtils reports.
        CCBPayUtils.getInstance().getCurrentIP(new CCBPayUtils.IPAddressListener() {
            @Override
            public void getIPAddress(String IPAddress) {
                Map<String, String> map = new HashMap<>();
                if (TextUtils.isEmpty(IPAddress)) {
                    map.put("errorCode", "-1");
                    map.put("errorMessage", "获取IP失败");
                } else {
                    map.put("errorCode", "0");
                    map.put("errorMessage", "");
                    map.put("ip", IPAddress);
                }
                jsCallback.invoke(map);
            }
        });
    }
}

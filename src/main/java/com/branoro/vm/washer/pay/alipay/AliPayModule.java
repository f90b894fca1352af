/*
 * Bridges three Weex calls for Alipay to the default EventBus, each tagged with its own event id
 * and the caller's bundle URL. alipay and alipayF2F answer the callback immediately, and alipayF2F
 * refuses with an error when supportInstallMnet lacks "alipay". aliPayAuth either reports that
 * same missing-app error or passes the callback itself inside the event, so the reply comes from
 * whatever handles ALIPAY_AUTH.
 */
package com.branoro.vm.washer.pay.alipay;

import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.utils.EventBusObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

/**
 * Description: 网关支付、f2f 支付
 */
public class AliPayModule extends WXModule {
    //网关支付
    @JSMethod(uiThread = false)
    public void alipay(Map<String, Object> data, JSCallback jsCallback) {
        // Without a Weex instance nothing is posted and the callback is never invoked.
        if (mWXSDKInstance == null) return;
        EventBusObject<Map<String, Object>> o = new EventBusObject();
        o.setEventId(EventBusObject.EventIds.ALIPAY);
        o.setEventData(data);
        o.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(o);
        Map<String, Object> result = new HashMap<>();
        result.put("errorCode", "0");
        result.put("errorMessage", "");
        jsCallback.invoke(result);
    }

    //f2f 支付
    @JSMethod(uiThread = false)
    public void alipayF2F(Map<String, Object> data, JSCallback jsCallback) {
        Map<String, Object> result = new HashMap<>();
        if (mWXSDKInstance == null) return;
        // When "alipay" is absent, the user sees a toast (only if a context exists) and the script
        // gets code "999999". No event is posted in that case.
        if (!AllStatics.supportInstallMnet.contains("alipay")) {
            if (mWXSDKInstance.getContext() != null) {
                ToastUtils.getInstance().showToast(mWXSDKInstance.getContext().getString(R.string.is_install_alipay));
            }
            result.put("errorCode", "999999");
            result.put("errorMessage", "未安装支付宝，请安装后重试！");
        } else {
            result.put("errorCode", "0");
            result.put("errorMessage", "");
            EventBusObject<Map<String, Object>> o = new EventBusObject();
            o.setEventId(EventBusObject.EventIds.ALIPAYF2F);
            o.setEventData(data);
            o.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
            EventBus.getDefault().post(o);
        }
        // Reached on both branches, so once an instance exists the script always gets exactly one
        // reply.
        jsCallback.invoke(result);
    }

    /**
     * 阿里支付授权
     *
     * @param data
     * @param jsCallback
     */
    @JSMethod(uiThread = false)
    public void aliPayAuth(Map<String, Object> data, JSCallback jsCallback) {
        if (mWXSDKInstance == null) return;
        if (mWXSDKInstance != null
            && !AllStatics.supportInstallMnet.contains("alipay")) {
            //未安装支付宝
            Map<String, Object> result = new HashMap<>();
            // This refusal uses "-1", unlike the "999999" of alipayF2F, so a script checking for
            // the missing-app case sees different codes from the two methods.
            result.put("errorCode", "-1");
            result.put("errorMessage", "未安装支付宝，请安装后重试！");
            jsCallback.invoke(result);
        } else {
            EventBusObject<JSCallback> o = new EventBusObject<JSCallback>();
            o.setEventId(EventBusObject.EventIds.ALIPAY_AUTH);
            o.setEventData(data);
            // The callback travels in the event's object slot. This method returns without
            // answering, and any reply comes from the code that receives the event.
            o.setEventObj(jsCallback);
            o.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
            EventBus.getDefault().post(o);
        }
    }
}

/*
 * Bridges Weex script calls to Umeng analytics. Each method reads the "event" entry from the
 * parameter map. Page start and page end go straight to MobclickAgent, and clicks go through
 * UmengUtils with optional attributes. All three run on the UI thread.
 */
package com.branoro.vm.washer.umeng;

import com.branoro.uclean_utils_library.utils.UmengUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;

/**
 * Umeng Analytics
 */

public class UmengModule extends WXModule {
    @JSMethod(uiThread = true)
    public void onPageStartAction(Map<String, Object> param) {
        String eventId = (String) param.get("event");
        MobclickAgent.onPageStart(eventId);
    }

    @JSMethod(uiThread = true)
    public void onPageEndAction(Map<String, Object> param) {
        String eventId = (String) param.get("event");
        MobclickAgent.onPageEnd(eventId);
    }

    @JSMethod(uiThread = true)
    public void clickEventAction(Map<String, Object> param) {
        String eventId = (String) param.get("event");
        // attr stays null when the caller sends no "attributes" key, and UmengUtils receives that
        // null as is.
        Map<String, Object> attr = null;
        if (param.containsKey("attributes")) {
            attr = (Map<String, Object>) param.get("attributes");
        }
        UmengUtils.getInstance().sendUmengForWeex(mWXSDKInstance.getUIContext(), eventId, attr);
    }
}

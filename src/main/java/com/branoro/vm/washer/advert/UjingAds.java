/*
 * A Weex module that exposes one JS-callable method, run off the UI thread, which ignores its
 * options and answers the callback with errorCode "0" and an empty errorMessage.
 */
package com.branoro.vm.washer.advert;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class UjingAds extends WXModule {

    @Deprecated
    @JSMethod(uiThread = false)
    public void loadLDRewardVideoAd(Map<String, Object> options, JSCallback callback) {
        Map<String, Object> call = new HashMap<>();
        call.put("errorCode", "0");
        call.put("errorMessage", "");
        callback.invoke(call);
    }

}

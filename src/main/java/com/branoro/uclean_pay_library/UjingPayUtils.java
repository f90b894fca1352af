/*
 * Delivers payment result maps to a Weex page as global events; each payment helper here sends its
 * results through this method.
 */
package com.branoro.uclean_pay_library;

import java.util.Map;

import org.apache.weex.WXSDKInstance;

public class UjingPayUtils {

    public void sendResultToWeex(WXSDKInstance mWXSDKInstance,String eventname, Map<String, Object> stringObjectMap) {
        mWXSDKInstance.fireGlobalEventCallback(eventname,stringObjectMap);
    }
}

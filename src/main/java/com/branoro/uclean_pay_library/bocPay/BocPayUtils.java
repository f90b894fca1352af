/*
 * Singleton that holds one Weex instance and forwards caller-built result maps to it as
 * reportPayListener events. setWXSDKInstance must come first, or results are dropped. Unlike the
 * other helpers it builds no map itself, so callers supply the errorMessage, errorCode and data
 * shape.
 */
package com.branoro.uclean_pay_library.bocPay;

import com.branoro.uclean_pay_library.UjingPayUtils;

import java.util.Map;

import org.apache.weex.WXSDKInstance;

public class BocPayUtils {
    private static String TAG = "BocPayUtils";

    private static volatile BocPayUtils bocPayUtils;
    private WXSDKInstance mWXSDKInstance;

    public static BocPayUtils getInstance() {
        if (bocPayUtils == null) {
            synchronized (BocPayUtils.class) {
                if (bocPayUtils == null) {
                    bocPayUtils = new BocPayUtils();
                }
            }
        }
        return bocPayUtils;
    }
    /**
     * All callers share this field, so a later call replaces the earlier target.
     */
    public void setWXSDKInstance(WXSDKInstance mWXSDKInstance) {
        this.mWXSDKInstance = mWXSDKInstance;
    }

    public void sendResultToWeex(Map<String, Object> infoMap) {
        UjingPayUtils ujingPayUtils = new UjingPayUtils();
        if (mWXSDKInstance != null) {
            ujingPayUtils.sendResultToWeex(mWXSDKInstance, "reportPayListener", infoMap);
        }
    }
}

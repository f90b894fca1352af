/*
 * Sends custom analytics events through MobclickAgent. sendUmeng attaches attributes that other
 * code has placed in the shared CommonStatics.uMengMap and then clears it. The weex variants take
 * attributes directly, or build them from an update result.
 */
package com.branoro.uclean_utils_library.utils;

import android.app.Activity;
import android.content.Context;

import com.example.uclean_common_library.CommonStatics;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟自定义事件上报
 */
public class UmengUtils {

    private static volatile UmengUtils umengUtils;

    public static UmengUtils getInstance() {
        if (umengUtils == null) {
            synchronized (UmengUtils.class) {
                if (umengUtils == null) {
                    umengUtils = new UmengUtils();
                }
            }
        }
        return umengUtils;
    }

    /**
     * 上报事件；调用前放入 CommonStatics.uMengMap 的属性随本次事件一起上报，上报后清空
     */
    public void sendUmeng(Context context, String eventId) {
        // With an empty map the event goes out without attributes.
        if (CommonStatics.uMengMap.isEmpty()) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            // The map is copied before sending and then cleared, so the next event does not carry
            // these attributes over.
            MobclickAgent.onEventObject(context, eventId, new HashMap<>(CommonStatics.uMengMap));
            CommonStatics.uMengMap.clear();
        }
    }

    /**
     * weex页面上报事件，attributes 可为 null
     */
    public void sendUmengForWeex(Context context, String eventId, Map<String, Object> attributes) {
        // A null or empty attribute map is sent as a plain event.
        if (attributes == null || attributes.isEmpty()) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEventObject(context, eventId, attributes);
        }
    }

    /**
     * weex包更新结果
     *
     * @param type       weex类型（BA、CA…）
     * @param updateMode 1 全量zip，2 增量patch
     */
    public void sendUmengForWeexUpdateResult(String type, int updateMode, Activity activity, String eventId) {
        // Only the "type" and "mode" keys are sent, and the activity serves as the context.
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("type", type);
        // Any mode other than 1 is reported as "patch", including values other than 2.
        attributes.put("mode", updateMode == 1 ? "zip" : "patch");
        MobclickAgent.onEventObject(activity, eventId, attributes);
    }
}

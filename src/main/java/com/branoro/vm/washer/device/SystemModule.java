/*
 * Weex module that exposes system helpers to JavaScript pages. getSystemInfo and makePhoneCall do
 * no work themselves: they post an EventBusObject tagged with an event id and the calling page's
 * bundle URL, and a subscriber acts on it. The other methods answer directly with a map in which
 * errorCode "0" means success. The two session-storage methods share AllStatics.weexMap, and
 * setHistoryStore rewrites the HISTORY_DATA preferences store.
 */
package com.branoro.vm.washer.device;

import com.alibaba.fastjson.JSONObject;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.utils.EventBusObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unchecked")
public class SystemModule extends WXModule {

    /**
     * The JS callback travels as the event object, so the subscriber, not this method, invokes it.
     * The bundle URL tells the subscriber which page asked.
     */
    @JSMethod(uiThread = false)
    public void getSystemInfo(JSCallback data) {
        EventBusObject eventBusObject = new EventBusObject<>();
        eventBusObject.setEventId(EventBusObject.EventIds.DEVICEINFO);
        eventBusObject.setEventObj(data);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }

    /**
     * For each requested type, reports whether AllStatics.supportInstallMnet contains the matching
     * key; no package lookup happens here. Options must hold an appType list of strings, or the
     * loop throws NullPointerException.
     */
    @JSMethod(uiThread = false)
    public void isAppInstall(Map<String, Object> options, JSCallback jsCallback) {

        List<String> appTypeList = (List<String>) options.get("appType");

        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("errorCode", "0");
        resultMap.put("errorMessage", "");

        Map<String, Object> appTypeMap = new HashMap<>();
        // Types the switch does not name are left out of the reply, not reported as false. For
        // example, ["alipay","foo"] yields only an alipay entry.
        for (String appType : appTypeList) {

            switch (appType) {
                case "wechat": //微信支付
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("wechatPay"));
                    break;
                case "alipay": //支付宝
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("alipay"));
                    break;
                case "unionpay": //银联
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("unionPay"));
                    break;
                // merchantsBank and cmbPay both check the cmbPay key, so either name gives the
                // same answer.
                case "merchantsBank": //招行
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("cmbPay"));
                    break;
                case "cmbPay": //招行
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("cmbPay"));
                    break;
                case "abcPay": //农行
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("abcPay"));
                    break;
                case "ccbPay": //建行
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("ccbPay"));
                    break;
                case "bocPay": //中行
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("bocPay"));
                    break;
                case "icbcPay": //工行
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("icbcPay"));
                    break;
                case "boComPay": //交行
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("boComPay"));
                    break;
                case "psbcPay": //邮储银行
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("psbcPay"));
                    break;
                case "spdbPay": //浦发
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("spdbPay"));
                    break;
                case "pabPay": //平安
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("pabPay"));
                    break;
                case "jdMobile": //京东钱包
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("jdMobile"));
                    break;
                case "douyin":
                    //抖音
                    appTypeMap.put(appType, AllStatics.supportInstallMnet.contains("douyin"));
                default:
                    break;
            }
        }

        resultMap.put("appType", appTypeMap);

        jsCallback.invoke(resultMap);
    }

    /**
     * Runs on the UI thread. Options go on as event data, and nothing is sent back to JavaScript.
     */
    @JSMethod(uiThread = true)
    public void makePhoneCall(Map<String, Object> options) {
        EventBusObject eventBusObject = new EventBusObject<>();
        eventBusObject.setEventId(EventBusObject.EventIds.CALLPHONE);
        eventBusObject.setEventData(options);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }

    @JSMethod(uiThread = true)
    public void setSessionStorage(Map<String, Object> options, JSCallback jsCallback) {
        // The value is stored as given, of any type, and a later call with the same key overwrites
        // it. Every page reads the same AllStatics.weexMap.
        String key = (String) options.get("key");
        Object value = options.get("value");
        AllStatics.weexMap.put(key, value);

        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("errorCode", "0");
        resultMap.put("errorMessage", "");

        jsCallback.invoke(resultMap);
    }

    @JSMethod(uiThread = true)
    public void getSessionStorage(Map<String, Object> options, JSCallback jsCallback) {
        String key = (String) options.get("key");

        Map<String, Object> resultMap = new HashMap<>();
        // Uses containsKey rather than a null check, so a key stored with a null value still
        // reports success, with a null result.
        if (AllStatics.weexMap.containsKey(key)) {
            resultMap.put("errorCode", "0");
            resultMap.put("errorMessage", "");
            resultMap.put("result", AllStatics.weexMap.get(key));
        } else {
            // A missing key gives errorCode "-1" with a message saying the result is empty.
            resultMap.put("errorCode", "-1");
            resultMap.put("errorMessage", "结果为空");
        }
        jsCallback.invoke(resultMap);
    }

    @JSMethod(uiThread = true)
    public void setHistoryStore(Map<String, Object> options, JSCallback jsCallback) {
        List<Map<String, Object>> storeHistoryData = (List<Map<String, Object>>) options.get("storeHistoryData");

        // Clearing first leaves the store holding exactly the new list; entries left over from a
        // longer earlier list are removed.
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(mWXSDKInstance.getContext(), "HISTORY_DATA");
        sharedPreferencesUtils.clear();
        // Keys start at 1. Two entries become history_data_1 and history_data_2 with size 2, while
        // an empty list leaves no size key at all.
        int i = 1;
        for (Map<String, Object> historyData : storeHistoryData) {
            // Each entry is stored as a JSON string built by fastjson from its map.
            sharedPreferencesUtils.putString("history_data_" + i, new JSONObject(historyData).toJSONString());
            sharedPreferencesUtils.putInt("size", i);
            i++;
        }

        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("errorCode", "0");
        resultMap.put("errorMessage", "");

        jsCallback.invoke(resultMap);
    }


}

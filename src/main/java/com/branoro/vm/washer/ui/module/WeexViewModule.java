/*
 * Turns Weex script calls into EventBusObject events posted on the default EventBus, so that
 * native subscribers do the actual navigation or view changes. Each event carries an event id,
 * usually the caller's parameters, and sometimes the bundle URL of the calling Weex instance as
 * its target. Every method that takes a JSCallback replies right after posting, with errorCode "0"
 * and an empty errorMessage, regardless of what subscribers do. The two methods without JSMethod
 * go the other way, firing a global event into a given Weex instance.
 */
package com.branoro.vm.washer.ui.module;

import com.branoro.vm.washer.utils.EventBusObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

public class WeexViewModule extends WXModule {


    /**
     * Posts a WEEXJUMP event carrying the script's params and targeted at this instance's bundle
     * URL. No result goes back to the script.
     */
    @JSMethod(uiThread = true)
    public void jumpToAnotherWeex(Map<String, Object> params) {
        EventBusObject<Map> eventBusObject = new EventBusObject<>();
        eventBusObject.setEventId(EventBusObject.EventIds.WEEXJUMP);
        eventBusObject.setEventData(params);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }

    /**
     * Same shape as jumpToAnotherWeex, but with the FINISHWEEX id.
     */
    @JSMethod(uiThread = true)
    public void finishCurrentWeex(Map<String, Object> params) {
        EventBusObject<Map> eventBusObject = new EventBusObject<>();
        eventBusObject.setEventId(EventBusObject.EventIds.FINISHWEEX);
        eventBusObject.setEventData(params);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }


    /**
     * Instance form of sendDataToWeex. Both fire eventName on the instance passed in, not on
     * mWXSDKInstance.
     */
    public void sendResultToWeex(WXSDKInstance wxsdkInstance, String eventName, Map<String, Object> params) {
        wxsdkInstance.fireGlobalEventCallback(eventName, params);
    }

    public static void sendDataToWeex(WXSDKInstance wxsdkInstance, String eventName, Map<String, Object> params) {
        wxsdkInstance.fireGlobalEventCallback(eventName, params);
    }

    /**
     * Marked uiThread = false. The success reply is sent straight after posting and does not
     * reflect any subscriber's outcome.
     */
    @JSMethod(uiThread = false)
    public void show(JSCallback callback){
        EventBusObject<Map> eventBusObject = new EventBusObject<>();
        eventBusObject.setEventId(EventBusObject.EventIds.SHOWREDPACKETVIEW);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
        // 回调抛出
        Map map = new HashMap();
        map.put("errorCode","0");
        map.put("errorMessage","");
        callback.invoke(map);
    }

    /**
     * Unlike show, the HIDEREDPACKETVIEW event carries no target bundle URL and no data.
     */
    @JSMethod(uiThread = false)
    public void hide(JSCallback callback){
        EventBusObject<Map> eventBusObject = new EventBusObject<>();
        eventBusObject.setEventId(EventBusObject.EventIds.HIDEREDPACKETVIEW);
        EventBus.getDefault().post(eventBusObject);
        // 回调抛出
        Map map = new HashMap();
        map.put("errorCode","0");
        map.put("errorMessage","");
        callback.invoke(map);
    }

    /**
     * Posts JUMPTOWEEXPAGE with the params but no target, then replies with the same fixed success
     * map.
     */
    @JSMethod(uiThread = false)
    public void jumpToWeexPage(Map<String, Object> params,JSCallback callback) {
        EventBusObject<Map> eventBusObject = new EventBusObject<>();
        eventBusObject.setEventId(EventBusObject.EventIds.JUMPTOWEEXPAGE);
        eventBusObject.setEventData(params);
        EventBus.getDefault().post(eventBusObject);
        // 回调抛出
        Map map = new HashMap();
        map.put("errorCode","0");
        map.put("errorMessage","");
        callback.invoke(map);
    }

    /**
     * Same pattern for RELOADORDER: the params are forwarded, no target is set, and success is
     * reported at once.
     */
    @JSMethod(uiThread = false)
    public void reloadOrder(Map<String, Object> params,JSCallback callback) {
        EventBusObject<Map> eventBusObject = new EventBusObject<>();
        eventBusObject.setEventId(EventBusObject.EventIds.RELOADORDER);
        eventBusObject.setEventData(params);
        EventBus.getDefault().post(eventBusObject);
        // 回调抛出
        Map map = new HashMap();
        map.put("errorCode","0");
        map.put("errorMessage","");
        callback.invoke(map);
    }


}

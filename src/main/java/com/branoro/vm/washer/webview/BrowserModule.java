/*
 * Exposes openBrowser to Weex scripts and turns each call into an OPENWEBVIEW EventBus event. The
 * event carries the script's parameters, the calling page's bundle URL and its callback, so a
 * subscriber can open the web view and answer the script.
 */
package com.branoro.vm.washer.webview;

import com.branoro.vm.washer.utils.EventBusObject;

import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

public class BrowserModule extends WXModule {

    /**
     * With uiThread false the call may run off the UI thread; each subscriber's thread mode
     * decides where the event is handled.
     */
    @JSMethod(uiThread = false)
    public void openBrowser(Map<String, Object> params, JSCallback jsCallback){

        EventBusObject<JSCallback> eventBusObject=new EventBusObject<>();
        eventBusObject.setEventId(EventBusObject.EventIds.OPENWEBVIEW);
        eventBusObject.setEventData(params);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        eventBusObject.setEventObj(jsCallback);
        EventBus.getDefault().post(eventBusObject);

    }
}

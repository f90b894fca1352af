/*
 * Lets a Weex script show or hide the keyboard by posting an EventBus event tagged with the
 * calling instance's bundle URL. The two helpers push a map back to a given instance as a global
 * event.
 */
package com.branoro.vm.washer.keyboard;

import com.branoro.vm.washer.utils.EventBusObject;

import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

public class KeyBoardModule extends WXModule {

    @JSMethod(uiThread = true)
    public void showKeyboard() {
        EventBusObject eventBusObject = new EventBusObject();
        eventBusObject.setEventId(EventBusObject.EventIds.SHOWKEYBOARD);
        // The bundle URL tells whoever handles the event which page made the request.
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }

    @JSMethod(uiThread = true)
    public void hideKeyboard() {
        EventBusObject eventBusObject = new EventBusObject();
        eventBusObject.setEventId(EventBusObject.EventIds.HIDEKEYBOARD);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }

    /**
     * This fires a global event, so every listener for eventId in that instance receives
     * callbackMap, not just one callback.
     */
    public void sendDataToWeex(WXSDKInstance instance, String eventId, Map<String,Object> callbackMap){
        instance.fireGlobalEventCallback(eventId, callbackMap);
    }

    /**
     * This behaves exactly like sendDataToWeex. Only the name and the eventId chosen by the caller
     * differ.
     */
    public void userPressDelete(WXSDKInstance instance, String eventId, Map<String,Object> callbackMap){
        instance.fireGlobalEventCallback(eventId, callbackMap);
    }
}

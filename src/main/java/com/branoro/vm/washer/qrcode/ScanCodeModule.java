/*
 * Forwards a script request to scan a code to native code: the arguments, the JavaScript callback
 * and the calling page's bundle URL are packed into an event tagged TOSCANCODE and posted on the
 * default EventBus, so whichever subscriber handles that id does the scanning and answers through
 * the callback.
 */
package com.branoro.vm.washer.qrcode;

import com.branoro.vm.washer.utils.EventBusObject;

import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

/**
 * 扫码Module类
 */
public class ScanCodeModule extends WXModule {

    @JSMethod(uiThread = false)
    public void scanCode(Map<String, Object> map, JSCallback jsCallback) {
        EventBusObject eventBus = new EventBusObject();
        eventBus.setEventId(EventBusObject.EventIds.TOSCANCODE);
        eventBus.setEventObj(jsCallback);
        eventBus.setEventData(map);
        eventBus.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBus);
    }

}

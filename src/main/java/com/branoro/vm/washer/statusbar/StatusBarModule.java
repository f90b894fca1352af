package com.branoro.vm.washer.statusbar;

import com.branoro.vm.washer.utils.EventBusObject;

import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

/**
 * Status bar requests from Weex pages (registered as ujingStatusBar). The page's activity
 * handles event 23: options "textColor" "black" gives dark status bar text, anything else light.
 */
public class StatusBarModule extends WXModule {

    @JSMethod(uiThread = true)
    public void setStatusBarTextColor(Map<String, Object> options) {
        EventBusObject eventBusObject = new EventBusObject();
        eventBusObject.setEventData(options);
        eventBusObject.setEventId(EventBusObject.EventIds.SETSTATUSBARTEXTCOLOR);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }
}

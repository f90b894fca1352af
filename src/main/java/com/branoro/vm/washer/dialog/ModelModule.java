/*
 * Weex module that turns dialog requests from JavaScript pages into EventBus events. Each method
 * packs the JS callback as the event object, the options (where the method takes them) as event
 * data, an event id naming the dialog action, and the page's bundle URL. It then posts the event
 * on the default bus. Showing, hiding and reading dialog data are left to the subscriber for each
 * id, which also decides when the callback runs.
 */
package com.branoro.vm.washer.dialog;

import com.branoro.vm.washer.utils.EventBusObject;

import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unchecked")
public class ModelModule extends WXModule {

    /**
     * Runs with uiThread false, so the post happens off the UI thread. A subscriber that touches
     * views must move to the main thread itself or subscribe in a main-thread mode.
     */
    @JSMethod(uiThread = false)
    public void showModal(Map<String, Object> options, JSCallback jsCallback) {
        EventBusObject eventBusObject = new EventBusObject<>();
        eventBusObject.setEventObj(jsCallback);
        eventBusObject.setEventData(options);
        eventBusObject.setEventId(EventBusObject.EventIds.SHOWDIALOG);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }

    /**
     * Same packing as showModal under its own id, so a separate subscriber branch handles the
     * multi-level dialog.
     */
    @JSMethod(uiThread = false)
    public void showMultiLevelDialog(Map<String, Object> options, JSCallback jsCallback) {
        EventBusObject eventBusObject = new EventBusObject<>();
        eventBusObject.setEventObj(jsCallback);
        eventBusObject.setEventData(options);
        eventBusObject.setEventId(EventBusObject.EventIds.SHOWMULTILEVELDIALOG);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }
    @JSMethod(uiThread = false)
    public void showBottomBootstrapModal(Map<String, Object> options, JSCallback jsCallback) {
        EventBusObject eventBusObject = new EventBusObject<>();
        eventBusObject.setEventObj(jsCallback);
        eventBusObject.setEventData(options);
        eventBusObject.setEventId(EventBusObject.EventIds.OPEN_BOTTOMBOOTSTRAP);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }

    /**
     * Hide and dismiss take no options; only the callback and the page URL travel with the event.
     */
    @JSMethod(uiThread = false)
    public void hideBottomBootstrapModal(JSCallback jsCallback) {
        EventBusObject eventBusObject = new EventBusObject<>();
        eventBusObject.setEventObj(jsCallback);
        eventBusObject.setEventId(EventBusObject.EventIds.HIDE_BOTTOMBOOTSTRAP);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }

    @JSMethod(uiThread = false)
    public void dismissBottomBootstrapModal(JSCallback jsCallback) {
        EventBusObject eventBusObject = new EventBusObject<>();
        eventBusObject.setEventObj(jsCallback);
        eventBusObject.setEventId(EventBusObject.EventIds.DISMISS_BOTTOMBOOTSTRAP);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }

    /**
     * Unlike dismissBottomBootstrapModal, this also forwards options, under its own event id.
     */
    @JSMethod(uiThread = false)
    public void dismissBottomBootstrapModalV2(Map<String, Object> options, JSCallback jsCallback) {
        EventBusObject eventBusObject = new EventBusObject<>();
        eventBusObject.setEventObj(jsCallback);
        eventBusObject.setEventData(options);
        eventBusObject.setEventId(EventBusObject.EventIds.DISMISS_BOTTOMBOOTSTRAPV2);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }

    /**
     * Nothing is returned here; any data reaches JavaScript only through the callback carried in
     * the event.
     */
    @JSMethod(uiThread = false)
    public void getBottomBootstrapModalData(Map<String, Object> options, JSCallback jsCallback) {
        EventBusObject eventBusObject = new EventBusObject<>();
        eventBusObject.setEventObj(jsCallback);
        eventBusObject.setEventData(options);
        eventBusObject.setEventId(EventBusObject.EventIds.GET_BOTTOMBOOTSTRAP_DATA);
        eventBusObject.setEventTargetWeex(mWXSDKInstance.getBundleUrl());
        EventBus.getDefault().post(eventBusObject);
    }
}

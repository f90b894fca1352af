package com.branoro.vm.washer.share.qq;

import org.apache.weex.bridge.JSCallback;

import java.util.Map;

/**
 * A QQ share request from a page: the share data and the callback for the result. Posted sticky
 * to QQShareActivity.
 */
public class QQShareEntity {

    private Map<String, Object> data;
    private JSCallback jsCallback;

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public JSCallback getJsCallback() {
        return jsCallback;
    }

    public void setJsCallback(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }
}

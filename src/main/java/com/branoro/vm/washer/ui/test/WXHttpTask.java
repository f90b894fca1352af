/*
 * Links a request URL to its response and its result listener.
 */
package com.branoro.vm.washer.ui.test;

public class WXHttpTask {
    public String url;
    public WXHttpResponse response;
    public WXRequestListener requestListener;
}

/*
 * Plain holder for an HTTP status code and the raw response bytes.
 */
package com.branoro.vm.washer.ui.test;

public class WXHttpResponse {
    public int code;
    public byte[] data;
}

/*
 * Holds one ad-reporting event read from server data: a type code, a method code and a URL, with
 * getters only.
 */
package com.branoro.uclean_utils_library.entity;

/**
 * 广告上报事件：type 2 曝光、501 点击；method 501 为GET请求url
 */
public class EventsBean {
    private int type;
    private int method;
    private String url;

    public int getType() {
        return type;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Ties a BaseWeexActivity to a URL and an activity tag, all fixed at construction and returned
 * unchanged. Holding the activity reference keeps that activity reachable for as long as this
 * object is.
 */
package com.branoro.vm.washer.entity;

import com.branoro.vm.washer.base.BaseWeexActivity;

public class RouteInfo {
    private BaseWeexActivity baseWeexActivity;
    private String url;
    private String activityTag;

    public RouteInfo(BaseWeexActivity baseWeexActivity, String url, String activityTag){
        this.baseWeexActivity = baseWeexActivity;
        this.url = url;
        this.activityTag = activityTag;
    }

    public BaseWeexActivity getBaseWeexActivity() {
        return baseWeexActivity;
    }

    public String getUrl() {
        return url;
    }


    public String getActivityTag() {
        return activityTag;
    }

}

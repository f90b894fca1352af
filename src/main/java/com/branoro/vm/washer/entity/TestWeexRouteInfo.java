/*
 * Same shape as RouteInfo but holds a WXBaseActivity, returned through a getter still named
 * getBaseWeexActivity(). All three values are set once in the constructor, and the stored activity
 * stays reachable while this object is.
 */
package com.branoro.vm.washer.entity;

import com.branoro.vm.washer.ui.test.WXBaseActivity;

public class TestWeexRouteInfo {

    private WXBaseActivity wxBaseActivity;
    private String url;
    private String activityTag;

    public TestWeexRouteInfo(WXBaseActivity wxBaseActivity, String url, String activityTag){
        this.wxBaseActivity = wxBaseActivity;
        this.url = url;
        this.activityTag = activityTag;
    }

    public WXBaseActivity getBaseWeexActivity() {
        return wxBaseActivity;
    }

    public String getUrl() {
        return url;
    }


    public String getActivityTag() {
        return activityTag;
    }

}

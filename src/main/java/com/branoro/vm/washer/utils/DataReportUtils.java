/*
 * Fires ad tracking calls. Each method scans an event list for the first entry matching a fixed
 * type and method pair, then sends one asynchronous GET to its URL and ignores the response.
 * Exposure methods match type 2 with method 501, and click methods match type 501 with method 501.
 * The advert overloads return early when the extend block or its events are missing, while the
 * list overloads expect a non-null list.
 */
package com.branoro.vm.washer.utils;

import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_utils_library.entity.EventsBean;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.entity.GoldenAdvert;

import java.util.List;

/**
 * Describe: 数据上报
 */
public class DataReportUtils {

    /**
     * Volatile for the double-checked locking in getInstance. The constructor is public, so
     * separate instances can also be created.
     */
    private volatile static DataReportUtils dataReportUtils = null;

    private final String TAG = "DataReportUtils";

    public DataReportUtils() {
    }

    public static DataReportUtils getInstance() {
        if (dataReportUtils == null) {
            synchronized (DataReportUtils.class) {
                if (dataReportUtils == null) {
                    dataReportUtils = new DataReportUtils();
                }
            }
        }
        return dataReportUtils;
    }

    /**
     * 调用事件
     */
    private void callEvent(String url){
        // The empty callback subclass discards both the response and any error, so the call is
        // fire-and-forget.
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null ,"", new JSONCallback(new HandleResultListener() {
        }) {
        });
    }

    /**
     * 曝光调用事件
     */
    public void onExposureCallEvent(RecommendAdvert recommendAdvert){
        if(recommendAdvert.getExtend() == null || recommendAdvert.getExtend().getEvents() == null){
            return;
        }
        for (EventsBean eventsBean : recommendAdvert.getExtend().getEvents()) {
            // break stops after the first match, so at most one URL is called per exposure. For
            // example, events (2,501) and (2,501) call only the first URL.
            if(eventsBean.getType() == 2 && eventsBean.getMethod() == 501){
                callEvent(eventsBean.getUrl());
                break;
            }
        }
    }

    /**
     * 曝光调用事件
     */
    public void onExposureCallEvent(GoldenAdvert.DataBean dataBean){
        // Same matching as the RecommendAdvert overload, applied to a GoldenAdvert data entry.
        if(dataBean.getExtend() == null || dataBean.getExtend().getEvents() == null){
            return;
        }
        for (EventsBean eventsBean : dataBean.getExtend().getEvents()) {
            if(eventsBean.getType() == 2 && eventsBean.getMethod() == 501){
                callEvent(eventsBean.getUrl());
                break;
            }
        }
    }

    /**
     * 曝光事件
     */
    public void onExposureCallEvent(List<EventsBean> eventsBeans){
        // The list must be non-null, since it is iterated directly.
        for (EventsBean eventsBean : eventsBeans) {
            if(eventsBean.getType() == 2 && eventsBean.getMethod() == 501){
                callEvent(eventsBean.getUrl());
                break;
            }
        }
    }

    /**
     * 点击调用事件
     */
    public void onClickCallEvent(RecommendAdvert recommendAdvert){
        if(recommendAdvert.getExtend() == null || recommendAdvert.getExtend().getEvents() == null){
            return;
        }
        for (EventsBean eventsBean : recommendAdvert.getExtend().getEvents()) {
            // Clicks match type 501 rather than 2, so an exposure entry (2,501) is never called on
            // click.
            if(eventsBean.getType() == 501 && eventsBean.getMethod() == 501){
                callEvent(eventsBean.getUrl());
                break;
            }
        }
    }

    /**
     * 点击事件
     */
    public void onClickCallEvent(List<EventsBean> eventsBeans){
        // Same click rule as above on a bare events list; the first (501,501) entry wins.
        for (EventsBean eventsBean : eventsBeans) {
            if(eventsBean.getType() == 501 && eventsBean.getMethod() == 501){
                callEvent(eventsBean.getUrl());
                break;
            }
        }
    }

}

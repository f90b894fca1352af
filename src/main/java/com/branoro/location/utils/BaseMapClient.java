/*
 * Common contract for the AMap and Baidu clients: one-shot locate with a callback, teardown, and a
 * shared last result.
 */
package com.branoro.location.utils;

import android.content.Context;

import com.branoro.location.entity.LocationCallback;
import com.branoro.location.entity.LocationInfo;

/**
 * @Description: 地图Client基类
 */
public abstract class BaseMapClient {

    /**
     * Written by each subclass's listener on every result; null until the first result arrives.
     */
    public LocationInfo locationInfo;

    /**
     * 初始化定位sdk
     *
     * @param context  上下文
     * @param callback 回调
     */
    public abstract void locateOnce(Context context, LocationCallback callback);

    public abstract void destroyLocation();

}

package com.branoro.location.entity;

/**
 * @Description: 地图类型
 */
public enum LocationClientType {

    /**
     * 高德地图
     */
    AMap,

    /**
     * 百度地图
     */
    BDMap

}

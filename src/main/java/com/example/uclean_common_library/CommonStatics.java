package com.example.uclean_common_library;

import java.util.HashMap;
import java.util.Map;

/**
 * 各模块共用的静态数据
 */
public class CommonStatics {

    /**
     * 下一次友盟事件附带的属性，UmengUtils.sendUmeng 上报后清空
     */
    public static Map<String, Object> uMengMap = new HashMap<>();

    /**
     * 友盟事件的来源
     */
    public static String uMengSource;
}

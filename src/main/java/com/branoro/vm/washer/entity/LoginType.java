package com.branoro.vm.washer.entity;

/**
 * Reordering these constants changes their ordinal() and compareTo() results.
 */
public enum LoginType {
    //登录类型枚举
    Mobile,         //手机号登录
    ThirdParty,     //三方登录
}

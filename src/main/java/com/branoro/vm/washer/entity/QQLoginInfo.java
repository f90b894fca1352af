package com.branoro.vm.washer.entity;

/**
 * The QQ sign-in answer; only its access token is used.
 */
public class QQLoginInfo {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}

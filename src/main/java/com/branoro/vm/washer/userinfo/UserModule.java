/*
 * Answers a Weex script's request for the signed-in user. It builds a result map with errorCode 0,
 * an empty errorMessage and a userInfo map read from AllStatics.userInfo, then invokes the
 * callback once. It runs off the UI thread, and AllStatics.userInfo must be set before any script
 * calls it.
 */
package com.branoro.vm.washer.userinfo;

import com.branoro.vm.washer.base.AllStatics;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * 个人信息 Module
 */

public class UserModule extends WXModule {
    @JSMethod(uiThread = false)
    public void getCurrentUserInfo(final JSCallback callback) {
        Map<String, Object> datas = new HashMap<>();
        datas.put("errorCode", 0);
        datas.put("errorMessage", "");
        Map<String, Object> user = new HashMap<>();
        user.put("userId", AllStatics.userInfo.getId());    // 用户 Id
        user.put("nickName",AllStatics.userInfo.getNickName());     // 用户昵称
        user.put("mobile", AllStatics.userInfo.getMobile());    // 用户手机号
        user.put("avatar", AllStatics.userInfo.getAvatar());    // 用户头像
        user.put("accessToken", AllStatics.userInfo.getToken());    // 令牌
        // id carries getLbUserId, a second identifier kept apart from userId.
        user.put("id", AllStatics.userInfo.getLbUserId());
        datas.put("userInfo", user);
        callback.invoke(datas);
    }
}

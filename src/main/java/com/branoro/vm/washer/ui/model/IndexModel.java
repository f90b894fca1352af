/*
 * Parses user info and scan-code responses. Setting user info also saves the login fields to local
 * preferences and makes the token current for network calls.
 */
package com.branoro.vm.washer.ui.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.ScanCodeInfo;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.ui.model_interface.IndexModelInterface;

public class IndexModel implements IndexModelInterface {
    private Context context;
    /**
     * A new instance is created on each setUserInfo call; it is null before the first call.
     */
    private SharedPreferencesUtils sharedPreferencesUtils = null;

    public IndexModel(Context context) {
        this.context = context;
    }

    @Override
    public UserInfo setUserInfo(String data) {
        // For non-null data, the parsed user is written to the LOCALUSERINFO preferences: token,
        // the full object as fastjson text, id, nickname, mobile and avatar. The token is then put
        // on the NetworkUtils singleton so later requests carry it. Null data returns null and
        // changes nothing.
        if (data != null) {
            UserInfo info = new Gson().fromJson(data, UserInfo.class);
            sharedPreferencesUtils = new SharedPreferencesUtils(context,AllStatics.LOCALUSERINFO);
            sharedPreferencesUtils.putString("token",info.getToken());
            sharedPreferencesUtils.putString("userInfo", JSON.toJSONString(info));
            // Appending "" turns the id into text, whatever its numeric type.
            sharedPreferencesUtils.putString("userId",info.getId() + "");
            sharedPreferencesUtils.putString("nickName",info.getNickName());
            sharedPreferencesUtils.putString("mobile",info.getMobile());
            sharedPreferencesUtils.putString("avatar",info.getAvatar());
            NetworkUtils.getInstance().token = info.getToken();
            return info;
        }
        return null;
    }

    @Override
    public ScanCodeInfo getScanCodeInfo(String data) {
        if (data != null) {
            return new Gson().fromJson(data,ScanCodeInfo.class);
        }
        return null;
    }
}

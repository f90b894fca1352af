/*
 * Backs verification code login. setVcodeInfo maps a whole response onto VCodeInfo. setUserInfo
 * parses a user body, saves the token, the full record and the profile fields to the local user
 * preferences, and gives the token to NetworkUtils. Unlike ThirdLoginModel, it saves without any
 * temporary-token check, and it also resets the isClickSetting flag.
 */
package com.branoro.vm.washer.ui.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.entity.VCodeInfo;
import com.branoro.vm.washer.ui.model_interface.VCodeModelInterface;

import org.json.JSONObject;

public class VCodeModel implements VCodeModelInterface {
    private Context context;
    private SharedPreferencesUtils sharedPreferencesUtils =null;
    public VCodeModel(Context context) {
        this.context = context;
    }

    @Override
    public VCodeInfo setVcodeInfo(JSONObject responseJsonObj) {
        Gson gson = new Gson();
        // The JSONObject is turned back into text because Gson parses strings, not org.json
        // objects.
        return gson.fromJson(responseJsonObj.toString(), VCodeInfo.class);
    }

    @Override
    public UserInfo setUserInfo(String body) {
        if (body!=null){
            UserInfo mBean = new Gson().fromJson(body, UserInfo.class);
            //保存用户信息
            sharedPreferencesUtils = new SharedPreferencesUtils(context,AllStatics.LOCALUSERINFO);
            sharedPreferencesUtils.putString("token",mBean.getToken());
            sharedPreferencesUtils.putString("userInfo",JSON.toJSONString(mBean));
            sharedPreferencesUtils.putString("userId",mBean.getId()+"");
            sharedPreferencesUtils.putString("nickName",mBean.getNickName());
            sharedPreferencesUtils.putString("mobile",mBean.getMobile());
            sharedPreferencesUtils.putString("avatar",mBean.getAvatar());
            sharedPreferencesUtils.putBoolean("isBindWeChat",mBean.isBindWeChat());
            sharedPreferencesUtils.putBoolean("isBindQQ",mBean.isBindQQ());
            sharedPreferencesUtils.putString("weChatNickname",mBean.getWeChatNickname());
            sharedPreferencesUtils.putString("QQNickName",mBean.getQQNickName());
            // Every login through this path stores isClickSetting as false.
            sharedPreferencesUtils.putBoolean("isClickSetting", false);
            // Sets the same token on NetworkUtils that was just saved in the preferences.
            NetworkUtils.getInstance().token = mBean.getToken();
            return mBean;
        }
        return null;
    }
}

/*
 * Handles the user returned by a third-party login. setUserInfo parses the body with Gson. Unless
 * the token is temporary, it writes the token, the whole user record and the profile fields to the
 * local user preferences, and hands the token to NetworkUtils. A user with a temporary token is
 * returned but not saved.
 */
package com.branoro.vm.washer.ui.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.ui.model_interface.ThirdLoginModelInterface;

public class ThirdLoginModel implements ThirdLoginModelInterface {
    private Context context;
    /**
     * Created anew on each login with a permanent token, not at construction.
     */
    private SharedPreferencesUtils sharedPreferencesUtils =null;
    public ThirdLoginModel(Context context) {
        this.context = context;
    }

    @Override
    public UserInfo setUserInfo(String body) {
        if (body != null) {
            UserInfo mBean = new Gson().fromJson(body, UserInfo.class);
            // A temporary token skips all saving, so neither the preferences nor NetworkUtils
            // change, and callers get only the parsed user.
            if (!mBean.isTempToken()){
                //保存用户信息
                sharedPreferencesUtils = new SharedPreferencesUtils(context,AllStatics.LOCALUSERINFO);
                sharedPreferencesUtils.putString("token",mBean.getToken());
                // The whole user is stored as fastjson text alongside the separate fields; the
                // numeric id is saved as a string.
                sharedPreferencesUtils.putString("userInfo",JSON.toJSONString(mBean));
                sharedPreferencesUtils.putString("userId",mBean.getId()+"");
                sharedPreferencesUtils.putString("nickName",mBean.getNickName());
                sharedPreferencesUtils.putString("mobile",mBean.getMobile());
                sharedPreferencesUtils.putString("avatar",mBean.getAvatar());
                sharedPreferencesUtils.putBoolean("isBindWeChat",mBean.isBindWeChat());
                sharedPreferencesUtils.putBoolean("isBindQQ",mBean.isBindQQ());
                sharedPreferencesUtils.putString("weChatNickname",mBean.getWeChatNickname());
                sharedPreferencesUtils.putString("QQNickName",mBean.getQQNickName());
                NetworkUtils.getInstance().token = mBean.getToken();
            }

            return mBean;
        }
        return null;
    }
}

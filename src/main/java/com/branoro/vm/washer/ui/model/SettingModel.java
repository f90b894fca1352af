/*
 * Logs the user out locally. clearLocalInfo unregisters push under the current member id and signs
 * the analytics profile off. It then clears the in-memory user, the stored user preferences, and
 * the user id copies held by AllStatics, PushUtils and NetworkUtils.
 */
package com.branoro.vm.washer.ui.model;

import android.content.Context;

import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.model_interface.SettingModelInterface;
import com.umeng.analytics.MobclickAgent;

public class SettingModel implements SettingModelInterface {
    private static final String TAG = "SettingModel";
    private Context context;

    public SettingModel(Context context) {
        this.context = context;
    }

    @Override
    public void clearLocalInfo() {
        // Member id 0 is passed to push unregistration when no user info is loaded.
        int memberId=0;
        if (AllStatics.userInfo!=null){
            memberId=AllStatics.userInfo.getId();
        }
        PushUtils.getInstance().unRegisterPushService(context, AllStatics.getAlias(),memberId);
        MobclickAgent.onProfileSignOff();
        AllStatics.userInfo = null;
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context, AllStatics.LOCALUSERINFO);
        sharedPreferencesUtils.clear();
        AllStatics.isLogin = false;
        PushUtils.getInstance().userIsLogin = false;
        PushUtils.getInstance().userId = "";
        AllStatics.userId = "";
        // NetworkUtils takes the emptied id from AllStatics, so both hold the same value.
        NetworkUtils.getInstance().userId = AllStatics.userId;


    }
}

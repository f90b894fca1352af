/*
 * Handles sign-out and the fetch of a temporary upload credential for the settings screen. When
 * AllStatics holds a user, logout asks the server to drop this device's push registration and,
 * unless told not to, to end the session. It then clears local data and the view's login state in
 * every case. Both server requests are asynchronous, so the local clearing does not wait for their
 * replies. getOSSUploadTempToken passes the credential or the error code and message straight to
 * the view.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.NetUrl;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.OssTempInfo;
import com.branoro.vm.washer.ui.model.SettingModel;
import com.branoro.vm.washer.ui.model_interface.SettingModelInterface;
import com.branoro.vm.washer.ui.ui_interface.SettingActivityInterface;
import com.branoro.vm.washer.utils.OssUtils;
import com.branoro.vm.washer.utils.VersionUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingActivityPresenter {
    private static final String TAG="SettingActivityPresenter";
    private Context context;
    private SettingActivityInterface settingActivityInterface;
    private SettingModelInterface settingModelInterface;

    public SettingActivityPresenter(Context context, SettingActivityInterface settingActivityInterface) {
        this.context = context;
        this.settingActivityInterface = settingActivityInterface;
        settingModelInterface = new SettingModel(context);
    }



    /**
     * When isUnregisterUserInfo is true, only the push registration is dropped and no logout
     * request is sent.
     */
    public void logout(boolean isUnregisterUserInfo) {
        if (AllStatics.userInfo != null) {//如果用户信息不为空则注销
            // Both requests are started before clearLocalInfo runs. requestLogout reads the user
            // id from AllStatics.userInfo when it builds its URL.
            unregisterPushToken();
            if(!isUnregisterUserInfo){
                requestLogout();
            }
        }
        // This runs even when no user was held, so calling logout with no user still resets the
        // local state and the view.
        settingModelInterface.clearLocalInfo();
        settingActivityInterface.clearLoginStatus();
    }


    /**
     * 注销推送
     */
    private void unregisterPushToken() {
        // A null token or channel is sent as an empty string, so the body always carries both
        // keys.
        String token = PushUtils.getInstance().currentToken;
        if (token == null) {
            token = "";
        }
        String channel = PushUtils.getInstance().currentChannel;
        if (channel == null) {
            channel = "";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("deviceToken", token);
        map.put("channel", channel);
        // The app version is read through the application context, and platform is fixed to
        // "android".
        map.put("version", VersionUtils.getInstance().getAppVersion(context.getApplicationContext()));
        map.put("platform", "android");
        String url = "http://api-test.example:7000/api/" + "v1/push/unregister";
        String uploadString = new JSONObject(map).toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, null, uploadString,
                new JSONCallback(new HandleResultListener() {
                    // The outcome is only logged. Neither the view nor the rest of logout depends
                    // on it.
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        LogUtils.getInstance().e(TAG, "注销成功");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.getInstance().e(TAG, "注销失败==" + code + "==" + msg);
                    }
                }));
    }

    /**
     * 请求退出登陆
     */
    private void requestLogout() {
        // AllStatics.userInfo must be non-null here. logout checks this before calling.
        String url = "http://api-test.example:7000/api/" + NetUrl.getInstance().LOGOUT_USERINFO(AllStatics.userInfo.getId());
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null,"",
                new JSONCallback(new HandleResultListener() {
                    // Both replies are ignored, so a failed logout request still leaves the local
                    // logout in place.
                    @Override
                    public void onSuccess(JSONObject jsonObject) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                }));
    }

    /**
     * The temporary credential is fetched through OssUtils, and each outcome maps to one view
     * callback.
     */
    public void getOSSUploadTempToken(){
        OssUtils.getInstance().getOSSLogUploadTempToken(new OssUtils.TokenCallback() {
            @Override
            public void onSuccess(OssTempInfo tempInfo) {
                settingActivityInterface.getOSSUploadTempTokenSuc(tempInfo);
            }

            @Override
            public void onFailure(int code, String msg) {
                settingActivityInterface.getOSSUploadTempTokenFail(code,msg);
            }
        });
    }
}

/*
 * Drives the account-closing flow. getAfsSwitch asks whether a captcha check is switched on.
 * getSmsCode requests an SMS code, passing the captcha session values. unRegisterUserInfo posts
 * that code to close the account of the user held in AllStatics. Each reply reaches the view
 * through its own success or failure callback.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.NetUrl;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.VCodeInfo;
import com.branoro.vm.washer.ui.model.UnRegisterUserInfoModel;
import com.branoro.vm.washer.ui.model_interface.UnRegisterUserInfoModelInterface;
import com.branoro.vm.washer.ui.ui_interface.UnRegisterUserInfoInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnRegisterUserInfoPresenter {
    private Context context;
    private UnRegisterUserInfoInterface unRegisterUserInfoInterface;
    private UnRegisterUserInfoModelInterface unRegisterUserInfoModelInterface;

    public UnRegisterUserInfoPresenter(Context context, UnRegisterUserInfoInterface unRegisterUserInfoInterface) {
        this.context = context;
        this.unRegisterUserInfoInterface = unRegisterUserInfoInterface;
        unRegisterUserInfoModelInterface = new UnRegisterUserInfoModel();
    }

    /**
     * 获取afs开关状态
     */
    public void getAfsSwitch() {
        String url = "http://api-test.example:9008/api/" + "v1/captcha/afsSwitchStatus";
        // A short timeout of 1500 is passed for this request. A timeout or error reaches
        // getAfsSwitchFail, not a default value.
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsyncForTimeout(1500L, url, null, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Gson reads the data object into a raw Map, and Gson stores JSON numbers
                    // there as Double, which is why the value is cast. For example,
                    // {"afsSwitch":1} yields 1.0.
                    Map map = new Gson().fromJson(jsonObject.getString("data"), Map.class);
                    // A null map or a missing key leaves 0.0, which is reported as switched off.
                    double afsSwitch = 0.0d;
                    if ((map != null) && map.containsKey("afsSwitch")) {
                        afsSwitch = (Double) map.get("afsSwitch");
                    }
                    // Any positive value counts as on. For example, 1.0 gives true, while 0.0 or a
                    // negative value gives false.
                    unRegisterUserInfoInterface.getAfsSwitchSuc(afsSwitch > 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply with no "data" field is reported as switched off through the success
                    // callback, not as a failure.
                    unRegisterUserInfoInterface.getAfsSwitchSuc(false);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                unRegisterUserInfoInterface.getAfsSwitchFail(code, msg);
            }
        }));
    }

    public void getSmsCode(String mobile, String sessionId, String token, String sig) {
        // sessionId, token and sig are URI-encoded, while mobile is inserted as given and type is
        // fixed at 1.
        String url="http://api-test.example:7000/api/" + "v1/captcha"+"?mobile="+ mobile +"&type=1&sessionId="+Uri.encode(sessionId)+"&token="+Uri.encode(token)+"&sig="+Uri.encode(sig);
        // Splitting on "?" keeps the query string that follows it, for example
        // mobile=...&type=1&sessionId=.... That string is passed to the client along with the full
        // URL.
        String urlEncoded = url.split("\\?")[1];
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, urlEncoded, new JSONCallback(new HandleResultListener() {
            // onStart and onFinish do nothing, so the view shows no progress for this request.
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The model builds VCodeInfo from the whole reply, and that object is handed to
                // the view unchanged.
                VCodeInfo vCodeInfo = unRegisterUserInfoModelInterface.setVcodeInfo(jsonObject);
                unRegisterUserInfoInterface.getSmsCodeSuc(vCodeInfo);
            }

            @Override
            public void onFailure(int code, String msg) {
                unRegisterUserInfoInterface.getSmsCodeFail(code, msg);
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    /**
     * 注销账号
     *
     * @param smsCode 验证码
     */
    public void unRegisterUserInfo(String smsCode) {
        // With no stored user, only a toast is shown. No request is made and no view callback
        // runs.
        if (AllStatics.userInfo == null) {
            ToastUtils.getInstance().showToast("获取用户信息失败,请重试!");
        } else {
            // The user id goes into the path through NetUrl. The body carries the stored mobile
            // number and the entered code.
            String url = "http://api-test.example:7000/api/" + NetUrl.getInstance().UNREGISTER_USERINFO(AllStatics.userInfo.getId());
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", AllStatics.userInfo.getMobile());
            map.put("code", smsCode);
            String uploadString = new JSONObject(map).toString();
            OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, null, uploadString, new JSONCallback(new HandleResultListener() {
                @Override
                public void onStart() {
                    // requestStart and requestFinish bracket the request, so the view can show and
                    // hide its progress.
                    unRegisterUserInfoInterface.requestStart();
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // Success carries no data to the view. Any later cleanup is up to the view.
                    unRegisterUserInfoInterface.unRegisterUserInfoSuc();
                }

                @Override
                public void onFailure(int code, String msg) {
                    unRegisterUserInfoInterface.unRegisterUserInfoFail(code, msg);
                }

                @Override
                public void onFinish() {
                    unRegisterUserInfoInterface.requestFinish();
                }
            }));
        }
    }
}

/*
 * Drives the phone verification screen: it asks the server whether afsSwitch is on, requests an
 * SMS code, and logs in with that code. Each method sends one asynchronous request through the
 * shared OkHttpClientUtils instance and reports the result back through VCodeActivityInterface
 * callbacks. VCodeModelInterface turns the response JSON into VCodeInfo or user objects. A
 * successful login also writes static AllStatics state and registers the push token, so later code
 * can read the user from there.
 */
package com.branoro.vm.washer.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.VCodeInfo;
import com.branoro.vm.washer.ui.model.VCodeModel;
import com.branoro.vm.washer.ui.model_interface.VCodeModelInterface;
import com.branoro.vm.washer.ui.ui_interface.VCodeActivityInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码及验证码登录请求的presenter
 */
public class VCodeActivityPresenter {


    private VCodeActivityInterface vCodeActivityInterface;
    private VCodeModelInterface vCodeModelInterface;
    private Context context;


    /**
     * The model is built from the same context, so no other setup is needed before any request.
     */
    public VCodeActivityPresenter(Context context, VCodeActivityInterface vCodeActivityInterface) {
        this.context = context;
        this.vCodeActivityInterface = vCodeActivityInterface;
        vCodeModelInterface = new VCodeModel(context);
    }


    private static final String TAG = "VCodeActivityPresenter";


    /**
     * Sends a GET with 1500 as the timeout and no parameters; the view gets true only when the
     * returned afsSwitch is above zero.
     */
    public void getAfsSwitch() {
        String afsSwitchUrl = "http://test-api.example:9008/api/" + "v1/captcha/afsSwitchStatus";
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsyncForTimeout(1500, afsSwitchUrl, null, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject result) {
                Map data = null;
                try {
                    data = new Gson().fromJson(result.getString("data"), Map.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Gson reads untyped JSON numbers into a Map as Double, hence the cast. A missing
                // data field or key leaves 0, so getAfsSwitchSuc(false) still runs; for example,
                // afsSwitch 1 gives true and 0 gives false.
                double afsSwitch = 0d;
                if (data != null && data.containsKey("afsSwitch")) {
                    afsSwitch = (double) data.get("afsSwitch");
                }
                vCodeActivityInterface.getAfsSwitchSuc(afsSwitch > 0);
            }

            @Override
            public void onFailure(int code, String msg) {
                vCodeActivityInterface.getAfsSwitchFail(code, msg);
            }

        }));
    }


    /**
     * 发送短信验证码，mobile表示用户手机号
     */
    public void getSmsCode(String mobile, int templateId, String sessionId, String token, String sig) {

        String url = "v1/captcha";
        // Uri.encode escapes reserved characters in sessionId, token and sig; mobile and
        // templateId are appended without escaping.
        url = "http://test-api.example:7000/api/" + url + "?mobile=" + mobile + "&type=" + templateId
                + "&sessionId=" + Uri.encode(sessionId) + "&token=" + Uri.encode(token) + "&sig=" + Uri.encode(sig);
        // The regex needs an escaped '?'. This takes the query after it, for example
        // "mobile=…&type=…&sessionId=…", and passes it as params along with the full URL.
        String params = url.split("\\?")[1];
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, params, new JSONCallback(new HandleResultListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject result) {
                VCodeInfo temp = vCodeModelInterface.setVcodeInfo(result);
                vCodeActivityInterface.getSmsCodeSuc(temp);
            }

            @Override
            public void onFailure(int code, String msg) {
                vCodeActivityInterface.getSmsCodeFail(code, msg);
            }


            @Override
            public void onFinish() {

            }
        }));
    }

    /**
     * 校验验证码
     *
     * @param mobile 手机号
     * @param code   验证码
     */
    public void login(String mobile, String code, String temporaryUserId, Activity loginActivity) {
        // The same map feeds both the key-value form and the JSON body below, so both carry the
        // same fields.
        final Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("mobile", mobile);
        paramMap.put("captcha", code);
        // tempToken is sent only when temporaryUserId is neither null nor empty.
        if (!TextUtils.isEmpty(temporaryUserId)) {
            paramMap.put("tempToken", temporaryUserId);
        }
        String url = "v1/login";
        url = "http://test-api.example:7000/api/" + url;

        JSONObject jsonObject = new JSONObject(paramMap);
        String json = jsonObject.toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, paramMap, null, json, new JSONCallback(new HandleResultListener() {
            @Override
            public void onStart() {
                // requestStart here and requestFinish in onFinish mark the start and end of the
                // login request for the view.
                vCodeActivityInterface.requestStart();
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // userInfo is stored in AllStatics before loginSuc, and the push registration
                    // that follows reads its id.
                    AllStatics.login_just_now = true;
                    AllStatics.userInfo = vCodeModelInterface.setUserInfo(result.getString("data"));
                    vCodeActivityInterface.loginSuc(AllStatics.userInfo);
                    PushUtils.getInstance().sendPushToken(context, AllStatics.getAlias(), AllStatics.userInfo.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                    vCodeActivityInterface.loginFail(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                vCodeActivityInterface.loginFail(code, msg);
            }

            @Override
            public void onFinish() {
                vCodeActivityInterface.requestFinish();
            }

        }));

    }


}

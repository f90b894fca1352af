/*
 * Drives a change-mobile screen through three asynchronous calls: requesting an SMS captcha,
 * submitting a new number with its captcha, and reading a switch value that the view receives as a
 * boolean. Each result goes to ChangeMobileActivityInterface. The model parses captcha responses
 * and is given the new number after a successful change. changeMobile reads AllStatics.userInfo,
 * so a user must be set before it is called.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.NetUrl;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.VCodeInfo;
import com.branoro.vm.washer.ui.model.ChangeMobileModel;
import com.branoro.vm.washer.ui.model_interface.ChangeMobileModelInterface;
import com.branoro.vm.washer.ui.ui_interface.ChangeMobileActivityInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMobileActivityPresenter {
    private Context context;
    private ChangeMobileActivityInterface changeMobileActivityInterface;
    private ChangeMobileModelInterface changeMobileModelInterface;

    public ChangeMobileActivityPresenter(Context context, ChangeMobileActivityInterface changeMobileActivityInterface) {
        this.context = context;
        this.changeMobileActivityInterface = changeMobileActivityInterface;
        changeMobileModelInterface = new ChangeMobileModel(context);
    }

    public void getSmsCode(String mobile, String sessionId, String token, String sig) {
        // Each value is Uri-encoded, so characters such as & or = in the session id, token or sig
        // cannot break up the query. The type parameter is fixed at 1.
        String url = "http://account-service.example:7000/api/" + "v1/captcha?mobile=" + Uri.encode(mobile) + "&type=1&sessionId=" + Uri.encode(sessionId) + "&token=" + Uri.encode(token) + "&sig=" + Uri.encode(sig);
        // Uri.encode escapes any '?' in the values and the base has none, so the split always
        // yields exactly two parts.
        String[] urls = url.split("\\?");
        // urls[1] is the whole query string, for example
        // "mobile=...&type=1&sessionId=...&token=...&sig=...", passed as the third argument of
        // getDataAsync.
        String token_catpchSMS = urls[1];

        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, token_catpchSMS, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                VCodeInfo vCodeInfo = changeMobileModelInterface.setVcodeInfo(jsonObject);
                changeMobileActivityInterface.getSmsCodeSuc(vCodeInfo);
            }

            // The override is empty, and no onStart is overridden, so this request reports neither
            // start nor finish to the view.
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int responseCode, String message) {
                changeMobileActivityInterface.getSmsCodeFail(responseCode, message);
            }
        }));
    }

    public void changeMobile(String userName, String captcha) {
        // AllStatics.userInfo must be non-null, because its id is turned into the request path by
        // NetUrl.CHANGE_MOBILE.
        String url = "http://account-service.example:7000/api/" + NetUrl.getInstance().CHANGE_MOBILE(AllStatics.userInfo.getId());

        Map<String, Object> map = new HashMap<>();
        map.put("mobile", userName);
        map.put("captcha", captcha);
        Map<String, String> jsonObject = null;
        // The same map goes out both as the map argument and as this JSON string of a PUT request.
        String json = new JSONObject(map).toString();

        OkHttpClientUtils.getOkHttpClientUtils().putKeyValuePairAsync(url, map, jsonObject, json, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // userName carries the new mobile number. The model records it before the view
                // hears of success.
                changeMobileModelInterface.initResultData(userName);
                changeMobileActivityInterface.changeMobileSuc();
            }

            // Unlike getSmsCode, this request reports both its start and its finish to the view.
            @Override
            public void onStart() {
                changeMobileActivityInterface.requestStart();
            }

            @Override
            public void onFinish() {
                changeMobileActivityInterface.requestFinish();
            }

            @Override
            public void onFailure(int responseCode, String message) {
                changeMobileActivityInterface.changeMobileFail(responseCode, message);
            }
        }));
    }

    public void getAfsSwitch() {
        String url = "http://account-service.example:9008/api/" + "v1/captcha/afsSwitchStatus";
        Map<String, String> map = null;
        String key = "";
        // 1500 is passed as the timeout argument; the map and key are null and empty.
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsyncForTimeout(1500, url, map, key, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Gson gson = new Gson();
                Map<String, Object> map = null;
                try {
                    // If "data" is missing, the exception is only logged and map stays null, so
                    // the view gets false through the success callback rather than a failure.
                    map = gson.fromJson(jsonObject.getString("data"), Map.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                double afsSwitch = 0;
                if (map != null && map.containsKey("afsSwitch")) {
                    // Gson decodes numbers in an untyped Map as Double, which is why this cast is
                    // to double.
                    afsSwitch = (double) map.get("afsSwitch");
                }
                // Any positive value turns the switch on: 1.0 gives true, while 0.0 or a negative
                // value gives false.
                changeMobileActivityInterface.getAfsSwitchSuc(afsSwitch > 0);
            }

            @Override
            public void onFailure(int responseCode, String message) {
                changeMobileActivityInterface.getAfsSwitchFail(responseCode, message);
            }
        }));
    }

}

/*
 * Reads and writes the user's personalized-display switch on a recommendation service, reporting
 * to the screen's view interface. Both methods need AllStatics.userInfo and identify the user by
 * getLbUserId, sending nothing when no user info is cached. The read brackets its request with
 * requestStart and requestFinish for the view, then passes the parsed "data" object as a map. The
 * write reports only failures; a successful write produces no view callback.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.ui_interface.PersonalizedDisplaySwitchActivityInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalizedDisplaySwitchActivityPresenter {
    private Context context;
    private PersonalizedDisplaySwitchActivityInterface personalizedDisplaySwitchActivityInterface;

    public PersonalizedDisplaySwitchActivityPresenter(Context context, PersonalizedDisplaySwitchActivityInterface personalizedDisplaySwitchActivityInterface) {
        this.context = context;
        this.personalizedDisplaySwitchActivityInterface = personalizedDisplaySwitchActivityInterface;
    }

    /*
     * 获取个性化展示开关状态
     * */
    public void getPrivacySwitchInfo() {
        if(AllStatics.userInfo == null) {
            // With no cached user, the method returns before onStart, so the view gets neither
            // requestStart nor requestFinish.
            return;
        }

        String url = "http://recommend.example/api/v1.1/ads/privacy/users/getPrivacySwitch" +
                "?userId=" + AllStatics.userInfo.getLbUserId();
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onStart() {
                if(personalizedDisplaySwitchActivityInterface != null) {
                    personalizedDisplaySwitchActivityInterface.requestStart();
                }
            }

            @Override
            public void onSuccess(JSONObject resultObj) {
                try {
                    Gson gson = new Gson();
                    // The "data" field is read as a string and parsed with a raw Map type, so Gson
                    // gives nested objects as maps and, by default, numbers as Double.
                    Map<String, Object> data = gson.fromJson(resultObj.getString("data"), new TypeToken<Map>() {}.getType());
                    if(personalizedDisplaySwitchActivityInterface != null) {
                        personalizedDisplaySwitchActivityInterface.getSuc(data);
                    }
                } catch (JSONException e) {
                    // A reply without a "data" field is only printed; getSuc is not called, and
                    // the view gets only requestFinish.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
                if(personalizedDisplaySwitchActivityInterface != null) {
                    personalizedDisplaySwitchActivityInterface.getFail(errorCode, errorInfo);
                }
            }

            @Override
            public void onFinish() {
                if(personalizedDisplaySwitchActivityInterface != null) {
                    personalizedDisplaySwitchActivityInterface.requestFinish();
                }
            }
        }));
    }

    /*
     * 设置个性化展示开关状态
     * @param isSwitch 开关状态
     * */
    public void setPrivacySwitchInfo(int isSwitch) {
        if(AllStatics.userInfo == null) {
            return;
        }

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", AllStatics.userInfo.getLbUserId());
        // isSwitch is sent unchanged as a number; no range check is applied here.
        paramMap.put("isSwitch", isSwitch);

        String url = "http://recommend.example/api/" + "v1.1/ads/privacy/users/addPrivacySwitch";
        // The same map is sent both as key-value pairs and as the JSON body of the POST.
        String body = new JSONObject(paramMap).toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, paramMap, null, body, new JSONCallback(new HandleResultListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject resultObj) {
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if(personalizedDisplaySwitchActivityInterface != null) {
                    // Only a failed write reaches the view, through setFail.
                    personalizedDisplaySwitchActivityInterface.setFail(statusCode, msg);
                }
            }

            @Override
            public void onFinish() {
            }
        }));
    }
}

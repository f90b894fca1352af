/*
 * Asks the server whether a mobile number is already bound for a given source type, and reports
 * the result to the login screen. The presenter holds the view callback and a LoginModel. When the
 * async response arrives, the model turns it into a CheckMobileIsBindInfo and the presenter hands
 * that to checkBindSuc. Any failure goes to checkBindFail with the library's status and message
 * unchanged.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.entity.CheckMobileIsBindInfo;
import com.branoro.vm.washer.ui.model.LoginModel;
import com.branoro.vm.washer.ui.model_interface.LoginModelInterface;
import com.branoro.vm.washer.ui.ui_interface.LoginActivityInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivityPresenter {

    private final String TAG = "LoginActivityPresenter";
    private LoginActivityInterface loginActivityInterface;
    private Context context;
    private LoginModelInterface loginModelInterface;

    public LoginActivityPresenter(Context context, LoginActivityInterface loginActivityInterface) {
        this.context = context;
        this.loginActivityInterface = loginActivityInterface;
        loginModelInterface = new LoginModel();
    }


    //判断手机号是否已绑定
    public void checkMobileIsBind(final String mobile, final String sourceType) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("mobile", mobile);
        bodyMap.put("sourceType", sourceType);
        String url = "http://api.example:7000/api/" + "v1/app/third-party/checkBind";
        // The same two fields go out both as a key-value map and as a JSON string. Null sits in
        // the argument slot where getAdvertInfo passes its header map.
        String json = new JSONObject(bodyMap).toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, bodyMap, null, json, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The model does the parsing, and its result goes straight to the view.
                CheckMobileIsBindInfo checkMobileIsBindInfo = loginModelInterface.initBindResult(response);
                loginActivityInterface.checkBindSuc(checkMobileIsBindInfo);
            }

            @Override
            public void onFailure(int httpStatus, String errorMsg) {
                loginActivityInterface.checkBindFail(httpStatus, errorMsg);
            }
        }));
    }
}

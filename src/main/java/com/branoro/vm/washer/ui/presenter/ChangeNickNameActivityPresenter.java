/*
 * Sends a nickname change as an asynchronous PUT to the current user's user-info path and reports
 * start, finish and outcome to ChangeNickNameActivityInterface. The model builds the request map
 * from the nickname and handles the success response before the view is told of success.
 * AllStatics.userInfo must be set before changeNickName is called, because its id builds the URL.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.NetUrl;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.model.ChangeNickNameModel;
import com.branoro.vm.washer.ui.model_interface.ChangeNickNameModelInterface;
import com.branoro.vm.washer.ui.ui_interface.ChangeNickNameActivityInterface;

import java.util.Map;

import org.json.JSONObject;

public class ChangeNickNameActivityPresenter {
    private Context context;
    private ChangeNickNameActivityInterface changeNickNameActivityInterface;
    private ChangeNickNameModelInterface changeNickNameModelInterface;

    public ChangeNickNameActivityPresenter(Context context, ChangeNickNameActivityInterface changeNickNameActivityInterface) {
        this.context = context;
        this.changeNickNameActivityInterface = changeNickNameActivityInterface;
        changeNickNameModelInterface = new ChangeNickNameModel();
    }

    public void changeNickName(String nickname) {

        // The model decides the keys of the body; the presenter sends the map as it is.
        Map<String, Object> map = changeNickNameModelInterface.initData(nickname);

        // This dereferences AllStatics.userInfo, so a null user fails here before any request is
        // made.
        String url = "http://account-service.example:7000/api/" + NetUrl.getInstance().CHANGE_USERINFO(AllStatics.userInfo.getId());
        Map<String, String> jsonObject = null;
        // Despite its name, token holds the JSON text of the same map and is passed as the fourth
        // argument.
        String token = new JSONObject(map).toString();

        OkHttpClientUtils.getOkHttpClientUtils().putKeyValuePairAsync(url, map, jsonObject, token, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The model processes the response before changeSuc runs, so the view is notified
                // only after that step has finished.
                changeNickNameModelInterface.initResultData(jsonObject);
                changeNickNameActivityInterface.changeSuc();
            }

            // requestStart and requestFinish bracket the PUT whether it succeeds or fails.
            @Override
            public void onStart() {
                changeNickNameActivityInterface.requestStart();
            }

            @Override
            public void onFinish() {
                changeNickNameActivityInterface.requestFinish();
            }

            @Override
            public void onFailure(int responseCode, String message) {
                changeNickNameActivityInterface.changeFail(responseCode, message);
            }
        }));


    }
}

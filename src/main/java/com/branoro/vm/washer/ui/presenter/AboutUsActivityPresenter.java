/*
 * Asks a promotion service for the content-recommendation status and stores the parsed result in
 * the app-wide AllStatics.contentRecommendStatus field, not in the view. The constructor creates
 * the AboutUsModel that parses the response. getContentRecommendStatus posts an empty map, a null
 * third argument and an empty string, then hands any success body to the model.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.model.AboutUsModel;
import com.branoro.vm.washer.ui.model_interface.AboutUsModelInterface;
import com.branoro.vm.washer.ui.ui_interface.AboutUsActivityInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AboutUsActivityPresenter {
    private Context context;
    private AboutUsActivityInterface aboutUsActivityInterface;
    private AboutUsModelInterface aboutUsModelInterface;
    private String TAG = "AboutUsActivityPresenter";

    public AboutUsActivityPresenter(Context context, AboutUsActivityInterface aboutUsActivityInterface) {
        this.context = context;
        this.aboutUsActivityInterface = aboutUsActivityInterface;
        aboutUsModelInterface = new AboutUsModel(context);
    }

    public void getContentRecommendStatus() {
        String url = "https://promo-service.example/api/" + "v2/user/blacklist/query";
        Map<String, Object> map = new HashMap<>();
        Map<String, String> jsonObject = null;
        String token = "";

        // The call is asynchronous, so AllStatics.contentRecommendStatus changes some time after
        // this method returns, on whichever thread JSONCallback delivers results.
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, jsonObject, token, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The view interface is not told anything; the parsed status is only written to
                // the shared static field.
                AllStatics.contentRecommendStatus = aboutUsModelInterface.initContentRecommendStatus(jsonObject);
            }

            // Failures are swallowed, so the static field keeps whatever value it held before the
            // request.
            @Override
            public void onFailure(int responseCode, String message) {
            }
        }));
    }
}

/*
 * Posts a redeem code to a checkout endpoint and tells ExchangeRedPacketActivityInterface whether
 * it succeeded. The code goes in a one-entry map that is also serialised to a JSON string for the
 * fourth argument. The exchange result reaches the view only through its success and failure
 * callbacks.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.ui.model.ExchangeRedPacketModel;
import com.branoro.vm.washer.ui.model_interface.ExchangeRedPacketModelInterface;
import com.branoro.vm.washer.ui.ui_interface.ExchangeRedPacketActivityInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExchangeRedPacketActivityPresenter {
    private Context context;
    private ExchangeRedPacketActivityInterface exchangeRedPacketActivityInterface;
    private ExchangeRedPacketModelInterface exchangeRedPacketModelInterface;

    public ExchangeRedPacketActivityPresenter(Context context, ExchangeRedPacketActivityInterface exchangeRedPacketActivityInterface) {
        this.context = context;
        this.exchangeRedPacketActivityInterface = exchangeRedPacketActivityInterface;
        exchangeRedPacketModelInterface = new ExchangeRedPacketModel();
    }

    public void exchangeRedPacket(String code) {
        String url = "https://promo-service.example/api/" + "v2/redeem/code/record/checkout";
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        // For a code such as "ABC123", the body string is {"code":"ABC123"}.
        JSONObject json = new JSONObject(map);
        String instander = json.toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, null, instander, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The response body is not read, so the view learns only that the checkout
                // succeeded.
                exchangeRedPacketActivityInterface.exchangeRedPacketSuc();
            }

            @Override
            public void onFailure(int responseCode, String message) {
                // The response code and message pass to the view unchanged.
                exchangeRedPacketActivityInterface.exchangeRedPacketFail(responseCode, message);
            }
        }));
    }
}

/*
 * Fetches one page of the user's redeem-code records through an asynchronous POST and gives the
 * parsed list to ExchangeRedPacketListActivityInterface. The model turns the response into
 * ExchangeRedPacketInfo. The caller's isAppend flag picks between the load-more callback and the
 * plain list callback. Failures go to a single failure callback whatever isAppend is.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.entity.ExchangeRedPacketInfo;
import com.branoro.vm.washer.ui.model.ExchangeRedPacketListModel;
import com.branoro.vm.washer.ui.model_interface.ExchangeRedPacketListModelInterface;
import com.branoro.vm.washer.ui.ui_interface.ExchangeRedPacketListActivityInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExchangeRedPacketListActivityPresenter {
    private Context context;
    private ExchangeRedPacketListActivityInterface exchangeRedPacketListActivityInterface;
    private ExchangeRedPacketListModelInterface exchangeRedPacketListModelInterface;

    public ExchangeRedPacketListActivityPresenter(Context context, ExchangeRedPacketListActivityInterface exchangeRedPacketListActivityInterface) {
        this.context = context;
        this.exchangeRedPacketListActivityInterface = exchangeRedPacketListActivityInterface;
        exchangeRedPacketListModelInterface = new ExchangeRedPacketListModel();
    }

    /**
     * page and size are sent as numbers, both in the map and in the JSON string; for example, page
     * 2 with size 10 gives a body with "page":2 and "size":10.
     */
    public void getExchangeRedPacketList(int page,int size,boolean isAppend) {
        String url = "https://promo-service.example/api/" + "v2/redeem/code/record/list/user";
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("size", size);
        JSONObject jsonObject = new JSONObject(map);
        String instander = jsonObject.toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, null, instander, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
               // The model must return a non-null object whose getData() is also non-null, since
               // both are dereferenced to reach the list.
               ExchangeRedPacketInfo exchangeRedPacketInfo =  exchangeRedPacketListModelInterface.initData(jsonObject);
               // isAppend is captured when the request is made. For example, a load-more for page
               // 3 still goes to the load-more callback even if a refresh is started before it
               // returns.
               if(isAppend){
                   exchangeRedPacketListActivityInterface.getExchangeRedPacketListSucIsLoadMore(exchangeRedPacketInfo.getData().getList());
               }else{
                   exchangeRedPacketListActivityInterface.getExchangeRedPacketListSuc(exchangeRedPacketInfo.getData().getList());
               }
            }

            @Override
            public void onFailure(int responseCode, String message) {
                exchangeRedPacketListActivityInterface.getExchangeRedPacketListFail(responseCode, message);
            }
        }));
    }
}

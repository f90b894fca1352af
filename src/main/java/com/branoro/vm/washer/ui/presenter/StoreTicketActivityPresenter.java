/*
 * Loads one page of the service-subject list and hands it to the view. getMainPartInfo posts the
 * paging values, the model parses the reply into a list of entries, and isLoadMore chooses which
 * view callback receives them. A failure goes to the view with its code and message and is also
 * logged.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.entity.MainPartInfo;
import com.branoro.vm.washer.ui.model.StoreTicketModel;
import com.branoro.vm.washer.ui.model_interface.StoreTicketModelInterface;
import com.branoro.vm.washer.ui.ui_interface.StoreTicketActivityInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StoreTicketActivityPresenter {
    private final String TAG = "StoreTicketActivityPresenter";
    private Context context;
    private StoreTicketActivityInterface storeTicketActivityInterface;
    private StoreTicketModelInterface storeTicketModelInterface;

    public StoreTicketActivityPresenter(Context context, StoreTicketActivityInterface storeTicketActivityInterface) {
        this.context = context;
        this.storeTicketActivityInterface = storeTicketActivityInterface;
        storeTicketModelInterface = new StoreTicketModel();
    }

    /**
     * skip and limit are sent unchanged as the paging values, both as key-value pairs and as a
     * JSON body such as {"limit":10,"skip":0}. cancelTag is handed to the client along with the
     * request.
     */
    public void getMainPartInfo(int skip, int limit, final boolean isLoadMore, String cancelTag) {
        Map<String, Object> map = new HashMap<>();
        map.put("skip", skip);
        map.put("limit", limit);
        String url = "http://api-test.example:7000/api/" + "v1/bill/recharge/serviceSubjectList";
        String uploadString = new JSONObject(map).toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, null, uploadString, cancelTag, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The model builds the list of MainPartInfo.DataBean from the whole reply.
                List<MainPartInfo.DataBean> mainPartInfo = storeTicketModelInterface.initMainPartInfo(jsonObject);
                // When isLoadMore is true the page goes to getInfoSucIsLoadMore; otherwise it goes
                // to getInfoSuc. The view therefore decides whether to add to the list or replace
                // it.
                if (isLoadMore) {
                    storeTicketActivityInterface.getInfoSucIsLoadMore(mainPartInfo);
                } else {
                    storeTicketActivityInterface.getInfoSuc(mainPartInfo);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The view is told first, then the failure code and message are logged.
                storeTicketActivityInterface.getInfoFail(code, msg);
                LogUtils.getInstance().e(TAG, "获取主体信息失败 == " + code + "===" + msg);
            }
        }));
    }
}

/*
 * Sends three asynchronous POST requests for a base activity: matching a redeem code, claiming an
 * ad-equity red packet, and activating an equity by id. Each builds a parameter map, serialises
 * that same map to a JSON string for the fourth argument, and routes the response through
 * JSONCallback. The claim and activate calls read the user's mobile and id from
 * AllStatics.userInfo. The claim call also reads the pending dialog data from RedPacketDialogUtils
 * and resets RedPapcketDialog.isClick in both its success and failure callbacks.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.uclean_dialog_library.RedPapcketDialog;
import com.branoro.uclean_dialog_library.entity.DialogRedPacketInfo;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.MatchCodeInfo;
import com.branoro.vm.washer.ui.model.BaseAppCompatActivityModel;
import com.branoro.vm.washer.ui.model_interface.BaseAppCompatActivityModelInterface;
import com.branoro.vm.washer.ui.ui_interface.BaseAppCompatActivityInterface;
import com.branoro.vm.washer.utils.RedPacketDialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAppCompatActivityPresenter {

    private Context context;
    private BaseAppCompatActivityInterface baseAppCompatActivityInterface;
    private BaseAppCompatActivityModelInterface baseAppCompatActivityModelInterface;


    public BaseAppCompatActivityPresenter(Context context, BaseAppCompatActivityInterface baseAppCompatActivityInterface) {
        this.context = context;
        this.baseAppCompatActivityInterface = baseAppCompatActivityInterface;
        baseAppCompatActivityModelInterface = new BaseAppCompatActivityModel();
    }

    /**
     * The content is sent under the "code" key. On success the model turns the body into a
     * MatchCodeInfo for the view; on failure the response code and message reach the view
     * unchanged.
     */
    public void matchRecord(String content) {
        String url = "https://promo-service.example/api/" + "v2/redeem/code/record/regex/match";
        Map<String, Object> map = new HashMap<>();
        map.put("code", content);
        JSONObject json = new JSONObject(map);
        String instander = json.toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, null, instander, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                MatchCodeInfo matchCodeInfo = baseAppCompatActivityModelInterface.initData(jsonObject);
                baseAppCompatActivityInterface.getRecordSuc(matchCodeInfo);
            }

            @Override
            public void onFailure(int responseCode, String message) {
                baseAppCompatActivityInterface.getRecordFail(responseCode, message);
            }
        }));
    }

    public void toReceiveRedPacket() {
        DialogRedPacketInfo redPacketInfo = RedPacketDialogUtils.getInstance().getDialogRedPacketInfo();
        // Returns without a request or any view callback when there is no user or the dialog data
        // holds no equities, so the get(0) below always has an element.
        if(AllStatics.userInfo ==null || redPacketInfo ==null || redPacketInfo.getEquitys() ==null || redPacketInfo.getEquitys().size() ==0){
            return;
        }
        String url = "http://adverts.example/api/" + "v1.1/ads/equity/all/claim";
        Map<String, Object> map = new HashMap<>();
        // Only the first equity's card id is sent; with, for example, three equities, indexes 1
        // and 2 are not part of this request.
        map.put("cardId", redPacketInfo.getEquitys().get(0).getCardId());
        map.put("phone",AllStatics.userInfo.getMobile());
        map.put("userId",AllStatics.userInfo.getLbUserId());
        JSONObject json = new JSONObject(map);
        String instander = json.toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, null, instander, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The flag is cleared before parsing, so it is reset even when the catch branch
                // below reports a failure.
                RedPapcketDialog.isClick = false;
                try {
                    Gson gson = new Gson();
                    String data = jsonObject.getString("data");
                    // Gson parses the "data" string into an untyped Map, in which JSON numbers
                    // come back as Double values.
                    Map hashMap = gson.fromJson(data, new TypeToken<Map>() {}.getType());
                    baseAppCompatActivityInterface.receiveRedpacketSuc(hashMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                    baseAppCompatActivityInterface.receiveRedpacketFail(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int responseCode, String message) {
                baseAppCompatActivityInterface.receiveRedpacketFail(responseCode, message);
                // Here the flag is reset after the view is notified, the reverse of the success
                // path.
                RedPapcketDialog.isClick = false;
            }
        }));
    }

    /**
     * Returns early when no user is set. The listener overrides no callback, so nothing from this
     * request reaches the view through this presenter.
     */
    public void redpacketToH5(String id){
        if(AllStatics.userInfo ==null)return;
        String url = "http://adverts.example/api/" + "v1.1/ads/equity/activate";
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("phone",AllStatics.userInfo.getMobile());
        map.put("userId",AllStatics.userInfo.getLbUserId());
        JSONObject json = new JSONObject(map);
        String instander = json.toString();
        OkHttpClientUtils.getOkHttpClientUtils().postKeyValuePairAsync(url, map, null, instander, new JSONCallback(new HandleResultListener() {
        }));
    }
}

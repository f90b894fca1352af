/*
 * Turns server responses for the personal page into plain values. Each method reads the "data"
 * member of a response, parses it with Gson, and returns a total, a count or an advert. A response
 * without "data" makes getString throw JSONException, and each method turns that into 0 or null
 * instead of passing it on.
 */
package com.branoro.vm.washer.ui.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.entity.RedPacketsTotalInfo;
import com.branoro.vm.washer.ui.model_interface.MineModelInterface;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineModel implements MineModelInterface {
    private Context context;
    public MineModel(Context context){
        this.context=context;
    }


    /**
     * Returns the red packet amount as the sum of the standard value and the balance, for example
     * 5.0 plus 2.5 gives 7.5.
     */
    @Override
    public float initRedPacketsTotalInfo(JSONObject responseJsonObj) {
        try {
            String body = responseJsonObj.getString("data");
            RedPacketsTotalInfo mInfo = new Gson().fromJson(body, RedPacketsTotalInfo.class);
            return mInfo.getSumStandardValue()+mInfo.getBalance();
        } catch (JSONException e) {
            return 0 ;
        }
    }

    /**
     * Gson reads numbers in an untyped Map as Double, so the count is unboxed to double and then
     * truncated to int; for example, 3 in the JSON becomes 3.0 and then 3.
     */
    @Override
    public int initCouponTotalInfo(JSONObject responseJsonObj) {
        try {
            String body = responseJsonObj.getString("data");
            Map responseMap = new Gson().fromJson(body, new TypeToken<Map>() {}.getType());
            return (int)(double)responseMap.get("couponCount");
        } catch (JSONException e) {
            return 0 ;
        }
    }

    @Override
    public RecommendAdvert initRecommendAdvert(JSONObject responseJsonObj) {
        try {
            String body = responseJsonObj.getString("data");
            return new Gson().fromJson(body, RecommendAdvert.class);
        } catch (JSONException e) {
            return null ;
        }
    }

    /**
     * The count is returned as the Double that Gson produced for "num", with no conversion.
     */
    @Override
    public double initNotificationCount(JSONObject responseJsonObj) {
        try {
            String body = responseJsonObj.getString("data");
            Map responseMap = new Gson().fromJson(body, new TypeToken<Map>() {}.getType());
            return (double)responseMap.get("num");
        } catch (JSONException e) {
            return 0 ;
        }
    }
}

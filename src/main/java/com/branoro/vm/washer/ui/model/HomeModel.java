/*
 * Supplies data for a home screen. It builds a fixed list of five app entries from string and
 * drawable resources, and parses server JSON into advert, red packet, coupon and count objects.
 * Most parsers read the response's "data" member as text and map it with Gson. They return null
 * when "data" is absent, or 0.0 in the case of the message count. initGoldenAdvertInfo instead
 * maps the whole response and flattens its nested lists into one.
 */
package com.branoro.vm.washer.ui.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.uclean_dialog_library.entity.CouponDataInfo;
import com.branoro.uclean_dialog_library.entity.DialogRedPacketInfo;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.entity.ApplicationInfo;
import com.branoro.vm.washer.entity.GoldenAdvert;
import com.branoro.vm.washer.ui.model_interface.HomeModelInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeModel implements HomeModelInterface {
    @Override
    public List<ApplicationInfo> setApplicationInfo(Context context) {
        List<ApplicationInfo> mInfos = new ArrayList<>();
        ApplicationInfo info_wash = new ApplicationInfo(context.getString(R.string.wash),"washer/home.js",R.drawable.washer_icon);
        ApplicationInfo info_water = new ApplicationInfo(context.getString(R.string.water),"water/home.js",R.drawable.water_icon);
        ApplicationInfo info_shower = new ApplicationInfo(context.getString(R.string.shower),"shower/home.js",R.drawable.shower_icon);
        ApplicationInfo info_airconditioner = new ApplicationInfo(context.getString(R.string.airconditioner),"airconditioner/home.js",R.drawable.airconditioner_icon);
        ApplicationInfo info_wind = new ApplicationInfo(context.getString(R.string.wind),"hairdryer/home.js",R.drawable.drier_icon);
        mInfos.add(info_wash);
        mInfos.add(info_water);
        mInfos.add(info_shower);
        mInfos.add(info_airconditioner);
        mInfos.add(info_wind);
        return mInfos;
    }

    @Override
    public List<GoldenAdvert.DataBean> initGoldenAdvertInfo(JSONObject object) {
        GoldenAdvert advertInfo = new Gson().fromJson(object.toString(),GoldenAdvert.class);
        List<GoldenAdvert.DataBean> adverts = new ArrayList<>();
        Iterator iterator = advertInfo.getData().iterator();
        while (iterator.hasNext()){
            List<GoldenAdvert.DataBean> beans = (List<GoldenAdvert.DataBean>) iterator.next();
            adverts.addAll(beans);
        }
        return adverts;
    }

    @Override
    public List<RecommendAdvert> initRecommendAdvertList(JSONObject object) {
        String data_str;
        try {
            data_str = object.getString("data");
        } catch (JSONException e) {
            return null;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // RecommendAdvert objects rather than untyped maps.
        Type type = new TypeToken<List<RecommendAdvert>>(){}.getType();
        return gson.fromJson(data_str,type);
    }

    @Override
    public RecommendAdvert initRecommendAdvert(JSONObject object) {
        try {
            String data_str = object.getString("data");
            return new Gson().fromJson(data_str,RecommendAdvert.class);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public DialogRedPacketInfo initDialogRepacketInfo(JSONObject object) {
        try {
            String data_str = object.getString("data");
            return new Gson().fromJson(data_str,DialogRedPacketInfo.class);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public CouponDataInfo initCouponDataInfo(JSONObject object){
        try {
            String data_str = object.getString("data");
            return new Gson().fromJson(data_str,CouponDataInfo.class);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public double initInformationNum(JSONObject object) {
        try {
            String data_str = object.getString("data");
            Map msgMap = new Gson().fromJson(data_str,new TypeToken<Map>(){}.getType());
            return (Double) msgMap.get("num");
        } catch (JSONException e) {
            return 0.0d;
        }
    }

    @Override
    public Map<String, Object> initRedPaperAndTicketNum(JSONObject object) {
        try {
            String data_str = object.getString("data");
            return new Gson().fromJson(data_str,new TypeToken<Map<String,Object>>(){}.getType());
        } catch (JSONException e) {
            return null;
        }
    }
}

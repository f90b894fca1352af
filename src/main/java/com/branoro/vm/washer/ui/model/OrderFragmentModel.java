/*
 * Supplies the order page with its data. The order list and the advert are parsed with Gson from
 * the "data" member of server responses. The history entries are built locally from drawable and
 * string resources through the stored Context. Only initHistoryOrderViewData reads that context,
 * so it must be non-null before that method is called.
 */
package com.branoro.vm.washer.ui.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.entity.OrderInfo;
import com.branoro.vm.washer.entity.OrderViewInfo;
import com.branoro.vm.washer.ui.model_interface.OrderFragmentModelInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragmentModel implements OrderFragmentModelInterface {
    private Context context;
    public OrderFragmentModel(Context context){
        this.context=context;
    }

    @Override
    public List<OrderInfo.OrderInfoBean> initData(JSONObject responseJsonObj) {

        Gson gson = new Gson();
        List<OrderInfo.OrderInfoBean> list = null;
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // OrderInfoBean objects rather than untyped maps.
            list = gson.fromJson(responseJsonObj.getString("data"), new TypeToken<List<OrderInfo.OrderInfoBean>>() {
            }.getType());
        } catch (JSONException e) {

        }
        // Null when "data" is missing, because the caught exception leaves list unset.
        return list;
    }

    @Override
    public List<OrderViewInfo> initHistoryOrderViewData() {
        // Builds five entries in a fixed order: washer, water, shower, air conditioner and hair
        // dryer. Each entry pairs an icon with a localized title and description.
        List<OrderViewInfo> list = new ArrayList<>();
        OrderViewInfo washer  = new OrderViewInfo(R.drawable.order_washer_icon,context.getString(R.string.wash) , context.getString(R.string.wash_content));
        OrderViewInfo water  = new OrderViewInfo(R.drawable.order_water_icon,context.getString(R.string.water) , context.getString(R.string.water_content));
        OrderViewInfo  shower  = new OrderViewInfo(R.drawable.order_shower_icon,context.getString(R.string.shower) , context.getString(R.string.shower_content));
        OrderViewInfo  airconditioner  = new OrderViewInfo(R.drawable.order_airconditioner_icon,context.getString(R.string.airconditioner) , context.getString(R.string.airconditioner_content));
        OrderViewInfo  hair_dryer  = new OrderViewInfo(R.drawable.order_wind_icon,context.getString(R.string.hair_dryer) , context.getString(R.string.hair_dryer_content));
        list.add(washer);
        list.add(water);
        list.add(shower);
        list.add(airconditioner);
        list.add(hair_dryer);
        return list;
    }

    @Override
    public RecommendAdvert initOrderAdvertInfo(JSONObject responseJsonObj) {
        Gson gson = new Gson();
        RecommendAdvert advertInfo = null;
        try {
            advertInfo = gson.fromJson(responseJsonObj.getString("data"), RecommendAdvert.class);
        } catch (JSONException e) {
        }
        // Null when "data" is missing, because the exception leaves advertInfo unset.
        return advertInfo;

    }
}

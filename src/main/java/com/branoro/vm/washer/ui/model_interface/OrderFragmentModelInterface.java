/*
 * initHistoryOrderViewData takes no input and returns OrderViewInfo items. The other two methods
 * parse a JSONObject into a list of OrderInfo beans or into one RecommendAdvert.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.entity.OrderInfo;
import com.branoro.vm.washer.entity.OrderViewInfo;

import java.util.List;

import org.json.JSONObject;

public interface OrderFragmentModelInterface {
    List<OrderViewInfo> initHistoryOrderViewData();

    List<OrderInfo.OrderInfoBean> initData(JSONObject jsonObject);

    RecommendAdvert initOrderAdvertInfo(JSONObject jsonObject);
}

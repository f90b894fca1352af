/*
 * Declares four JSONObject parsers with different result types: a double notification count, a
 * float red-packet total, an int coupon total and a RecommendAdvert.
 */
package com.branoro.vm.washer.ui.model_interface;

import com.branoro.uclean_utils_library.entity.RecommendAdvert;

import org.json.JSONObject;

public interface MineModelInterface {
    double initNotificationCount(JSONObject jsonObject);

    float initRedPacketsTotalInfo(JSONObject jsonObject);

    int initCouponTotalInfo(JSONObject jsonObject);

    RecommendAdvert initRecommendAdvert(JSONObject jsonObject);
}

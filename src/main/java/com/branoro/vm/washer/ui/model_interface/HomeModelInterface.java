/*
 * Declares conversions that each take a JSONObject and return one piece of typed data. These are a
 * double count, a map of mixed values, coupon and red-packet dialog entities, a single recommend
 * advert or a list of them, and a list of golden advert beans. setApplicationInfo is the one
 * exception, building its list from an Android Context instead of JSON.
 */
package com.branoro.vm.washer.ui.model_interface;

import android.content.Context;

import com.branoro.uclean_dialog_library.entity.CouponDataInfo;
import com.branoro.uclean_dialog_library.entity.DialogRedPacketInfo;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.entity.ApplicationInfo;
import com.branoro.vm.washer.entity.GoldenAdvert;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface HomeModelInterface {
    List<ApplicationInfo> setApplicationInfo(Context context);

    double initInformationNum(JSONObject jsonObject);

    Map<String, Object> initRedPaperAndTicketNum(JSONObject jsonObject);

    CouponDataInfo initCouponDataInfo(JSONObject jsonObject);

    DialogRedPacketInfo initDialogRepacketInfo(JSONObject jsonObject);

    RecommendAdvert initRecommendAdvert(JSONObject jsonObject);

    List<RecommendAdvert> initRecommendAdvertList(JSONObject jsonObject);

    List<GoldenAdvert.DataBean> initGoldenAdvertInfo(JSONObject jsonObject);
}

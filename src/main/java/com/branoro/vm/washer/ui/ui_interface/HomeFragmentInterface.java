/*
 * Callbacks the home screen implements, mostly in success/failure pairs with one pair per data
 * source: dialog coupon and red-packet info, several advert slots, notice, counts, navigator icon,
 * bottom bootstrap ad and welfare list. Each success hands over the parsed entity, list or map,
 * and each failure an int code and message.
 */
package com.branoro.vm.washer.ui.ui_interface;

import com.branoro.uclean_dialog_library.entity.CouponDataInfo;
import com.branoro.uclean_dialog_library.entity.DialogRedPacketInfo;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.entity.ApplicationInfo;
import com.branoro.vm.washer.entity.GoldenAdvert;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface HomeFragmentInterface {
    // 获取优惠券信息类
    void getDialogCouponInfoSuc(CouponDataInfo dataInfo);

    void getDialogCouponInfoFail(int errCode, String errMsg);

    // 获取红包信息类
    void getDialogPacketInfoSuc(DialogRedPacketInfo redPacketInfo);

    void getDialogPacketInfoFail(int errCode, String errMsg);

    void getTopBannerAdvertSuc(List<RecommendAdvert> body);

    void getTopBannerAdvertFail(int errCode, String errMsg);

    void getPlugAdvertSuc(RecommendAdvert body);

    void getPlugAdvertFail(int errCode, String errMsg);

    void getGoldenAdvertSuc(List<GoldenAdvert.DataBean> body);

    void getGoldenAdverFail(int errCode, String errMsg);

    void getBannerAdvertSuc(List<RecommendAdvert> body);

    void getBannerAdvertFail(int errCode, String errMsg);

    /**
     * Has no paired failure callback, unlike most members here.
     */
    void initApplicationAdapter(List<ApplicationInfo> info);

    void getNoticeInfoSuc(RecommendAdvert body);

    void getNoticeInfoFail(int errCode, String errMsg);

    /**
     * Also has no failure counterpart; the body is a String-keyed map of Object values.
     */
    void getRedPaperAndTicketNumSuc(Map<String, Object> body);

    /**
     * The count arrives as a double, not an int.
     */
    void getInformationNumSuc(double informationNum);

    void getInformationNumFail(int errCode, String errMsg);

    void getNavigatorIconAdSuc(RecommendAdvert body);

    void getNavigatorIconAdFail(int errCode, String errMsg);

    /**
     * This callback and its failure callback both carry the same plugStatus string, so the
     * implementer gets that value on either outcome.
     */
    void getBottomBootstrapAdSuc(JSONObject body, String plugStatus);

    void getBottomBootstrapAdFail(int errCode, String errMsg, String plugStatus);

    void getWelfareInfoSuc(List<RecommendAdvert> body);

    void getWelfareInfoFail(int errCode, String errMsg);
}

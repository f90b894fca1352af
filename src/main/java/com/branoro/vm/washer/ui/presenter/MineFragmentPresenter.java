/*
 * Loads the counters and ad slots shown on the user's own page and pushes them to the view. When
 * the user is logged out, the notification icon is hidden and the red packet and coupon counters
 * are set to zero, with no request made. Otherwise each value is fetched asynchronously, parsed by
 * MineModel and passed to the matching view setter; the red packet and coupon requests fall back
 * to zero on failure. Recommended ads are fetched once per placement bean. setAdView then sends
 * each result, or a default built from the bean, to one of four view slots chosen by position and
 * placement type.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.MineAdvertInfo;
import com.branoro.vm.washer.ui.model.MineModel;
import com.branoro.vm.washer.ui.model_interface.MineModelInterface;
import com.branoro.vm.washer.ui.ui_interface.MineFragmentInterface;

import java.util.List;

import org.json.JSONObject;

public class MineFragmentPresenter {

    private static final String TAG = "MineFragmentPresenter";
    private Context context;
    private MineFragmentInterface mineFragmentInterface;
    private MineModelInterface mineModelInterface;

    public MineFragmentPresenter(Context context, MineFragmentInterface mineFragmentInterface) {
        this.context = context;
        this.mineFragmentInterface = mineFragmentInterface;
        mineModelInterface = new MineModel(context);
    }

    /**
     * 获取消息未读提醒的数量
     */
    public void getInformationNum() {
        // Logged-out users get the icon hidden without a request.
        if (AllStatics.isLogin == false) {
            mineFragmentInterface.setNotificationIconStatus(false);
            return;
        }
        String netUrl = "http://api.example:7000/api/" + "v1/app/messages/num";
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(netUrl, null, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                double number = mineModelInterface.initNotificationCount(response);

                // Any positive count turns the icon on, a fractional one included. Zero or a
                // negative count turns it off.
                mineFragmentInterface.setNotificationIconStatus(number > 0);

            }

            @Override
            public void onFailure(int httpStatus, String errorMsg) {
                // A failure only logs, so the icon keeps its previous state.
                LogUtils.getInstance().e(TAG, "请求消息未读提醒数量失败 == " + httpStatus + "==" + errorMsg);

            }
        }));
    }

    /**
     * 获取用户红包，商家优惠券数量
     */
    public void getRedpackAndCoupon() {

        // Logged out, both counters are reset to zero and no request is sent.
        if (AllStatics.isLogin == false) {
            mineFragmentInterface.setRedPacket(0);
            mineFragmentInterface.setCoupon(0);
            return;
        }
        // The two requests run independently, so their setters may fire in either order and one
        // failure does not affect the other.
        getRedpack();
        getCoupon();
    }

    /**
     * 获取用户红包总金额
     */
    private void getRedpack() {
        String netUrl = "http://api.example:7000/api/" + "v1/app/redpackets/totalAmount";
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(netUrl, null, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                float totalAmount = mineModelInterface.initRedPacketsTotalInfo(response);
                mineFragmentInterface.setRedPacket(totalAmount);
            }

            @Override
            public void onFailure(int httpStatus, String errorMsg) {
                LogUtils.getInstance().e(TAG, "获取红包总金额失败 == " + httpStatus + "==" + errorMsg);
                // Zero is shown on failure instead of keeping a stale amount.
                mineFragmentInterface.setRedPacket(0);
            }
        }));
    }


    private void getCoupon() {
        String netUrl = "http://api.example:7000/api/" + "v1/home/count/couponRedPacket";
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(netUrl, null, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                int number = mineModelInterface.initCouponTotalInfo(response);
                mineFragmentInterface.setCoupon(number);
            }

            @Override
            public void onFailure(int httpStatus, String errorMsg) {
                LogUtils.getInstance().e(TAG, "获取商家优惠券数量失败 : " + httpStatus + "===" + errorMsg);
                mineFragmentInterface.setCoupon(0);
            }
        }));
    }

    /**
     * 设置所有消息已读
     */
    public void informationReadAll() {
        String netUrl = "http://api.example:7000/api/" + "v1/app/messages/readAll";
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(netUrl, null, "", new JSONCallback(new HandleResultListener() {
            // The response body is ignored; only a failure is logged.
            @Override
            public void onSuccess(JSONObject response) {
            }

            @Override
            public void onFailure(int httpStatus, String errorMsg) {
                LogUtils.getInstance().e(TAG, "设置消息已读失败 == " + httpStatus + "==" + errorMsg);

            }
        }));
    }

    /**
     * 根据接口的个数，请求多个接口
     *
     * @param beanList
     */
    public void getAllRecommendAdvert(List<MineAdvertInfo.MineBean> beanList) {
        // A null list does nothing. Each bean gets its own request when user info exists; without
        // it, the bean's default content is shown at once.
        if (beanList != null) {
            for (MineAdvertInfo.MineBean bean : beanList) {
                if (AllStatics.userInfo != null) {
                    // The numeric id is turned into text by concatenating it with an empty string.
                    getRecommendAdvert(bean, AllStatics.userInfo.getLbUserId() + "");
                } else {
                    setAdView(bean, null);
                }

            }
        }
    }

    /**
     * 我的页面推荐广告位内容获取
     *
     * @param mineBean
     * @param userId
     */
    public void getRecommendAdvert(MineAdvertInfo.MineBean mineBean, String userId) {
        // For example, requestURL "h/r" with user 7 and bean id 12 gives
        // "h/r?userId=7&placementId=12&includeApp=" followed by supportInstallMnet. The body is
        // the text after the first '?'.
        String url = mineBean.getRequestURL() + "?userId=" + userId + "&placementId=" + mineBean.getId() + "&includeApp=" + AllStatics.supportInstallMnet;
        String body = url.split("\\?")[1];
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, body, new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                RecommendAdvert recommendAdvert = mineModelInterface.initRecommendAdvert(response);
                // Both success and failure end in setAdView, so the slot gets either the fetched
                // ad or the bean's defaults.
                setAdView(mineBean, recommendAdvert);
                LogUtils.getInstance().d(TAG, "getAdvertSuc == " + response.toString());
            }

            @Override
            public void onFailure(int httpStatus, String errorMsg) {
                LogUtils.getInstance().e(TAG, "getAdvertFail == " + httpStatus + "====" + errorMsg);
                setAdView(mineBean, null);
            }
        }));
    }

    private void setAdView(MineAdvertInfo.MineBean mineBean, RecommendAdvert recommendAdvert) {
        // A null result, or one with an empty number, counts as no ad. A new RecommendAdvert is
        // then filled from the bean's default image, landing URL and subject.
        if (recommendAdvert == null || TextUtils.isEmpty(recommendAdvert.getNumber())) {
            recommendAdvert = new RecommendAdvert();
            recommendAdvert.setImageURL(mineBean.getDefaultImageURL());
            recommendAdvert.setLandingURL(mineBean.getLandingURL());
            recommendAdvert.setRecommendation(mineBean.getSubject());
        }

        // Only position 3 is routed. Placement types 523, 521, 522 and 524 pick the four slots,
        // and any other combination is dropped without a view call.
        if (mineBean.getPosition() == 3 && mineBean.getPlacementType() == 523) {
                /*
                    我的发现*/
            mineFragmentInterface.setTopicResearchView(recommendAdvert);
        } else if (mineBean.getPosition() == 3 && mineBean.getPlacementType() == 521) {
                /*
                    常用问题*/
            mineFragmentInterface.setCommonIssueView(recommendAdvert);
        } else if (mineBean.getPosition() == 3 && mineBean.getPlacementType() == 522) {
                /*
                    福利区*/
            mineFragmentInterface.setWelfareAreaView(recommendAdvert);
        } else if (mineBean.getPosition() == 3 && mineBean.getPlacementType() == 524) {
                /*
                    精选广告*/
            mineFragmentInterface.setFeatureAdsView(recommendAdvert);
        }
    }
}

/*
 * Loads the home screen's data: a local feature list plus coupon, unread-message, red-packet and
 * advert data fetched over HTTP. Each network method fires its own asynchronous request, hands the
 * JSON to the HomeModel for parsing and passes the result or the error to the
 * HomeFragmentInterface view. getHomeAdvert serves every advert slot through one request path,
 * using the HomeAdvert value to pick both the parser and the view callback on success and on
 * failure. Apart from needing the context and view given to the constructor, the methods share no
 * state and need no call order.
 */
package com.branoro.vm.washer.ui.presenter;

import android.content.Context;

import com.branoro.uclean_dialog_library.entity.CouponDataInfo;
import com.branoro.uclean_dialog_library.entity.DialogRedPacketInfo;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.HandleResultListener;
import com.branoro.uclean_net_library.JSONCallback;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_utils_library.entity.HomeAdvertInfo;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.contants.HomeAdvert;
import com.branoro.vm.washer.entity.ApplicationInfo;
import com.branoro.vm.washer.entity.GoldenAdvert;
import com.branoro.vm.washer.ui.model.HomeModel;
import com.branoro.vm.washer.ui.model_interface.HomeModelInterface;
import com.branoro.vm.washer.ui.ui_interface.HomeFragmentInterface;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @content: HomeFragment的业务处理
 */
public class HomeFragmentPresenter {

    private Context context;
    private HomeFragmentInterface homeFragmentInterface;
    /**
     * Built by the constructor and used to turn every response JSON into entity objects before it
     * reaches the view.
     */
    private HomeModelInterface homeModelInterface;

    private boolean isFail = false;

    /**
     * Log tag for the LogUtils error lines below.
     */
    private static final String TAG = "HomeFragmentPresenter";

    public HomeFragmentPresenter(Context context, HomeFragmentInterface homeFragmentInterface) {
        this.context = context;
        this.homeFragmentInterface = homeFragmentInterface;

        // The presenter creates its own model rather than receiving one, so every parse goes
        // through HomeModel.
        homeModelInterface = new HomeModel();
    }

    /**
     * 设置 应用功能列表 的适配器
     */
    public void initApplicationRecyclerView() {
        // 生成 HomeAdapter 设置功能时的 item 数据源
        List<ApplicationInfo> applicationInfo = homeModelInterface.setApplicationInfo(context);

        // HomeAdapter适配器的初始化
        homeFragmentInterface.initApplicationAdapter(applicationInfo);
    }

    /**
     * 获取优惠券的信息
     */
    public void getCouponInfo() {
        final String url = "http://home-api.example:7000/api/" + "v1/app/coupons/pushInfo/list";

        // The empty string stands where getHomeAdvert passes the query-parameter string, since
        // this URL has no query.
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, "", new JSONCallback(new HandleResultListener() {

            @Override
            public void onSuccess(JSONObject resultObj) {

                // Unlike getRedPaperAndTicketNum, the parsed object goes to the view without a
                // null check.
                CouponDataInfo couponInfo = homeModelInterface.initCouponDataInfo(resultObj);

                homeFragmentInterface.getDialogCouponInfoSuc(couponInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                homeFragmentInterface.getDialogCouponInfoFail(errorCode, errorMessage);
            }
        }));
    }

    /**
     * 获取消息中心的未读消息条数
     */
    public void getInformationNum() {

        final String url = "http://home-api.example:7000/api/" + "v1/app/messages/num";

        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, "", new JSONCallback(new HandleResultListener() {

            @Override
            public void onSuccess(JSONObject resultObj) {

                // 获取消息中心的未读消息条数
                double messageUnread = homeModelInterface.initInformationNum(resultObj);

                // The count reaches the view as the double that the model returns.
                homeFragmentInterface.getInformationNumSuc(messageUnread);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                homeFragmentInterface.getInformationNumFail(errorCode, errorMessage);

            }
        }));

    }

    /**
     * 首页-消息中心界面-一键阅读的网络请求
     */
    public void informationReadAll() {

        final String url = "http://home-api.example:7000/api/" + "v1/app/messages/readAll";

        // Both callbacks are empty, so the view is told neither of success nor of failure of the
        // mark-all-read request.
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, "", new JSONCallback(new HandleResultListener() {
            @Override
            public void onSuccess(JSONObject resultObj) {

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        }));
    }

    /**
     * 获取 未使用的优惠券和待领取的红包的数量
     */
    public void getRedPaperAndTicketNum() {

        final String url = "http://home-api.example:7000/api/" + "v1/home/count/couponRedPacket";

        OkHttpClientUtils.getOkHttpClientUtils().getDataAsync(url, null, "", new JSONCallback(new HandleResultListener() {

            @Override
            public void onSuccess(JSONObject resultObj) {

                // 获取 未使用的优惠券和待领取的红包的数量
                Map<String, Object> redPaperAndTicketNumMap = homeModelInterface.initRedPaperAndTicketNum(resultObj);

                // A null map from the model is dropped: the view then receives neither a success
                // nor a failure callback.
                if (redPaperAndTicketNumMap != null) {
                    homeFragmentInterface.getRedPaperAndTicketNumSuc(redPaperAndTicketNumMap);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                // A failure is only logged; no view method is called.
                LogUtils.getInstance().e(TAG, "获取红包和优惠券数量失败 : " + errorCode + "===" + errorMessage);
            }
        }));
    }

    /**
     * 获取首页广告信息
     * @param homeAdvertName 枚举， 具体的广告请求的广告名字
     * @param homeBean 首页广告数据类
     * @param timeout 超时时间
     * @param objects String 底部引导页
     */
    public void getHomeAdvert(final HomeAdvert homeAdvertName, final HomeAdvertInfo.HomeBean homeBean, int timeout, Object... objects){

        // 用户id
        int lbUserId = AllStatics.userInfo == null ? -1 : AllStatics.userInfo.getLbUserId();

        final String urlWithParams = homeBean.getRequestURL()
                +"?userId=" + lbUserId
                +"&placementId=" + homeBean.getId()
                +"&includeApp=" + AllStatics.supportInstallMnet;

        // The '?' is escaped because split takes a regex. Index 1 is the query string,
        // "userId=-1&placementId=5&includeApp=true" in the example above. This relies on
        // getRequestURL() containing no '?' of its own.
        String paramsStr = urlWithParams.split("\\?")[1];

        // Same as getDataAsync but with a caller-chosen timeout; the query string goes in the
        // params-string argument.
        OkHttpClientUtils.getOkHttpClientUtils().getDataAsyncForTimeout(timeout ,urlWithParams, null, paramsStr, new JSONCallback(new HandleResultListener() {

            @Override
            public void onSuccess(JSONObject resultObj) {

                LogUtils.getInstance().e(TAG, "getHomeAdvert success == " + homeAdvertName.name() + "======" + resultObj.toString());

                // Any exception thrown while parsing or inside a view success callback is caught
                // here and reported through the slot's own failure callback with code -1. This
                // covers a JSONException from getJSONObject and a bad objects[0].
                try{
                    // There is no default branch, so a HomeAdvert value not listed here produces
                    // no callback at all.
                    switch (homeAdvertName){
                    /*
                       首页头部轮播广告
                         */
                        case TopBanner:
                            // TopBanner and Banner use the same list parser and differ only in
                            // which view method receives the list.
                            List<RecommendAdvert> topBannerData = homeModelInterface.initRecommendAdvertList(resultObj);

                            homeFragmentInterface.getTopBannerAdvertSuc(topBannerData);

                            break;

                        case Banner:
                            /*
                       顶部广告
                         */
                            List<RecommendAdvert> data = homeModelInterface.initRecommendAdvertList(resultObj);

                            homeFragmentInterface.getBannerAdvertSuc(data);

                            break;
                    /*
                     黄金广告
                       */
                        case Golden:
                        /*
                         黄金广告
                           */
                            List<GoldenAdvert.DataBean> goldenAdvertInfo = homeModelInterface.initGoldenAdvertInfo(resultObj);

                            // getGoldenAdvertSuc receives a list of GoldenAdvert.DataBean built by
                            // the golden-advert parser, not RecommendAdvert items.
                            homeFragmentInterface.getGoldenAdvertSuc(goldenAdvertInfo);

                            break;
                    /*
                     头部弹框广告
                       */
                        case NoticeInfo:
                            RecommendAdvert dialogNotice = homeModelInterface.initRecommendAdvert(resultObj);

                            // An advert whose name is null, category is 0 and landingURL is null
                            // counts as empty and is reported as failure -1, not as success. A
                            // null dialogNotice throws here and ends in the catch, which gives the
                            // same -1 failure.
                            if(dialogNotice.getName() == null && dialogNotice.getCategory() == 0 && dialogNotice.getLandingURL() == null){
                                homeFragmentInterface.getNoticeInfoFail(-1, "获取数据错误");
                            }else{
                                homeFragmentInterface.getNoticeInfoSuc(dialogNotice);
                            }
                            break;
                    /*
                     「超值福利」
                       */
                        case WelfareInfo:

                            List<RecommendAdvert> welfareData = homeModelInterface.initRecommendAdvertList(resultObj);

                            homeFragmentInterface.getWelfareInfoSuc(welfareData);

                            break;
                    /*
                      插播广告
                        */
                        case Plug:
                            // Unlike NoticeInfo, an empty Plug advert is still passed to the
                            // success callback.
                            RecommendAdvert plugInfo = homeModelInterface.initRecommendAdvert(resultObj);

                            homeFragmentInterface.getPlugAdvertSuc(plugInfo);

                            break;
                    /*
                      红包弹框信息
                         */
                        case RedPacket:
                            DialogRedPacketInfo dialogPacketInfo = homeModelInterface.initDialogRepacketInfo(resultObj);

                            homeFragmentInterface.getDialogPacketInfoSuc(dialogPacketInfo);
                            break;
                    /*
                    底部引导广告（H5）
                     */
                        case BottomBootstrap:
                            // This slot skips the model and hands the raw "data" object to the
                            // view. A missing or non-object "data" throws and is turned into a
                            // failure by the catch below.
                            JSONObject jsonObject = resultObj.getJSONObject("data");
                            // For BottomBootstrap, callers must pass a String as the first vararg,
                            // because both this line and failure() cast objects[0].
                            homeFragmentInterface.getBottomBootstrapAdSuc(jsonObject, (String) objects[0]);

                            break;
                    /*
                    功能列表按钮广告
                     */
                        case NavigatorIcon:

                            RecommendAdvert navigatorIconAd = homeModelInterface.initRecommendAdvert(resultObj);

                            homeFragmentInterface.getNavigatorIconAdSuc(navigatorIconAd);

                            break;
                    }
                }catch(Exception e){

                    e.printStackTrace();

                    // getLocalizedMessage() may be null, so the view's failure message can be null
                    // on this path.
                    failure(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                // Network and server errors use the same slot-to-callback mapping as parse errors.
                failure(errorCode, errorMessage);
            }

            // Defined inside the anonymous listener so that onSuccess's catch and onFailure share
            // one mapping from slot to failure callback; like the success switch, it has no
            // default.
            private void failure(int errorCode, String errorMessage){
                switch (homeAdvertName){
                /*
                       首页头部轮播广告
                         */
                    case TopBanner:
                        homeFragmentInterface.getTopBannerAdvertFail(errorCode, errorMessage);

                        break;

                    case Banner:
                    /*
                       顶部广告
                         */
                        homeFragmentInterface.getBannerAdvertFail(errorCode, errorMessage);

                        break;
                    /*
                     黄金广告
                       */
                    case Golden:
                        /*
                         黄金广告
                           */
                        homeFragmentInterface.getGoldenAdverFail(errorCode, errorMessage);

                        break;
                    /*
                     头部弹框广告
                       */
                    case NoticeInfo:
                        // This is the same callback used for an empty notice in onSuccess, so the
                        // view cannot tell an empty notice from a request error except by the code
                        // and message.
                        homeFragmentInterface.getNoticeInfoFail(errorCode, errorMessage);

                        break;
                    /*
                     「超值福利」
                       */
                    case WelfareInfo:

                        homeFragmentInterface.getWelfareInfoFail(errorCode, errorMessage);
                        break;
                    /*
                      插播广告
                        */
                    case Plug:
                        homeFragmentInterface.getPlugAdvertFail(errorCode, errorMessage);
                        break;
                    /*
                      红包弹框信息
                         */
                    case RedPacket:
                        homeFragmentInterface.getDialogPacketInfoFail(errorCode, errorMessage);
                        break;
                    /*
                    底部引导广告（H5）
                     */
                    case BottomBootstrap:
                        // Passes the caller's String back to the view so the failure can be
                        // matched to its request, which again needs objects[0].
                        homeFragmentInterface.getBottomBootstrapAdFail(errorCode, errorMessage, (String) objects[0]);
                        break;

                    /*
                    功能列表首个按钮广告
                     */
                    case NavigatorIcon:

                        homeFragmentInterface.getNavigatorIconAdFail(errorCode, errorMessage);

                        break;
                }
            }
        }));
    }

}

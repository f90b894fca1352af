/*
 * Holds process-wide app state as public static fields, plus constant endpoint addresses,
 * launch-type codes and guide images. The state covers the current user and login flags, activity
 * references, ad lists, and Weex route and version data. Every reader and writer in the app shares
 * the one copy of each field. Mutable fields start as null, empty, false or fixed defaults until
 * other code assigns them. getAlias is the only method, and it derives a per-user string from
 * userInfo.
 */
package com.branoro.vm.washer.base;

import com.branoro.uclean_utils_library.entity.HomeAdvertInfo;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.entity.ContentRecommendStatus;
import com.branoro.vm.washer.entity.MineAdvertInfo;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.entity.OrderAdvertInfo;
import com.branoro.vm.washer.entity.RouteInfo;
import com.branoro.vm.washer.entity.TestWeexRouteInfo;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.entity.WeexVersionConfig;
import com.branoro.vm.washer.ui.activity.IndexActivity;
import com.branoro.vm.washer.ui.activity.WeexUpdateLoadingActivity;
import com.branoro.vm.washer.ui.fragment.GuideFragment;
import com.branoro.vm.washer.ui.test.WXBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class AllStatics {

    /**
     * Activity references kept statically so other classes can reach them; these are null until
     * something assigns them.
     */
    public static WXBaseActivity testCurrentActivity;
    public static BaseAppCompatActivity tempActivity;
    public static String pushForLoginLandingUrl;
    public static String targetUrl;
    /**
     * Config objects that stay null until filled elsewhere, so callers must check for null before
     * use.
     */
    public static NotifyConfig notifyConfig;

    public static GuideFragment.LastGuideClickedListener lastGuideClickedListener;

    public static ContentRecommendStatus contentRecommendStatus;

    /**
     * Version data shared across screens; it starts null and is set by other code.
     */
    public static Map<String, Object> appVersionMap;
    public static WeexVersionConfig weexVersionConfig;

    // ***********************************  TEST  ***********************************

    public static final String APP_BASE_URL = "http://test-phoenix.laundry.example:7000/api/";
    /**
     * Base addresses grouped under the TEST section; service clients presumably prepend them to
     * relative paths.
     */
    public static final String CONFIG_BASE_URL = "http://test-phoenix.laundry.example:9008/api/";
    public static final String ADS_BASE_URL = "http://ads-staging.washer.example/api/";
    public static final String ADS_BASE_H5_URL = "https://api-marketing-staging.washer.example/api/";
    public static final String SPLASH_AD_TIME_DATA_REPORT = "http://sstaging.washer.example/t/boot";

    public static final String FEEDBACK_URL = "https://feedback.washer.example/f/feedback-form";
    public static final String HISTORY_PRIVACY_POLICY_URL = "http://wx.washer.example/static/user-agreement/app2.0/history.html";
    public static final String LOGIN_VERIFY = "http://wx.washer.example/static/NVC/nvc.html";
    public static final String PRIVACY_POLICY_URL = "https://wx.washer.example/static/user-agreement/app2.0/20230816/privacy_policy.html";
    public static final String SERVICE_AGREEMENT_URL = "https://wx.washer.example/about_us/service_agreement.html";
    public static final String UNREGISTER_PROTOCOL_URL = "https://wx.washer.example/about_us/cancel_agreement.html";

    // 微信
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";//微信开放平台注册的应用的ID
    public static final String WECHAT_PROGRAM_ID = "YOUR_WECHAT_PROGRAM_ID";//微信小程序的原始ID
    // qq
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    // 渠道号
    public static final String CHANNEL_ID = "ujing_push";

    /**
     * Three guide drawables, shown in array order.
     */
    public static int[] guideImages = {R.mipmap.guide_img_1, R.mipmap.guide_img_2, R.mipmap.guide_img_3};

    /**
     * 8 * 1000 = 8000; the name marks it as a network timeout.
     */
    public static int NET_TIMEOUT = 8 * 1000;
    /**
     * The three launch codes are distinct (1, 2, 3), so code can compare against them to tell the
     * launch paths apart.
     */
    public static final int COLD_LAUNCH = 1;
    public static final int PUSH_LAUNCH = 2;

    public static final int HOT_LAUNCH = 3;

    /**
     * Stays null until login fills it; getAlias returns null while it is null.
     */
    public static UserInfo userInfo = null;
    public static String userId = "";

    /**
     * A key string, presumably for saving user info locally; renaming it would lose access to data
     * stored under the old key.
     */
    public static String LOCALUSERINFO = "LOCAL_USERINFO";
    public static boolean isLogin = false;
    public static String cmbAppId = "";

    /**
     * Shared mutable map, created eagerly so callers never see null.
     */
    public static Map<String,Object> weexMap = new HashMap<>();


    /**
     * Shared route lists, created empty rather than null, so they can be iterated at once.
     */
    public static List<RouteInfo> routeInfoList = new ArrayList<>();
    public static List<TestWeexRouteInfo> routeInfoListTest = new ArrayList<>();
    /**
     * One-shot flags, presumably set at login or logout and read by later screens.
     */
    public static boolean login_just_now = false;
    public static boolean logout_just_now = false;

    public static boolean isClick = false;

    public static boolean isUploadUserIcon = false;

    /**
     * Defaults to 1 until other code changes it.
     */
    public static int splash_category = 1;

    public static boolean isShowMyPoint = false;

    public static boolean isNeedLogout = false;

    public static boolean isUnRegisterUserInfo = false;

    // 展示领券弹框
    public static boolean isShowCouponDialog = false;

    // 是否获得安卓支付权限
    public static boolean isGetAndroidPay = false;

    // 支持安卓支付方式
    public static String supportPayMnet = "";
    // 支持安卓投币方式
    public static String supportInstallMnet = "";

    // 首页广告
    public static List<HomeAdvertInfo.HomeBean> homeBeanList = null;

    // 下单成功广告
    public static List<OrderAdvertInfo.OrderBean> orderBeanList = null;

    // 我的/个人中心 广告
    public static List<MineAdvertInfo.MineBean> mineBeanList = null;

    /**
     * Fixed version string, presumably compared to decide whether to show the guide again.
     */
    public static final String currentGuideVersion = "2.4.0";

    public static final String PAYTYPE = "pay_type";

    public static boolean isMainOpenWeex = false;
    /**
     * Screen references stay null until those screens assign themselves.
     */
    public static IndexActivity indexActivity = null;

    public static WeexUpdateLoadingActivity weexUpdateLoadingActivity = null;

    public static boolean indexActivityIsShow = true;

    public static boolean isFirstWeexZip = true;

    // WEEX debug
    public static boolean isWeexDebug = false;

    public static boolean isShowLdNativeNotificationAd = false;

    public static RecommendAdvert recommendAdvert = null;

    public static String uuid = "";


    // 是否允许获取设备信息
    public static boolean isAllowGetDeviceInfo = false;

    /**
     * Builds "test_user_" plus the user's id, so an id of 42 gives "test_user_42"; returns null
     * while no user is set.
     */
    @Nullable
    public static String getAlias() {
        if (userInfo != null) {
            return "test_user_" + userInfo.getId();
        }
        return null;
    }

}

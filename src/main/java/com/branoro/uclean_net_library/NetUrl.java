/*
 * Holds relative endpoint paths for the networking library, as constant fields on a lazily created
 * singleton plus methods that build paths containing a user id. getInstance uses double-checked
 * locking on the class, so a single instance is built even when several threads call it first. The
 * paths carry no scheme or host, and each begins with an API version segment such as v1, v1.1 or
 * v2.
 */
package com.branoro.uclean_net_library;

public class NetUrl {
    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * synchronized block.
     */
    private volatile static NetUrl netUrl;

    public static NetUrl getInstance() {
        if (netUrl == null) {
            synchronized (NetUrl.class) {
                // The second null check stops a thread that waited on the lock from creating a
                // second instance.
                if (netUrl == null) {
                    netUrl = new NetUrl();
                }
            }
        }
        return netUrl;
    }

    /**
     * The path ends with ?, so query parameters appended to it directly form the query string.
     */
    public final String GET_VCODE = "v1/captcha?";
    public final String LOGIN = "v1/login";
    public final String JPUSHLOGIN = "v1/jpush/login";
    public final String CHECKMOBILEISBIND = "v1/app/third-party/checkBind";
    public final String THIRDLOGIN = "v1/third-party/auth";
    public final String BINDTHIRD = "v1/app/third-party/bindThirdParty";
    public final String UNBINDTHIRD = "v1/app/third-party/unbindThirdParty";
    public final String VERSION_INFO_APP = "v1/config/appUpgrade";
    public final String VERSION_INFO_WEEX = "v1/config/weexUpgrade";
    public final String SEND_PUSH_TOKEN = "v1/push/register";
    public final String UNREGISTER_PUSH_TOKEN = "v1/push/unregister";
    public final String GET_INFORMATION = "v1/messages";
    /**
     * With the trailing slash, appending a message id such as 7 gives v1/messages/7.
     */
    public final String DELETE_INFORMATION = "v1/messages/";
    public final String GET_NEARBYDEVICEINFO = "v1/stores/near";
    public final String GET_SPLASH_ADVERT = "v1.1/ads/splash/ZA";
    /**
     * Unlike most paths here, this one already carries a query parameter.
     */
    public final String ADVERT_REQUEST = "v1.1/ads/placement?code=ZA";
    public final String SCAN_CODE = "v1/home/scanCode";
    public final String GET_NOTIFY_CONFIG = "v1/config/notifyConfig";
    public final String GET_ORDER_INFO = "v1/home/order/running";
    public final String GET_CONFIG = "v1/config/appConfigV2";
    public final String GET_TOKEN_SPLASH = "v1.1/oss/token/splash";
    public final String GET_MAIN_PART_INFO = "v1/bill/recharge/serviceSubjectList";
    public final String CODE_RECORD_CHECKOUT = "v2/redeem/code/record/checkout";
    public final String TO_SERVER_MATCH_RECORD = "v2/redeem/code/record/regex/match";
    public final String GET_EXCHANGE_RECORD_LIST = "v2/redeem/code/record/list/user";
    public final String TO_RECEIVE_REDPACKETS = "v1.1/ads/equity/all/claim";
    public final String ADS_ACTIVATE = "v1.1/ads/equity/activate";
    public final String GET_PRIVACY_SWITCH = "v1.1/ads/privacy/users/getPrivacySwitch";
    public final String ADD_PRIVACY_SWITCH = "v1.1/ads/privacy/users/addPrivacySwitch";
    public final String GET_INFORMATION_NUM = "v1/app/messages/num";
    public final String INFORMATION_READALL = "v1/app/messages/readAll";
    public final String GET_REDPAPER_AND_TICKET_NUM = "v1/home/count/couponRedPacket";
    public final String GET_REDPACKET_AMOUNT = "v1/app/redpackets/totalAmount";
    public final String GET_COUPONDIALOGINFO = "v1/app/coupons/pushInfo/list";
    public final String GET_AFSSWITCH = "v1/captcha/afsSwitchStatus";
    public final String GET_OSS_UPLOAD_STS = "v1/app/home/getUploadLogSts";
    public final String GET_USER_CONTENT_RECOMMEND_STATUS = "v2/user/blacklist/query";

    public final String SET_USER_CONTENT_RECOMMEND_STATUS = "v2/user/blacklist/update";

    /**
     * 刷新token
     */
    public String REFRESH_TOKEN(int userId) {
        // Returns the user's base path, e.g. userId 42 gives v1/users/42; the other user methods
        // add a further segment to this prefix.
        return "v1/users/" + userId;
    }

    /**
     * 修改用户手机
     */
    public String CHANGE_MOBILE(int userId) {
        // userId 42 gives v1/users/42/mobile; the int is concatenated in decimal, so a negative id
        // yields a path like v1/users/-1/mobile.
        return "v1/users/" + userId + "/mobile";
    }

    /**
     * 修改用户信息
     */
    public String CHANGE_USERINFO(int userId) {
        return "v1/users/" + userId + "/profile";
    }

    /**
     * 获取用户临时token
     */
    public String GETTEMPTOKEN(int userId) {
        return "v1/users/" + userId + "/sts/avatar";
    }

    /**
     * 注销用户
     */
    public String UNREGISTER_USERINFO(int userId) {
        return "v1/users/" + userId + "/delete";
    }

    /**
     * 退出登录
     */
    public String LOGOUT_USERINFO(int userId) {
        return "v1/users/" + userId + "/logout";
    }



}

package com.branoro.uclean_pay_library.wechatpay;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Starts a WeChat app payment; the outcome comes back through WXPayEntryActivity.
 */
public class WechatPayUtils {

    private static volatile WechatPayUtils wechatPayUtils;

    public static WechatPayUtils getInstance() {
        if (null == wechatPayUtils) {
            synchronized (WechatPayUtils.class) {
                if (null == wechatPayUtils) {
                    wechatPayUtils = new WechatPayUtils();
                }
            }
        }
        return wechatPayUtils;
    }

    /**
     * false when WeChat is not installed or the request could not be sent.
     */
    public boolean wechatPay(String appId, IWXAPI api, String partnerId, String prepayId, String nonceStr,
                             String timeStamp, String sign) {
        if (api == null || !api.isWXAppInstalled()) {
            return false;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = "Sign=WXPay";
        req.sign = sign;
        return api.sendReq(req);
    }
}

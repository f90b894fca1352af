/*
 * Drives the CCB pay SDK and reports its outcome to Weex. ccbPay stores the Weex instance in the
 * singleton, then builds an app-pay request. Its shared listener turns success or failure into a
 * map with errorMessage, errorCode and data keys, which is fired as a reportPayListener event. The
 * target lives in a field, so a result reaches whichever instance the latest ccbPay call set.
 * getCurrentIP separately looks up the device IP and caches it.
 */
package com.branoro.uclean_pay_library.ccbPay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.ccb.ccbnetpay.util.IPUtil;
import com.branoro.uclean_pay_library.UjingPayUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;

public class CCBPayUtils {
    private static String TAG = "CCBPayUtils";

    private static volatile CCBPayUtils ccbPayUtils;
    /**
     * Set only by a successful lookup; a failed lookup leaves it unchanged.
     */
    private String ipAddress;
    private WXSDKInstance mWXSDKInstance;

    public static CCBPayUtils getInstance() {
        if (ccbPayUtils == null) {
            synchronized (CCBPayUtils.class) {
                if (ccbPayUtils == null) {
                    ccbPayUtils = new CCBPayUtils();
                }
            }
        }
        return ccbPayUtils;
    }

    /**
     * 获取当前的网络 IP地址
     */
    public void getCurrentIP(final IPAddressListener listener) {

        // A cached address is reported immediately, and the lookup below still runs afterward and
        // refreshes the cache.
        if (!TextUtils.isEmpty(ipAddress)) {
            listener.getIPAddress(ipAddress);
        }

        IPUtil.getIPAddress(new IPUtil.GetPhoneIPListener() {
            @Override
            public void success(String ip) {

                ipAddress = ip;

                if (listener != null) {
                    listener.getIPAddress(ip);
                }

            }

            @Override
            public void failed(String errorMessage) {

                if (listener != null) {
                    // On failure the loopback address is reported in place of an error.
                    listener.getIPAddress("127.0.0.1");
                }

            }

        });
    }

    public void ccbPay(Activity activity, WXSDKInstance mWXSDKInstance, String json) {

        // Stored before paying because resultListener reads this field, not the parameter, when
        // the SDK reports back.
        this.mWXSDKInstance = mWXSDKInstance;
        CcbPayPlatform.Builder payPlatform = new CcbPayPlatform.Builder()
                .setActivity(activity)//设置最上层的Activity
                .setListener(resultListener)//设置支付的响应监听器
                .setParams(json)//设置请求报文
                .setPayStyle(Platform.PayStyle.APP_PAY);//设置支付方式
        payPlatform.build().pay();
    }

    /**
     * Shared by ccbPay and testCCBPay. Success responses go through ccbPayOnResp, while failures
     * are built here.
     */
    private CcbPayResultListener resultListener = new CcbPayResultListener() {
        @Override
        public void onSuccess(Map<String, String> response) {
            ccbPayOnResp(response);
        }

        @Override
        public void onFailed(String err) {
            // An empty SDK error keeps the default message; a non-empty one is logged and passed
            // on as errorMessage.
            String errorMessage = "支付失败";
            if (!TextUtils.isEmpty(err)) {
                Log.e(TAG, "ccb请求失败:" + err);
                errorMessage = err;
            }

            Map<String, Object> infoMap = new HashMap<>();
            infoMap.put("errorMessage", errorMessage);
            // Failures report "-1" both as errorCode and as payTypeCode.
            infoMap.put("errorCode", "-1");
            Map<String, String> dataMap = new HashMap();
            //支付类型
            dataMap.put("payType", "ccbPay");
            //错误码
            dataMap.put("payTypeCode", "-1");
            infoMap.put("data", dataMap);

            UjingPayUtils ujingPayUtils = new UjingPayUtils();
            if (mWXSDKInstance != null) {
                ujingPayUtils.sendResultToWeex(mWXSDKInstance, "reportPayListener", infoMap);
            }

        }
    };

    /**
     * Starts from failure defaults and overrides them from the response, so a null map, or one
     * lacking the keys, reports "-1" with the default message.
     */
    private void ccbPayOnResp(Map response) {
        String errCode = "-1";
        String errorMessage = "支付失败";
        if (response != null) {
            if (response.get("ERRORCODE") != null) {
                errCode = (String) response.get("ERRORCODE");
            }
            if (response.get("ERRORMSG") != null) {
                errorMessage = (String) response.get("ERRORMSG");
            }

            // A SUCCESS of "Y", in any letter case, overrides ERRORCODE and ERRORMSG. For example,
            // {SUCCESS:"y", ERRORCODE:"E1"} reports errorCode "0" with the success message.
            if (response.get("SUCCESS") != null) {
                Object successObj = response.get("SUCCESS");
                if (successObj instanceof String && ((String) successObj).equalsIgnoreCase("Y")) {
                    errorMessage = "支付成功";
                    errCode = "0";
                }
            }
        }


        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("errorMessage", errorMessage);
        infoMap.put("errorCode", errCode);
        Map<String, String> dataMap = new HashMap();
        //支付类型
        dataMap.put("payType", "ccbPay");
        //错误码
        dataMap.put("payTypeCode", errCode);
        infoMap.put("data", dataMap);

        UjingPayUtils ujingPayUtils = new UjingPayUtils();
        if (mWXSDKInstance != null) {
            ujingPayUtils.sendResultToWeex(mWXSDKInstance, "reportPayListener", infoMap);
        }
    }

    /**
     * Receives the looked-up address, or the loopback fallback when the lookup fails.
     */
    public interface IPAddressListener {
        void getIPAddress(String s);
    }

    /**
     * Sends the same request as ccbPay but leaves the stored Weex instance untouched. Its result
     * reaches the last instance ccbPay set, or no page if none was set.
     */
    public void testCCBPay(Activity activity, String json) {
        CcbPayPlatform.Builder payPlatform = new CcbPayPlatform.Builder()
                .setActivity(activity)//设置最上层的Activity
                .setListener(resultListener)//设置支付的响应监听器
                .setParams(json)//设置请求报文
                .setPayStyle(Platform.PayStyle.APP_PAY);//设置支付方式
        payPlatform.build().pay();
    }
}

/*
 * Wraps the Alipay SDK for authorization and payment, and reshapes each SDK result into a map with
 * errorMessage, errorCode and data keys. Authorization runs on the caller's thread, blocks until
 * the SDK answers and returns the map. Payment starts its own thread and pushes its map to Weex as
 * a reportPayListener event instead of returning it. Callers reach both through the getInstance
 * singleton.
 */
package com.branoro.uclean_pay_library.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.branoro.uclean_pay_library.UjingPayUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;

public class AlipayUtils {

    private static volatile AlipayUtils alipayUtils;

    /**
     * Double-checked lazy singleton; the volatile field keeps another thread from seeing a
     * half-built instance.
     */
    public static AlipayUtils getInstance(){
        if (alipayUtils == null) {
            synchronized (AlipayUtils.class) {
                if (alipayUtils == null) {
                    alipayUtils = new AlipayUtils();
                }
            }
        }
        return alipayUtils;
    }

    /**
     * 支付宝授权
     */
    public Map<String, Object> aliPayAuth(Activity activity,String aliPayAuthInfo) {
        // authV2 returns its result map directly, so this call holds the caller until
        // authorization ends.
        Map<String, String> result = new AuthTask(activity).authV2(aliPayAuthInfo, true);
        AliPayAuthResult alipayAuthResult = new AliPayAuthResult(result, true);
        Map<String, Object> messInfo = new HashMap();
        messInfo.put("errorMessage", alipayAuthResult.getMemo());
        String resultStatus = alipayAuthResult.getResultStatus();
        // Only status 9000 together with result code 200 counts as success. Other statuses keep
        // their raw value as errorCode, and the SDK memo stays as errorMessage unless a known code
        // replaces it. The 1005 check is reached only when the status matched none of the earlier
        // branches.
        if ("9000".equals(resultStatus) && "200".equals(alipayAuthResult.getResultCode())) {
            //授权成功
            resultStatus = "0";
        } else if ("6001".equals(resultStatus)) {
            //用户中途取消
            messInfo.put("errorMessage", "用户中途取消");
        } else if ("4000".equals(resultStatus)) {
            //支付宝授权系统异常
            messInfo.put("errorMessage", "支付宝授权系统异常");
        } else if ("6002".equals(resultStatus)) {
            //支付宝授权网络连接出错
            messInfo.put("errorMessage", "支付宝授权网络连接出错");
        } else if ("1005".equals(alipayAuthResult.getResultCode())) {
            //账户已冻结，如有疑问，请联系支付宝技术支持
            messInfo.put("errorMessage", "账户已冻结，如有疑问，请联系支付宝技术支持");
        }
        // errorCode is written after the branching so success reports "0". For example, 9000 with
        // code 200 gives "0", while 9000 with any other code keeps "9000".
        messInfo.put("errorCode", resultStatus);
        // data carries the five auth fields whatever the outcome, holding whatever the parsed
        // result contains.
        Map dataMap = new HashMap();
        dataMap.put("aliPayOpenId", alipayAuthResult.getAliPayOpenId());
        dataMap.put("authCode", alipayAuthResult.getAuthCode());
        dataMap.put("targetId", alipayAuthResult.getTargetId());
        dataMap.put("userId", alipayAuthResult.getUserId());
        dataMap.put("authResult", alipayAuthResult.getResult());

        messInfo.put("data", dataMap);
        return messInfo;
    }

    /**
     * payV2 returns only once it has a result, so it runs on a new thread. Nothing is returned to
     * the caller, and the outcome arrives only through the Weex event.
     */
    public void aliPay(final Activity activity, final WXSDKInstance mWXSDKInstance,final AlipayInfo alipayInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // A null info does nothing and sends no event.
                if (alipayInfo != null) {
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result =
                            alipay.payV2(!TextUtils.isEmpty(alipayInfo.getOrderInfo()) ? alipayInfo.getOrderInfo() : "", alipayInfo.isShowPayLoading());
                    PayResult payResult = new PayResult(result);
                    Map<String, Object> messInfo = new HashMap();
                    messInfo.put("errorMessage", payResult.getMemo());
                    // Unlike authorization, the raw status goes out as errorCode with no mapping
                    // to "0".
                    messInfo.put("errorCode", payResult.getResultStatus() + "");
                    Map dataMap = new HashMap();
                    dataMap.put("payType", "alipay");
                    dataMap.put("payTypeCode", payResult.getResultStatus());
                    messInfo.put("data", dataMap);
                    UjingPayUtils ujingPayUtils = new UjingPayUtils();
                    // A null instance drops the result; the payment itself has already finished.
                    if (mWXSDKInstance != null) {
                        ujingPayUtils.sendResultToWeex(mWXSDKInstance, "reportPayListener", messInfo);
                    }
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}

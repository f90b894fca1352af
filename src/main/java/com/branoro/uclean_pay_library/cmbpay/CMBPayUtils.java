/*
 * Starts a China Merchants Bank (CMB) payment through the cmbapi SDK from one shared instance, and
 * turns the SDK's response into a nested map that is sent to a Weex instance. cmbPay creates and
 * stores the API object, so getCmbApi returns null until cmbPay has run at least once.
 * cmbPayOnResp uses no stored state and can run on any instance.
 */
package com.branoro.uclean_pay_library.cmbpay;

import android.app.Activity;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import com.branoro.uclean_pay_library.UjingPayUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;

/**
 * 招商银行支付工具类
 */
public class CMBPayUtils {

    /**
     * Uses double-checked locking: the lock is taken only while the instance is still null, and
     * the second check inside it stops two threads from each creating an object.
     */
    public static CMBPayUtils getInstance() {
        if (cmbPayUtils == null) {// 第一重判断，看看要实例化的对象是不是存在
            synchronized (CMBPayUtils.class) {
                if (cmbPayUtils == null) { // 第二重判断
                    cmbPayUtils = new CMBPayUtils();
                }
            }
        }
        return cmbPayUtils;
    }

    /**
     * Volatile is needed for the double-checked locking, so that no thread sees a reference to a
     * partly constructed object.
     */
    private static volatile CMBPayUtils cmbPayUtils = null;
    //cmb
    private CMBApi cmbApi;

    public CMBApi getCmbApi() {
        return cmbApi;
    }

    /**
     * 招商银行支付
     *
     * @param activity          上下文
     * @param merchantAppId     招行提供的应用ID
     * @param cmbJumpAppUrl     跳转招商银行APP的凭证
     * @param cmbH5Url          跳转浏览器的URL地址
     * @param method            渠道方支付方式
     * @param cmbJumpAppRequest api接口参数
     */
    public void cmbPay(Activity activity, String merchantAppId, String cmbJumpAppUrl, String cmbH5Url, String method, String cmbJumpAppRequest) {
        // Each call replaces the stored API with a new one tied to this activity and app ID, so
        // getCmbApi always returns the one from the most recent payment.
        cmbApi = CMBApiFactory.createCMBAPI(activity, merchantAppId);
        CMBRequest req = new CMBRequest();
        req.requestData = cmbJumpAppRequest;  //api接口参数
        req.CMBJumpAppUrl = cmbJumpAppUrl;   //跳转招商银行APP的凭证
        req.CMBH5Url = cmbH5Url;  //跳转浏览器的URL地址

        req.method = method;   //渠道方支付方式

        req.isShowNavigationBar = true;      //招行出口导航栏默认显示

        // Sending the request hands control to the SDK, which opens the CMB app or the browser
        // page.
        cmbApi.sendReq(req);
    }

    /**
     * 招商银行支付结果回调
     *
     * @param cmbResponse    招行返回的支付结果
     * @param mWXSDKInstance 接收结果的weex实例，为空时不回传
     */
    public void cmbPayOnResp(CMBResponse cmbResponse, WXSDKInstance mWXSDKInstance) {
        //第一部分参数集合
        Map<String, Object> cmbResultMap = new HashMap<>();
        cmbResultMap.put("errorMessage", cmbResponse.respMsg);//String 支付失败的时候，展示给用户的错误信息
        // Concatenating with an empty string turns the code into text, so a code of 0 becomes "0".
        cmbResultMap.put("errorCode", cmbResponse.respCode + "");//String 错误码
        //第二部分参数集合
        Map<String, Object> cmbDataMap = new HashMap<>();
        cmbDataMap.put("payType", "cmbPay");
        cmbDataMap.put("payTypeCode", cmbResponse.respCode + "");
        // The result sent is {errorMessage, errorCode, data: {payType, payTypeCode}}, and the same
        // code appears at both levels.
        cmbResultMap.put("data", cmbDataMap);
        UjingPayUtils ujingPayUtils = new UjingPayUtils();
        // With a null instance the map is built and then dropped, and nothing is reported.
        if (mWXSDKInstance != null) {
            ujingPayUtils.sendResultToWeex(mWXSDKInstance, "reportPayListener", cmbResultMap);
        }

    }


}

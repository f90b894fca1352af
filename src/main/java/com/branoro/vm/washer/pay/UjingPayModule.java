/*
 * Answers a Weex JavaScript call with the payment options this device can offer. supportPayment
 * builds one single-key map per payment channel, each true only when AllStatics.supportInstallMnet
 * contains that channel's key. It reads chip details saved in the "pay_type" preferences to decide
 * the mobilePay entry. Everything goes back to the script in one map through the callback, and
 * errorCode is always "0".
 */
package com.branoro.vm.washer.pay;

import android.text.TextUtils;

import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.vm.washer.base.AllStatics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * 返回当前支持的支付方式列表，以及近场支付的芯片信息
 */
public class UjingPayModule extends WXModule {
    /**
     * Runs off the UI thread. The payType list always holds eleven entries in a fixed order: the
     * ten channel maps, then the mobilePay map last.
     */
    @JSMethod(uiThread = false)
    public void supportPayment(JSCallback jsCallback) {
        SharedPreferencesUtils utils = new SharedPreferencesUtils(mWXSDKInstance.getContext(),
            "pay_type");
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("errorCode", "0");
        resultMap.put("errorMessage", "");
        List<Map<String, Object>> payType = new ArrayList<>();

        // 支付宝支付
        Map<String, Object> alipayMap = new HashMap<>();
        // Each channel entry is a map with one key, and that key is the same string that is looked
        // up. For example, it is {"alipay": true} when supportInstallMnet contains "alipay", and
        // {"alipay": false} otherwise.
        alipayMap.put("alipay", AllStatics.supportInstallMnet.contains("alipay"));
        // 微信支付
        Map<String, Object> wechatPayMap = new HashMap<>();
        wechatPayMap.put("wechatPay", AllStatics.supportInstallMnet.contains("wechatPay"));
        // 银联支付
        Map<String, Object> unionPayMap = new HashMap<>();
        unionPayMap.put("unionPay", AllStatics.supportInstallMnet.contains("unionPay"));
        // 招商银行支付
        Map<String, Object> cmbPayMap = new HashMap<>();
        cmbPayMap.put("cmbPay", AllStatics.supportInstallMnet.contains("cmbPay"));
        // 农行支付
        Map<String, Object> abcPayMap = new HashMap<>();
        abcPayMap.put("abcPay", AllStatics.supportInstallMnet.contains("abcPay"));
        // 建行支付
        Map<String, Object> ccbPayMap = new HashMap<>();
        ccbPayMap.put("ccbPay", AllStatics.supportInstallMnet.contains("ccbPay"));
        // 中行支付
        Map<String, Object> bocPayMap = new HashMap<>();
        bocPayMap.put("bocPay", AllStatics.supportInstallMnet.contains("bocPay"));
        // 工行支付
        Map<String, Object> icbcPayMap = new HashMap<>();
        icbcPayMap.put("icbcPay", AllStatics.supportInstallMnet.contains("icbcPay"));
        // 平安银行支付
        Map<String, Object> pabPayMap = new HashMap<>();
        pabPayMap.put("pabPay", AllStatics.supportInstallMnet.contains("pabPay"));
        // 交通银行支付
        Map<String, Object> boComPayMap = new HashMap<>();
        boComPayMap.put("boComPay", AllStatics.supportInstallMnet.contains("boComPay"));

        // 面对面获取错误码
        Map<String, Object> mobilePayMap = new HashMap<>();
        // A non-empty stored seName alone decides mobilePay. Chip details are reported only when
        // the name is present, and an empty or absent name gives just {"mobilePay": false}.
        if (!TextUtils.isEmpty(utils.getString("seName", ""))) {
            mobilePayMap.put("mobilePay", true);
            Map<String, String> mobilePayErrorCode = new HashMap<>();
            mobilePayErrorCode.put("seName", utils.getString("seName", ""));
            mobilePayErrorCode.put("seType", utils.getString("seType", ""));
            // The stored card count is turned into a string, so every value in this details map is
            // text.
            mobilePayErrorCode.put("cardNumbers", "" + utils.getInt("cardNumbers"));
            mobilePayErrorCode.put("errorCode", utils.getString("errorCode", ""));
            mobilePayErrorCode.put("errorDesc", utils.getString("errorDesc", ""));
            // The chip details go on the top level of the result under "mobilePay", beside the
            // payType list, while the list entry carries only the true flag.
            resultMap.put("mobilePay", mobilePayErrorCode);
        } else {
            mobilePayMap.put("mobilePay", false);
        }

        payType.add(alipayMap); // 支付宝
        payType.add(wechatPayMap); // 微信
        payType.add(unionPayMap); // 银联
        payType.add(cmbPayMap); // 招商
        payType.add(abcPayMap); // 农行
        payType.add(ccbPayMap); // 建行
        payType.add(bocPayMap); // 中行
        payType.add(icbcPayMap); // 工行
        payType.add(pabPayMap); // 平安银行支付
        payType.add(boComPayMap); // 交通银行支付
        payType.add(mobilePayMap); // 面对面获取芯片信息接口，其中包含芯片信息，错误码和错误描述
        resultMap.put("payType", payType);

        jsCallback.invoke(resultMap);
    }
}

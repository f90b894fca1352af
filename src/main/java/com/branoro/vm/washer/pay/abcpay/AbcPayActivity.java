/*
 * Receives the result the ABC bank app hands back in the "from_bankabc_param" intent extra, turns
 * it into a result map, posts it on the default EventBus and then closes itself. Every posted map
 * has errorCode, errorMessage and a data map whose payType is "abcPay". A missing or malformed
 * extra yields errorCode "-1" and an empty payTypeCode.
 */
package com.branoro.vm.washer.pay.abcpay;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.vm.washer.base.BaseAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AbcPayActivity extends BaseAppCompatActivity {
    private final String TAG = "AbcPayActivity";

    @Override
    protected void initView() {
    }

    @Override
    protected void initContentView() {

    }

    /**
     * The work is done in onResume, and every path that posts a result also calls finish().
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() == null) return;
        String ret = getIntent().getStringExtra("from_bankabc_param");
        LogUtils.getInstance().e(TAG, "农行支付回调参数: " + ret);
        if (ret == null) {
            Map<String, Object> result = new HashMap<>();
            result.put("errorCode", "-1");
            result.put("errorMessage", "未能获取农行返回的正确支付回调结果");
            Map<String, Object> map = new HashMap<>();
            map.put("payType", "abcPay");
            map.put("payTypeCode", "");
            result.put("data", map);
            EventBus.getDefault().post(result);
            finish();
            return;
        }
        // The extra must split on "&" into exactly three name=value pairs; any other count is
        // treated as an unreadable result.
        String[] split = ret.split("&");
        Map<String, Object> result = new HashMap<>();
        if (split == null || split.length != 3) {
            result.put("errorCode", "-1");
            result.put("errorMessage", "未能获取农行返回的正确支付回调结果");
            Map<String, Object> map = new HashMap<>();
            map.put("payType", "abcPay");
            map.put("payTypeCode", "");
            result.put("data", map);
            EventBus.getDefault().post(result);
            finish();
            return;
        }
        // Only the text after the first "=", up to any second "=", is kept, and a pair with no
        // value gives "". For example, "a=T1&b=0&c=ok" gives TokenID "T1", payTypeCode "0" and
        // errorMessage "ok".
        String TokenID = split[0].split("=").length > 1 ? split[0].split("=")[1] : "";
        String payTypeCode = split[1].split("=").length > 1 ? split[1].split("=")[1] : "";
        String errorMessage = split[2].split("=").length > 1 ? split[2].split("=")[1] : "";
        result.put("errorMessage", errorMessage);
        // The bank's code is passed through unchanged as errorCode, so this activity does not
        // itself judge success or failure.
        result.put("errorCode", "" + payTypeCode);
        Map<String, Object> map = new HashMap<>();
        map.put("payType", "abcPay");
        map.put("payTypeCode", "" + payTypeCode);
        map.put("TokenID", TokenID);
        result.put("data", map);
        EventBus.getDefault().post(result);
        finish();
    }
}

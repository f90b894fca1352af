package com.branoro.vm.washer.pay.bocpay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_pay_library.bocPay.BocPayUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 中行支付
 */
public class BocPayResultHandler extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();

        String scheme = uri.getScheme();
        String host = uri.getHost();
        String path = uri.getPath();

        LogUtils.getInstance().d("Pay", String.format("中行支付回调 scheme: %s, host: %s, path: %s", scheme, host, path), true);

        if (!"ujing".equalsIgnoreCase(scheme)
            || !"payresult".equalsIgnoreCase(host)
            || !"/mobile".equalsIgnoreCase(path)) {
            finish();
            return;
        }
        String jsonData  = uri.getQueryParameter("jsonData");
        Map<String, Object> result = new HashMap<>();
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                // Any failure in decoding or JSON parsing falls into the catch below and is
                // reported with errorCode "-1".
                jsonData = URLDecoder.decode(jsonData, StandardCharsets.UTF_8.toString());
                JSONObject jb = new JSONObject(jsonData);
                String orderStatus = jb.optString("orderStatus");
                Map<String, Object> payRetMap = new HashMap<>();
                payRetMap.put("payType", "bocPay");
                //支付成功
                if ("1".equalsIgnoreCase(orderStatus)) {
                    result.put("errorMessage", "支付成功");
                    result.put("errorCode", "0");
                    payRetMap.put("payTypeCode", "0");
                } else {
                    result.put("errorMessage", "支付失败");
                    //支付失败
                    if ("0".equalsIgnoreCase(orderStatus)) {
                        result.put("errorCode", "1");
                        payRetMap.put("payTypeCode", "1");
                    }
                    else {
                        result.put("errorCode", orderStatus);
                        payRetMap.put("payTypeCode", orderStatus);
                    }
                }
                result.put("data", payRetMap);
            } catch (Exception e) {
                // Neither this path nor the empty-jsonData path adds a "data" entry, so the map
                // sent to Weex carries no payType.
                result.put("errorMessage", "未能获取中行返回的正确支付回调结果");
                result.put("errorCode", "-1");
            }
        } else {
            result.put("errorCode", "-1");
            result.put("errorMessage", "未能获取中行返回的正确支付回调结果");
        }

        BocPayUtils.getInstance().sendResultToWeex(result);

        finish();
    }
}

/*
 * Parses the map returned by Alipay's authorization call into separate fields. resultStatus,
 * result and memo are copied straight from the map. The result string is then split on '&' into
 * name=value pairs, and only the five known names are stored. All fields stay null when the map is
 * null, and each split field stays null when result is empty or does not contain its name.
 */
package com.branoro.uclean_pay_library.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map AuthTask.authV2 returns. Its "result" is a query string such as
 * success=true&result_code=200&auth_code=...&alipay_open_id=...&user_id=...&target_id=...,
 * whose values are split out here.
 */
public class AliPayAuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;
    private String userId;
    private String targetId;

    /**
     * @param removeBrackets strip the double quotes some SDK versions put around each value
     */
    public AliPayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null instead of throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // With no result string there are no pairs to split, but status and memo are still kept.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            // Skips pairs with no '=' (index -1) or an empty name (index 0). Only the first '='
            // splits, so "auth_code=a=b" gives the value "a=b".
            if (index <= 0) {
                continue;
            }
            String name = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            // Names match exactly and case-sensitively; unknown names are ignored, and a repeated
            // name keeps its last value.
            if (name.equals("result_code")) {
                resultCode = value;
            } else if (name.equals("auth_code")) {
                authCode = value;
            } else if (name.equals("alipay_open_id")) {
                alipayOpenId = value;
            } else if (name.equals("user_id")) {
                userId = value;
            } else if (name.equals("target_id")) {
                targetId = value;
            }
        }
    }

    /**
     * Strips at most one leading and one trailing quote, each independently: "\"abc\"" and "\"abc"
     * both become "abc", and a lone quote becomes empty.
     */
    private String removeBrackets(String value) {
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAliPayOpenId() {
        return alipayOpenId;
    }

    public String getUserId() {
        return userId;
    }

    public String getTargetId() {
        return targetId;
    }
}

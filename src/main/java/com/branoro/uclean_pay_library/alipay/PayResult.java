package com.branoro.uclean_pay_library.alipay;

import java.util.Map;

/**
 * The map PayTask.payV2 returns: resultStatus (9000 paid, 8000 processing, 4000 failed, 5000
 * repeated, 6001 cancelled, 6002 network error, 6004 unknown) and memo.
 */
public class PayResult {

    private String resultStatus;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}

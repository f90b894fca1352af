// Stand-in for the China Construction Bank payment result listener (billing).
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {
    void onSuccess(Map<String, String> response);

    void onFailed(String err);
}

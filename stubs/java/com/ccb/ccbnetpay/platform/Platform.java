// Stand-in for the China Construction Bank payment platform (billing).
package com.ccb.ccbnetpay.platform;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

/**
 * pay() never reaches the bank and answers failure through the listener.
 */
public class Platform {
    public enum PayStyle {
        APP_PAY
    }

    protected CcbPayResultListener listener;

    public void pay() {
        if (listener != null) {
            listener.onFailed("建行支付不可用");
        }
    }
}

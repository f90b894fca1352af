/*
 * Immutable holder that pairs the order string passed to the Alipay pay call with the flag
 * deciding whether a loading indicator shows while paying.
 */
package com.branoro.uclean_pay_library.alipay;

public class AlipayInfo {

    private String orderInfo;// 订单信息

    private boolean isShowPayLoading;//  支付时是否显示Loading

    public AlipayInfo(String orderInfo, boolean isShowPayLoading) {
        this.orderInfo = orderInfo;
        this.isShowPayLoading = isShowPayLoading;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public boolean isShowPayLoading() {
        return isShowPayLoading;
    }

}

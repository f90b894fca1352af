package com.branoro.uclean_pay_library.union;

import android.content.Context;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付工具类
 */

public class UnionPayUtils {

    private static volatile UnionPayUtils unionPayUtils = null;

    /**
     * Same double-checked singleton as the other pay utilities. The class holds no state.
     */
    public static UnionPayUtils getInstance() {
        if (unionPayUtils == null) {// 第一重判断，看看要实例化的对象是不是存在

            synchronized (UnionPayUtils.class) {

                if (unionPayUtils == null) { // 第二重判断

                    unionPayUtils = new UnionPayUtils();
                }
            }
        }
        return unionPayUtils;
    }

    /**
     * 启动银联支付
     *
     * @param activity 界面的Activity
     * @param tn       交易流水号
     * @param mode     模式
     */
    public void startPay(final Context activity, final String tn, final String mode) {
        // Any Context is accepted, not only an Activity. The two nulls are passed as they are, and
        // tn and mode go through unchanged.
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }

    /**
     * 启动银联手机支付
     *
     * @param activity 界面的Activity
     * @param tn       交易流水号
     * @param mode     模式
     * @param sCardNum 支付卡号
     */
    public void startSEPay(final Context activity, final String tn, final String mode, String sCardNum) {

        UPPayAssistEx.startSEPay(activity, null, null, tn, mode, sCardNum);
    }


}

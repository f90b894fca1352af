/*
 * Singleton mapping each HomeDialogType to the display name used in the queue's tracking events,
 * plus a static flag that starts as true.
 */
package com.branoro.uclean_dialog_library.entity;

import java.util.Arrays;
import java.util.List;

public class HomeDialogUtils {

    private static volatile HomeDialogUtils homeDialogUtils;

    public static boolean recordRemindFirstChecked = true;

    public static HomeDialogUtils getInstance() {
        if (homeDialogUtils == null) {
            synchronized (HomeDialogUtils.class) {
                if (homeDialogUtils == null) {
                    homeDialogUtils = new HomeDialogUtils();
                }
            }
        }
        return homeDialogUtils;
    }

    /**
     * Indexed by ordinal, so order and length must follow HomeDialogType: Coupon, ordinal 4, gets
     * the fifth name, and a type added without a name throws IndexOutOfBoundsException.
     */
    public String getHomeDialogName(HomeDialogType dialogType) {
        List<String> nameList = Arrays.asList(
                "App更新通知",
                "兑换码",
                "通知栏权限",
                "底部阻断引导弹框",
                "商家优惠券",
                "优惠礼包弹框",
                "插屏广告弹框");
        return nameList.get(dialogType.ordinal());
    }
}

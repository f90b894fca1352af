/*
 * Converts dp to pixels using the current screen density.
 */
package com.branoro.uclean_utils_library.utils;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtil {

    private static volatile DensityUtil densityUtil;

    public static DensityUtil getInstance() {
        if (densityUtil == null) {
            synchronized (DensityUtil.class) {
                if (densityUtil == null) {
                    densityUtil = new DensityUtil();
                }
            }
        }
        return densityUtil;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // and plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}

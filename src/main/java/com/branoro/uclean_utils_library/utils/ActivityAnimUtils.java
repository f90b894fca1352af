/*
 * Plays a slide-in-from-right transition when switching activities, through one lazily created
 * shared instance.
 */
package com.branoro.uclean_utils_library.utils;

import android.app.Activity;

import com.branoro.uclean_utils_library.R;

/**
 * 页面切换动画：新页面从右侧进入
 */
public class ActivityAnimUtils {

    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads; the other singletons here use the same pattern.
     */
    private static volatile ActivityAnimUtils activityAnimUtils;

    public static ActivityAnimUtils getInstance() {
        if (activityAnimUtils == null) {
            synchronized (ActivityAnimUtils.class) {
                if (activityAnimUtils == null) {
                    activityAnimUtils = new ActivityAnimUtils();
                }
            }
        }
        return activityAnimUtils;
    }

    /**
     * 在startActivity之后调用
     */
    public void in(Activity activity) {
        // A null activity is ignored rather than throwing.
        if (activity == null) {
            return;
        }
        // The new page enters from the right while the current page leaves to the left.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}

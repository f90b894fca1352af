/*
 * Logs app and page lifecycle transitions as a ForegroundCallbacks.Listener. Each callback sends a
 * tracking event through UjingLogUtils and writes a verbose "UI" line through LogUtils. Foreground
 * and page callbacks record the activity's local class name, and page entry also records the
 * previous page taken from the intent. Going to the background forces queued logs to be posted.
 */
package com.branoro.vm.washer.utils;

import android.app.Activity;
import android.content.Intent;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.utils.ForegroundCallbacks;

public class ActivityLifecycleLog implements ForegroundCallbacks.Listener{

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static ActivityLifecycleLog activityLifecycleLog=null;

    public static ActivityLifecycleLog getInstance() {
        if (activityLifecycleLog == null) {
            synchronized (ActivityLifecycleLog.class) {
                if (activityLifecycleLog == null) {
                    activityLifecycleLog = new ActivityLifecycleLog();
                }
            }
        }
        return activityLifecycleLog;
    }


    /**
     * @param activity
     * app 进入前台
     */
    @Override
    public void onBecameForeground(Activity activity) {

        UjingLogUtils.getInstance().trackEvent("app_enter","page",activity!=null?activity.getLocalClassName():null);
        LogUtils.getInstance().v("UI", "app 进入前台，当前页面："+(activity!=null?activity.getLocalClassName():null), true);
    }

    /**
     * app 退出到后台
     */
    @Override
    public void onBecameBackground() {

        UjingLogUtils.getInstance().trackEvent("app_leave");
        LogUtils.getInstance().v("UI", "app 退出到后台", true);
        // The forced post runs after app_leave is tracked, so that event is part of what gets
        // sent.
        UjingLogUtils.getInstance().forcePostLogs();
    }

    /**
     * Intent extra key that onActivityResume reads as the lastPage value.
     */
    public static final String UJING_PAGE_FROM = "UJING_PAGE_FROM";
    /**
     * 打印页面入栈日志
     * @param activity
     */
    @Override
    public void onActivityResume(Activity activity) {
        Intent intent = activity.getIntent();
        String lastPage=null;
        // When the extra is absent, lastPage stays null and page_enter is sent with a null
        // lastPage.
        if (intent.getStringExtra(UJING_PAGE_FROM)!=null){
            lastPage = intent.getStringExtra(UJING_PAGE_FROM);
        }
        UjingLogUtils.getInstance().trackEvent("page_enter", "page",activity!=null?activity.getLocalClassName():null,"lastPage",lastPage);
        LogUtils.getInstance().v("UI", "进入页面："+(activity!=null?activity.getLocalClassName():null), true);
    }

    /**
     * 打印页面出栈日志
     * @param activity
     */
    @Override
    public void onActivityPaused(Activity activity) {

        UjingLogUtils.getInstance().trackEvent("page_leave", "page",activity!=null?activity.getLocalClassName():null);
        LogUtils.getInstance().v("UI", "离开页面："+(activity!=null?activity.getLocalClassName():null), true);
    }

}

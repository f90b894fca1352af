/*
 * Detects the app returning from the background and, when allowed, reopens the launcher activity
 * to show a warm-start splash. The first getInstance call registers one instance; every call also
 * replaces triggerPeriod. The start counter begins at 1, and the last stop takes it to 0 and sets
 * mIsBackground; the next start brings it back to 1, clears the flag and checks shouldHotLaunch.
 * That check refuses while a splash, page-opening or blocking-dialog flag is set, while
 * triggerPeriod seconds have not passed since launchTime, or when the returning page is the
 * launcher itself.
 */
package com.branoro.uclean_utils_library.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * 热启动开屏：App从后台回到前台且距上次开屏已超过triggerPeriod秒时，重新打开启动页展示开屏广告。
 * 同时维护冷/热启动相关的全局状态。
 */
public class SplashAdWrapper implements Application.ActivityLifecycleCallbacks {

    /**
     * 最近一次开屏（冷启动或热启动）开始的时间
     */
    public static long launchTime;
    /**
     * App是否处于后台（注册之后才会更新）
     */
    public static boolean mIsBackground;
    /**
     * 当前启动页是否为热启动打开
     */
    public static boolean isHotLaunch;
    /**
     * 热启动开屏正在进行中
     */
    public static boolean isHotLauching;
    /**
     * 正在通过推送等方式打开指定页面，此时不展示热启动开屏
     */
    public static boolean isOpenPage;
    /**
     * 阻断弹框正在展示，此时不展示热启动开屏
     */
    public static boolean hasBottomBootstrapCallback;
    /**
     * 热启动开屏次数（启动页计数）
     */
    public static int hotLaunchCount;

    private static volatile SplashAdWrapper instance;

    private final Application application;
    /**
     * 两次开屏之间的最小间隔，单位秒
     */
    private double triggerPeriod;
    /**
     * Registration comes from a page in the foreground, so that page counts as started.
     */
    private int startedCount = 1;

    /**
     * Private, so instances come only from getInstance.
     */
    private SplashAdWrapper(Application application) {
        this.application = application;
    }

    public static SplashAdWrapper getInstance(Application application, double triggerPeriod) {
        if (instance == null) {
            synchronized (SplashAdWrapper.class) {
                if (instance == null) {
                    instance = new SplashAdWrapper(application);
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
        // Runs even when the instance already exists, so the most recent interval wins.
        instance.triggerPeriod = triggerPeriod;
        return instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // A count of 1 means the first visible page, and mIsBackground makes sure every page had
        // stopped first; at registration the count is already 1, so the first real start does not
        // trigger.
        if (startedCount == 1 && mIsBackground) {
            mIsBackground = false;
            if (shouldHotLaunch(activity)) {
                startSplash(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives whose start was never
        // counted.
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            mIsBackground = true;
        }
    }

    private boolean shouldHotLaunch(Activity activity) {
        if (isHotLauching || isOpenPage || hasBottomBootstrapCallback) {
            return false;
        }
        // triggerPeriod 30.5 gives 30500 ms, so coming back 20 seconds after launchTime shows no
        // splash.
        if (System.currentTimeMillis() - launchTime < (long) (triggerPeriod * 1000)) {
            return false;
        }
        ComponentName launcher = getLauncherComponent();
        // No splash when the launcher cannot be resolved, or when the returning page is the
        // launcher itself.
        return launcher != null && !launcher.getClassName().equals(activity.getClass().getName());
    }

    private ComponentName getLauncherComponent() {
        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        return launchIntent == null ? null : launchIntent.getComponent();
    }

    private void startSplash(Activity activity) {
        Intent intent = new Intent();
        intent.setComponent(getLauncherComponent());
        // Both flags are set before the start, so the launcher can see it was opened warm; this
        // class never resets either flag or launchTime.
        isHotLaunch = true;
        isHotLauching = true;
        activity.startActivity(intent);
        // 0, 0 turns off the transition, so the splash appears without animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

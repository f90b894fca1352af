/*
 * Tracks whether the app is in the foreground by counting started activities, and passes lifecycle
 * events on to registered listeners. The first getInstance call creates the single instance and
 * registers it with the Application; later calls ignore their argument. The counter moving from 0
 * to 1 signals foreground, and moving from 1 to 0 signals background. Resume and pause are passed
 * on for every activity. release unregisters the instance, drops its listeners and clears the
 * singleton, so the next getInstance builds a new one.
 */
package com.branoro.uclean_utils_library.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听App前后台切换与页面进出，并记录当前前台的Activity
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * 最近一次onResume的Activity，销毁后置空
     */
    public static Activity currentActivity;
    /**
     * 最近一次onResume的weex页面（由weex页面自己写入）
     */
    public static Activity lastWeexActivity;
    /**
     * 首页当前显示的fragment名（由首页写入）
     */
    public static String indexFragment;

    private static volatile ForegroundCallbacks instance;

    /**
     * Copy-on-write, so a listener added or removed during a callback loop does not break the
     * loop.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Starts at zero, so activities already started before registration are not counted.
     */
    private int startedCount = 0;

    public static ForegroundCallbacks getInstance(Application application) {
        if (instance == null) {
            synchronized (ForegroundCallbacks.class) {
                if (instance == null) {
                    instance = new ForegroundCallbacks();
                    // Registration happens only inside the lock when the instance is created, so
                    // one instance is never registered twice.
                    application.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * After this call the old instance gets no more callbacks, but currentActivity keeps its last
     * value.
     */
    public void release(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        listeners.clear();
        synchronized (ForegroundCallbacks.class) {
            instance = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the first start after none fires foreground; moving between pages keeps the count
        // above zero.
        if (startedCount == 1) {
            for (Listener listener : listeners) {
                listener.onBecameForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set before the listeners run, so they can already read the new current activity.
        currentActivity = activity;
        for (Listener listener : listeners) {
            listener.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Listener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Activities started before registration were never counted.
        if (startedCount <= 0) {
            return;
        }
        startedCount--;
        // Zero after the decrement means the last started activity has stopped.
        if (startedCount == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the current one, so an activity
        // resumed later is not wiped out.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * Callbacks run in the order listeners were added, on the thread that delivers activity
     * lifecycle events.
     */
    public interface Listener {
        void onBecameForeground(Activity activity);

        void onBecameBackground();

        void onActivityResume(Activity activity);

        void onActivityPaused(Activity activity);
    }
}

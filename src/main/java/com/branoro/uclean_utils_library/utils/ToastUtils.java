/*
 * Shows short toasts from any thread, using the application context. Calls from other threads are
 * posted to the main thread, and each new toast cancels the one before it.
 */
package com.branoro.uclean_utils_library.utils;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局Toast，init之后才会显示；可在任意线程调用
 */
public class ToastUtils {

    private static volatile ToastUtils toastUtils;

    private Context context;
    private Toast toast;
    /**
     * Created with the object, on the main looper, so background callers can hand work to the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ToastUtils getInstance() {
        if (toastUtils == null) {
            synchronized (ToastUtils.class) {
                if (toastUtils == null) {
                    toastUtils = new ToastUtils();
                }
            }
        }
        return toastUtils;
    }

    public void init(Application application) {
        // The application context is kept instead of an activity, so no activity is held after it
        // closes.
        context = application.getApplicationContext();
    }

    public void showToast(final String msg) {
        // Before init, or for a null message, nothing is shown and nothing fails.
        if (context == null || msg == null) {
            return;
        }
        // On the main thread the toast is shown directly, with no posting delay.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }

    public void showToast(int resId) {
        if (context == null) {
            return;
        }
        // Resolves the text, then takes the string path with the same thread handling.
        showToast(context.getString(resId));
    }

    private void show(String msg) {
        // 取消上一条，避免排队
        if (toast != null) {
            toast.cancel();
        }
        // The toast field is touched only inside show, which always runs on the main thread.
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}

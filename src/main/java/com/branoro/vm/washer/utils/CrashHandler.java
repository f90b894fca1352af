/*
 * Records uncaught exceptions before the process ends. init installs this singleton as the default
 * handler and keeps the previous one, so it must run before any crash is handled. On a crash, the
 * stack trace, a millisecond timestamp and a needReportCrashLog flag are written to the
 * CRASHED_TAG preferences. The error is then logged and handed to the previous handler.
 */
package com.branoro.vm.washer.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.branoro.uclean_log_library.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

    private CrashHandler() {
    }

    private static class CrashHandlerHolder {
        final static CrashHandler INSTANCE = new CrashHandler();
    }

    public static CrashHandler getInstance() {
        return CrashHandlerHolder.INSTANCE;
    }

    public void init(Application application) {
        mContext = application.getApplicationContext();
        mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        Date nowTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String crashTime = sdf.format(nowTime);
        //保存崩溃标记及异常信息，供之后上报
        mContext.getSharedPreferences("CRASHED_TAG", Context.MODE_PRIVATE).edit()
                .putBoolean("needReportCrashLog", true)
                .putString("error", Log.getStackTraceString(ex))
                .putString("crashTime", crashTime)
                .commit();
        // The preferences are written with commit, which is synchronous, so the crash record is on
        // disk before control passes to the previous handler.
        String error = Log.getStackTraceString(ex);
        LogUtils.getInstance().e("Crash", "崩溃异常：" + error);

        mDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
    }

}

/*
 * Starts the app in two stages, both held back until a stored privacy-policy value matches one
 * expected string. attachBaseContext records the cold-start time, gives the context to the HTTP
 * utility and opens the "USER_PROTOCOL" preferences. It then starts a 500 ms poll that applies an
 * asset-manager workaround once "protocol_url" matches. onCreate starts a second, identical poll
 * that installs the crash handler and sends message 101 to the main-thread handler, which runs
 * most SDK and UI setup and passes lighter work to a background thread. Splash-advert results from
 * the presenter are published through static fields that other code reads.
 */
package com.branoro.vm.washer;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.branoro.location.utils.LocationUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_utils_library.entity.SplashAdvertInfo;
import com.branoro.uclean_utils_library.utils.AdvertUtils;
import com.branoro.uclean_utils_library.utils.ForegroundCallbacks;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.SplashAdWrapper;
import com.branoro.vm.washer.ui.presenter.MainApplicationPresenter;
import com.branoro.vm.washer.ui.ui_interface.MainApplicationInterface;
import com.branoro.vm.washer.utils.ActivityLifecycleLog;
import com.branoro.vm.washer.utils.MainApplicationLikeMethodUtils;
import com.branoro.vm.washer.webview.Abi64WebViewCompat;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.weex.common.WXException;

public class MainApplication extends Application implements MainApplicationInterface {

    /**
     * Starts true, so readers treat the splash ad as unavailable until getAdvertInfoSuc receives a
     * non-null result.
     */
    public static boolean getSplashAdIsFail = true;
    /**
     * Set false when an advert fetch starts and true when it ends with either outcome; it also
     * reads false before any request is made.
     */
    public static boolean requestIsFinish;
    /**
     * Created in onCreate and reused by the retry timer in initRequestAdvertInfoFail, so it is
     * null before onCreate runs.
     */
    public static MainApplicationPresenter mainApplicationPresenter;
    public static SplashAdvertInfo splashAdvertInfo;

    private final String TAG = MainApplication.class.getSimpleName();
    private Context mContext;
    private boolean ldIsInit = false;
    private boolean umengIsInit = false;
    private Timer timer;
    private String protocolUrl;
    private SharedPreferencesUtils protolSharedPreferencesUtils;
    /**
     * Kept apart from timer so the attach-time poll and the onCreate poll can run and be cancelled
     * on their own.
     */
    private Timer onBaseContextAttachedTimer;

    private void useMethodForUserAgreeOnBaseContextAttached(Context base) {

        // Ticks at 0 ms and then every 500 ms on the Timer's own thread, so the work runs off the
        // main thread and repeats until the stored value matches.
        onBaseContextAttachedTimer = new Timer();
        onBaseContextAttachedTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Read again on every tick because the value is written elsewhere once the user
                // accepts; the empty default never matches, so the poll keeps going.
                protocolUrl = protolSharedPreferencesUtils.getString("protocol_url", "");
                if (protocolUrl.equals("https://laundry.example/static/user-agreement/app2.0/20230816/privacy_policy.html")) {

                    // Cancelled before the workaround call so it runs only once, even though the
                    // timer would otherwise tick again.
                    onBaseContextAttachedTimer.cancel();
                    onBaseContextAttachedTimer = null;

                    MainApplicationLikeMethodUtils.getInstance().fixOppoAssetManager();

                }

            }
        }, 0, 500);

    }

    private void useMethodForUserAgree() {

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Same check as the attach-time poll, but this one gates the crash handler and the
                // main initialization.
                protocolUrl = protolSharedPreferencesUtils.getString("protocol_url", "");
                if (protocolUrl.equals("https://laundry.example/static/user-agreement/app2.0/20230816/privacy_policy.html")) {

                    timer.cancel();
                    timer = null;

                    MainApplicationLikeMethodUtils.getInstance().initCrashHandler(MainApplication.this);  //  初始化全局异常捕获
                    // The crash handler is installed on the timer thread, but everything else is
                    // sent to handler so it runs on the main thread.
                    handler.sendEmptyMessage(101);

                }

            }
        }, 0, 500);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // This is the base context, not the Application, and it is what the HTTP utility, the
        // preferences and MultiDex.install receive.
        mContext = base;

        // Taken at the earliest hook and copied into AdvertUtils.timeMap later in onCreate.
        AdvertUtils.getInstance().appStart = System.currentTimeMillis();  // 冷启动时间

        OkHttpClientUtils.context = mContext;

        // Must exist before the poll below starts, because the first tick at 0 ms reads it.
        protolSharedPreferencesUtils = new SharedPreferencesUtils(mContext, "USER_PROTOCOL");

        useMethodForUserAgreeOnBaseContextAttached(base);  // 在用户同意隐私政策后调用的方法[注意:此方法仅供 BaseContext 使用]

    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the Application, which
     * is the main thread, so case 101 runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {

            switch (msg.what) {

                case 101:

                    //  加载 hpatchz 原生库
                    try {
                        // A load failure is swallowed so the rest of the startup chain still runs.
                        System.loadLibrary("hpatchz");
                    } catch (RuntimeException | UnsatisfiedLinkError e) {
                    }

                    //  初始化App前后台状态监听
                    ForegroundCallbacks.getInstance(MainApplication.this).addListener(ActivityLifecycleLog.getInstance());

                    //  设置全局的头部刷新样式
                    SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                        @Override
                        public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                            layout.setPrimaryColorsId(R.color.white_light, R.color.black_light);//全局设置主题颜色
                            // These labels are static fields, so setting them here changes every
                            // header the creator builds afterwards.
                            ClassicsHeader.REFRESH_HEADER_RELEASE = "松开立即刷新";
                            ClassicsHeader.REFRESH_HEADER_LASTTIME = "最后更新 HH:mm";
                            return new ClassicsHeader(context);
                        }
                    });

                    //  设置全局的加载刷新样式
                    SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
                        @Override
                        public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                            ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载更多的数据...";
                            // An empty finish label means the footer shows no text when loading is
                            // done.
                            ClassicsFooter.REFRESH_FOOTER_FINISH = "";
                            return new ClassicsFooter(context).setDrawableSize(20);
                        }
                    });

                    //  9.0 及以上版本设置 WebView 数据目录
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                        MainApplicationLikeMethodUtils.getInstance().initWebViewDataDirectory(MainApplication.this);

                    }

                    MultiDex.install(mContext);

                    MainApplicationLikeMethodUtils.getInstance().initTencentWebView(MainApplication.this);  //  初始化腾讯 x5 内核

                    Abi64WebViewCompat.obliterate(MainApplication.this);

                    MainApplicationLikeMethodUtils.getInstance().initToast(MainApplication.this);  //  初始化Toast

                    MainApplicationLikeMethodUtils.getInstance().initAppInfo(MainApplication.this);  //  获取App信息

                    MainApplicationLikeMethodUtils.getInstance().initSupportPayMent(MainApplication.this);  //  支付方式的调用

                    MainApplicationLikeMethodUtils.getInstance().initUserInfo(MainApplication.this);  //  初始化用户信息

                    MainApplicationLikeMethodUtils.getInstance().initUmeng(MainApplication.this);  // 初始化友盟

                    MainApplicationLikeMethodUtils.getInstance().initBugly(MainApplication.this);  // 初始化腾讯 bugly

                    umengIsInit = true;

                    MainApplicationLikeMethodUtils.getInstance().initJVerification(MainApplication.this);   // 初始化极光一键登录

                    MainApplicationLikeMethodUtils.getInstance().initPush(MainApplication.this);  // 消息通知初始化

                    MainApplicationLikeMethodUtils.getInstance().initReceive(MainApplication.this); // 注册推送接收器

                    // Starts the background thread partway through the chain, so its work can
                    // overlap the Weex and image setup that follow on the main thread.
                    initThirdService();  //  子线程初始化第三方服务

                    MainApplicationLikeMethodUtils.getInstance().initWeexSdk(MainApplication.this);  //  初始化Weex环境

                    MainApplicationLikeMethodUtils.getInstance().initPicasso(MainApplication.this);  //  图片的初始化

                    break;

            }

        }

    };

    @Override
    public void onCreate() {
        super.onCreate();

        // If timeMap is null, the timing record is skipped rather than throwing.
        if (AdvertUtils.timeMap != null) {

            AdvertUtils.timeMap.put("appStart", AdvertUtils.getInstance().appStart);  //  记录冷启动开始时间

            AdvertUtils.timeMap.put("platform", "android");  //  记录平台设备

        }

        SplashAdWrapper.launchTime = System.currentTimeMillis();  // 记录冷启动加载开屏广告开始时间

        // The Application serves as both the context and the callback view, so advert results come
        // back to the four methods below.
        mainApplicationPresenter = new MainApplicationPresenter(this, this);

        // Returns at once; crash handling and message 101 wait until the poll sees the agreement.
        useMethodForUserAgree();  //  在用户同意隐私政策后调用的方法

    }

    //  字体缩放固定为 1.0
    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        // Updates the configuration only when the scale differs: a user font scale of 1.3 is
        // forced back to 1.0, and at 1.0 the resources are returned untouched.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {

            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        }

        return resources;
    }

    @Override
    public void initRequestAdvertInfoSuc(Map<String, Object> params, Map<String, String> headers) {
        // Cleared before the fetch so that readers wait until one of the result callbacks sets it
        // true again.
        requestIsFinish = false;

        mainApplicationPresenter.getAdvertInfo(params, headers);
    }

    @Override
    public void getAdvertInfoSuc(SplashAdvertInfo splashAdvertInfo) {
        // A null result counts as a failure, the same as getAdvertInfoFail.
        if (splashAdvertInfo != null) {

            MainApplication.splashAdvertInfo = splashAdvertInfo;
            getSplashAdIsFail = false;

        } else {
            getSplashAdIsFail = true;
        }
        requestIsFinish = true;
    }

    @Override
    public void getAdvertInfoFail(int errorCode, String msg) {
        requestIsFinish = true;

        getSplashAdIsFail = true;
    }

    @Override
    public void initRequestAdvertInfoFail(int errorCode, String msg) {
        LogUtils.getInstance().e("MainApplication", "获取广告失败" + ": errorCode = " + errorCode + " ==== msg =" + msg);

        // Each failure schedules one new request after 3000 ms on a fresh Timer, so repeated
        // failures retry every 3 seconds with no limit set in this method.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mainApplicationPresenter.advertRequest();
            }
        }, 3000);
    }

    private Thread thread;

    //  子线程执行一些相对主线程不紧要的初始化
    private void initThirdService() {

        // Stored in a field so the finally block below can refer to it.
        thread = new Thread() {

            @Override
            public void run() {
                super.run();

                //  设置线程的优先级，不与主线程抢资源
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                // These three calls run on the background thread before BindingX registration and
                // in this order.
                MainApplicationLikeMethodUtils.getInstance().initCamera();  //  相机的初始化

                MainApplicationLikeMethodUtils.getInstance().initLogFile(MainApplication.this);  // 初始化每日日志存储文件

                MainApplicationLikeMethodUtils.getInstance().initHookActivityManager();

                try {
                    // A WXException is swallowed so the finally block still runs.
                    BindingX.register();  //  BindingX初始化
                } catch (WXException e) {
                } finally {

                    // This runs on the background thread itself, so it sets that thread's own
                    // interrupt flag and clears the field as the run ends.
                    if (thread != null && thread.isAlive() && !thread.isInterrupted()) {
                        thread.interrupt();
                        thread = null;
                    }

                }


            }
        };
        thread.start();

    }

    @Override

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // When the system reports moderate memory pressure while SplashAdWrapper marks the app as
        // in the background, the whole process is ended, so the next launch goes through
        // attachBaseContext and onCreate again.
        if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE && SplashAdWrapper.mIsBackground) {

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);

        }

    }

    /**
     * Android calls onTerminate only in emulated process environments, so this cleanup does not
     * run on production devices.
     */
    @Override
    public void onTerminate() {
        // 程序终止的时候执行

        LocationUtils.getInstance().destroyLocation();

        // Unregisters only when the registration flag is set, because unregistering a receiver
        // that was never registered throws; the flag is reset so a second call does nothing.
        if (MainApplicationLikeMethodUtils.getInstance().mReceiver != null && MainApplicationLikeMethodUtils.getInstance().broadcastRegistTag) {
            unregisterReceiver(MainApplicationLikeMethodUtils.getInstance().mReceiver);
            MainApplicationLikeMethodUtils.getInstance().broadcastRegistTag = false;
        }

        ForegroundCallbacks.getInstance(this).release(this);

        super.onTerminate();

    }

}

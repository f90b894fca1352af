/*
 * Drives the splash-screen advert through one lazily created shared instance. Callers hand it an
 * activity, a GifImageView and a Handler. It then loads either an API advert image or a fallback
 * default image and reports the outcome to the handler as LOAD_SUCCESS or LOAD_DEFAULT_FAILED.
 * loadApiAd falls back to initDefaultAdvert when its load fails or throws; initDefaultAdvert picks
 * the default image and landing URL from the home advert list and starts loadDefaultAdvert. Each
 * started load arms a 3 s timer, and the isShowImg and isShowImgTimeout flags, set under the
 * instance lock, let only one of image-ready and timeout take effect. Timing points go into
 * aliyunTimeMap relative to appStart, and toIndexActivity ends the splash.
 */
package com.branoro.uclean_utils_library.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_utils_library.entity.HomeAdvertInfo;
import com.branoro.uclean_utils_library.entity.SplashAdvertInfo;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import pl.droidsonroids.gif.GifImageView;

public class AdvertUtils {
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * instance.
     */
    private static volatile AdvertUtils advertUtils;
    public static final int LOAD_SUCCESS = 0;
    public static final int LOAD_DEFAULT_FAILED = 1;
    public static final int LOAD_COUNTDOWN = 2;
    /**
     * Static, and rewritten by each load path: 1 when a default advert is set up from a list, 3
     * for an API advert.
     */
    public static int SKIP_SECOND = 3;
    private final String TAG = "AdvertUtils";

    /**
     * Set by initDefaultAdvert from the matching list entry and read by loadDefaultAdvert. When no
     * entry matches, the value from an earlier call is kept.
     */
    public String defaultImageURL = null;
    public String landingUrl = null;
    public GifImageView splashImgTemp;
    public Handler mMyHandlerTemp;
    public Activity activityTemp;
    /**
     * Together with isShowImgTimeout, records which side won the race: the image-ready callback
     * sets this one and the timer sets the other, each only while the other is still false.
     */
    public boolean isShowImg = false;
    public boolean isShowImgTimeout = false;
    /**
     * Holds the most recently armed timer, so a failed API load can cancel it before falling back.
     */
    public Timer apiAdTimer;

    public boolean splashAdIsExposure;
    public long appInit;
    public long appStart;
    public long indexPageExposureTime;
    public long adApiRequest;
    public long adApiResponse;
    public long adSDKRequest;
    public long adSDKFailed;
    public long adSDKExposure; // SDK广告曝光
    public long adSDKTimeout;
    /**
     * Event name mapped to milliseconds elapsed since appStart. Written from load callbacks and
     * from the timer's own thread, hence the synchronized map.
     */
    public static Map<String, Object> aliyunTimeMap = Collections.synchronizedMap(new HashMap<>(32));
    public static ConcurrentHashMap<String, Object> timeMap = new ConcurrentHashMap<>(32);
    public boolean canJump;

    /**
     * Double-checked locking: the second null test inside the lock stops two racing callers from
     * each creating an instance.
     */
    public static AdvertUtils getInstance() {
        if (null == advertUtils) {
            synchronized (AdvertUtils.class) {
                if (null == advertUtils) {
                    advertUtils = new AdvertUtils();
                }
            }
        }
        return advertUtils;
    }

    /**
     * 获取手机屏幕的真实高度
     *
     * @return screenHeight 手机屏幕的高度
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getAdvertHeight() {
        int screenWidth;
        int screenHeight;
        // Needs activityTemp to be set first, by initActivityTemp or one of the load methods.
        // getRealSize includes system decorations such as the navigation bar, so this is the full
        // physical height in pixels.
        Display mDisplay = activityTemp.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        mDisplay.getRealSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        return screenHeight;
    }

    /**
     * 设置splashAd根据屏幕大小
     */
    @SuppressLint("NewApi")
    public View setSplashAdvertHeight(View view) {
        // The view must already have layout params, otherwise layoutParams is null here.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getAdvertHeight();
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 初始化全局变量
     *
     * @param activity
     */
    public void initActivityTemp(Activity activity) {
        // Keeps the first activity given. The load methods, by contrast, overwrite activityTemp
        // unconditionally.
        if (null == activityTemp) {
            activityTemp = activity;
        }
    }

    /**
     * 跳转到首页
     */
    public void toIndexActivity() {
        if (null == activityTemp) {
            return;
        }

        // On a hot launch no index screen is started. In every case both hot-launch flags are
        // reset and the splash activity is finished.
        if (!SplashAdWrapper.isHotLaunch) {

            Intent intent = new Intent();
            intent.setAction("midea.intent.action.INDEX");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // A missing handler for the implicit index action is swallowed, so finish still runs
            // below.
            try {
                activityTemp.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            activityTemp.overridePendingTransition(0, 0);
        }
        SplashAdWrapper.isHotLaunch = false;
        SplashAdWrapper.isHotLauching = false;
        activityTemp.finish();
    }

    /**
     * Starts from the framework's config_showNavigationBar boolean, then lets the qemu.hw.mainkeys
     * system property override it: "1" clears the flag and "0" sets it. SystemProperties is
     * reached by reflection, and any failure leaves the resource value in place.
     */
    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception ignored) {
        }
        return hasNavigationBar;
    }

    public boolean isNavigationBarShowing(Context context) {
        // Needs both a bar from checkDeviceHasNavigationBar and API level 17 or above. It then
        // reads a brand-dependent global setting, defaulting to 0 when absent, and treats 0 as the
        // bar being shown.
        if (checkDeviceHasNavigationBar(context) && Build.VERSION.SDK_INT >= 17) {
            String brand = Build.BRAND;
            String navigationBarIsMin;
            if (brand.equalsIgnoreCase("HUAWEI")) {
                navigationBarIsMin = "navigationbar_is_min";
            } else if (brand.equalsIgnoreCase("XIAOMI")) {
                navigationBarIsMin = "force_fsg_nav_bar";
            } else if (brand.equalsIgnoreCase("VIVO")) {
                navigationBarIsMin = "navigation_gesture_on";
            } else if (brand.equalsIgnoreCase("OPPO")) {
                navigationBarIsMin = "navigation_gesture_on";
            } else {
                navigationBarIsMin = "navigationbar_is_min";
            }
            return Settings.Global.getInt(context.getContentResolver(), navigationBarIsMin, 0) == 0;
        } else {
            return false;
        }
    }

    /**
     * Returns the framework navigation_bar_height dimension in pixels only when a bar is showing;
     * otherwise it returns 0.
     */
    public int getNavHeight(Context context) {
        int navigationBarHeight = 0;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0 && isNavigationBarShowing(context)) {
            navigationBarHeight = rs.getDimensionPixelSize(id);
        }
        return navigationBarHeight;
    }

    private void loadDefaultAdvert() {
        // Expects splashImgTemp and activityTemp to be set by initDefaultAdvert. An empty URL
        // skips loading and sends LOAD_DEFAULT_FAILED at once.
        if (!TextUtils.isEmpty(defaultImageURL)) {
            // This resets the flags so the timer judges only this load.
            isShowImg = false;
            isShowImgTimeout = false;
            splashImgTemp.setVisibility(View.VISIBLE);
            setSplashAdvertHeight(splashImgTemp);

            try {
                GlideUtils.getInstance().loadGifImageWithGlide(activityTemp, defaultImageURL,
                        splashImgTemp, 0, -1, new GlideUtils.OnLoadImageListener() {
                            @Override
                            public void onResourceReady(Drawable drawable) {
                                // The check-and-set under the same lock as the timer means that an
                                // image arriving after the timeout is dropped, so the handler
                                // never gets LOAD_SUCCESS after the timer's failure.
                                synchronized (AdvertUtils.this) {
                                    if (isShowImgTimeout) {
                                        return;
                                    }
                                    isShowImg = true;
                                }
                                aliyunTimeMap.put("adDidExposure", System.currentTimeMillis() - appStart);
                                adSDKExposure = System.currentTimeMillis();

                                splashImgTemp.setImageDrawable(drawable);

                                if (null == mMyHandlerTemp) {
                                    return;
                                }
                                mMyHandlerTemp.sendEmptyMessage(LOAD_SUCCESS);
                            }

                            @Override
                            public void onLoadFailed(Drawable drawable) {
                                // After a timeout the timer has already sent LOAD_DEFAULT_FAILED,
                                // so a late failure is ignored to avoid a second message.
                                if (isShowImgTimeout) {
                                    return;
                                }
                                aliyunTimeMap.put("adLoadFailed", System.currentTimeMillis() - appStart);
                                if (null == mMyHandlerTemp) {
                                    return;
                                }
                                mMyHandlerTemp.sendEmptyMessage(LOAD_DEFAULT_FAILED);
                            }
                        });

                // Marks that a load was requested, not that the image has appeared.
                splashAdIsExposure = true;

                // Armed only after the load call returns, so if that call throws, the catch below
                // sends the failure and no timer is pending.
                scheduleLoadTimeout();

            } catch (Exception exd) {
                LogUtils.getInstance().e("Ads", "打底图片加载异常! error: " + exd.getMessage());

                if (null != mMyHandlerTemp) {
                    mMyHandlerTemp.sendEmptyMessage(LOAD_DEFAULT_FAILED);
                }
            }
        } else {
            LogUtils.getInstance().d("Ads", "打底图片路径为空", true);

            if (null != mMyHandlerTemp) {
                mMyHandlerTemp.sendEmptyMessage(LOAD_DEFAULT_FAILED);
            }
        }
    }

    /**
     * Each call creates a new Timer that fires once after 3000 ms on its own thread and cancels
     * itself. For example, with the image ready at 2.5 s the timer sees isShowImg and exits; with
     * the image at 3.2 s the timer has already set isShowImgTimeout and sent LOAD_DEFAULT_FAILED,
     * and the ready callback returns early.
     */
    private void scheduleLoadTimeout() {
        final Timer timer = new Timer();
        apiAdTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                synchronized (AdvertUtils.this) {
                    if (isShowImg) {
                        return;
                    }
                    isShowImgTimeout = true;
                }
                aliyunTimeMap.put("adLoadTimeout", System.currentTimeMillis() - appStart);
                if (null != mMyHandlerTemp) {
                    mMyHandlerTemp.sendEmptyMessage(LOAD_DEFAULT_FAILED);
                }
            }
        }, 3000L);
    }

    /**
     * Type selects the placement type at position 7: 1 gives 0, 2 gives 504 and 3 gives 505. The
     * loops do not break, so the last matching bean wins. Any other type keeps the URLs from
     * before, and a null list sends LOAD_DEFAULT_FAILED without loading.
     */
    public void initDefaultAdvert(int type, List<HomeAdvertInfo.HomeBean> list, Activity activity
            , GifImageView splashImg, Handler mHandler) {
        activityTemp = activity;
        splashImgTemp = splashImg;
        mMyHandlerTemp = mHandler;

        if (null != list) {

            // 跳转时间为1秒
            SKIP_SECOND = 1;

            switch (type) {
                case 2:
                    for (HomeAdvertInfo.HomeBean bean : list) {
                        if (bean.getPosition() == 7
                                && bean.getPlacementType() == 504) {

                            defaultImageURL = bean.getDefaultImageURL();
                            landingUrl = bean.getLandingURL();
                        }
                    }

                    break;
                case 3:

                    for (HomeAdvertInfo.HomeBean bean : list) {
                        if (bean.getPosition() == 7
                                && bean.getPlacementType() == 505) {

                            defaultImageURL = bean.getDefaultImageURL();
                            landingUrl = bean.getLandingURL();
                        }
                    }

                    break;
                case 1:
                    // Only type 1 records the defaultAdLoad timing.
                    aliyunTimeMap.put("defaultAdLoad", System.currentTimeMillis() - appStart);
                    for (HomeAdvertInfo.HomeBean bean : list) {
                        if (bean.getPosition() == 7
                                && bean.getPlacementType() == 0) {

                            defaultImageURL = bean.getDefaultImageURL();
                            landingUrl = bean.getLandingURL();
                        }
                    }
                    break;
            }

            loadDefaultAdvert();
        } else {
            mMyHandlerTemp.sendEmptyMessage(LOAD_DEFAULT_FAILED);
        }
    }

    public void loadApiAd(int type, List<HomeAdvertInfo.HomeBean> list, Activity activity
            , GifImageView splashImg, SplashAdvertInfo bean, Handler mMyHandler) {
        activityTemp = activity;
        splashImgTemp = splashImg;
        mMyHandlerTemp = mMyHandler;
        aliyunTimeMap.put("apiAdLoad", System.currentTimeMillis() - appStart);
        LogUtils.getInstance().e("ltx", "API开屏广告");
        // Both race flags are reset so that this load's image and timer judge only each other.
        isShowImg = false;
        isShowImgTimeout = false;
        SKIP_SECOND = 3;
        splashImg.setVisibility(View.VISIBLE);

        landingUrl = bean.getLandingURL();

        // An empty image URL switches the landing page to the fallback URL; otherwise the advert's
        // own landing URL is used.
        if (TextUtils.isEmpty(bean.getImageURL())) {
            landingUrl = bean.getFallbackLandingURL();
        } else {
            landingUrl = bean.getLandingURL();
        }

        setSplashAdvertHeight(splashImg);

        try {
            GlideUtils.getInstance().loadGifImageWithGlide(activity, bean.getImageURL(), splashImg, 0, -1
                    , new GlideUtils.OnLoadImageListener() {
                        @Override
                        public void onResourceReady(Drawable drawable) {
                            synchronized (AdvertUtils.this) {
                                if (isShowImgTimeout) {
                                    return;
                                }
                                isShowImg = true;
                            }
                            aliyunTimeMap.put("adDidExposure", System.currentTimeMillis() - appStart);
                            splashImg.setImageDrawable(drawable);
                            adSDKExposure = System.currentTimeMillis();

                            if (mMyHandler != null) {
                                mMyHandler.sendEmptyMessage(LOAD_SUCCESS);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable drawable) {
                            if (isShowImgTimeout) {
                                return;
                            }
                            aliyunTimeMap.put("adLoadFailed", System.currentTimeMillis() - appStart);
                            // The API timer is cancelled before falling back, so it cannot report
                            // a timeout while the default load, which arms its own timer, is
                            // running.
                            if (null != apiAdTimer) {
                                apiAdTimer.cancel();
                            }
                            initDefaultAdvert(type, list, activity, splashImg, mMyHandler);
                        }
                    });

            splashAdIsExposure = true;
            // 开屏广告显示超过3s则让页面跳转
            scheduleLoadTimeout();
        } catch (Exception exd) {
            // Any exception while starting the load also falls back with the same arguments. The
            // timer is armed only after the load call, so none is pending here.
            initDefaultAdvert(type, list, activity, splashImg, mMyHandler);
        }
    }
}

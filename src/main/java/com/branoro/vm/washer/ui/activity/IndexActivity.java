/*
 * Hosts the app's main screen: a bottom navigation bar that switches between the home, order and
 * mine fragments, plus an optional advert tab. Creation collects device info, checks network
 * health and reports a crash left flagged by the previous run. init then records exposure timing,
 * trims the cache, creates the presenter that fetches version data, reads push extras and
 * registers with EventBus. The presenter answers through appUpdate, weexUpdate, scanCodeSuc and
 * the token callbacks. onResume consumes any pending push, and startDialogQueue drives the home
 * dialogs through a main-thread Handler, with much state shared through AllStatics, PushUtils and
 * WeexActivityTag singletons.
 */
package com.branoro.vm.washer.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_dialog_library.AppUpdateDialog;
import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_dialog_library.CouponDialog;
import com.branoro.uclean_dialog_library.NotifycationCommomDialog;
import com.branoro.uclean_dialog_library.entity.CouponDataInfo;
import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_dialog_library.entity.HomeDialogType;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.JWTUtils;
import com.branoro.uclean_net_library.NetworkTestUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_permission_library.PermissionUtils;
import com.branoro.uclean_push_library.PushExtraInfo;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.uclean_utils_library.control.NavigationView;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.uclean_utils_library.utils.AdvertUtils;
import com.branoro.uclean_utils_library.utils.AppUtils;
import com.branoro.uclean_utils_library.utils.CacheUtils;
import com.branoro.uclean_utils_library.utils.ForegroundCallbacks;
import com.branoro.uclean_utils_library.utils.NotificationsUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.SplashAdWrapper;
import com.branoro.uclean_utils_library.utils.UmengUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.MainApplication;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.entity.OssTempInfo;
import com.branoro.vm.washer.entity.ScanCodeInfo;
import com.branoro.vm.washer.entity.WeexVersionConfig;
import com.branoro.vm.washer.ui.fragment.HomeFragment;
import com.branoro.vm.washer.ui.fragment.MineFragment;
import com.branoro.vm.washer.ui.fragment.OrderFragment;
import com.branoro.vm.washer.ui.presenter.IndexActivityPresenter;
import com.branoro.vm.washer.ui.ui_interface.IndexActivityInterface;
import com.branoro.vm.washer.utils.DataReportUtils;
import com.branoro.vm.washer.utils.EventBusObject;
import com.branoro.vm.washer.utils.NotifyConfigUtils;
import com.branoro.vm.washer.utils.OssUtils;
import com.branoro.vm.washer.utils.UpdateUtils;
import com.branoro.vm.washer.utils.VersionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Serves both as the view that IndexActivityPresenter calls back into and as the listener for
 * selection and click events from the bottom NavigationView.
 */
public class IndexActivity extends BaseAppCompatActivity implements IndexActivityInterface, NavigationView.OnItemSelectedListener {

    private final String TAG = "IndexActivity";

    /**
     * Injected by ButterKnife from R.id.bottomBar; initView sets its listener at once, so binding
     * must be done before initView runs.
     */
    @BindView(R.id.bottomBar)
    NavigationView navigationView;

    /**
     * The fragment currently shown. changeFragment compares against it to skip a repeat
     * transaction; it starts null, so the first selection always commits.
     */
    private Fragment nowFragment;

    /**
     * The three tab fragments are created once in initView. changeFragment and getCurrentPageText
     * identify tabs by reference to these fields, so replacing one would break tab matching.
     */
    public HomeFragment homeFragment;
    public OrderFragment orderFragment;
    public MineFragment mineFragment;

    /**
     * Created in init, and again in onResume's push path if still null. It performs the requests
     * and answers through the IndexActivityInterface methods of this class.
     */
    public IndexActivityPresenter indexActivityPresenter;

    /**
     * Each dialog field is set when its dialog is built and set back to null by that dialog's own
     * close handler after dismissal.
     */
    public CouponDialog couponDialog;
    public CommomDialog updateAppDialog;
    public NotifycationCommomDialog notifycationCommomDialog;

    /**
     * Holds a non-ujing push landing URL so that MyTimerTask can copy it into
     * AllStatics.pushForLoginLandingUrl after the login screen has been opened.
     */
    private String landingUrlTemp;
    /**
     * True only when onCreate sees no saved state, meaning a fresh launch; onStop clears it so
     * later resumes are not treated as the initial one.
     */
    public boolean isInitResume;
    /**
     * Cache size string from CacheUtils, which clearCache parses for its megabyte count.
     */
    private String cacheSize;
    /**
     * Starts true and is only rewritten by initNotificationPermission, which runs after a version
     * change.
     */
    private boolean notificationIsEnable = true;
    /**
     * Last tab that was actually shown. onItemSelected uses it to restore the bar when the order
     * tab is refused for a logged-out user; initView's selection of home sets it first.
     */
    private int tempSelectedNavItem = 0;
    /**
     * Set once the user accepts an app update while holding storage permission. It blocks Weex
     * downloads in weexUpdate and stops the forced-update dismiss listener from ending the
     * process.
     */
    private boolean isUpdateApp = false;
    /**
     * True until the end of the first onResume, so Weex packages are installed only on later
     * resumes.
     */
    private boolean isFirstToIndexActivity = true;
    /**
     * Guards updateWeexApp so it is requested at most once per activity instance, whichever path
     * reaches it first: declining the update dialog, openPage, or a ujing push in onResume.
     */
    private boolean isCheckWeexUpdate = false;

    /**
     * Backed by the CONFIG preferences file, where the last started app version name is kept.
     */
    private SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * Handler given to HomeDialogQueue. startDialogQueue replaces it on every call, and onDestroy
     * purges its pending messages.
     */
    private Handler dialogShowHandler;
    /**
     * Receives the log uploader's completion message; message what 1 clears the crash-report
     * flags.
     */
    private Handler uploadLocalLogShowHandler;

    /**
     * True only while the home tab is selected; onItemSelected sets it to false for the order and
     * mine tabs.
     */
    public boolean isHomeFragment = true;

    /**
     * isInitResume tells a fresh launch (null bundle) from a restore after process or
     * configuration recreation.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so that any code reached during the base class's creation can
        // already find this activity; onDestroy sets it back to null.
        AllStatics.indexActivity = this;
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: " + savedInstanceState);
        if (savedInstanceState != null) {
            isInitResume = false;
        } else {
            isInitResume = true;
        }
        // Device info is gathered with both the activity and the application context.
        DeviceUtils.getInstance().getAllDeviceInfo(IndexActivity.this, getApplicationContext());
        // Started early, and its outcome only triggers a further connection check; nothing here
        // waits for it.
        checkNetwork();

        /******判断上次运行异常时的崩溃日志及异常信息是否需要上报******/
        reportLocalLogIfNeeded();

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.index_layout);
    }

    /**
     * Runs startup work in a fixed order: timing report, exposure timestamp, cache trim,
     * presenter, version fetch, push extras, EventBus registration and notification check. The
     * presenter must exist before getAppVersionInfo and reportSplashAdTimeData are called.
     */
    @Override
    protected void init() {
        super.init();
        // 上报首页曝光耗时
        initTimeInfoForAliyunLog();

        // 清除窗口背景
        getWindow().setBackgroundDrawable(null);

        //记录首页曝光时间
        AdvertUtils.getInstance().indexPageExposureTime = System.currentTimeMillis();
        // timeMap may be null, so the index start time is recorded only when a map exists; the
        // same null test gates the splash timing report below.
        if (AdvertUtils.timeMap != null) {
            AdvertUtils.timeMap.put("indexStart",  AdvertUtils.getInstance().indexPageExposureTime);
        }

        // 清除App缓存
        clearCache();

        // 初始化数据
        if (indexActivityPresenter == null) {
            // Reused if already present, since onResume may also create the presenter on its push
            // path.
            indexActivityPresenter = new IndexActivityPresenter(IndexActivity.this, IndexActivity.this);
        }

        if (AdvertUtils.timeMap != null){
            // Splash timing is reported only when the shared time map was set up.
            indexActivityPresenter.reportSplashAdTimeData();
        }

        // 获取App版本信息
        indexActivityPresenter.getAppVersionInfo();

        // Intent extras are read only when no push info is pending, so info already captured is
        // not overwritten before onResume consumes it.
        if (PushUtils.getInstance().pushExtraInfo == null) {
            // 获取通知信息
            initPushExtraInfo(getIntent());
        }

        // EventBus初始化
        EventBus.getDefault().register(this);

        // 通知权限
        sharedPreferencesUtils = new SharedPreferencesUtils(IndexActivity.this, "CONFIG");
        // The notification check runs only on the first start of a new app version. Example:
        // stored name 2.1.0 and current 2.2.0 differ, so 2.2.0 is saved and the check runs; the
        // next launch of 2.2.0 matches and skips it.
        String cacheVersionName = sharedPreferencesUtils.getString("appVersionName", "");
        String appVersionName = VersionUtils.getInstance().getAppVersion(getApplicationContext());

        if (!cacheVersionName.equals(appVersionName)){
            sharedPreferencesUtils.putString("appVersionName", appVersionName);
            initNotificationPermission();
        } else {
            // Skipping tells the dialog queue not to wait for a notification reminder that will
            // never be built.
            HomeDialogQueue.getInstance().skip(HomeDialogType.NotificationRemind);
        }

    }

    /**
     * Stores the milliseconds from AdvertUtils appStart to now under indexDidExposure, then sends
     * the whole timing map as one debug event. Any exception from the logger is swallowed so
     * startup goes on.
     */
    private void initTimeInfoForAliyunLog(){
        // 记录从App启动到首页曝光的耗时
        AdvertUtils.aliyunTimeMap.put("indexDidExposure",  System.currentTimeMillis() - AdvertUtils.getInstance().appStart);

        try {
            UjingLogUtils.getInstance().trackDebug("初始化各个节点耗时", "timing", AdvertUtils.aliyunTimeMap);
        } catch (Exception e){

        }
    }

    /**
     * Clears all cache when the reported size is over 100 MB, taking the integer part before the
     * dot. Example: 123.45MB gives 123, which is over 100, so the cache is cleared; 87.2MB is
     * kept. Strings without MB, such as sizes in KB, are never cleared.
     */
    private void clearCache() {
        cacheSize = CacheUtils.getInstance().getTotalCacheSize(getApplicationContext());
        if (cacheSize.contains("MB")) {
            String cache = cacheSize.split("\\.")[0];
            int cacheInt = Integer.parseInt(cache);
            if (cacheInt > 100){
                CacheUtils.getInstance().clearAllCache(getApplicationContext());
            }
        }
    }

    /**
     * Builds the three tab fragments and makes home the initial tab; the fragments are added to
     * the container lazily by changeFragment.
     */
    @Override
    protected void initView() {
        homeFragment = new HomeFragment();
        orderFragment = new OrderFragment();
        mineFragment = new MineFragment();
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(homeFragment);
        fragmentList.add(orderFragment);
        fragmentList.add(mineFragment);

        navigationView.setOnItemSelectedListener(IndexActivity.this);
        // The listener is attached before the initial selection so that selecting home reaches
        // onItemSelected and the home fragment is shown.
        navigationView.selectItem(R.id.navigation_home);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Resets shared flags that other code reads to know whether this screen is showing or a click
     * is in progress, and marks later resumes as non-initial.
     */
    @Override
    protected void onStop() {
        Log.d(TAG, "onStop: ");
        super.onStop();
        AllStatics.isClick = false;
        AllStatics.indexActivityIsShow = false;
        AllStatics.isMainOpenWeex = false;
        isInitResume = false;
    }

    /**
     * Undoes what onCreate and init set up: the EventBus registration, the static activity
     * reference, pending dialog messages and the dialog queue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        UjingLogUtils.getInstance().trackDebug("首页IndexActivity销毁");
        EventBus.getDefault().unregister(this);
        AllStatics.indexActivity = null;
        if (dialogShowHandler != null) {
            dialogShowHandler.removeCallbacksAndMessages(null);
        }
        HomeDialogQueue.getInstance().stop();
    }

    /**
     * Back moves the whole task to the background instead of finishing, so this activity and its
     * fragments stay alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * Builds the update dialog from the version map: url for a full download, an optional Double
     * updateType, patchVersionUrl with md5 for an incremental download, and a Boolean
     * isForceUpdate. The release notes come from AllStatics.appVersionMap. This method never calls
     * show.
     */
    @Override
    public void appUpdate(Map<String, Object> appMap) {
        String url = (String) appMap.get("url");
        updateAppDialog = new AppUpdateDialog(IndexActivity.this, false, R.style.dialog, (String) AllStatics.appVersionMap.get("releaseNotes"), new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    //申请存储权限
                    if (PermissionUtils.getInstance(getApplicationContext()).lacksPermissions(STOREPERMISSIONS)) {
                        checkStoragePermission();
                    } else {
                        // Set before any download starts so that the forced-update dismiss
                        // listener does not end the process.
                        isUpdateApp = true;
                        // The value is cast to Double and defaults to 0.0. Only 1.0 downloads
                        // inside the app; any other value sends the user to the app market.
                        double updateType = appMap.containsKey("updateType") ? (Double) appMap.get("updateType") : 0.0;
                        if (updateType == 1.0) {
                            // AllStatics.isClick stops repeated taps from starting a second
                            // download; onStop resets it.
                            if (!AllStatics.isClick) {
                                AllStatics.isClick = true;
                                // A patch URL means an incremental update checked against md5;
                                // without one, the full package at url is fetched.
                                if (appMap.containsKey("patchVersionUrl")) {
                                    LogUtils.getInstance().i("AppUpdate", "App 增量更新");
                                    String md5 = (String) appMap.get("md5");
                                    String patchVersionUrl = (String) appMap.get("patchVersionUrl");
                                    OkHttpClientUtils.getOkHttpClientUtils().getDownLoadApk(patchVersionUrl, IndexActivity.this, true, md5, null, true, true);
                                } else {
                                    OkHttpClientUtils.getOkHttpClientUtils().getDownLoadApk(url, IndexActivity.this, true, null, null, true);
                                }
                            }
                        } else {
                            // After handing off to the market, the version map is cleared so the
                            // update is not offered again from it.
                            gotoMarket();
                            AllStatics.appVersionMap = null;
                        }
                    }
                } else {
                    // A missing isForceUpdate counts as not forced. Declining a non-forced update
                    // moves on to the Weex update check, at most once; the quit button of a forced
                    // update ends the process at once.
                    if (appMap.get("isForceUpdate") == null || !(Boolean) appMap.get("isForceUpdate")) {
                        if (!isCheckWeexUpdate) {
                            isCheckWeexUpdate = true;
                            indexActivityPresenter.updateWeexApp(true);
                        }
                    } else {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                    AllStatics.appVersionMap = null;
                    updateAppDialog.dismiss();
                    updateAppDialog = null;
                }
            }
        });
        updateAppDialog.setTitle(getString(R.string.find_new_version));

        updateAppDialog.setPositiveButton(getString(R.string.update));

        // Only forced updates get a quit button, which the decline branch above handles.
        if (appMap.get("isForceUpdate") != null && (Boolean) appMap.get("isForceUpdate")) {
            updateAppDialog.setNegativeButton(getString(R.string.quit));
        }
        // Dismissing a forced-update dialog by any means without accepting ends the process, so
        // the app cannot be used on the old version.
        updateAppDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (appMap.get("isForceUpdate") != null && (Boolean) appMap.get("isForceUpdate")) {
                    if (!isUpdateApp) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
            }
        });
    }

    /**
     * Opens this app's details page in the store package that AppUtils.getKeys returns, after
     * checking that some activity can handle it. When no store package is known or none resolves,
     * WebViewActivity opens a web download page instead.
     */
    public void gotoMarket() {
        String besStoreName = AppUtils.getInstance().getKeys(IndexActivity.this);
        if (besStoreName != null) {
            Uri uri = Uri.parse("market://details?id=" + AppUtils.getInstance().getPackageName(IndexActivity.this));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(besStoreName);
            if (AppUtils.getInstance().isIntentAvailable(IndexActivity.this, intent)) {
                startActivity(intent);
            } else {
                //没有找到对应的应用市场或者应用市场中没有该应用
                this.Pop(WebViewActivity.class, "url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.branoro.vm.washer");
            }
        } else {
            this.Pop(WebViewActivity.class, "url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.branoro.vm.washer");
        }
    }

    /**
     * Handles the Weex package list in two passes. First the single QA entry is recorded,
     * downloaded if storage permission is held, and removed from the list. Then, for a logged-in
     * user with loaded info, each remaining entry sets its category's flags in WeexActivityTag and
     * may start a download.
     */
    @Override
    public void weexUpdate(WeexVersionConfig weexVersionConfig, boolean isForceUpdate) throws Exception {

        List<WeexVersionConfig.WeexConfigBean> weexConfig = weexVersionConfig.getWeexConfig();
        if (weexConfig != null) {
            for (WeexVersionConfig.WeexConfigBean weexConfigBean : weexConfig) {
                String category = weexConfigBean.getCategory();
                // QA is handled whatever the login state. Its file name, the last URL path
                // segment, is mapped to QA_ plus md5 in WEEX_UPDATE. Example: a URL ending in
                // qa.zip with md5 abc stores key qa.zip and value QA_abc.
                if (category.equalsIgnoreCase("QA")) {
                    String url = weexConfigBean.getUrl();
                    String md5 = weexConfigBean.getMd5();
                    SharedPreferencesUtils weexUpdateSPS = new SharedPreferencesUtils(IndexActivity.this, "WEEX_UPDATE");
                    weexUpdateSPS.putString(weexConfigBean.getUrl().split("/")[weexConfigBean.getUrl().split("/").length - 1], "QA" + "_" + weexConfigBean.getMd5());
                    if (!PermissionUtils.getInstance(getApplicationContext()).lacksPermissions(STOREPERMISSIONS)) {
                        WeexActivityTag.getInstance().quickNeedUpdate = true;
                        OkHttpClientUtils.getOkHttpClientUtils().getDownLoadApk(url, this, false, md5, category, true);
                    } else {
                        WeexActivityTag.getInstance().quickNeedUpdate = false;
                    }
                    // Removing while iterating works only because the loop breaks right after, so
                    // the iterator is never advanced again. Removal also keeps QA out of the
                    // second pass.
                    weexConfig.remove(weexConfigBean);
                    break;
                }
            }
        }

        if (AllStatics.isLogin) {
            if (AllStatics.userInfo != null) {
                if (weexConfig != null) {
                    for (WeexVersionConfig.WeexConfigBean weexConfigBean : weexConfig) {
                        String category = weexConfigBean.getCategory();
                        String url = weexConfigBean.getUrl();
                        String md5 = weexConfigBean.getMd5();
                        boolean forceUpdate = weexConfigBean.isForceUpdate();

                        // Every known category is marked as needing an update, with its force flag
                        // and md5, even when no download happens below; other category codes set
                        // nothing.
                        switch (category) {
                            case "BA":
                                WeexActivityTag.getInstance().washerIsForceUpdate = weexConfigBean.isForceUpdate();
                                WeexActivityTag.getInstance().washerNeedUpdate = true;
                                WeexActivityTag.getInstance().washerMd5 = md5;

                                break;
                            case "CA":
                                WeexActivityTag.getInstance().waterIsForceUpdate = weexConfigBean.isForceUpdate();
                                WeexActivityTag.getInstance().waterNeedUpdate = true;
                                WeexActivityTag.getInstance().waterMd5 = md5;

                                break;
                            case "DA":
                                WeexActivityTag.getInstance().showerIsForceUpdate = weexConfigBean.isForceUpdate();
                                WeexActivityTag.getInstance().showerNeedUpdate = true;
                                WeexActivityTag.getInstance().showerMd5 = md5;

                                break;
                            case "EA":
                                WeexActivityTag.getInstance().airconditionerIsForceUpdate = weexConfigBean.isForceUpdate();
                                WeexActivityTag.getInstance().airconditionerNeedUpdate = true;
                                WeexActivityTag.getInstance().airconditionerMd5 = md5;

                                break;
                            case "FA":
                                WeexActivityTag.getInstance().windIsForceUpdate = weexConfigBean.isForceUpdate();
                                WeexActivityTag.getInstance().windNeedUpdate = true;
                                WeexActivityTag.getInstance().windMd5 = md5;

                                break;
                        }

                        // Finds which category the pending notifyConfig page belongs to by URL
                        // keyword; for example washer/home.js gives BA. Unless the caller passed
                        // isForceUpdate, that category is skipped in this pass.
                        String yetDownLoadWeexTag = "";
                        if (AllStatics.notifyConfig != null) {
                            if (AllStatics.notifyConfig.getTempWeexUrl().contains("washer")) {
                                yetDownLoadWeexTag = "BA";
                            } else if (AllStatics.notifyConfig.getTempWeexUrl().contains("water")) {
                                yetDownLoadWeexTag = "CA";
                            } else if (AllStatics.notifyConfig.getTempWeexUrl().contains("shower")) {
                                yetDownLoadWeexTag = "DA";
                            } else if (AllStatics.notifyConfig.getTempWeexUrl().contains("airconditioner")) {
                                yetDownLoadWeexTag = "EA";
                            } else if (AllStatics.notifyConfig.getTempWeexUrl().contains("hairdryer")) {
                                yetDownLoadWeexTag = "FA";
                            }
                        }
                        if (isForceUpdate || !category.equalsIgnoreCase(yetDownLoadWeexTag)) {
                            // Force-flagged packages download only when getAPNType returns 98;
                            // entries without the flag skip this network test.
                            if (forceUpdate) {//强更新
                                if ((NetworkUtils.getInstance().getAPNType(IndexActivity.this) == 98)) {
                                    if (!PermissionUtils.getInstance(getApplicationContext()).lacksPermissions(STOREPERMISSIONS)) {
                                        // No Weex downloads start while the app itself is being
                                        // updated.
                                        if (!isUpdateApp) {
                                            boolean isDownload = true;
                                            SharedPreferencesUtils weexUpdateSPS = new SharedPreferencesUtils(IndexActivity.this, "WEEX_UPDATE");
                                            switch (category) {
                                                case "BA":
                                                    // A category downloads when the user has no category
                                                    // info or its value there is not 0, and none of its
                                                    // downloads is running. Setting the IsUpdating flag
                                                    // stops a later call from starting a duplicate.
                                                    if ((AllStatics.userInfo.getCategory() == null || AllStatics.userInfo.getCategory().getWasher() != 0) && !WeexActivityTag.getInstance().washerIsUpdating) {
                                                        weexUpdateSPS.putString(weexConfigBean.getUrl().split("/")[weexConfigBean.getUrl().split("/").length - 1], "BA" + "_" + weexConfigBean.getMd5());
                                                        WeexActivityTag.getInstance().washerIsUpdating = true;
                                                    } else {
                                                        isDownload = false;
                                                    }
                                                    break;
                                                case "CA":
                                                    if ((AllStatics.userInfo.getCategory() == null || AllStatics.userInfo.getCategory().getWater() != 0) && !WeexActivityTag.getInstance().waterIsUpdating) {
                                                        weexUpdateSPS.putString(weexConfigBean.getUrl().split("/")[weexConfigBean.getUrl().split("/").length - 1], "CA" + "_" + weexConfigBean.getMd5());
                                                        WeexActivityTag.getInstance().waterIsUpdating = true;
                                                    } else {
                                                        isDownload = false;
                                                    }
                                                    break;
                                                case "DA":
                                                    if ((AllStatics.userInfo.getCategory() == null || AllStatics.userInfo.getCategory().getShower() != 0) && !WeexActivityTag.getInstance().showerIsUpdating) {
                                                        weexUpdateSPS.putString(weexConfigBean.getUrl().split("/")[weexConfigBean.getUrl().split("/").length - 1], "DA" + "_" + weexConfigBean.getMd5());
                                                        WeexActivityTag.getInstance().showerIsUpdating = true;
                                                    } else {
                                                        isDownload = false;
                                                    }
                                                    break;
                                                case "EA":
                                                    if ((AllStatics.userInfo.getCategory() == null || AllStatics.userInfo.getCategory().getAirconditioner() != 0) && !WeexActivityTag.getInstance().airconditionerIsUpdating) {
                                                        weexUpdateSPS.putString(weexConfigBean.getUrl().split("/")[weexConfigBean.getUrl().split("/").length - 1], "EA" + "_" + weexConfigBean.getMd5());
                                                        WeexActivityTag.getInstance().airconditionerIsUpdating = true;
                                                    } else {
                                                        isDownload = false;
                                                    }
                                                    break;
                                                case "FA":
                                                    if ((AllStatics.userInfo.getCategory() == null || AllStatics.userInfo.getCategory().getHairdryer() != 0) && !WeexActivityTag.getInstance().windIsUpdating) {
                                                        weexUpdateSPS.putString(weexConfigBean.getUrl().split("/")[weexConfigBean.getUrl().split("/").length - 1], "FA" + "_" + weexConfigBean.getMd5());
                                                        WeexActivityTag.getInstance().windIsUpdating = true;
                                                    } else {
                                                        isDownload = false;
                                                    }
                                                    break;
                                            }
                                            // An empty md5 blocks the download even after every
                                            // other check passed. The last argument is true on the
                                            // force-update path and false on the normal path.
                                            if (isDownload && !TextUtils.isEmpty(md5)) {
                                                OkHttpClientUtils.getOkHttpClientUtils().getDownLoadApk(url, IndexActivity.this, false, md5, category, true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The normal path repeats the same permission, app-update and
                                // per-category checks, without the network type test.
                                if (!PermissionUtils.getInstance(getApplicationContext()).lacksPermissions(STOREPERMISSIONS)) {
                                    if (!isUpdateApp) {
                                        boolean isDownload = true;
                                        SharedPreferencesUtils weexUpdateSPS = new SharedPreferencesUtils(IndexActivity.this, "WEEX_UPDATE");

                                        switch (category) {
                                            case "BA":
                                                if ((AllStatics.userInfo.getCategory() == null || AllStatics.userInfo.getCategory().getWasher() != 0) && !WeexActivityTag.getInstance().washerIsUpdating) {
                                                    weexUpdateSPS.putString(weexConfigBean.getUrl().split("/")[weexConfigBean.getUrl().split("/").length - 1], "BA" + "_" + weexConfigBean.getMd5());
                                                    WeexActivityTag.getInstance().washerIsUpdating = true;
                                                } else {
                                                    isDownload = false;
                                                }
                                                break;
                                            case "CA":
                                                if ((AllStatics.userInfo.getCategory() == null || AllStatics.userInfo.getCategory().getWater() != 0) && !WeexActivityTag.getInstance().waterIsUpdating) {
                                                    weexUpdateSPS.putString(weexConfigBean.getUrl().split("/")[weexConfigBean.getUrl().split("/").length - 1], "CA" + "_" + weexConfigBean.getMd5());
                                                    WeexActivityTag.getInstance().waterIsUpdating = true;
                                                } else {
                                                    isDownload = false;
                                                }
                                                break;
                                            case "DA":
                                                if ((AllStatics.userInfo.getCategory() == null || AllStatics.userInfo.getCategory().getShower() != 0) && !WeexActivityTag.getInstance().showerIsUpdating) {
                                                    weexUpdateSPS.putString(weexConfigBean.getUrl().split("/")[weexConfigBean.getUrl().split("/").length - 1], "DA" + "_" + weexConfigBean.getMd5());
                                                    WeexActivityTag.getInstance().showerIsUpdating = true;
                                                } else {
                                                    isDownload = false;
                                                }
                                                break;
                                            case "EA":
                                                if ((AllStatics.userInfo.getCategory() == null || AllStatics.userInfo.getCategory().getAirconditioner() != 0) && !WeexActivityTag.getInstance().airconditionerIsUpdating) {
                                                    weexUpdateSPS.putString(weexConfigBean.getUrl().split("/")[weexConfigBean.getUrl().split("/").length - 1], "EA" + "_" + weexConfigBean.getMd5());
                                                    WeexActivityTag.getInstance().airconditionerIsUpdating = true;
                                                } else {
                                                    isDownload = false;
                                                }
                                                break;
                                            case "FA":
                                                if ((AllStatics.userInfo.getCategory() == null || AllStatics.userInfo.getCategory().getHairdryer() != 0) && !WeexActivityTag.getInstance().windIsUpdating) {
                                                    weexUpdateSPS.putString(weexConfigBean.getUrl().split("/")[weexConfigBean.getUrl().split("/").length - 1], "FA" + "_" + weexConfigBean.getMd5());
                                                    WeexActivityTag.getInstance().windIsUpdating = true;
                                                } else {
                                                    isDownload = false;
                                                }
                                                break;
                                        }
                                        if (isDownload && !TextUtils.isEmpty(md5)) {
                                            OkHttpClientUtils.getOkHttpClientUtils().getDownLoadApk(url, IndexActivity.this, false, md5, category, false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Presenter hooks: a loading dialog is shown for the span of each request.
     */
    @Override
    public void requestStart() {
        showLoadingDialog();
    }

    @Override
    public void requestFinish() {
        hideLoadingDialog();
    }

    /**
     * At API 24 and below it uses NotificationsUtils; newer versions use
     * NotificationManagerCompat. When notifications are off it builds the reminder dialog for the
     * queue, otherwise it skips that queue slot. Either way the state is logged as 1 or 0.
     */
    private void initNotificationPermission() {
        if (Build.VERSION.SDK_INT <= 24) {
            notificationIsEnable = NotificationsUtils.getInstance().isNotificationEnabled(IndexActivity.this);
        } else {
            NotificationManagerCompat notification = NotificationManagerCompat.from(IndexActivity.this);
            notificationIsEnable = notification.areNotificationsEnabled();
        }

        if (!notificationIsEnable){
            // 初始化通知提醒弹窗
            initNotificationRemindDialog();
        }else {
            // 跳过队列中的当前项
            HomeDialogQueue.getInstance().skip(HomeDialogType.NotificationRemind);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("msg", "permissionState");
        map.put("message", "权限状态");
        map.put("notificationState", notificationIsEnable ? 1:0);
        UjingLogUtils.getInstance().trackInfo("通知权限状态", "data", map);
    }

    //通知提醒弹窗
    private void initNotificationRemindDialog() {

        // Only builds the dialog. Confirming opens this app's system details settings in a new
        // task: on API 9 and up through the details settings action with a package URI, below that
        // through the older InstalledAppDetails component. Both buttons dismiss the dialog and
        // clear the field.
        notifycationCommomDialog = new NotifycationCommomDialog(IndexActivity.this, false, R.style.dialog, new NotifycationCommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.cancel();
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                }
                notifycationCommomDialog.dismiss();
                notifycationCommomDialog = null;
            }
        });

    }

    //优惠券dialog
    public void initCouponDialog(CouponDataInfo couponData) {
        // Builds the coupon dialog for the given data without showing it; closing dismisses it and
        // drops the reference.
        couponDialog = new CouponDialog(IndexActivity.this, false, R.style.dialog, couponData, new CouponDialog.OnCloseListener() {
            @Override
            public void onCloseClick(Dialog dialog) {
                couponDialog.dismiss();
                couponDialog = null;
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusObject eventBusObject) {
        if (eventBusObject.getEventId() == EventBusObject.EventIds.NATIVE_QRCODERESULT) {
            String result = (String) eventBusObject.getEventData().get("result");
            if (TextUtils.isEmpty(result)) {
                T(getString(R.string.qrcode_scan_fail));
            } else {
                if (result.startsWith("ujdirect://")) {
                    String[] split = result.split("ujdirect://");
                    if (split.length == 2) {
                        jumpLandingUrl(split[1]);
                    } else {
                        T(getString(R.string.scan_right_code_please));
                    }
                } else {
                    indexActivityPresenter.scanCode(result);
                }
            }
        }

    }

    /**
     * Sticky landing-page event. If landingUrl is non-empty, the jump runs 500 ms later on the UI
     * thread. The sticky event is then removed so that a later registration does not replay it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Map<String, String> landingPage) {
        if (landingPage != null) {
            if (!TextUtils.isEmpty(landingPage.get("landingUrl"))) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling the one-shot timer from inside its own task ends the timer's
                        // background thread.
                        timer.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                jumpLandingUrl(landingPage.get("landingUrl"));
                            }
                        });
                    }
                }, 500);
            }
        }
        Map<String, String> stickyEvent = landingPage;
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * Sticky page-name event. isOpenPage is set at once, openPage runs 500 ms later on the UI
     * thread and clears the flag, and the current sticky String is removed so it is not delivered
     * again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String page) {
        if (page != null) {
            SplashAdWrapper.isOpenPage = true;
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openPage(page);
                        }
                    });
                }
            }, 500);
        }
        String stickyEvent = EventBus.getDefault().getStickyEvent(String.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    private void openPage(String page) {
        switch (page) {
            case "Information":
                if (AllStatics.isLogin) {
                    Pop(InformationActivity.class);
                } else {
                    Pop(ThirdLoginActivity.class);
                }
                break;
            case "ScanCode":
                if (AllStatics.isLogin) {
                    toScanCode("HomeFragment", false, new String[]{"qrCode"});
                } else {
                    Pop(ThirdLoginActivity.class);
                }
                break;
            case "NearbyDevice":
                if (AllStatics.isLogin) {
                    Pop(NearbyDeviceActivity.class);
                } else {
                    Pop(ThirdLoginActivity.class);
                }
                break;
            case "AccountRedPaper":
            case "StandardRedPaper":
                if (AllStatics.isLogin) {
                    AllStatics.notifyConfig = new NotifyConfig("washer/redbaglist.js", null, null);
                    NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "BA", IndexActivity.this);
                } else {
                    Pop(ThirdLoginActivity.class);
                }
                break;
            case "StoreTicket":
                if (AllStatics.isLogin) {
                    Pop(StoreTicketActivity.class);
                } else {
                    Pop(ThirdLoginActivity.class);
                }
                break;
            case "CustomerCenter":
                // The customer center opens in a web view without a login check, with the share
                // button turned off.
                String[] tag = {"url", "title", "isShareBtn"};
                String[] tagcontent = {"https://service-center.example/static/serviceCenter/index.html#/", getString(R.string.customer_center), "false"};
                Pop(WebViewActivity.class, tag, tagcontent);
                break;
            case "AboutUs":
                Pop(AboutUsActivity.class);
                break;
            case "Setting":
                if (AllStatics.isLogin) {
                    Pop(SettingActivity.class);
                } else {
                    Pop(ThirdLoginActivity.class);
                }
                break;
            default:
                if (page.contains("Webview")){
                    // The target is whatever follows the first url=; for example Webview?url=X
                    // opens X.
                    String []pageWebview = page.split("url=");
                    Pop(WebViewActivity.class, "url", pageWebview[1]);
                } else if (AllStatics.isLogin) {
                    String landingURL = "ujing://" + page;
                    AllStatics.notifyConfig = new NotifyConfig(landingURL, null, null);
                    if (!isCheckWeexUpdate) {
                        isCheckWeexUpdate = true;
                        indexActivityPresenter.updateWeexApp(false);
                    }

                    if (landingURL.contains("washer")) {
                        NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "BA", IndexActivity.this);
                    } else if (landingURL.contains("water")) {
                        NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "CA", IndexActivity.this);
                    } else if (landingURL.contains("shower")) {
                        NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "DA", IndexActivity.this);
                    } else if (landingURL.contains("airconditioner")) {
                        NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "EA", IndexActivity.this);
                    } else if (landingURL.contains("hairdryer")) {
                        NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "FA", IndexActivity.this);
                    }
                } else {
                    Pop(ThirdLoginActivity.class);
                }
                break;

        }
        // Cleared for every page, including those that redirected to login.
        SplashAdWrapper.isOpenPage = false;
    }

    /**
     * Routes a scanned code by its service field. Each device type stores a NotifyConfig for that
     * type's home.js, carrying the code and path, then requests it with the type's category code.
     * webview opens the code in WebViewActivity; an empty service shows a not-found toast, and
     * other values do nothing.
     */
    @Override
    public void scanCodeSuc(ScanCodeInfo scanCodeInfo) {
        LogUtils.getInstance().d(TAG, "scanCodeSuc service: " + scanCodeInfo.getService());
        // The current time in milliseconds is appended so each scan gives a distinct value; for
        // example code X becomes X&time= followed by the current milliseconds.
        String qrCode = scanCodeInfo.getQrCode() + "&time=" + System.currentTimeMillis();
        String type = scanCodeInfo == null ? "" : scanCodeInfo.getService();
        if (TextUtils.isEmpty(type)) {
            T(getString(R.string.can_not_find_info));
        } else if (type.equalsIgnoreCase("washer")) {
            AllStatics.notifyConfig = new NotifyConfig("washer/home.js", "qrCode", qrCode,scanCodeInfo.getPath());
            NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "BA", IndexActivity.this);
        } else if (type.equalsIgnoreCase("water")) {
            AllStatics.notifyConfig = new NotifyConfig("water/home.js", "qrCode", qrCode,scanCodeInfo.getPath());
            NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "CA", IndexActivity.this);
        } else if (type.equalsIgnoreCase("airconditioner")) {
            AllStatics.notifyConfig = new NotifyConfig("airconditioner/home.js", "qrCode", qrCode,scanCodeInfo.getPath());
            NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "EA", IndexActivity.this);
        } else if (type.equalsIgnoreCase("shower")) {
            AllStatics.notifyConfig = new NotifyConfig("shower/home.js", "qrCode", qrCode,scanCodeInfo.getPath());
            NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "DA", IndexActivity.this);
        } else if (type.equalsIgnoreCase("hairdryer")) {
            AllStatics.notifyConfig = new NotifyConfig("hairdryer/home.js", "qrCode", qrCode,scanCodeInfo.getPath());
            NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "FA", IndexActivity.this);
        } else if (type.equalsIgnoreCase("webview")) {
            this.Pop(WebViewActivity.class, "url", qrCode);
        }
    }

    /**
     * The code and message are ignored; the user sees a generic request failure.
     */
    @Override
    public void scanCodeFail(int code, String msg) {
        T(getString(R.string.request_fail));
    }

    /**
     * Home adverts are reloaded once the token refresh succeeds.
     */
    @Override
    public void refreshTokenSuc() {
        homeFragment.refreshAdvert();
    }

    /**
     * On 401 the server message is shown, isNeedLogout is set and SettingActivity is opened; other
     * codes show a generic failure.
     */
    @Override
    public void refreshTokenFail(int code, String msg) {
        if (code == 401) {
            T(msg);
            AllStatics.isNeedLogout = true;
            Pop(SettingActivity.class);
        } else {
            T(getString(R.string.request_fail));
        }
    }

    /**
     * An already running instance receives later intents here. Extras are read only when no push
     * is pending, and the onResume that follows consumes them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (PushUtils.getInstance().pushExtraInfo == null) {
            // 获取通知信息
            initPushExtraInfo(intent);
        }
    }

    /**
     * The mine tab gets a red dot only for a logged-in user with loaded info who has bound neither
     * of the two accounts checked and has never clicked setting, per isClickSetting in local user
     * info.
     */
    private void setMineTabRedCircle() {
        SharedPreferencesUtils settingSPS = new SharedPreferencesUtils(IndexActivity.this, AllStatics.LOCALUSERINFO);
        boolean isClickSetting = settingSPS.getBoolean("isClickSetting");
        if (AllStatics.isLogin && AllStatics.userInfo != null &&
                !AllStatics.userInfo.isBindWeChat() &&
                !AllStatics.userInfo.isBindQQ() &&
                !isClickSetting) {
            setMineTabRedCircleVisible(true);
        } else {
            setMineTabRedCircleVisible(false);
        }
    }

    /**
     * Also public so other screens can set the dot directly.
     */
    public void setMineTabRedCircleVisible(boolean isVisible) {
        navigationView.setRedDotVisible(R.id.navigation_mine, isVisible);
    }

    /**
     * Order matters: an invalid stored token logs the user out and returns before anything else
     * runs. Otherwise the tab dot, the visibility flags and the current tag are refreshed, Weex
     * packages are installed on later resumes, and any pending push is consumed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // A non-empty token that fails JWT validation clears login state and opens login; an empty
        // token passes through unchanged.
        if (!TextUtils.isEmpty(NetworkUtils.getInstance().token) && !JWTUtils.getInstance().isValid(NetworkUtils.getInstance().token)) {
            AllStatics.userInfo = null;
            AllStatics.isLogin = false;
            AllStatics.userId = "";
            Pop(ThirdLoginActivity.class);
            return;
        }

        setMineTabRedCircle();
        initRedPacketFloatImage();
        AllStatics.isWeexDebug = false;
        AllStatics.indexActivityIsShow = true;
        WeexActivityTag.cuurentActivityTag = "quickwindow";

        // Install runs on a new thread, off the main thread. It needs a non-empty config list and
        // never runs on the first resume.
        if (!isFirstToIndexActivity && (AllStatics.weexVersionConfig != null && AllStatics.weexVersionConfig.getWeexConfig() != null && AllStatics.weexVersionConfig.getWeexConfig().size() != 0)) {
            //再次回到首页时安装weex更新包
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UpdateUtils.getInstance().installWeexUpdate(IndexActivity.this, null);
                }
            }).start();
        }

        isFirstToIndexActivity = false;
        // Cleared on every resume; MyTimerTask may set it again after the login screen opens.
        if (AllStatics.pushForLoginLandingUrl != null) {
            AllStatics.pushForLoginLandingUrl = null;
        }
        // Pending push. Weex files are reset first. With login and showSplash 1, a splash advert
        // is requested and shown, and the early return leaves pushExtraInfo set.
        if (PushUtils.getInstance().pushExtraInfo != null) {
            VersionUtils.getInstance().deleteWeexAndResetWeexVersion(getApplicationContext(), null, null, 1);
            if (AllStatics.isLogin && PushUtils.getInstance().pushExtraInfo.getShowSplash() != null && PushUtils.getInstance().pushExtraInfo.getShowSplash().equals("1")) {
                AllStatics.splash_category = 2;
                MainApplication.mainApplicationPresenter.initSplashAdvertRequestInfo(AllStatics.splash_category);
                initSplashAd();
                return;
            } else if (!TextUtils.isEmpty(PushUtils.getInstance().pushExtraInfo.getLandingURL()) && (PushUtils.getInstance().pushExtraInfo.getShowSplash() == null || !PushUtils.getInstance().pushExtraInfo.getShowSplash().equals("1"))) {
                String landingURL = PushUtils.getInstance().pushExtraInfo.getLandingURL();
                if (!landingURL.toLowerCase().startsWith("ujing://")) {
                    landingUrlTemp = PushUtils.getInstance().pushExtraInfo.getLandingURL();
                    if (landingURL.toLowerCase().startsWith("native://") && landingURL.contains("redpacket")) {
                        if (AllStatics.userInfo == null || !AllStatics.isLogin) {
                            Pop(ThirdLoginActivity.class);
                            // After login opens, MyTimerTask copies the landing URL into
                            // pushForLoginLandingUrl 2 s later.
                            Timer timer = new Timer();
                            timer.schedule(new MyTimerTask(IndexActivity.this, timer), 2000);
                        } else {
                            AllStatics.notifyConfig = new NotifyConfig("washer/redbaglist.js", null, null);
                            NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "BA", IndexActivity.this);
                        }
                    } else if (landingURL.toLowerCase().startsWith("native://")) {

                    } else if (landingURL.toLowerCase().startsWith("mpwx://")) {
                        toWxApp(landingURL);
                    } else if (AllStatics.userInfo != null && AllStatics.isLogin) {
                        Uri.Builder builder = Uri.parse(landingUrlTemp).buildUpon();
                        int lbUserId = AllStatics.userInfo.getLbUserId();
                        // userId is appended as a query parameter; for example page?a=1 with
                        // lbUserId 42 becomes page?a=1&userId=42.
                        String webViewLandingUrl = builder.appendQueryParameter("userId", lbUserId + "").build().toString();
                        Pop(WebViewActivity.class, "url", webViewLandingUrl);
                    } else if (landingUrlTemp.contains("_session_")) {
                        Pop(ThirdLoginActivity.class);
                        Timer timer = new Timer();
                        timer.schedule(new MyTimerTask(IndexActivity.this, timer), 2000);
                    }
                } else if (AllStatics.userInfo != null && AllStatics.isLogin) {
                    AllStatics.notifyConfig = new NotifyConfig(landingURL, null, null);
                    if (indexActivityPresenter == null) {
                        indexActivityPresenter = new IndexActivityPresenter(IndexActivity.this, IndexActivity.this);
                    }
                    if (!isCheckWeexUpdate) {
                        isCheckWeexUpdate = true;
                        indexActivityPresenter.updateWeexApp(false);
                    }
                    // 延时1秒跳转通知打开的Weex页面
                    Timer timer = new Timer();
                    // The keyword chain is tested in order, so a URL containing both washer and
                    // redpacket takes the first branch, BA.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (landingURL.contains("washer")) {
                                        NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "BA", IndexActivity.this);
                                    } else if (landingURL.contains("water")) {
                                        NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "CA", IndexActivity.this);
                                    } else if (landingURL.contains("shower")) {
                                        NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "DA", IndexActivity.this);
                                    } else if (landingURL.contains("airconditioner")) {
                                        NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "EA", IndexActivity.this);
                                    } else if (landingURL.contains("hairdryer")) {
                                        NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "FA", IndexActivity.this);

                                    } else if (landingURL.contains("standardRedPacket") || landingURL.contains("redpacket")) {
                                        AllStatics.notifyConfig = new NotifyConfig("washer/redbaglist.js", null, null);
                                        NotifyConfigUtils.getInstance().getNotifyConfig(IndexActivity.this, "BA", IndexActivity.this);
                                    }
                                }
                            });
                        }
                    }, 1000);
                }
            }

            // Handled pushes are cleared so the next resume does not replay them.
            PushUtils.getInstance().pushExtraInfo = null;
            SplashAdWrapper.isOpenPage = false;
        }
    }

    /**
     * Starts the home dialog queue at the given type, or at AppUpdate when null. Earlier handler
     * messages are dropped so that only one handler drives the queue. The queue posts what 1 with
     * a DialogQueueRunner, which shows its dialog only while its initial activity is alive and
     * otherwise skips ahead.
     */
    @Override
    public void startDialogQueue(HomeDialogType startFromType) {
        if (dialogShowHandler != null) {
            dialogShowHandler.removeCallbacksAndMessages(null);
            dialogShowHandler = null;
        }
        HomeDialogType startDialog;
        if (startFromType == null){
            startDialog = HomeDialogType.AppUpdate;
        }else {
            startDialog = startFromType;
        }
        dialogShowHandler = new Handler(msg -> {
            if (msg.what == 1){
                if (msg.obj != null && msg.obj instanceof HomeDialogQueue.DialogQueueRunner){
                    HomeDialogQueue.DialogQueueRunner dialogQueueRunner = (HomeDialogQueue.DialogQueueRunner) msg.obj;
                    if (dialogQueueRunner != null){
                        Activity activity = dialogQueueRunner.getInitialActivity();
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()){
                            dialogQueueRunner.showDialog();
                        }else {
                            dialogQueueRunner.skip();
                        }
                    }
                }
                // Returning true marks what 1 as handled; other messages return false and fall
                // through to the Handler's own handling.
                return true;
            }
            return false;
        });
        HomeDialogQueue.getInstance().startFrom(startDialog, dialogShowHandler);
    }

    /**
     * 初始化PushExtraInfo实体
     */
    private void initPushExtraInfo(Intent intent) {
        // Copies every extra as a string into a map; extras that are not strings become null.
        // PushExtraInfo is built from impression, clicked, landingURL and showSplash. The
        // impression is reported only when pushTag is 0 or 2, and clicked whenever it is present.
        // Any extras at all set isOpenPage.
        if (intent.getExtras() != null) {
            SplashAdWrapper.isOpenPage = true;
            Map<String, String> infoMap = new HashMap<>();
            for (String key : intent.getExtras().keySet()) {
                infoMap.put(key, intent.getStringExtra(key));
            }
            PushUtils.getInstance().pushExtraInfo = new PushExtraInfo(infoMap.get("impression"), infoMap.get("clicked"), infoMap.get("landingURL"), infoMap.get("showSplash"));
            if (PushUtils.getInstance().pushTag == 0 || PushUtils.getInstance().pushTag == 2) {
                if (!TextUtils.isEmpty(PushUtils.getInstance().pushExtraInfo.getImpression())) {
                    PushUtils.getInstance().impressionOrClickedPush(IndexActivity.this, PushUtils.getInstance().pushExtraInfo.getImpression());
                }
            }
            if (!TextUtils.isEmpty(PushUtils.getInstance().pushExtraInfo.getClicked())) {
                PushUtils.getInstance().impressionOrClickedPush(IndexActivity.this, PushUtils.getInstance().pushExtraInfo.getClicked());
            }
        }
    }

    /**
     * 显示项目3个主页
     */
    private void changeFragment(Fragment from, Fragment to, Fragment now) {
        // Hides the two other fragments, adds now to contentContainer on first use, logs which tab
        // was entered, records its simple class name in ForegroundCallbacks, then shows it.
        // commitAllowingStateLoss lets the switch commit even after state was saved, and then the
        // switch may not survive a restore.
        if (nowFragment == now) {
            return;
        }
        nowFragment = now;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!now.isAdded()) {
            transaction.hide(from).hide(to).add(R.id.contentContainer, now);
        } else {
            transaction.hide(from).hide(to);
        }


        if (now == homeFragment) {
            LogUtils.getInstance().v("Common", "进入 IndexActivity-首页", true);
        } else if (now == orderFragment) {
            LogUtils.getInstance().v("Common", "进入 IndexActivity-订单页", true);

        } else if (now == mineFragment) {
            LogUtils.getInstance().v("Common", "进入 IndexActivity-我的页", true);

        }

        ForegroundCallbacks.indexFragment = now.getClass().getSimpleName();

        transaction.show(now).commitAllowingStateLoss();
    }

    /**
     * Selecting the item, not calling changeFragment directly, keeps the bar's highlight and the
     * shown fragment in step.
     */
    public void openHomeFragment() {
        navigationView.selectItem(R.id.navigation_home);
    }

    /**
     * Labels the visible tab for event tracking, returning an empty string when none is visible.
     */
    public String getCurrentPageText(){
        if(homeFragment.isVisible()){
            return "底部导航页「首页」";
        }else if(orderFragment.isVisible()){
            return "底部导航页「订单」";
        }else if(mineFragment.isVisible()){
            return "底部导航页「我的」";
        }
        return "";
    }

    /**
     * Queries the health API. If any entry has a non-zero code, a connection check runs whose
     * result is ignored here. Each entry's value map must hold an int under code.
     */
    private void checkNetwork() {
        NetworkTestUtils.getInstance().checkHealthAPI(new NetworkTestUtils.HealthCheckCallback() {
            @Override
            public void onFinish(Map<String, Map<String, Object>> healthCheckResultMap) {
                boolean healthCheckResult = true;
                for (Map.Entry<String, Map<String, Object>> entry : healthCheckResultMap.entrySet()) {
                    int resultCode = (int) entry.getValue().get("code");
                    if (resultCode != 0) {
                        healthCheckResult = false;
                        break;
                    }
                }

                if (!healthCheckResult) {
                    NetworkTestUtils.getInstance().checkNetworkConnection(getApplicationContext(), false, new NetworkTestUtils.CheckCallback() {
                        @Override
                        public void onFinish(int code, String message) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 获取上报日志的临时OSS备份服务信息，并异步执行日志上传OSS及日志服务上报
     */
    private void reportLocalLogIfNeeded(){
        // Reads the crash flags that the previous run left in CRASHED_TAG. When a report is due,
        // it sends the error and time as an error event, fetches temporary storage credentials and
        // uploads local log files on a new thread. The flags are cleared only on the uploader's
        // what 1 message, so a failed token fetch or upload leaves them set for the next launch.
        SharedPreferencesUtils crashSPS = new SharedPreferencesUtils(IndexActivity.this, "CRASHED_TAG");
        boolean isNeedReport = crashSPS.getBoolean("needReportCrashLog");
        String error = crashSPS.getString("error", "");
        String crashTime = crashSPS.getString("crashTime", "");

        if (!isNeedReport){
            return;
        }
        LogUtils.getInstance().d("Crash", "检测到上次运行异常崩溃，开始上报日志", true);
        UjingLogUtils.getInstance().trackError("崩溃异常", "errorData", error, "time", crashTime);
        OssUtils.getInstance().getOSSLogUploadTempToken(new OssUtils.TokenCallback() {
            @Override
            public void onSuccess(OssTempInfo ossTempInfo) {
                // Handler(Callback) binds to the looper of the thread that runs this callback.
                uploadLocalLogShowHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull @NotNull Message msg) {
                        if (msg.what == 1){
                            // 清除日志上报标记
                            new SharedPreferencesUtils(IndexActivity.this, "CRASHED_TAG").clear();
                        }
                        return true;
                    }
                });
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The logged-in user's mobile is passed when known, else null.
                            LogUtils.getInstance().uploadFilesToOSS(getApplicationContext(), AllStatics.userInfo != null ? AllStatics.userInfo.getMobile() : null, ossTempInfo.getAccessKeyId(), ossTempInfo.getAccessKeySecret(), ossTempInfo.getSecurityToken(), ossTempInfo.getBucket(), ossTempInfo.getLogDir(), uploadLocalLogShowHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(int failureCode, String failureMessage) {

            }
        });
    }

    /**
     * Switches tabs by naming the two fragments to hide and the one to show. The order tab needs
     * login; otherwise login opens and the previous item is selected again, so the bar matches the
     * shown fragment. The advert item opens navigationAdvert without changing tabs or
     * tempSelectedNavItem.
     */
    @Override
    public void onItemSelected(int index, int itemId) {
        switch (itemId){
            case R.id.navigation_home:
                isHomeFragment = true;
                tempSelectedNavItem = itemId;
                changeFragment(orderFragment, mineFragment, homeFragment);
                break;
            case R.id.navigation_order:
                isHomeFragment = false;
                if (AllStatics.isLogin) {
                    tempSelectedNavItem = itemId;
                    changeFragment(homeFragment, mineFragment, orderFragment);
                } else {
                    Pop(ThirdLoginActivity.class);
                    navigationView.selectItem(tempSelectedNavItem);
                }
                break;
            case R.id.navigation_mine:
                isHomeFragment = false;
                tempSelectedNavItem = itemId;
                changeFragment(homeFragment, orderFragment, mineFragment);
                break;
            case R.id.navigation_ad:
                clickAdvert(navigationAdvert);
                break;
        }
    }

    /**
     * Sends an analytics event for each tapped item with the label of the currently visible page;
     * the advert item also reports the campaign number.
     */
    @Override
    public void onItemClicked(int index, int itemId) {
        switch (itemId){
            case R.id.navigation_home:
                UmengUtils.getInstance().sendUmeng(this, "ZA_home");
                UjingLogUtils.getInstance().trackEvent("点击底部「首页」", "page", getCurrentPageText());
                break;
            case R.id.navigation_order:
                UmengUtils.getInstance().sendUmeng(this, "ZA_order");
                UjingLogUtils.getInstance().trackEvent("点击底部「订单」", "page", getCurrentPageText());
                break;
            case R.id.navigation_mine:
                UmengUtils.getInstance().sendUmeng(this, "ZA_my");
                UjingLogUtils.getInstance().trackEvent("点击底部「我的」", "page", getCurrentPageText());
                break;
            case R.id.navigation_ad:
                UjingLogUtils.getInstance().trackEvent("广告底部导航-点击", "page", getCurrentPageText(), "campaignNumber", navigationAdvert.getNumber());
                break;
        }
    }

    /**
     * Advert shown as the extra bottom tab; kept so it can be opened on selection and its number
     * reported on click.
     */
    private RecommendAdvert navigationAdvert;

    /**
     * An advert with an image URL turns on the ad item and reports an exposure; a null advert or
     * one without an image calls setAdItem with false.
     */
    public void initNavigatorAdvertIcon(RecommendAdvert advert){
        if (advert != null && !TextUtils.isEmpty(advert.getImageURL())){
            this.navigationAdvert = advert;
            navigationView.setAdItem(true, advert.getImageURL(), advert.getRecommendation());
            DataReportUtils.getInstance().onExposureCallEvent(navigationAdvert);
        }else {
            navigationView.setAdItem(false, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returning 0, the value of RESULT_CANCELED, copies the Weex files to the
        // SD card.
        if (requestCode == 1 && resultCode == 0) {
            VersionUtils.getInstance().copyWeexToSdCard(IndexActivity.this);
        }
    }

    /**
     * Static with a weak reference so a pending timer does not keep the activity alive. On run it
     * cancels its own timer and copies the activity's landingUrlTemp into
     * AllStatics.pushForLoginLandingUrl.
     */
    private static class MyTimerTask extends TimerTask {
        private WeakReference<IndexActivity> mWeakReference;
        private final Timer timer;

        public MyTimerTask(IndexActivity indexActivity, Timer timer) {
            mWeakReference = new WeakReference<>(indexActivity);
            this.timer = timer;
        }

        @Override
        public void run() {
            timer.cancel();
            AllStatics.pushForLoginLandingUrl = mWeakReference.get().landingUrlTemp;
        }
    }

}

/*
 * Runs the one-time startup steps of an Application. Each public init method sets up one library
 * or piece of global state: Picasso, Umeng analytics, Bugly, the push channel, one-tap login, the
 * Weex engine and its JS modules, the X5 web kernel and the network receiver. Several methods
 * record elapsed milliseconds since AdvertUtils' appStart into aliyunTimeMap. initAppInfo and
 * initUserInfo fill AllStatics' static fields and the OkHttpClientUtils, NetworkUtils, PushUtils
 * and UjingLogUtils singletons from permissions and stored preferences. initSupportPayMent and
 * initUserInfo call MainApplication.mainApplicationPresenter, so that static presenter must exist
 * before either runs.
 */
package com.branoro.vm.washer.utils;

import android.Manifest;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.IntentFilter;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_permission_library.PermissionUtils;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.uclean_utils_library.utils.AdvertUtils;
import com.branoro.uclean_utils_library.utils.CheckAppIsInstallUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.uclean_weex_library.adapter.HttpAdapter;
import com.branoro.uclean_weex_library.adapter.ImageAdapter;
import com.branoro.uclean_weex_library.adapter.WeexExceptionAdapter;
import com.branoro.vm.washer.MainApplication;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.advert.UjingAds;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.bluetoothle.WXBluetoothLeModule;
import com.branoro.vm.washer.device.SystemModule;
import com.branoro.vm.washer.dialog.ModelModule;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.keyboard.KeyBoardModule;
import com.branoro.vm.washer.location.LocationModule;
import com.branoro.vm.washer.log.LogModule;
import com.branoro.vm.washer.manager.HookActivityManager;
import com.branoro.vm.washer.mqtt.MqttModule;
import com.branoro.vm.washer.navigator.NavigatorModule;
import com.branoro.vm.washer.network.NetworkModule;
import com.branoro.vm.washer.pay.UjingPayModule;
import com.branoro.vm.washer.pay.abcpay.AbcPayModule;
import com.branoro.vm.washer.pay.alipay.AliPayModule;
import com.branoro.vm.washer.pay.bocpay.BocPayModule;
import com.branoro.vm.washer.pay.ccbPay.CCBPayModule;
import com.branoro.vm.washer.pay.cmbpay.MerchantsBankModule;
import com.branoro.vm.washer.pay.union.UnionModule;
import com.branoro.vm.washer.pay.wechatpay.WechatModule;
import com.branoro.vm.washer.permission.PermissionModule;
import com.branoro.vm.washer.qrcode.ScanCodeModule;
import com.branoro.vm.washer.receiver.NetReceiver;
import com.branoro.vm.washer.share.ShareModule;
import com.branoro.vm.washer.statusbar.StatusBarModule;
import com.branoro.vm.washer.ui.module.WeexViewModule;
import com.branoro.vm.washer.umeng.UmengModule;
import com.branoro.vm.washer.userinfo.UserModule;
import com.branoro.vm.washer.webview.BrowserModule;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.Bugly;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.weex.InitConfig;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.common.WXException;

public class MainApplicationLikeMethodUtils {

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object, not one whose construction is still in progress.
     */
    private static volatile MainApplicationLikeMethodUtils mainApplicationLikeMethodUtils;
    public final String TAG = "MainApplicationLikeMethodUtils";
    /**
     * Set to true only in initReceive, after registerReceiver has returned, so callers can tell
     * whether the network receiver was registered by this instance.
     */
    public boolean broadcastRegistTag = false;

    public MainApplicationLikeMethodUtils(){

    }

    /**
     * Double-checked locking: the first, unlocked check skips the class lock once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static MainApplicationLikeMethodUtils getInstance(){
        if (mainApplicationLikeMethodUtils == null) {
            synchronized (MainApplicationLikeMethodUtils.class) {
                if (mainApplicationLikeMethodUtils == null) {
                    mainApplicationLikeMethodUtils = new MainApplicationLikeMethodUtils();
                }

            }
        }
        return mainApplicationLikeMethodUtils;
    }

    /**
     * 初始化 Picasso
     */
    public void initPicasso(Application application){
        // Builds a Picasso that downloads through the OkHttp client held by PicassoUtils, with
        // logging on, and installs it as the global instance. setSingletonInstance throws
        // IllegalStateException when a global instance already exists, so on a repeat call the
        // first instance stays in use.
        try{
            Picasso picasso = new Picasso.Builder(application)
                    .downloader(new ImageDownLoader(PicassoUtils.getInstance().getSOkHttpClient()))
                    .loggingEnabled(true)
                    .build();
            Picasso.setSingletonInstance(picasso);
        }catch (IllegalStateException e){
            // 单例已设置过时忽略
        }
    }

    /**
     * Hook ActivityManager
     */
    public void initHookActivityManager(){
        HookActivityManager hookActivityManager = new HookActivityManager();
        hookActivityManager.init();
    }

    /**
     * 放宽 VmPolicy，避免调用系统相机拍照时因 file:// Uri 报错
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void initCamera() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public void initLogFile(Application application){

        // 创建日志文件夹
        PermissionUtils mPermissionUtils = PermissionUtils.getInstance(application.getApplicationContext());

        // The log system is initialized only when lacksPermissions reports that neither storage
        // permission is missing; otherwise this method does nothing.
        if (!mPermissionUtils.lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LogUtils.getInstance().init();
        }
    }

    /**
     * 注册友盟
     */
    public void initUmeng(Application application){
        //友盟，appkey 从 AndroidManifest.xml 中获取
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, null);

        // In manual page mode, page starts and ends are counted only when the app reports them
        // itself, not collected automatically per Activity.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);

        // Stores the milliseconds from appStart to the end of Umeng setup under "umConfigure". For
        // example, appStart 1000 and a current time of 1350 stores 350.
        AdvertUtils.aliyunTimeMap.put("umConfigure", System.currentTimeMillis() - AdvertUtils.getInstance().appStart);
    }

    public void fixOppoAssetManager() {
        // Uses reflection to find the FinalizerWatchdogDaemon singleton in java.lang.Daemons and
        // calls stop(), which is declared on its superclass, so that the watchdog no longer times
        // finalizers. Any Throwable, such as a class or member that this Android build lacks, is
        // caught and only logged.
        try {
            //反射获取类
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            //反射获取方法
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            //反射获取INSTANCE字段
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            //反射执行取INSTANCE的stop方法
            Object fieldObj = field.get(null);
            method.invoke(fieldObj);
        } catch (Throwable e) {
            LogUtils.getInstance().e(TAG, "fixOppoAssetManager error: " + e.getMessage());
        }
    }

    /**
     * 注册推送
     * @param application
     */
    public void initPush(Application application) {
        // 创建通知渠道
        createNotificationChannel(application);

        // The channel is created first, so that on 8.0 and later it already exists when push
        // notifications arrive. The alias comes from AllStatics.getAlias().
        PushUtils.getInstance().registerPushService(application, AllStatics.getAlias());
    }

    /**
     * 创建通知
     * @param application
     */
    private void createNotificationChannel(Application application){

        // 只有8.0或者以上的系统才能创建通知渠道
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            // 创建通知渠道
            String name = application.getString(R.string.channel_name);
            String description = application.getString(R.string.channel_description);
            // Notifications must name the id "ujing_push" to use this channel. Creating a channel
            // that already exists with this id only updates its name and description, so repeated
            // calls do not add channels.
            NotificationChannel notificationChannel = new NotificationChannel("ujing_push", name, NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setDescription(description);
            NotificationManager notificationManager = application.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * 初始化一键登录
     */
    public void initJVerification(Application application){
        //初始化接口前，可以打开Debug模式，会在控制台打印日志，请勿在正式环境下使用。
        JVerificationInterface.setDebugMode(true);
        //初始化SDK
        JVerificationInterface.init(application, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                // The init result code and message are logged at error level with a timestamp,
                // whether init succeeded or failed.
                LogUtils.getInstance().e(TAG, "[init] code = " + code + " result = " + result + " consists = " + System.currentTimeMillis());
            }
        });
    }

    public void initAppInfo(Application application){
        // The flag is true only when READ_PHONE_STATE is granted. It gates the identifier lookup
        // below, while the app version name is always set.
        AllStatics.isAllowGetDeviceInfo = !PermissionUtils.getInstance(application.getApplicationContext()).lacksPermission(Manifest.permission.READ_PHONE_STATE);

        OkHttpClientUtils.getOkHttpClientUtils().appVersionName = DeviceUtils.getInstance().getAppVersionName(application);

        if (AllStatics.isAllowGetDeviceInfo) {
            OkHttpClientUtils.getOkHttpClientUtils().androidId = DeviceUtils.getInstance().getIdentifierId(application);
        }
    }

    /**
     * 注册腾讯 BUGLY
     * @param application
     */
    public void initBugly(Application application){
        // The third argument turns on the SDK's debug mode.
        Bugly.init(application, "YOUR_BUGLY_APP_ID", true);
        AdvertUtils.aliyunTimeMap.put("bugly", System.currentTimeMillis() - AdvertUtils.getInstance().appStart);
    }

    /**
     * 注册网络 监听广播
     */
    public NetReceiver mReceiver;
    public void initReceive(Application application){

        // 注册网络监听广播
        mReceiver = new NetReceiver();
        if (mReceiver != null) {
            // Listens for CONNECTIVITY_ACTION. Each call creates and registers a new NetReceiver
            // and overwrites mReceiver, so only the latest receiver is still reachable through the
            // field.
            IntentFilter filter = new IntentFilter();
            filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            application.registerReceiver(mReceiver, filter);
            broadcastRegistTag = true;
        }
    }

    /**
     * 初始化并注册 WeexSDK
     */
    public void initWeexSdk(Application application) {
        // Image loading, HTTP requests bound to the application, and JS exception reporting are
        // routed through these three adapters.
        InitConfig config = new InitConfig.Builder().setImgAdapter(new ImageAdapter())
                .setHttpAdapter(new HttpAdapter(application))
                .setJSExceptionAdapter(new WeexExceptionAdapter())
                .build();

        WXSDKEngine.initialize(application, config);
        // Modules are registered only after initialize, so that the engine exists when they are
        // added. The elapsed time is then stored under "weexSDK".
        registerModule();

        AdvertUtils.aliyunTimeMap.put("weexSDK", System.currentTimeMillis() - AdvertUtils.getInstance().appStart);
    }

    /**
     * 注册 自定义 Module
     */
    public void registerModule() {
        // Each call binds a name that Weex JS pages use to load a module to a native class. If any
        // registration throws WXException, the remaining ones in this list are skipped, and the
        // error is logged and sent through trackError, so the order of these lines decides which
        // modules survive a failure.
        try {
            WXSDKEngine.registerModule("ujingUser", UserModule.class);
            WXSDKEngine.registerModule("ujingSystem", SystemModule.class);
            WXSDKEngine.registerModule("ujingPermission", PermissionModule.class);
            WXSDKEngine.registerModule("ujingScanCode", ScanCodeModule.class);
            WXSDKEngine.registerModule("ujingLocation", LocationModule.class);
            WXSDKEngine.registerModule("ujingPay", UjingPayModule.class);
            WXSDKEngine.registerModule("ujingAlipay", AliPayModule.class);
            WXSDKEngine.registerModule("ujingWechat", WechatModule.class);
            WXSDKEngine.registerModule("ujingUnionPay", UnionModule.class);
            WXSDKEngine.registerModule("ujingMerchantsBank", MerchantsBankModule.class);
            WXSDKEngine.registerModule("ujingUmeng", UmengModule.class);
            WXSDKEngine.registerModule("ujingWeexView", WeexViewModule.class);
            WXSDKEngine.registerModule("ujingNetwork", NetworkModule.class);
            WXSDKEngine.registerModule("ujingKeyBoard", KeyBoardModule.class);
            WXSDKEngine.registerModule("ujingLog", LogModule.class);
            WXSDKEngine.registerModule("ujingMqtt", MqttModule.class);
            WXSDKEngine.registerModule("ujingModel", ModelModule.class);
            WXSDKEngine.registerModule("ujingBluetoothle", WXBluetoothLeModule.class);
            WXSDKEngine.registerModule("ujingShare", ShareModule.class);
            WXSDKEngine.registerModule("ujingBrowser", BrowserModule.class);
            WXSDKEngine.registerModule("ujingStatusBar", StatusBarModule.class);
            WXSDKEngine.registerModule("ujingAds", UjingAds.class);
            WXSDKEngine.registerModule("ujingABCBank", AbcPayModule.class);
            WXSDKEngine.registerModule("ujingCCBPay", CCBPayModule.class);
            WXSDKEngine.registerModule("ujingBOCPay", BocPayModule.class);
            WXSDKEngine.registerModule("navigator", NavigatorModule.class);
        } catch (WXException e) {
            LogUtils.getInstance().e(TAG, "registerModule error: " + e.getMessage());
            UjingLogUtils.getInstance().trackError("registerModule error", "errorData", e);
        }
    }

    /**
     * 腾讯TBS 初始化（注意：必须使用Application的Context，否则可能导致解析兼容文件失败）
     */
    public void initTencentWebView(Application application) {
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                LogUtils.getInstance().e(TAG, "加载内核是否成功:" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                LogUtils.getInstance().e(TAG, "已加载x5内核");
                // Elapsed time is recorded only once the core has loaded, under "tencentQQ".
                AdvertUtils.aliyunTimeMap.put("tencentQQ", System.currentTimeMillis() - AdvertUtils.getInstance().appStart);
            }
        });
    }

    /**
     * android 9.0以后使用webview 多进程加载
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void initWebViewDataDirectory(Application application){
        // From Android 9, WebView data directories cannot be shared between processes. Any process
        // whose name differs from the package name gets its own suffix: a process named
        // "pkg:remote" uses suffix "pkg:remote". The main process, and an empty name, keep the
        // default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName) && !application.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Builds comma-joined lists of payment tokens from installed apps. Each token is added bare
     * when the list is empty and with a leading comma otherwise; for example, with only the first
     * and third apps present, supportPayMnet becomes "alipay,unionPay". Nothing is reset first, so
     * a value already held in AllStatics.supportPayMnet is extended, not replaced.
     */
    public void initSupportPayMent(Application application){

        //支付宝
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "com.eg.android.AlipayGphone")) {
            AllStatics.supportPayMnet = "alipay";
        }

        //微信
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "com.tencent.mm")) {
            if (TextUtils.isEmpty(AllStatics.supportPayMnet)) {
                AllStatics.supportPayMnet = "wechatPay";
            } else {
                AllStatics.supportPayMnet = AllStatics.supportPayMnet + ",wechatPay";
            }
        }

        //银行卡
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "com.unionpay")) {
            if (TextUtils.isEmpty(AllStatics.supportPayMnet)) {
                AllStatics.supportPayMnet = "unionPay";
            } else {
                AllStatics.supportPayMnet = AllStatics.supportPayMnet + ",unionPay";
            }
        }

        //招商
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "cmb.pb")) {
            if (TextUtils.isEmpty(AllStatics.supportPayMnet)) {
                AllStatics.supportPayMnet = "cmbPay";
            } else {
                AllStatics.supportPayMnet = AllStatics.supportPayMnet + ",cmbPay";
            }
        }

        //农业银行
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "com.android.bankabc")) {
            if (TextUtils.isEmpty(AllStatics.supportPayMnet)) {
                AllStatics.supportPayMnet = "abcPay";
            } else {
                AllStatics.supportPayMnet = AllStatics.supportPayMnet + ",abcPay";
            }
        }

        //建设银行
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "com.chinamworld.main")) {
            if (TextUtils.isEmpty(AllStatics.supportPayMnet)) {
                AllStatics.supportPayMnet = "ccbPay";
            } else {
                AllStatics.supportPayMnet = AllStatics.supportPayMnet + ",ccbPay";
            }
        }



        // supportInstallMnet starts as a copy of the six-app payment list and is only appended to
        // below, so it always begins with the payment list followed by any of the eight further
        // tokens.
        AllStatics.supportInstallMnet = AllStatics.supportPayMnet;

        //中国银行
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "com.chinamworld.bocmbci")) {
            if (TextUtils.isEmpty(AllStatics.supportInstallMnet)) {
                AllStatics.supportInstallMnet = "bocPay";
            } else {
                AllStatics.supportInstallMnet = AllStatics.supportInstallMnet + ",bocPay";
            }
        }

        //工商银行
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "com.icbc")) {
            if (TextUtils.isEmpty(AllStatics.supportInstallMnet)) {
                AllStatics.supportInstallMnet = "icbcPay";
            } else {
                AllStatics.supportInstallMnet = AllStatics.supportInstallMnet + ",icbcPay";
            }
        }

        //交通银行
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "com.bankcomm.Bankcomm")) {
            if (TextUtils.isEmpty(AllStatics.supportInstallMnet)) {
                AllStatics.supportInstallMnet = "boComPay";
            } else {
                AllStatics.supportInstallMnet = AllStatics.supportInstallMnet + ",boComPay";
            }
        }

        //邮政银行
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "com.yitong.mbank.psbc")) {
            if (TextUtils.isEmpty(AllStatics.supportInstallMnet)) {
                AllStatics.supportInstallMnet = "psbcPay";
            } else {
                AllStatics.supportInstallMnet = AllStatics.supportInstallMnet + ",psbcPay";
            }
        }

        //浦发银行
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "cn.com.spdb.mobilebank.per")) {
            if (TextUtils.isEmpty(AllStatics.supportInstallMnet)) {
                AllStatics.supportInstallMnet = "spdbPay";
            } else {
                AllStatics.supportInstallMnet = AllStatics.supportInstallMnet + ",spdbPay";
            }
        }

        //平安银行
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "com.pingan.paces.ccms")) {
            if (TextUtils.isEmpty(AllStatics.supportInstallMnet)) {
                AllStatics.supportInstallMnet = "pabPay";
            } else {
                AllStatics.supportInstallMnet = AllStatics.supportInstallMnet + ",pabPay";
            }
        }

        // 京东
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "com.jingdong.app.mall")) {
            if (TextUtils.isEmpty(AllStatics.supportInstallMnet)) {
                AllStatics.supportInstallMnet = "jdMobile";
            } else {
                AllStatics.supportInstallMnet = AllStatics.supportInstallMnet + ",jdMobile";
            }
        }

        // 抖音
        if (CheckAppIsInstallUtils.getInstance().checkApkExist(application, "com.ss.android.ugc.aweme")) {
            if (TextUtils.isEmpty(AllStatics.supportInstallMnet)) {
                AllStatics.supportInstallMnet = "douyin";
            } else {
                AllStatics.supportInstallMnet = AllStatics.supportInstallMnet + ",douyin";
            }
        }

        // The request is sent after both lists are final, whatever was found.
        LogUtils.getInstance().i(TAG, "已安装的:" + AllStatics.supportInstallMnet, true);

        // 初始化获取广告信息
        MainApplication.mainApplicationPresenter.advertRequest();
    }

    /**
     * 设置 用户信息
     */
    public void initUserInfo(Application application) {

        // Reads the preference file named by AllStatics.LOCALUSERINFO.
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(application, AllStatics.LOCALUSERINFO);

        String local_token = sharedPreferencesUtils.getString("token", "");
        // The stored token is copied even when it is empty, so a start without a saved login
        // leaves NetworkUtils holding "".
        NetworkUtils.getInstance().token = local_token;

        // A non-empty token is what counts as logged in. isLogin is only ever set to true here,
        // never back to false.
        if(!TextUtils.isEmpty(local_token)){
            AllStatics.isLogin = true;

            //设置进对外监听静态变量
            PushUtils.getInstance().userIsLogin = true;

            // 解析用户信息，并填充
            String stringValue = sharedPreferencesUtils.getString("userInfo", "");
            AllStatics.userInfo = JSON.parseObject(stringValue, UserInfo.class);
            // Numeric ids are turned into strings with + "" and copied into the HTTP client, the
            // log uploader, the network utils and push, so that requests, logs and push messages
            // carry the user's identity.
            AllStatics.userId = AllStatics.userInfo.getId() + "";
            OkHttpClientUtils.getOkHttpClientUtils().userId = AllStatics.userId;
            OkHttpClientUtils.getOkHttpClientUtils().lbUserId = AllStatics.userInfo.getLbUserId() + "";

            UjingLogUtils.getInstance().lbUserId =  AllStatics.userInfo.getLbUserId() + "";
            UjingLogUtils.getInstance().userMobile = AllStatics.userInfo.getMobile();

            NetworkUtils.getInstance().userId =  AllStatics.userId;

            //设置为用户Id推送
            PushUtils.getInstance().userId = AllStatics.userInfo.getId() + "";
        }

        LogUtils.getInstance().i(TAG, "是否登录 == " + AllStatics.isLogin);

        // 初始化获取权限返回
        MainApplication.mainApplicationPresenter.getAppConfig();

        // 获取当前页广告接口
        if(AllStatics.isLogin) {
            MainApplication.mainApplicationPresenter.initSplashAdvertRequestInfo(AllStatics.splash_category);
        }
    }

    /**
     * 注册Toast工具类
     */
    public void initToast(Application application){
        ToastUtils.getInstance().init(application);
    }

    public void initCrashHandler(Application application){
        CrashHandler.getInstance().init(application);
    }
}

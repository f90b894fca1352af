/*
 * Hosts one Weex page per activity: init creates a WXSDKInstance, polls every 300 ms until the
 * Weex engine is ready, then passes the instance to the subclass's loadPage, and later lifecycle,
 * permission, key, swipe and keyboard events are forwarded to the page. Native work requested by
 * Weex modules arrives as EventBusObject events; apart from FINISHWEEX, only the activity recorded
 * in ForegroundCallbacks.lastWeexActivity (set in onResume) acts on them, driving payment SDKs,
 * Bluetooth service start-up, dialogs, web views and page navigation. Navigation relies on the
 * shared AllStatics.routeInfoList stack: each activity adds a RouteInfo in init and removes it,
 * keyed by toString(), on destroy or FINISHWEEX. Results reach the page through JSCallback objects
 * kept in shared fields, or as global events sent on the instance.
 */
package com.branoro.vm.washer.base;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.caller.BankABCCaller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jx.wheelpicker.widget.WheelPicker;
import com.branoro.uclean.ble.BluetoothLeUtils;
import com.branoro.uclean.ble.callback.BluetoothLeCallback;
import com.branoro.uclean.ble.utils.BluetoothLeConstants;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_keyboard_library.KeyBoardUtils;
import com.branoro.uclean_keyboard_library.KeyboardListener;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_pay_library.UjingPayUtils;
import com.branoro.uclean_pay_library.alipay.AlipayInfo;
import com.branoro.uclean_pay_library.alipay.AlipayUtils;
import com.branoro.uclean_pay_library.bocPay.BocPayUtils;
import com.branoro.uclean_pay_library.ccbPay.CCBPayUtils;
import com.branoro.uclean_pay_library.cmbpay.CMBPayUtils;
import com.branoro.uclean_pay_library.union.UnionPayUtils;
import com.branoro.uclean_pay_library.wechatpay.WechatPayUtils;
import com.branoro.uclean_permission_library.PermissionsActivity;
import com.branoro.uclean_utils_library.entity.EventsBean;
import com.branoro.uclean_utils_library.utils.ActivityAnimUtils;
import com.branoro.uclean_utils_library.utils.BottomDialogUtils;
import com.branoro.uclean_utils_library.utils.ForegroundCallbacks;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_utils_library.utils.StatusBarUtil;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.bluetoothle.BluetoothLeService;
import com.branoro.vm.washer.entity.NearbyDeviceInfo;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.entity.RouteInfo;
import com.branoro.vm.washer.keyboard.KeyBoardModule;
import com.branoro.vm.washer.share.qq.QQShareActivity;
import com.branoro.vm.washer.share.qq.QQShareEntity;
import com.branoro.vm.washer.ui.activity.WebViewActivity;
import com.branoro.vm.washer.ui.activity.weex.AirconditionerActivity;
import com.branoro.vm.washer.ui.activity.weex.ShowerActivity;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;
import com.branoro.vm.washer.ui.activity.weex.WaterActivity;
import com.branoro.vm.washer.ui.activity.weex.WindActivity;
import com.branoro.vm.washer.ui.module.WeexViewModule;
import com.branoro.vm.washer.utils.BottomBootstrapDialogUtils;
import com.branoro.vm.washer.utils.DataReportUtils;
import com.branoro.vm.washer.utils.EventBusObject;
import com.branoro.vm.washer.utils.NotifyConfigUtils;
import com.branoro.vm.washer.utils.RedPacketDialogUtils;
import com.branoro.vm.washer.utils.weex.WXAnalyzerDelegate;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXRenderStrategy;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public abstract class BaseWeexActivity extends BaseAppCompatActivity implements IWXRenderListener, CMBEventHandler {
    private final String TAG = BaseWeexActivity.class.getSimpleName();
    /**
     * weex 实例
     */
    public WXSDKInstance mWXSDKInstance;

    /**
     * Scratch state shared by every onEvent branch. Each branch overwrites these fields, and later
     * code reads whatever the last writer left: QRCODERESULT invokes whichever callback was stored
     * most recently, and onActivityResult reads currentWeexName and anotherWeexName from map as
     * the WEEXJUMP branch left it, so another event arriving in between changes what is echoed
     * back.
     */
    private Map<String, Object> dataMap;
    private JSCallback callback = null;
    private Map<String, Object> map = null;
    private Map<String, Object> paramsMap;
    /**
     * weex异步加载
     */
    private Timer timer;
    /**
     * Request code used by PopForResult; onActivityResult turns a RESULT_OK under this code into a
     * reportWeexViewListener event for the page.
     */
    public final int REQUEST_CODE = 1;
    private String url;
    private IWXAPI wxApi;
    /**
     * Request code that onActivityResult treats as a union-pay result and reads the "pay_result"
     * extra from.
     */
    public final int UNION_PAY_REQUEST_CODE = 10;
    /**
     * Set to "unionPay" by the UNIONPAY branch or "mobilePay" by the UNIONSEPAY branch, and
     * reported back by initPayResultInfo; it holds whichever of the two started last and stays
     * null if neither has run.
     */
    private String payType;
    /**
     * Last text colour requested by SETSTATUSBARTEXTCOLOR; "black" selects light status-bar mode,
     * any other value selects the transparent bar.
     */
    private String statusBarTextColor = "black";
    protected WXAnalyzerDelegate mWxAnalyzerDelegate;
    private Intent intent;
    /**
     * Preferences helper for the "QRCODE" file; getBundleInfo creates it on demand and sets it
     * back to null after each read or write, so it does not outlive one call.
     */
    private SharedPreferencesUtils qrCodeSharedPreferencesUtils;
    /**
     * Counts failed readiness checks in asyncLoadPages; it reaches 5 before loading is abandoned
     * and is then reset to 0.
     */
    private int initWeexCount = 0;

    @Override
    protected abstract void initView();

    @Override
    protected abstract void initContentView();

    /**
     * Empty hook; subclasses may override it to attach listeners.
     */
    @Override
    protected void initEvent() {

    }

    /**
     * Sets up the Weex page. The static AllStatics.isGetAndroidPay flag limits the SE-pay query to
     * the first activity that runs init in the process, and the query is skipped when an seName is
     * already stored. After that: record the route entry, release any earlier instance, register
     * on EventBus, create the instance with this activity as render listener, start the readiness
     * timer, and create the analyzer delegate.
     */
    @Override
    protected void init() {
        //获取安卓支付方案
        if (!AllStatics.isGetAndroidPay) {
            AllStatics.isGetAndroidPay = true;
            SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(getApplicationContext(), "pay_type");
            // "ujingNull" is the default returned when no seName was ever stored, so it marks the
            // case where getAndroidPayType has not yet written its result.
            String seName = sharedPreferencesUtils.getString("seName", "ujingNull");
            if (seName.equals("ujingNull")) {
                getAndroidPayType();
            }
        }

        // Both runnables hold this activity through a WeakReference, so a delayed post on handler
        // does not keep a destroyed activity reachable.
        openAdapterRunnable = new OpenAdapterRunnable(this);
        adapterStateTimeoutRunnable = new AdapterStateTimeoutRunnable(this);
        recordActivity();
        destoryWeexInstance();

        // The registration is paired with unregister in onDestroy; EventBus rejects a second
        // register of the same subscriber, so init must run once per activity.
        EventBus.getDefault().register(this);
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this);

        // weex 未初始化完成时定时重试加载页面
        timer = new Timer();
        // Timer tasks run on the timer's own thread, so each tick hops to the UI thread before
        // touching the instance. The first check runs after 1 ms and then every 300 ms, giving
        // checks at about 1, 301, 601, 901 and 1201 ms before the fifth failure gives up.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        asyncLoadPages();
                    }
                });
            }
        }, 1, 300);

        // The analyzer delegate receives every lifecycle, render, exception and key-up call this
        // class forwards below.
        mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
        mWxAnalyzerDelegate.onCreate();
    }

    /**
     * 跳转的Activity与栈顶Activity信息记录
     */
    private void recordActivity() {

        // The "tag" extra is the page URL passed by the navigation branches; it can be null when
        // the activity was started without it. toString() of this activity is the key later
        // matched by removeRouteInfo and the FINISHWEEX branch.
        String tag = getIntent().getStringExtra("tag");
        RouteInfo routeInfo = new RouteInfo(this,tag,toString());
        AllStatics.routeInfoList.add(routeInfo);
    }

    protected void destoryWeexInstance() {
        // The render listener is detached before destroy so no render callback reaches this
        // activity while the instance is torn down; the field is nulled so later lifecycle calls
        // skip it.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.registerRenderListener(null);
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Weex needs the activity lifecycle mirrored onto its instance so its modules can react;
        // the null checks cover the time before init and after destroyWeexInstance.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    private void asyncLoadPages() {
        // Called on the UI thread by the timer. Not ready: count the failure, and on the fifth
        // stop the timer, log a warning and leave the screen. Ready: stop the timer and call
        // loadPage.
        if (!WXSDKEngine.isInitialized()) {
            LogUtils.getInstance().e(TAG, "weex初始化失败!");
            initWeexCount++;
            if (initWeexCount == 5) {
                // Cancelling the timer and nulling the field together mean a later readiness tick
                // cannot restart the retry cycle on this activity.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                initWeexCount = 0;
                UjingLogUtils.getInstance().trackWarn("weex页面初始化失败");
                T(getString(R.string.weex_init_fail));
                finishFurtive();
            }
        } else {
            // A tick already posted to the UI thread can still run after cancel; because timer is
            // null by then, this check keeps loadPage from being called a second time.
            if (timer != null) {
                timer.cancel();
                timer = null;
                LogUtils.getInstance().i(TAG, "weex页面初始化成功!");
                loadPage(mWXSDKInstance);
            }
        }
    }

    /**
     * Depth of the multilevel picker (1 to 3) read from the last SHOWMULTILEVELDIALOG data; it
     * keeps its previous value when "level" is absent and is read by the picker listeners and the
     * confirm handler.
     */
    private int level;


    /**
     * Activity 跳转并返回结果
     */
    public void PopForResult(Map<String, Object> myMap) {
        // Opens another service's home page for a result. anotherWeexName is turned into an index
        // and the index into an activity class plus home bundle path, e.g. "water" gives index 1,
        // WaterActivity and "water/home.js". The result returns under REQUEST_CODE to
        // onActivityResult.
        Intent intent = new Intent();
        String anotherWeexName = (String) myMap.get("anotherWeexName");
        int target = -1;
        switch (anotherWeexName) {
            case "washer":
                target = 0;
                break;
            case "water":
                target = 1;
                break;
            case "shower":
                target = 2;
                break;
            case "airconditioner":
                target = 3;
                break;
            case "hairdryer":
                target = 4;
                break;
        }

        switch (target) {
            case 0:
                intent.setClass(this, WasherActivity.class);
                intent.setData(Uri.parse("washer/home.js"));
                break;
            case 1:
                intent.setClass(this, WaterActivity.class);
                intent.setData(Uri.parse("water/home.js"));
                break;
            case 2:
                intent.setClass(this, ShowerActivity.class);
                intent.setData(Uri.parse("shower/home.js"));
                break;
            case 3:
                intent.setClass(this, AirconditionerActivity.class);
                intent.setData(Uri.parse("airconditioner/home.js"));
                break;
            case 4:
                intent.setClass(this, WindActivity.class);
                intent.setData(Uri.parse("hairdryer/home.js"));
                break;
        }
        // The body value is put as a Serializable extra, so it must be Serializable or null for
        // this cast to succeed.
        intent.putExtra("body", (Serializable) myMap.get("body"));
        startActivityForResult(intent, REQUEST_CODE);
        ActivityAnimUtils.getInstance().in(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onDestroy() {
        // Teardown order: drop pending Bluetooth timeouts and the delayed
        // CREATE_DIRECT_BLE_CONNECTION2 post, stop the readiness timer if Weex never became ready,
        // remove this route entry, stop receiving events, release the CMB API, then notify the
        // instance, keyboard listener and analyzer.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        removeRouteInfo();

        EventBus.getDefault().unregister(this);
        CMBApiFactory.destroyCMBAPI();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        if (keyboardListener != null) {
            keyboardListener.removeGlobalLayoutListener();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
    }

    /**
     * 删除栈中该Activity的信息记录
     */
    private void removeRouteInfo() {
        // Only the first entry whose activity tag equals this activity's toString() is removed;
        // when FINISHWEEX already removed it, routeInfo stays null and removing null leaves the
        // list unchanged.
        RouteInfo routeInfo = null;
        for (RouteInfo info : AllStatics.routeInfoList) {
            if (toString().equals(info.getActivityTag())) {
                routeInfo = info;
                break;
            }
        }
        AllStatics.routeInfoList.remove(routeInfo);
    }

    @Override
    protected void onResume() {
        // Font scale is forced back to 100% before super.onResume on every resume, so a system
        // font change made while the app was in the background does not enlarge this screen.
        setAppFontSize();
        super.onResume();
        WeexResumeOrPause("onAppResumeListener");
        // From here this activity is the one whose onEvent branches handle page requests, until
        // another Weex activity resumes.
        ForegroundCallbacks.lastWeexActivity = this;
        BottomBootstrapDialogUtils.weexUpdating = false;
        // A pending update-loading screen is closed once any Weex page is visible again.
        if (AllStatics.weexUpdateLoadingActivity != null) {
            AllStatics.weexUpdateLoadingActivity.finish();
            AllStatics.weexUpdateLoadingActivity = null;
        }
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }

        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        WeexResumeOrPause("onAppPauseListener");
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    /**
     * 设置应用内不随全局Font Size 改变而改变自身字体，字体不能随着用户设置手机里面文字的样式发生变化
     */
    private void setAppFontSize() {
        // With a system font scale of 1.3, sp-sized text would be drawn 30% larger; setting
        // fontScale to 1 draws it at its declared size.
        Resources res = getResources();
        Configuration configuration = res.getConfiguration();
        configuration.fontScale = 1; //fontScale=1 表示 100% ，1.1表示 110%
        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    /**
     * Activity 结束并设置返回Body数据
     */
    public void finishAndSetResultBody(Map<String, Object> myMap) {
        // The previous activity receives this body in onActivityResult under REQUEST_CODE and
        // passes it to its own page.
        Intent intent = new Intent();
        intent.putExtra("body", (Serializable) myMap.get("body"));
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        //接受招商银行支付响应
        super.onActivityResult(requestCode, resultCode, intent);
        // The CMB API sees every activity result, including a null intent or a non-OK code, before
        // the checks below; its responses come back through onResp.
        if (CMBPayUtils.getInstance().getCmbApi() != null) {
            CMBPayUtils.getInstance().getCmbApi().handleIntent(intent, this);
        }
        if (intent == null) {
            return;
        }
        // Only RESULT_OK results are reported; a cancelled or failed child activity produces no
        // page event.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE) {
                // The child page's body is returned with the names of both pages as the WEEXJUMP
                // request left them in map.
                WeexViewModule weexViewModule = new WeexViewModule();
                Map<String, Object> resultMap = new HashMap<>();
                resultMap.put("errorCode", "0");
                resultMap.put("errorMessage", "");
                resultMap.put("currentWeexName", map.get("currentWeexName"));
                resultMap.put("anotherWeexName", map.get("anotherWeexName"));
                resultMap.put("body", intent.getSerializableExtra("body"));
                weexViewModule.sendResultToWeex(mWXSDKInstance, "reportWeexViewListener", resultMap);
            } else if (requestCode == UNION_PAY_REQUEST_CODE) {//银联
                // The "pay_result" value is compared ignoring case: "success" reports code 0,
                // "fail" 1, "cancel" 2; any other value reports nothing.
                String payResult = intent.getExtras().getString("pay_result");
                LogUtils.getInstance().d("Pay", "云闪付支付回调 result: " + payResult, true);
                if (payResult.equalsIgnoreCase("success")) {
                    String payMessage = "支付成功";
                    String payCode = "0";
                    initPayResultInfo(payMessage, payCode);
                } else if (payResult.equalsIgnoreCase("fail")) {
                    // 支付失败！
                    String payMessage = "支付失败";
                    String payCode = "1";
                    initPayResultInfo(payMessage, payCode);
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    // 用户取消了支付
                    String payMessage = "已取消了本次订单的支付";
                    String payCode = "2";
                    initPayResultInfo(payMessage, payCode);
                }
            }
        }
    }

    /**
     * Created while the activity is constructed, so it posts to the main looper; onDestroy clears
     * everything queued on it.
     */
    private Handler handler = new Handler();
    private OpenAdapterRunnable openAdapterRunnable;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onEvent(EventBusObject eventBusObject) throws JSONException {

        // Every registered Weex activity receives each event. Events that name a target bundle are
        // dropped unless the name equals this instance's bundle URL; events with no target go on
        // to the checks below.
        String targetWeex = eventBusObject.getEventTargetWeex();
        if (targetWeex != null && !targetWeex.equals(mWXSDKInstance.getBundleUrl())) {
            return;
        }
        if (eventBusObject != null) {
            // FINISHWEEX is handled by the activity whose simple class name equals
            // WeexActivityTag.currentActivityName rather than by the foreground check. It returns
            // the body, finishes, and removes every route entry keyed by this activity.
            if (eventBusObject.getEventId() == EventBusObject.EventIds.FINISHWEEX) {
                if (this.getClass().getSimpleName().equals(WeexActivityTag.currentActivityName)) {
                    map = (Map<String, Object>) eventBusObject.getEventData();
                    finishAndSetResultBody(map);
                    Iterator<RouteInfo> it = AllStatics.routeInfoList.iterator();
                    while (it.hasNext()) {
                        RouteInfo routeInfo = it.next();
                        if (toString().equals(routeInfo.getActivityTag())) {
                            it.remove();
                        }
                    }
                }
            } else {
                //ForegroundCallbacks.lastWeexActivity为当前前台的Activity
                if (this == ForegroundCallbacks.lastWeexActivity) {
                    switch (eventBusObject.getEventId()) {

                        case EventBusObject.EventIds.TOSCANCODE://扫码
                            // TOSCANCODE needs "onlyFromCamera" as a Boolean and "scanType" as a
                            // fastjson JSONArray of strings; e.g. a two-element array becomes a
                            // String[2]. The callback is kept so a later QRCODERESULT event can
                            // answer it.
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            boolean onlyFromCamera = (Boolean) map.get("onlyFromCamera");
                            Object[] scanTypeArray = ((JSONArray) map.get("scanType")).toArray();
                            String[] scanTypes = new String[scanTypeArray.length];
                            for (int i = 0; i < scanTypeArray.length; i++) {
                                scanTypes[i] = (String) scanTypeArray[i];
                            }
                            toScanCode(null, onlyFromCamera, scanTypes);
                            callback = (JSCallback) eventBusObject.getEventObj();
                            break;
                        case EventBusObject.EventIds.Bluetoothle.OPEN_BLUETOOTH_ADAPTER://打开蓝牙适配器
                            // When the Bluetooth service is already running this branch does
                            // nothing more. Otherwise the event is kept, the service is started,
                            // and OpenAdapterRunnable runs after 1000 ms with the kept callback.
                            boolean openBlueToothServiceRunning = isServiceRunning(BaseWeexActivity.this, "com.branoro.vm.washer.bluetoothle.BluetoothLeService");
                            LogUtils.getInstance().d(getClass().getName(), "BluetoothLeUtils OPEN_BLUETOOTH_ADAPTER isServiceRunning: " + openBlueToothServiceRunning);
                            if (!openBlueToothServiceRunning) {//服务没有启动则启动，并监听回调
                                this.openBlutToothAdapterEventBusObject = eventBusObject;
                                Intent openBlueToothServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
                                openBlueToothServiceIntent.setAction("android.intent.action.RESPOND_VIA_MESSAGE");
                                ComponentName openBlueToothServiceComponentName = startService(openBlueToothServiceIntent);
                                LogUtils.getInstance().d(TAG, "启动服务 OPEN_BLUETOOTH_ADAPTER: " + openBlueToothServiceComponentName);
                                handler.postDelayed(openAdapterRunnable, 1000);//一秒后不再监听
                            }
                            break;
                        case EventBusObject.EventIds.Bluetoothle.GET_BLUETOOTH_ADAPTER_STATE://获取蓝牙的状态
                            boolean getBlueToothAdapterStateServiceRunning = isServiceRunning(BaseWeexActivity.this, "com.branoro.vm.washer.bluetoothle.BluetoothLeService");
                            LogUtils.getInstance().d(getClass().getName(), "BluetoothLeUtils GET_BLUETOOTH_ADAPTER_STATE isServiceRunning : " + getBlueToothAdapterStateServiceRunning);
                            if (!getBlueToothAdapterStateServiceRunning) {//服务没有启动则启动，并监听回调
                                // Same start-up path for the adapter-state request; after 1000 ms
                                // AdapterStateTimeoutRunnable answers the kept callback with code
                                // "10000" unless the activity was destroyed first.
                                getBlueToothAdapterStateEventBusObject = eventBusObject;
                                Intent intent = new Intent(getApplicationContext(), BluetoothLeService.class);
                                intent.setAction("android.intent.action.RESPOND_VIA_MESSAGE");
                                ComponentName componentName = startService(intent);
                                LogUtils.getInstance().d(TAG, "启动服务 GET_BLUETOOTH_ADAPTER_STATE: " + componentName);
                                handler.postDelayed(adapterStateTimeoutRunnable, 1000);//一秒后不再监听
                            }
                            break;
                        case EventBusObject.EventIds.Bluetoothle.CREATE_DIRECT_BLE_CONNECTION://打开蓝牙连接
                            // The service is started if needed, but the connection request itself
                            // is re-posted as CREATE_DIRECT_BLE_CONNECTION2 with the original
                            // callback and data 1000 ms later, whether or not a start was needed.
                            boolean openBleConnectionServiceRunning = isServiceRunning(BaseWeexActivity.this, "com.branoro.vm.washer.bluetoothle.BluetoothLeService");
                            LogUtils.getInstance().d(getClass().getName(), "BluetoothLeUtils OPEN_BLUETOOTH_ADAPTER isServiceRunning: " + openBleConnectionServiceRunning);
                            if (!openBleConnectionServiceRunning) {//服务没有启动则启动，并监听回调
                                this.openBlutToothAdapterEventBusObject = eventBusObject;
                                Intent openBlueToothServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
                                openBlueToothServiceIntent.setAction("android.intent.action.RESPOND_VIA_MESSAGE");
                                ComponentName openBlueToothServiceComponentName = startService(openBlueToothServiceIntent);
                                LogUtils.getInstance().d(TAG, "启动服务 OPEN_BLUETOOTH_ADAPTER: " + openBlueToothServiceComponentName);
                            }
                            final JSCallback bleConnectionCallback = (JSCallback) eventBusObject.getEventObj();
                            final Map bleConnectionMap = (Map<String, Object>) eventBusObject.getEventData();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBusObject openBlueToothServiceEventBusObject = new EventBusObject();
                                    openBlueToothServiceEventBusObject.setEventId(EventBusObject.EventIds.Bluetoothle.CREATE_DIRECT_BLE_CONNECTION2);
                                    openBlueToothServiceEventBusObject.setEventObj(bleConnectionCallback);
                                    openBlueToothServiceEventBusObject.setEventData(bleConnectionMap);
                                    EventBus.getDefault().post(openBlueToothServiceEventBusObject);
                                }
                            }, 1000);
                            break;
                        case EventBusObject.EventIds.Bluetoothle.OFF_DIRECT_BLE_CONNECTION://关闭当前连接的蓝牙设备
                            // An empty or missing deviceId is answered with code "0" and its
                            // message; otherwise the callback gets the result of closing that
                            // connection. The Bluetooth adapter is closed in both cases.
                            JSCallback closeBleConnectionCallback = (JSCallback) eventBusObject.getEventObj();
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            String closeBleConnectionDeviceId = (String) map.get("deviceId");
                            if (TextUtils.isEmpty(closeBleConnectionDeviceId)) {
                                String errorMessage = BluetoothLeConstants.getErrorMessage("0");
                                BluetoothLeCallback bluetoothLeCallback = new BluetoothLeCallback("0", errorMessage);
                                closeBleConnectionCallback.invoke(bluetoothLeCallback);
                            } else {
                                Map<String, Object> data = new HashMap<>();
                                data.put("deviceId", closeBleConnectionDeviceId);
                                closeBleConnectionCallback.invoke(BluetoothLeUtils.getInstance(getApplicationContext()).closeBLEConnection(data));
                            }
                            BluetoothLeUtils.getInstance(getApplicationContext()).closeBluetoothAdapter();
                            break;
                        case EventBusObject.EventIds.QRCODERESULT://回传数据给weex
                            // Answers the scan request through whichever callback the shared field
                            // holds, normally the one stored by TOSCANCODE unless another branch
                            // replaced it since.
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            callback.invoke(map);
                            break;
                        case EventBusObject.EventIds.DEVICEINFO://获取设备信息
                            // Device info is gathered synchronously and returned at once through
                            // the event's own callback.
                            callback = (JSCallback) eventBusObject.getEventObj();
                            map = DeviceUtils.getInstance().getAllDeviceInfo(this, this);
                            callback.invoke(map);
                            break;
                        case EventBusObject.EventIds.ALIPAY:
                            // The order string comes from params.orderInfo and the loading flag
                            // from the outer data; payment starts only while an instance exists,
                            // since the result is sent to it.
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            paramsMap = (Map<String, Object>) map.get("params");
                            Boolean isShowPayLoading = (Boolean) map.get("isShowPayLoading");
                            String orderInfo = (String) paramsMap.get("orderInfo");
                            AlipayInfo alipayInfo = new AlipayInfo(orderInfo, isShowPayLoading);
                            if (mWXSDKInstance != null) {
                                AlipayUtils.getInstance().aliPay(this, mWXSDKInstance, alipayInfo);
                            }
                            break;
                        case EventBusObject.EventIds.WEEXJUMP://打开Activity并返回结果
                            // map keeps this data after the jump so onActivityResult can echo
                            // currentWeexName and anotherWeexName back to the page.
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            PopForResult(map);
                            break;
                        case EventBusObject.EventIds.CALLPHONE://打电话
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            // ACTION_DIAL only opens the dialer with the number filled in, e.g.
                            // "tel:12345"; the user still places the call.
                            this.intent = new Intent(Intent.ACTION_DIAL);
                            Uri uri = Uri.parse("tel:" + map.get("phoneNumber"));
                            this.intent.setData(uri);
                            startActivity(this.intent);
                            break;
                        case EventBusObject.EventIds.SDCARDPERMISSION://申请存储权限
                            // Asks for read and write storage permissions through the permission
                            // activity.
                            PermissionsActivity.startActivityForResult(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            break;
                        case EventBusObject.EventIds.WECHATPAY:
                            // The WeChat API is created and registered on each request; all five
                            // params must be strings. On success the instance is posted as a
                            // sticky event so a subscriber can deliver the payment result to this
                            // page.
                            regToWx();
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            paramsMap = (Map<String, Object>) map.get("params");
                            String weiChatPartnerid = (String) paramsMap.get("partnerid");
                            String weiChatPrepayid = (String) paramsMap.get("prepayid");
                            String weiChatNoncestr = (String) paramsMap.get("noncestr");
                            String weiChatTimestamp = (String) paramsMap.get("timestamp");
                            String weiChatSign = (String) paramsMap.get("sign");
                            boolean isSuccess = WechatPayUtils.getInstance().wechatPay("YOUR_WECHAT_APP_ID", wxApi, weiChatPartnerid, weiChatPrepayid, weiChatNoncestr, weiChatTimestamp, weiChatSign);
                            if (isSuccess) {
                                //把微信支付结果返回给Weex
                                EventBus.getDefault().postSticky(mWXSDKInstance);
                            } else {
                                T(getString(R.string.pay_requst_fail));
                            }
                            break;
                        case EventBusObject.EventIds.UNIONPAY:
                            // payType is set before the pay call so initPayResultInfo reports
                            // "unionPay" when the result returns.
                            payType = "unionPay";
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            paramsMap = (Map<String, Object>) map.get("params");
                            String tn = (String) paramsMap.get("tn");
                            String unionModel = (String) paramsMap.get("model");
                            UnionPayUtils.getInstance().startPay(BaseWeexActivity.this, tn, unionModel);
                            break;
                        case EventBusObject.EventIds.UNIONSEPAY:
                            payType = "mobilePay";
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            paramsMap = (Map<String, Object>) map.get("params");
                            String mobilePayTn = (String) paramsMap.get("tn");
                            String mobilePayModel = (String) paramsMap.get("model");
                            String seType = (String) paramsMap.get("seType");
                            // A missing seType falls back to the value getAndroidPayType stored in
                            // the "pay_type" preferences, or "" when none was stored.
                            if (TextUtils.isEmpty(seType)) {
                                seType = new SharedPreferencesUtils(this, "pay_type").getString("seType", "");
                            }
                            // 调用银联手机支付插件
                            UnionPayUtils.getInstance().startSEPay(BaseWeexActivity.this, mobilePayTn, mobilePayModel, seType);
                            break;
                        case EventBusObject.EventIds.CMBPAY:
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            paramsMap = (Map<String, Object>) map.get("params");
                            // The appId is kept in AllStatics; method defaults to "pay" when the
                            // page sends none. The instance is posted sticky after starting, as
                            // for WeChat pay.
                            AllStatics.cmbAppId = (String) paramsMap.get("appId");
                            String cmbJumpAppUrl = (String) paramsMap.get("cmbJumpAppUrl");
                            String cmbH5Url = (String) paramsMap.get("cmbH5Url");
                            String cmbMethod = (String) paramsMap.get("method");
                            String cmbReqData = (String) paramsMap.get("requestData");
                            String method = "";
                            if (TextUtils.isEmpty(cmbMethod)) {
                                method = "pay";
                            } else {
                                method = cmbMethod;
                            }
                            CMBPayUtils.getInstance().cmbPay(BaseWeexActivity.this, AllStatics.cmbAppId, cmbJumpAppUrl, cmbH5Url, method, cmbReqData);
                            EventBus.getDefault().postSticky(mWXSDKInstance);
                            break;
                        case EventBusObject.EventIds.QQSHARE://QQ分享
                            // The share entity is posted as a sticky event before QQShareActivity
                            // starts, so that activity can pick up the data and callback when it
                            // subscribes.
                            dataMap = (Map<String, Object>) eventBusObject.getEventData();
                            callback = (JSCallback) eventBusObject.getEventObj();
                            QQShareEntity qqShareEntity = new QQShareEntity();
                            qqShareEntity.setData(dataMap);
                            qqShareEntity.setJsCallback(callback);
                            EventBus.getDefault().postSticky(qqShareEntity);
                            Pop(QQShareActivity.class);
                            break;
                        case EventBusObject.EventIds.OPENWEBVIEW:
                            // Opens a link chosen by scheme. Optional "title" and "isShareBtn"
                            // default to null and false; "events", when present, are converted
                            // from fastjson to a List<EventsBean> through a JSON string and
                            // reported as click events before navigating.
                            dataMap = (Map<String, Object>) eventBusObject.getEventData();
                            callback = (JSCallback) eventBusObject.getEventObj();
                            String jumpUrl = (String) dataMap.get("url");
                            String title = null;
                            if (dataMap.containsKey("title")) {
                                title = (String) dataMap.get("title");
                            }
                            boolean isShareBtn = false;
                            if (dataMap.containsKey("isShareBtn")) {
                                isShareBtn = (boolean) dataMap.get("isShareBtn");
                            }
                            if (dataMap.containsKey("events")) {
                                if (dataMap.get("events") != null) {
                                    Object jsonObject1 = dataMap.get("events");
                                    List<EventsBean> list = new Gson().fromJson(JSON.toJSONString(jsonObject1), new TypeToken<List<EventsBean>>() {
                                    }.getType());
                                    DataReportUtils.getInstance().onClickCallEvent(list);
                                }
                            }
                            // The reply defaults to success and is sent right after the jump
                            // starts, so it reports only whether the jump could begin, not what
                            // happens after.
                            map = new HashMap<>();
                            map.put("errorCode", "0");
                            map.put("errorMsg", "");
                            if (jumpUrl.startsWith("ujing://")) {
                                AllStatics.notifyConfig = new NotifyConfig(jumpUrl, null,null);
                                if (jumpUrl.contains("washer")) {
                                    NotifyConfigUtils.getInstance().getNotifyConfig(BaseWeexActivity.this, "BA", BaseWeexActivity.this);
                                } else if (jumpUrl.contains("water")) {
                                    NotifyConfigUtils.getInstance().getNotifyConfig(BaseWeexActivity.this, "CA", BaseWeexActivity.this);
                                } else if (jumpUrl.contains("shower")) {
                                    NotifyConfigUtils.getInstance().getNotifyConfig(BaseWeexActivity.this, "DA", BaseWeexActivity.this);
                                } else if (jumpUrl.contains("airconditioner")) {
                                    NotifyConfigUtils.getInstance().getNotifyConfig(BaseWeexActivity.this, "EA", BaseWeexActivity.this);
                                } else if (jumpUrl.contains("hairdryer")) {
                                    NotifyConfigUtils.getInstance().getNotifyConfig(BaseWeexActivity.this, "FA", BaseWeexActivity.this);
                                }
                            } else if (jumpUrl.startsWith("mpwx://")) {
                                if (!toWxApp(jumpUrl)) {
                                    map.put("errorCode", "-1");
                                    map.put("errorMsg", "微信未安装");
                                }
                            } else if (!jumpUrl.startsWith("native://")) {
                                Pop(WebViewActivity.class, new String[]{"url", "title", "isShareBtn"}, new String[]{jumpUrl, title, isShareBtn + ""});
                            }
                            callback.invoke(map);
                            break;
                        case EventBusObject.EventIds.NAVIGATETO:
                            //打开新的weex页面
                            initRouteInfo(eventBusObject);
                            // Service matching uses the first substring hit in the order washer,
                            // water, airconditioner, shower, hairdryer, so "water/pay.js" opens
                            // WaterActivity; a URL matching none opens nothing.
                            if (url.contains("washer")) {
                                Pop(WasherActivity.class, "tag", url, animated);
                            } else if (url.contains("water")) {
                                Pop(WaterActivity.class, "tag", url, animated);
                            } else if (url.contains("airconditioner")) {
                                Pop(AirconditionerActivity.class, "tag", url, animated);
                            } else if (url.contains("shower")) {
                                Pop(ShowerActivity.class, "tag", url, animated);
                            } else if (url.contains("hairdryer")) {
                                Pop(WindActivity.class, "tag", url, animated);
                            }
                            break;
                        case EventBusObject.EventIds.RELAUNCH:
                            //打开新的weex页面并结束栈中其它页面
                            initRouteInfo(eventBusObject);
                            // RELAUNCH opens the new page, then finishes every activity recorded
                            // in the route list, this one included, and empties the list.
                            if (url.contains("washer")) {
                                Pop(WasherActivity.class, "tag", url, animated);
                            } else if (url.contains("water")) {
                                Pop(WaterActivity.class, "tag", url, animated);
                            } else if (url.contains("airconditioner")) {
                                Pop(AirconditionerActivity.class, "tag", url, animated);
                            } else if (url.contains("shower")) {
                                Pop(ShowerActivity.class, "tag", url, animated);
                            } else if (url.contains("hairdryer")) {
                                Pop(WindActivity.class, "tag", url, animated);
                            }
                            for (RouteInfo routeInfo : AllStatics.routeInfoList) {
                                if (routeInfo.getBaseWeexActivity() != null) {
                                    routeInfo.getBaseWeexActivity().finishFurtive();
                                }
                            }
                            AllStatics.routeInfoList.clear();
                            break;
                        case EventBusObject.EventIds.REDIRECTTO:
                            //打开新的weex页面并结束栈顶页面
                            initRouteInfo(eventBusObject);
                            // REDIRECTTO opens the new page and then finishes and removes the last
                            // route entry; when that entry has no activity it stays in the list.
                            if (url.contains("washer")) {
                                Pop(WasherActivity.class, "tag", url, animated);
                            } else if (url.contains("water")) {
                                Pop(WaterActivity.class, "tag", url, animated);
                            } else if (url.contains("airconditioner")) {
                                Pop(AirconditionerActivity.class, "tag", url, animated);
                            } else if (url.contains("shower")) {
                                Pop(ShowerActivity.class, "tag", url, animated);
                            } else if (url.contains("hairdryer")) {
                                Pop(WindActivity.class, "tag", url, animated);
                            }
                            if (AllStatics.routeInfoList.get(AllStatics.routeInfoList.size() - 1).getBaseWeexActivity() != null) {
                                AllStatics.routeInfoList.get(AllStatics.routeInfoList.size() - 1).getBaseWeexActivity().finishFurtive();
                                AllStatics.routeInfoList.remove(AllStatics.routeInfoList.size() - 1);
                            }
                            break;
                        case EventBusObject.EventIds.NAVIGATEBACK:
                            // "delta" must be an int; "animated", when given, updates the shared
                            // flag that later navigation also uses.
                            dataMap = (Map<String, Object>) eventBusObject.getEventData();
                            int delta = (int) dataMap.get("delta");
                            if (dataMap.get("animated") != null) {
                                animated = (boolean) dataMap.get("animated");
                            }
                            // With one entry left: a home page is finished and removed; any other
                            // page is replaced by its service's home page, e.g. "washer/detail.js"
                            // opens WasherActivity with "washer/home.js" before the old entry is
                            // finished.
                            if (AllStatics.routeInfoList.size() == 1) {
                                if (AllStatics.routeInfoList.get(0).getUrl().contains("home") && AllStatics.routeInfoList.get(0).getBaseWeexActivity() != null) {
                                    AllStatics.routeInfoList.get(0).getBaseWeexActivity().finish();
                                    AllStatics.routeInfoList.remove(0);
                                } else {
                                    url = AllStatics.routeInfoList.get(0).getUrl();
                                    //结束当前栈中的Activity,并跳转到该服务的首页
                                    if (url.contains("washer")) {
                                        Pop(WasherActivity.class, "tag", "washer/home.js", animated);
                                    } else if (url.contains("water")) {
                                        Pop(WaterActivity.class, "tag", "water/home.js", animated);
                                    } else if (url.contains("airconditioner")) {
                                        Pop(AirconditionerActivity.class, "tag", "airconditioner/home.js", animated);
                                    } else if (url.contains("shower")) {
                                        Pop(ShowerActivity.class, "tag", "shower/home.js", animated);
                                    } else if (url.contains("hairdryer")) {
                                        Pop(WindActivity.class, "tag", "hairdryer/home.js", animated);
                                    }
                                    if (AllStatics.routeInfoList.get(0).getBaseWeexActivity() != null) {
                                        AllStatics.routeInfoList.get(0).getBaseWeexActivity().finish();
                                        AllStatics.routeInfoList.remove(0);
                                    }
                                }
                            } else {
                                // Pops up to delta entries but keeps at least one. With 4 entries
                                // and delta 5, three are removed and the loop stops at one. When
                                // animated, the first finish animates and the rest finish quietly.
                                // An entry without an activity is not removed but still uses up
                                // one step.
                                for (int i = 1; i <= delta; i++) {
                                    if (AllStatics.routeInfoList.size() <= 1) {
                                        break;
                                    }
                                    if (AllStatics.routeInfoList.get(AllStatics.routeInfoList.size() - 1).getBaseWeexActivity() != null) {
                                        if (animated) {
                                            if (i == 1) {
                                                AllStatics.routeInfoList.get(AllStatics.routeInfoList.size() - 1).getBaseWeexActivity().finish();
                                            } else {
                                                AllStatics.routeInfoList.get(AllStatics.routeInfoList.size() - 1).getBaseWeexActivity().finishFurtive();
                                            }
                                        } else {
                                            AllStatics.routeInfoList.get(AllStatics.routeInfoList.size() - 1).getBaseWeexActivity().finishFurtive();
                                        }
                                        AllStatics.routeInfoList.remove(AllStatics.routeInfoList.size() - 1);
                                    }
                                }
                            }
                            break;
                        case EventBusObject.EventIds.ALIPAYF2F://打开外部链接
                            // The external URL is opened with ACTION_VIEW; it also replaces the
                            // shared url field used by the navigation branches.
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            paramsMap = (Map<String, Object>) map.get("params");
                            url = (String) paramsMap.get("url");
                            Uri uri2 = Uri.parse(url);
                            this.intent = new Intent(Intent.ACTION_VIEW, uri2);
                            startActivity(this.intent);
                            break;
                        case EventBusObject.EventIds.SETSTATUSBARTEXTCOLOR:
                            dataMap = (Map<String, Object>) eventBusObject.getEventData();
                            // Any value other than "black" selects the transparent bar.
                            statusBarTextColor = (String) dataMap.get("textColor");
                            if (statusBarTextColor.equals("black")) {
                                StatusBarUtil.setStatusBarLightMode(this);
                            } else {
                                StatusBarUtil.transparencyBar(this);
                            }
                            break;
                        case EventBusObject.EventIds.SHOWMULTILEVELDIALOG:
                            // The callback and data go to the picker dialog, which answers only
                            // when the user confirms.
                            callback = (JSCallback) eventBusObject.getEventObj();
                            dataMap = (Map<String, Object>) eventBusObject.getEventData();
                            showBottomShowMultilevelDialog(callback, dataMap);
                            break;
                        case EventBusObject.EventIds.SHOWKEYBOARD:
                            // The keyboard listener is rebuilt on both show and hide so height
                            // changes keep reaching the page.
                            KeyBoardUtils.getInstance().showInputMethod(mWXSDKInstance.getUIContext());
                            initKeyBoardListener();
                            break;
                        case EventBusObject.EventIds.HIDEKEYBOARD:
                            KeyBoardUtils.getInstance().hideKeyboard(mWXSDKInstance.getContainerView());
                            initKeyBoardListener();
                            break;
                        case EventBusObject.EventIds.ALIPAY_AUTH:
                            // Authorization runs on a new thread, so the authorization call does
                            // not block the main thread; the callback is then invoked from that
                            // thread.
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            callback = (JSCallback) eventBusObject.getEventObj();
                            String authInfo = (String) map.get("authInfo");
                            final JSCallback authCallback = callback;
                            Runnable authRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    Map<String, Object> aliResultMap = AlipayUtils.getInstance().aliPayAuth(BaseWeexActivity.this, authInfo);
                                    authCallback.invoke(aliResultMap);
                                }
                            };
                            Thread authThread = new Thread(authRunnable);
                            authThread.start();
                            break;
                        case EventBusObject.EventIds.ABCPAY:
                            // The token from params.tokenID is passed along with this app's
                            // package and its AbcPayActivity class name so the result returns to
                            // that activity.
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            paramsMap = (Map<String, Object>) map.get("params");
                            String abcTokenID = (String) paramsMap.get("tokenID");
                            BankABCCaller.startBankABC(BaseWeexActivity.this, "com.branoro.vm.washer", "com.branoro.vm.washer.pay.abcpay.AbcPayActivity", "pay", abcTokenID);
                            break;
                        case EventBusObject.EventIds.SHOWDIALOG:
                            // The custom dialog answers the callback once the user presses a
                            // button.
                            callback = (JSCallback) eventBusObject.getEventObj();
                            dataMap = (Map<String, Object>) eventBusObject.getEventData();
                            showCustomDialog(callback, dataMap);
                            break;
                        case EventBusObject.EventIds.SHOWREDPACKETVIEW:
                            // Shows the red-packet float image.
                            initRedPacketFloatImage();
                            break;
                        case EventBusObject.EventIds.HIDEREDPACKETVIEW:
                            RedPacketDialogUtils.getInstance().closeFloatImageView();
                            break;
                        case EventBusObject.EventIds.CCBPAY:
                            // The order string from params.orderStr is started with the instance
                            // so the pay helper can report back to this page.
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            paramsMap = (Map<String, Object>) map.get("params");
                            String ccbOrderStr = (String) paramsMap.get("orderStr");
                            CCBPayUtils.getInstance().ccbPay(this, mWXSDKInstance, ccbOrderStr);
                            break;
                        //底部弹窗
                        case EventBusObject.EventIds.OPEN_BOTTOMBOOTSTRAP:
                            // Failure to build the bottom dialog is answered through the callback;
                            // see showBottomBootstrapDialog.
                            callback = (JSCallback) eventBusObject.getEventObj();
                            dataMap = (Map<String, Object>) eventBusObject.getEventData();
                            showBottomBootstrapDialog(callback, dataMap);
                            break;
                        case EventBusObject.EventIds.HIDE_BOTTOMBOOTSTRAP:
                            // The remaining bottom-dialog branches report success after hiding or
                            // dismissing; only V2 passes the page's "showFloatImage" flag, which
                            // must be a boolean.
                            callback = (JSCallback) eventBusObject.getEventObj();
                            hideBottomBootstrapDialog(callback);
                            break;
                        case EventBusObject.EventIds.DISMISS_BOTTOMBOOTSTRAP:
                            callback = (JSCallback) eventBusObject.getEventObj();
                            dismissBottomBootstrapDialog(callback, false);
                            break;
                        case EventBusObject.EventIds.DISMISS_BOTTOMBOOTSTRAPV2:
                            callback = (JSCallback) eventBusObject.getEventObj();
                            dataMap = (Map<String, Object>) eventBusObject.getEventData();
                            boolean showFloatImage = (boolean) dataMap.get("showFloatImage");
                            dismissBottomBootstrapDialog(callback, showFloatImage);
                            break;
                        case EventBusObject.EventIds.BOCPAY://中行支付
                            // The HTML response is shown in WebViewActivity; the instance is
                            // handed to the pay helper first so the result can be sent back to
                            // this page.
                            map = (Map<String, Object>) eventBusObject.getEventData();
                            paramsMap = (Map<String, Object>) map.get("params");
                            String htmlResponse = (String) paramsMap.get("htmlResponse");
                            BocPayUtils.getInstance().setWXSDKInstance(mWXSDKInstance);
                            Pop(WebViewActivity.class, new String[]{"html"}, new String[]{htmlResponse});
                            break;
                    }
                }
            }
        }
    }

    /**
     * 引导用户到"设置"中打开权限
     */
    private void initPermissiondDialog() {
        // Prompts the user to open this app's settings page. On confirm, API 9 and newer open the
        // application-details screen for this package; older versions open the legacy
        // installed-app details screen. The dialog is shown only while the activity is not
        // finishing.
        CommomDialog dialog = new CommomDialog(this, false, R.style.dialog, getString(R.string.permission_remind_phone), new CommomDialog.OnCloseListener() {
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
            }
        });
        dialog.setPositiveButton(getString(R.string.to_open_setting));
        if (!isFinishing()) {
            dialog.setTitle(getString(R.string.tips));
            dialog.show();
        }
    }

    /**
     * Event kept by OPEN_BLUETOOTH_ADAPTER or CREATE_DIRECT_BLE_CONNECTION; OpenAdapterRunnable
     * reads its callback.
     */
    private EventBusObject openBlutToothAdapterEventBusObject;
    private AdapterStateTimeoutRunnable adapterStateTimeoutRunnable;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Map<String, Object> UjingPayResultMap) {
        // Any Map posted on EventBus reaches every registered Weex activity; each one with a live
        // instance forwards it to its page as reportPayListener.
        UjingPayUtils ujingPayUtils = new UjingPayUtils();
        if (mWXSDKInstance != null) {
            ujingPayUtils.sendResultToWeex(mWXSDKInstance, "reportPayListener", UjingPayResultMap);
        }
    }

    /**
     * Event kept by GET_BLUETOOTH_ADAPTER_STATE for AdapterStateTimeoutRunnable.
     */
    private EventBusObject getBlueToothAdapterStateEventBusObject;

    /**
     * 服务是否运行
     *
     * @param serviceClassName 服务类名
     */
    private boolean isServiceRunning(final Context context, final String serviceClassName) {
        // Scans up to 1000 running services and compares each class name with the one given; e.g.
        // a running BluetoothLeService matches its full class name. An empty name returns false at
        // once.
        if (TextUtils.isEmpty(serviceClassName)) return false;
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceInfos = am.getRunningServices(1000);//手机上运行的服务的最大上限1000
        for (int i = 0; i < serviceInfos.size(); i++) {
            ComponentName serviceName = serviceInfos.get(i).service;
            if (serviceName.getClassName().toString().equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs 1000 ms after the Bluetooth service was started. The activity is reached through a weak
     * reference and skipped if already collected. The kept callback is copied into the shared
     * callback field. On Lollipop and newer the open request is re-posted with that callback;
     * older versions get code "10009" instead.
     */
    private static class OpenAdapterRunnable implements Runnable {
        private WeakReference<BaseWeexActivity> mWeakReference;

        public OpenAdapterRunnable(BaseWeexActivity baseWeexActivity) {
            mWeakReference = new WeakReference<BaseWeexActivity>(baseWeexActivity);
        }

        @Override
        public void run() {
            BaseWeexActivity baseWeexActivity = mWeakReference.get();
            if (baseWeexActivity != null) {
                baseWeexActivity.callback = (JSCallback) baseWeexActivity.openBlutToothAdapterEventBusObject.getEventObj();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    EventBusObject openBlueToothServiceEventBusObject = new EventBusObject();
                    openBlueToothServiceEventBusObject.setEventId(EventBusObject.EventIds.Bluetoothle.OPEN_BLUETOOTH_ADAPTER);
                    openBlueToothServiceEventBusObject.setEventObj(baseWeexActivity.callback);
                    EventBus.getDefault().post(openBlueToothServiceEventBusObject);
                } else {
                    String errorMessage = BluetoothLeConstants.getErrorMessage("10009");
                    BluetoothLeCallback bluetoothLeCallback = new BluetoothLeCallback("10009", errorMessage);
                    if (baseWeexActivity.callback != null) {
                        baseWeexActivity.callback.invoke(bluetoothLeCallback);
                    }
                }
            }
        }
    }

    /**
     * Runs 1000 ms after the service start for an adapter-state request and answers the kept
     * callback with code "10000"; a weak reference lets a collected activity be skipped.
     */
    private static class AdapterStateTimeoutRunnable implements Runnable {
        private WeakReference<BaseWeexActivity> mWeakReference;

        public AdapterStateTimeoutRunnable(BaseWeexActivity baseWeexActivity) {
            mWeakReference = new WeakReference<BaseWeexActivity>(baseWeexActivity);
        }

        @Override
        public void run() {
            BaseWeexActivity baseWeexActivity = mWeakReference.get();
            if (baseWeexActivity != null) {
                baseWeexActivity.callback = (JSCallback) baseWeexActivity.getBlueToothAdapterStateEventBusObject.getEventObj();
                String errorMessage = BluetoothLeConstants.getErrorMessage("10000");
                BluetoothLeCallback bluetoothLeCallback = new BluetoothLeCallback("10000", errorMessage);
                if (baseWeexActivity.callback != null) {
                    baseWeexActivity.callback.invoke(bluetoothLeCallback);
                }
            }
        }
    }

    /**
     * 记录跳转的url及是否使用动画
     */
    private void initRouteInfo(EventBusObject eventBusObject) {
        // Reads "url" and the optional "animated" flag into shared fields; when "animated" is
        // missing the previous value, true at first, is reused.
        dataMap = (Map<String, Object>) eventBusObject.getEventData();
        url = (String) dataMap.get("url");
        if (dataMap.get("animated") != null) {
            animated = (boolean) dataMap.get("animated");
        }
    }

    private void WeexResumeOrPause(String typeResume) {
        // Tells the page it was resumed or paused by sending the given event name with the current
        // page tag from WeexActivityTag.
        WeexViewModule weexViewModule = new WeexViewModule();
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("errorCode", "0");
        resultMap.put("errorMessage", "");
        resultMap.put("currentWeexName", WeexActivityTag.cuurentActivityTag);
        weexViewModule.sendResultToWeex(mWXSDKInstance, typeResume, resultMap);
    }

    /**
     * Shared animation flag for navigation, starting as true and changed by any event that carries
     * "animated".
     */
    private boolean animated = true;
    private KeyboardListener keyboardListener;

    /**
     * 初始化键盘监听器
     */
    private void initKeyBoardListener() {
        // The old listener's global layout listener is removed first, so repeated show or hide
        // requests do not stack several listeners on the same view tree.
        if (keyboardListener != null) {
            keyboardListener.removeGlobalLayoutListener();
        }
        keyboardListener = new KeyboardListener(this);
        keyboardListener.setOnKeyboardListener(new KeyboardListener.OnKeyboardListener() {
            @Override
            public void onKeyboardOpened(int keyboardHeight) {
                initKeyBoardHeightToWeex(keyboardHeight);
            }

            @Override
            public void onKeyboardClose() {
                initKeyBoardHeightToWeex(0);
            }
        });
    }

    /**
     * 键盘打开或关闭状态由Native传给Weex
     */
    private void initKeyBoardHeightToWeex(int keyboardHeight) {
        // Sends {"errorCode":"0","errorMessage":"","result":{"height":h}} as
        // onKeyboardHeightChangeListener; a closed keyboard reports height 0.
        KeyBoardModule keyBoardModule = new KeyBoardModule();
        Map<String, Object> myMap = new HashMap<>();
        Map<String, Object> myMap2 = new HashMap<>();
        myMap2.put("height", keyboardHeight);
        myMap.put("errorCode", "0");
        myMap.put("errorMessage", "");
        myMap.put("result", myMap2);
        keyBoardModule.sendDataToWeex(mWXSDKInstance, "onKeyboardHeightChangeListener", myMap);
    }

    /**
     * 注册到微信
     */
    private void regToWx() {
        // Creates the WeChat API client and registers the app id with it; WECHATPAY calls this
        // before each payment.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 初始化支付结果数据
     *
     * @param payMessage 支付结果信息
     * @param payCode    支付结果代码
     */
    private void initPayResultInfo(String payMessage, String payCode) {
        // Builds the page's pay result, e.g. a union-pay failure gives errorCode "1" and data
        // {"payType":"unionPay","payTypeCode":"1"}, and sends it as reportPayListener when an
        // instance exists.
        Map<String, Object> myMap = new HashMap<>();
        Map<String, Object> myMap2 = new HashMap<>();
        myMap.put("errorMessage", payMessage);
        myMap.put("errorCode", payCode + "");
        myMap2.put("payType", payType);
        myMap2.put("payTypeCode", payCode);
        myMap.put("data", myMap2);
        UjingPayUtils ujingPayUtils = new UjingPayUtils();
        if (mWXSDKInstance != null) {
            ujingPayUtils.sendResultToWeex(mWXSDKInstance, "reportPayListener", myMap);
        }
    }

    /**
     * Raw x position of the last ACTION_DOWN, used to measure a rightward swipe.
     */
    private float downX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A release more than 400 px to the right of the press counts as a back swipe: with down
        // at 100 and up at 550 the distance is 450, so the page gets onGestureListener and the up
        // event is consumed by returning false without passing it on. Shorter or leftward moves
        // pass through.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                if (upX - downX > 400) {
                    sendSlideListenerToWeex();
                    return false;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 侧滑返回监听
     */
    private void sendSlideListenerToWeex() {
        // Sends {"errorCode":"0","errorMessage":"","result":{"type":0}} as the global
        // onGestureListener event.
        Map<String, Object> resultDataMap = new HashMap<>();
        resultDataMap.put("errorCode", "0");
        resultDataMap.put("errorMessage", "");
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("type", 0);
        resultDataMap.put("result", resultMap);
        mWXSDKInstance.fireGlobalEventCallback("onGestureListener", resultDataMap);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Render success and exceptions are passed to the analyzer delegate; a refresh needs no
        // action.
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onWeexRenderSuccess(instance);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @CallSuper
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onException(instance, errCode, msg);
        }
    }

    /**
     * The analyzer gets the key first; the activity's own key-up runs only when the delegate is
     * absent or returns false.
     */
    @CallSuper
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //同weex sdk原生实现
        return (mWxAnalyzerDelegate != null && mWxAnalyzerDelegate.onKeyUp(keyCode, event))
                || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Permission results are also passed to the Weex instance so its modules can receive them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * 加载Weex页面
     */
    protected abstract void loadPage(WXSDKInstance mWXSDKInstance);

    /**
     * 渲染weex页面
     */
    protected void renderPage(String url, String template) {
        // The two-argument forms pass no options and no initial data.
        renderPage(url, template, null, null);
    }

    /**
     * 渲染weex页面
     */
    protected void renderPage(String url, String template, Map<String, Object> options, String data) {
        // Renders the template asynchronously with APPEND_ASYNC; mWXSDKInstance must exist, which
        // holds when called from loadPage.
        mWXSDKInstance.setTrackComponent(true);

        mWXSDKInstance.render(url, template, options, data, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * 渲染weex页面
     */
    protected void renderPageByURL(String url, String entryUrl) {
        renderPageByURL(url, entryUrl, null, null);
    }

    /**
     * 渲染weex页面
     */
    protected void renderPageByURL(String url, String entryUrl, Map<String, Object> option, String data) {
        // Same as renderPage, but the instance loads the bundle from the given URL.
        mWXSDKInstance.setTrackComponent(true);

        mWXSDKInstance.renderByUrl(url, entryUrl, option, data, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * 组装传给weex页面的初始数据
     */
    protected Map<String, Object> getBundleInfo(NearbyDeviceInfo.StoreListBean storeInfoBean) {
        // Builds the initial data for the page: the store info when given, the page URL with and
        // without its query, and the QR code. E.g. "washer/home.js?id=7" gives renderPageUrl
        // "washer/home.js" and bundleUrl with the query kept.
        Intent intent = getIntent();
        Map<String, Object> dataMap = new HashMap<>();
        if (storeInfoBean != null) {
            dataMap.put("storeInfo", storeInfoBean);
        }
        String qrCode;
        if (intent != null) {
            if (intent.getData() != null) {
                String bundleUrl = intent.getData().toString();
                if (bundleUrl != null && !TextUtils.isEmpty(bundleUrl)) {
                    dataMap.put("renderPageUrl", bundleUrl.split("\\?")[0]);
                    dataMap.put("bundleUrl", bundleUrl);
                }
            }
            qrCode = intent.getStringExtra("qrCode");
            if (qrCodeSharedPreferencesUtils == null) {
                qrCodeSharedPreferencesUtils = new SharedPreferencesUtils(this, "QRCODE");
            }
            // A QR code is passed only when it is non-empty and differs from the one stored last
            // time; otherwise "qrCode" is "". When no intent exists, the key is left out.
            String qrcodeTemp = qrCodeSharedPreferencesUtils.getString("qrcodeTemp", "");
            qrCodeSharedPreferencesUtils = null;
            //与上次记录的二维码不同时才传给weex
            if (!TextUtils.isEmpty(qrCode) && !qrcodeTemp.equals(qrCode)) {
                if (qrCodeSharedPreferencesUtils == null) {
                    qrCodeSharedPreferencesUtils = new SharedPreferencesUtils(this, "QRCODE");
                }
                qrCodeSharedPreferencesUtils.putString("qrcodeTemp", qrCode);
                // The stored value keeps the whole code, but the page receives the part before
                // "&time="; e.g. "abc&time=9" is stored whole and sent as "abc", so the same code
                // with a new time counts as new.
                dataMap.put("qrCode", qrCode.split("&time=")[0]);
                qrCodeSharedPreferencesUtils = null;
            } else {
                dataMap.put("qrCode", "");
            }
        }
        return dataMap;
    }

    @Override
    public void onResp(CMBResponse resp) {
        // CMB payment responses are passed on with the instance so the result reaches the page.
        CMBPayUtils.getInstance().cmbPayOnResp(resp, mWXSDKInstance);
    }

    /**
     * Non-null while a picker dialog is in use; a later request reuses it with the data and
     * callback from the first request until confirm, cancel or a blank-area tap sets it back to
     * null.
     */
    private BottomDialogUtils bottomDialogUtils;
    private WheelPicker selecter1, selecter2, selecter3;

    private void showBottomShowMultilevelDialog(final JSCallback callback, final Map<String, Object> dataMap) {
        if (bottomDialogUtils == null) {
            bottomDialogUtils = new BottomDialogUtils(this, R.layout.bottom_multilevel_dialog_layout, true) {
                @Override
                public void convert(View view, Dialog dialog) {
                    // Selections restart at 0 whenever the dialog content is built.
                    selecter1TempPosition = 0;
                    selecter2TempPosition = 0;
                    selecter3TempPosition = 0;
                    selecter1 = (WheelPicker) view.findViewById(R.id.selecter1);
                    selecter2 = (WheelPicker) view.findViewById(R.id.selecter2);
                    selecter3 = (WheelPicker) view.findViewById(R.id.selecter3);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView sure = (TextView) view.findViewById(R.id.sure);
                    TextView cancel = (TextView) view.findViewById(R.id.cancel);
                    String itemColor = (String) dataMap.get("itemColor");
                    String selectColor = (String) dataMap.get("selectColor");
                    // Colours are parsed with Color.parseColor, e.g. "#333333"; empty values keep
                    // the layout's colours.
                    if (!TextUtils.isEmpty(itemColor)) {
                        int color = Color.parseColor(itemColor);
                        selecter1.setItemTextColor(color);
                        selecter2.setItemTextColor(color);
                        selecter3.setItemTextColor(color);
                    }
                    if (!TextUtils.isEmpty(selectColor)) {
                        int color = Color.parseColor(selectColor);
                        selecter1.setSelectedItemTextColor(color);
                        selecter2.setSelectedItemTextColor(color);
                        selecter3.setSelectedItemTextColor(color);
                    }
                    // Levels 1 to 3 make that many pickers visible; other values leave visibility
                    // as the layout sets it.
                    if (dataMap.get("level") != null) {
                        level = (int) dataMap.get("level");
                        switch (level) {
                            case 1:
                                selecter1.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                selecter1.setVisibility(View.VISIBLE);
                                selecter2.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                selecter1.setVisibility(View.VISIBLE);
                                selecter2.setVisibility(View.VISIBLE);
                                selecter3.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                    String confirmText = (String) dataMap.get("confirmText");
                    String confirmColor = (String) dataMap.get("confirmColor");
                    if (!TextUtils.isEmpty(confirmText)) {
                        sure.setText(confirmText);
                    }
                    if (!TextUtils.isEmpty(confirmColor)) {
                        sure.setTextColor(Color.parseColor(confirmColor));
                    }
                    String cancelText = (String) dataMap.get("cancelText");
                    String cancelColor = (String) dataMap.get("cancelColor");
                    if (!TextUtils.isEmpty(cancelText)) {
                        cancel.setText(cancelText);
                    }
                    if (!TextUtils.isEmpty(cancelColor)) {
                        cancel.setTextColor(Color.parseColor(cancelColor));
                    }
                    String titleText = (String) dataMap.get("titleText");
                    String titleColor = (String) dataMap.get("titleColor");
                    if (!TextUtils.isEmpty(titleText)) {
                        title.setText(titleText);
                    }
                    if (!TextUtils.isEmpty(titleColor)) {
                        title.setTextColor(Color.parseColor(titleColor));
                    }
                    // Each item needs "id", "name" and, for deeper levels, a "data" list of items
                    // of the same shape.
                    final List<Map<String, Object>> itemList = (List<Map<String, Object>>) dataMap.get("itemList");
                    initselecter1Data(itemList);
                    // Changing the first picker resets both lower positions and, for level 2 and
                    // up, reloads the second picker from the chosen item.
                    selecter1.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(WheelPicker picker, Object data, int position) {
                            selecter1TempPosition = position;
                            selecter2TempPosition = 0;
                            selecter3TempPosition = 0;
                            if (level > 1) {
                                initselecter2Data(itemList.get(selecter1TempPosition));
                            }
                        }
                    });
                    // The second list is read again from the current first-level choice so the
                    // third picker follows the item shown.
                    selecter2.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(WheelPicker picker, Object data, int position) {
                            selecter2TempPosition = position;
                            selecter3TempPosition = 0;
                            selecter2TempMap = (List<Map<String, Object>>) itemList.get(selecter1TempPosition).get("data");
                            if (level > 2) {
                                initselecter3Data(selecter2TempMap.get(selecter2TempPosition));
                            }
                        }
                    });
                    selecter3.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(WheelPicker picker, Object data, int position) {
                            selecter3TempPosition = position;
                        }
                    });
                    // The switch falls through on purpose: level 3 adds the third choice, then the
                    // second, then the first. With picks 1, 0 and 2 the list is built deepest
                    // first and reversed below, so the page gets first, second and third level in
                    // order with tapIndex 1, 0 and 2.
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            map = new HashMap<>();
                            map.put("errorCode", "0");
                            map.put("errorMsg", "");
                            List<Map<String, Object>> result = new ArrayList<>();
                            switch (level) {
                                case 3:
                                    selecter2TempMap = (List<Map<String, Object>>) itemList.get(selecter1TempPosition).get("data");
                                    selecter3TempMap = (List<Map<String, Object>>) selecter2TempMap.get(selecter2TempPosition).get("data");
                                    Map<String, Object> selecter3ResultMap = new HashMap<>();
                                    selecter3ResultMap.put("id", selecter3TempMap.get(selecter3TempPosition).get("id"));
                                    selecter3ResultMap.put("name", selecter3TempMap.get(selecter3TempPosition).get("name"));
                                    selecter3ResultMap.put("tapIndex", selecter3TempPosition);
                                    result.add(selecter3ResultMap);
                                case 2:
                                    Map<String, Object> selecter2ResultMap = new HashMap<>();
                                    selecter2TempMap = (List<Map<String, Object>>) itemList.get(selecter1TempPosition).get("data");
                                    selecter2ResultMap.put("id", selecter2TempMap.get(selecter2TempPosition).get("id"));
                                    selecter2ResultMap.put("name", selecter2TempMap.get(selecter2TempPosition).get("name"));
                                    selecter2ResultMap.put("tapIndex", selecter2TempPosition);
                                    result.add(selecter2ResultMap);
                                case 1:
                                    Map<String, Object> selecter1ResultMap = new HashMap<>();
                                    selecter1ResultMap.put("id", itemList.get(selecter1TempPosition).get("id"));
                                    selecter1ResultMap.put("name", itemList.get(selecter1TempPosition).get("name"));
                                    selecter1ResultMap.put("tapIndex", selecter1TempPosition);
                                    result.add(selecter1ResultMap);
                            }
                            if (result.size() > 1) {
                                Collections.reverse(result);
                            }
                            map.put("result", result);
                            callback.invoke(map);
                            // The helper is reset only when the dialog is really dismissed, so the
                            // next request builds a fresh one with its own data.
                            if (!isFinishing()) {
                                dialog.dismiss();
                                bottomDialogUtils = null;
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFinishing()) {
                                dialog.dismiss();
                                bottomDialogUtils = null;
                            }
                        }
                    });
                }

                @Override
                public void clickBlankForCancle() {
                    // A tap outside the dialog also drops the helper so the next request rebuilds
                    // it.
                    bottomDialogUtils = null;
                }
            };
        }
        bottomDialogUtils.showBottomDialog();
    }

    //底部弹窗
    private void showBottomBootstrapDialog(JSCallback callback, Map<String, Object> dataMap) {
        // Reports failure unless the dialog was built. A missing or non-fastjson "adsInfo" throws
        // inside the try and leaves fail true, and a finishing activity skips the attempt; either
        // way the page gets errorCode "-1". Success sends no reply from here.
        Map<String, Object> resultMap = null;
        boolean fail = true;
        LogUtils.getInstance().d(TAG, "showBottomBootstrapDialog");
        if (!isFinishing()) {
            String placementID = (String) dataMap.get("placement");
            JSONObject adsInfo = null;
            try {
                adsInfo = (JSONObject) dataMap.get("adsInfo");
                // The fastjson object is converted to org.json by serialising it to a string and
                // parsing it again.
                org.json.JSONObject ads = new org.json.JSONObject(adsInfo.toJSONString());
                BottomBootstrapDialogUtils.getInstance().setData(placementID, ads);
                fail = !initBottomBootstrapDialog(placementID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fail) {
            resultMap = new HashMap<>();
            resultMap.put("errorCode", "-1");
            resultMap.put("errorMessage", "加载失败");
            callback.invoke(resultMap);
        }
    }

    private void hideBottomBootstrapDialog(final JSCallback callback) {
        // hide() keeps the dialog object, so a later dismiss can still act on it; success is
        // reported even when nothing was showing.
        if (!isFinishing() && BottomBootstrapDialogUtils.currentDialog != null && BottomBootstrapDialogUtils.currentDialog.isShowing()) {
            BottomBootstrapDialogUtils.currentDialog.hide();
        }
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("errorCode", "0");
        resultMap.put("errorMessage", "");
        callback.invoke(resultMap);
    }

    private void dismissBottomBootstrapDialog(JSCallback callback, boolean
            showFloatImageView) {
        // Success is reported to the page even when the activity is finishing and nothing was
        // dismissed.
        if (!isFinishing()) {
            BottomBootstrapDialogUtils.getInstance().dismiss(showFloatImageView);
        }
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("errorCode", "0");
        resultMap.put("errorMessage", "");
        callback.invoke(resultMap);
    }

    /**
     * Fills the first picker with item names, selects index 0 and, for deeper levels, loads the
     * second picker from the first item.
     */
    private void initselecter1Data(List<Map<String, Object>> list) {
        List<String> selecterList = new ArrayList<>();
        for (Map<String, Object> map : list) {
            selecterList.add((String) map.get("name"));
        }
        selecter1.setData(selecterList);
        selecter1.setSelectedItemPosition(0);
        if (level > 1) {
            initselecter2Data(list.get(0));
        }
    }

    /**
     * Lists of second and third level items last read from the current selection, used by the
     * listeners and the confirm handler.
     */
    private List<Map<String, Object>> selecter2TempMap = null, selecter3TempMap = null;

    /**
     * Fills the second picker from the given item's "data" list; for level 3 it also loads the
     * third picker from that list's first entry.
     */
    private void initselecter2Data(Map<String, Object> map) {
        List<Map<String, Object>> list2 = (List<Map<String, Object>>) map.get("data");
        List<String> selecterList = new ArrayList<>();
        for (Map<String, Object> map1 : list2) {
            selecterList.add((String) map1.get("name"));
        }
        selecter2.setData(selecterList);
        selecter2.setSelectedItemPosition(0);
        if (level > 2) {
            initselecter3Data(list2.get(0));
        }
    }

    /**
     * Fills the third picker from the given item's "data" list and selects index 0.
     */
    private void initselecter3Data(Map<String, Object> map) {
        List<Map<String, Object>> list3 = (List<Map<String, Object>>) map.get("data");
        List<String> selecterList = new ArrayList<>();
        for (Map<String, Object> map1 : list3) {
            selecterList.add((String) map1.get("name"));
        }
        selecter3.setData(selecterList);
        selecter3.setSelectedItemPosition(0);
    }

    /**
     * Current index of each picker; the confirm handler reads these to build the result.
     */
    private int selecter1TempPosition = 0, selecter2TempPosition = 0, selecter3TempPosition = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key down only, delete is reported to the page as 13 and enter as 14; every key still
        // goes on to normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            sendKeyBoardListenerToWeex(13);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            sendKeyBoardListenerToWeex(14);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 键盘按键事件传给Weex
     */
    private void sendKeyBoardListenerToWeex(int clickEvent) {
        // Both keys go through userPressDelete as onKeyboardPressListener, with the code in
        // result.clickEvent.
        KeyBoardModule keyBoardModule = new KeyBoardModule();
        Map<String, Object> resultDataMap = new HashMap<>();
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("clickEvent", clickEvent);
        resultDataMap.put("errorCode", "0");
        resultDataMap.put("errorMessage", "");
        resultDataMap.put("result", resultMap);
        keyBoardModule.userPressDelete(mWXSDKInstance, "onKeyboardPressListener", resultDataMap);
    }

    /**
     * 获取安卓支付方案
     */
    private void getAndroidPayType() {
        // Asks the union-pay plugin which phone pay scheme is present and stores seName, seType,
        // card count and error details in the "pay_type" preferences; an error stores 0 cards with
        // its code and description.
        UPPayAssistEx.getSEPayInfo(getApplicationContext(), new UPQuerySEPayInfoCallback() {
            @Override
            public void onResult(String seName, String seType, int cardNumbers, Bundle extra) {
                LogUtils.getInstance().e(TAG, seName + "===" + seType + "===" + cardNumbers);
                SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(getApplicationContext(), "pay_type");
                sharedPreferencesUtils.putString("seName", seName);
                sharedPreferencesUtils.putString("seType", seType);
                sharedPreferencesUtils.putInt("cardNumbers", cardNumbers);
                sharedPreferencesUtils.putString("errorCode", "");
                sharedPreferencesUtils.putString("errorDesc", "");
            }

            @Override
            public void onError(String seName, String seType, String errorCode, String errorDesc) {
                LogUtils.getInstance().e(TAG, seName + "===" + seType + "===" + errorCode + "===" + errorDesc);
                SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(getApplicationContext(), "pay_type");
                sharedPreferencesUtils.putString("seName", seName);
                sharedPreferencesUtils.putString("seType", seType);
                sharedPreferencesUtils.putInt("cardNumbers", 0);
                sharedPreferencesUtils.putString("errorCode", errorCode);
                sharedPreferencesUtils.putString("errorDesc", errorDesc);
            }
        });
    }

    /**
     * 自定义弹窗
     */
    private void showCustomDialog(final JSCallback callback, Map<String, Object> dataMap) {
        // Shows a confirm dialog and answers with
        // {"errorCode":"0","errorMessage":"","data":{"confirm":1,"cancel":0}} or the reverse for
        // cancel, dismissing first when the activity is not finishing.
        final Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("errorCode", "0");
        resultMap.put("errorMessage", "");
        CommomDialog dialog = new CommomDialog(this, true, R.style.dialog, "", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                Map<String, Object> dataMap = new HashMap<>();
                if (confirm) {
                    dataMap.put("confirm", 1);
                    dataMap.put("cancel", 0);
                } else {
                    dataMap.put("confirm", 0);
                    dataMap.put("cancel", 1);
                }
                resultMap.put("data", dataMap);
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                callback.invoke(resultMap);
            }
        });
        // The dialog is shown before its views are set up, so its text and button views exist when
        // they are changed below.
        if (!isFinishing()) {
            dialog.show();
        }
        String title = (String) dataMap.get("title");
        String content = (String) dataMap.get("content");
        String confirmText = (String) dataMap.get("confirmText");
        String cancelText = (String) dataMap.get("cancelText");
        String confirmColor = (String) dataMap.get("confirmColor");
        String cancelColor = (String) dataMap.get("cancelColor");
        // "showConfirm" and "showCancel" must be present as ints; showConfirm 0 hides confirm and
        // 1 shows it.
        int showConfirm = (int) dataMap.get("showConfirm");
        int showCancel = (int) dataMap.get("showCancel");
        if (TextUtils.isEmpty(title)) {
            dialog.titleTxt.setVisibility(View.GONE);
        } else {
            dialog.titleTxt.setVisibility(View.VISIBLE);
            dialog.titleTxt.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            dialog.contentTxt.setText(content);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            dialog.submitTxt.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.cancelTxt.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmColor)) {
            dialog.submitTxt.setTextColor(Color.parseColor(confirmColor));
        }
        if (!TextUtils.isEmpty(cancelColor)) {
            dialog.cancelTxt.setTextColor(Color.parseColor(cancelColor));
        }
        if (showConfirm == 0) {
            dialog.submitTxt.setVisibility(View.GONE);
        } else if (showConfirm == 1) {
            dialog.submitTxt.setVisibility(View.VISIBLE);
        }
        // showCancel 0 hides both cancel text and close icon, 1 shows the text, 2 shows only the
        // close icon.
        if (showCancel == 0) {
            dialog.cancelTxt.setVisibility(View.GONE);
            dialog.closeImg.setVisibility(View.GONE);
        } else if (showCancel == 1) {
            dialog.cancelTxt.setVisibility(View.VISIBLE);
            dialog.closeImg.setVisibility(View.GONE);
        } else if (showCancel == 2) {
            dialog.cancelTxt.setVisibility(View.GONE);
            dialog.closeImg.setVisibility(View.VISIBLE);
        }
        // The second divider is hidden when either button is gone or the close icon replaces
        // cancel text.
        if (showConfirm == 0 || showCancel == 0 || showCancel == 2) {
            dialog.divide2.setVisibility(View.GONE);
        }
        // With no confirm and no cancel text both dividers go; e.g. showConfirm 0 with showCancel
        // 2 leaves only the close icon.
        if (showConfirm == 0) {
            if (showCancel == 0 || showCancel == 2) {
                dialog.divide.setVisibility(View.GONE);
                dialog.divide2.setVisibility(View.GONE);
            }
        }
    }
}

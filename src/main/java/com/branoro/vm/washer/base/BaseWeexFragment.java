/*
 * Hosts a Weex page inside a Fragment and bridges it to native features. onCreate registers the
 * fragment on the default EventBus and calls init, which creates a WXSDKInstance and polls every
 * 500 ms until the Weex engine is ready, then hands the instance to the subclass's loadPage (which
 * can call renderPage). The fragment lifecycle callbacks are forwarded to the current instance,
 * and a recreated view gets a fresh instance. Events posted on the bus are delivered to onEvent on
 * the main thread, filtered by target bundle URL, and routed to bottom-dialog helpers, an
 * order-count listener, page-config lookups, a mini program launch or a WebView screen, with each
 * outcome reported back through the event's JSCallback.
 */
package com.branoro.vm.washer.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_dialog_library.entity.BottomBootstrapData;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.entity.EventsBean;
import com.branoro.uclean_utils_library.utils.ActivityAnimUtils;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.ui.activity.WebViewActivity;
import com.branoro.vm.washer.utils.BottomBootstrapDialogUtils;
import com.branoro.vm.washer.utils.DataReportUtils;
import com.branoro.vm.washer.utils.EventBusObject;
import com.branoro.vm.washer.utils.NotifyConfigUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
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

/**
 * 承载weex页面的Fragment基类
 */
public abstract class BaseWeexFragment extends Fragment implements IWXRenderListener {
    /**
     * Replaced on every init call, so it refers to the instance built for the current view;
     * renderPage, the lifecycle forwarders and the bundle URL filter in onEvent all read it.
     */
    public WXSDKInstance mWXSDKInstance;
    private static final String TAG = "BaseWeexFragment";
    /**
     * Also acts as a marker: it is non-null in onViewCreated only when an earlier view was already
     * bound.
     */
    @SuppressWarnings("FieldCanBeLocal")//field can't be local(butterknife)
    private Unbinder unbinder;
    /**
     * Receives the count that arrives with each RELOADORDER event; may stay null, in which case
     * the count is only stored.
     */
    private OrderNumInterface orderNumInterface;
    private int orderNum;
    /**
     * Host activity cast in onViewCreated and passed to every NotifyConfigUtils lookup made from
     * onEvent.
     */
    private BaseAppCompatActivity indexActivity;

    /**
     * Drives the readiness poll; it is cancelled on success, after five failed polls, when init
     * runs again and in onDestroy.
     */
    private Timer timer;
    /**
     * Counts consecutive polls that found the engine uninitialized; it is reset to 0 once it
     * reaches 5, so a later init starts counting afresh.
     */
    private int initWeexCount = 0;
    /**
     * Holds the payload of the most recent data-carrying event; each such case overwrites it
     * before reading its keys.
     */
    private Map<String, Object> dataMap = null;

    //页面布局文件
    protected abstract int getContentViewId();

    //页面初始化布局
    protected abstract void initView(View view);

    //页面初始化事件处理
    protected abstract void initEvents();

    /**
     * Parent passed to onCreateView, kept for subclasses; the layout itself is inflated without
     * it.
     */
    public ViewGroup container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here is paired with the unregister in onDestroy, so events keep arriving
        // while the view is torn down and rebuilt.
        super.onCreate(savedInstanceState);
        // 注册eventBus
        EventBus.getDefault().register(this);
        init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.container = container;
        // A layout id of 0 falls back to the default Fragment view. Inflating with a null root
        // means the layout's own root layout params are not applied.
        if (getContentViewId() != 0) {
            return inflater.inflate(getContentViewId(), null);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A previous view existed, so its Weex instance was destroyed in onDestroyView.
        if (unbinder != null) {
            // On the first view, init already ran in onCreate and unbinder is still null, so only
            // a recreated view gets a new instance here.
            init();
        }
        unbinder = ButterKnife.bind(this, view);
        // The host must extend BaseAppCompatActivity; the bottom-dialog and page-config paths
        // depend on this cast.
        indexActivity = (BaseAppCompatActivity) getActivity();
        //页面初始化布局
        initView(view);
        //页面初始化事件处理
        initEvents();
    }

    /**
     * Creates a new instance with this fragment as its render listener, cancels any earlier timer
     * so only one poll runs, and schedules polls with no initial delay and a 500 ms period.
     */
    protected void init() {
        Log.d(TAG, "init: mWXSDKInstance:" + mWXSDKInstance);
        mWXSDKInstance = new WXSDKInstance(getContext());
        mWXSDKInstance.registerRenderListener(this);
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread; a tick while detached returns early and
                // does not count toward the five-failure limit, so polling continues.
                if (getActivity() == null) {
                    return;
                }
                // Posted to the main thread because asyncLoadPages and the loading it triggers
                // touch Weex and views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        asyncLoadPages();
                    }
                });
            }
        }, 0, 500);
    }

    /**
     * Example: if the engine is never ready, the ticks at 0, 500, 1000, 1500 and 2000 ms raise the
     * count to 5, the timer is cancelled and loadPage is not called until init runs again. On the
     * first ready tick the timer is cancelled and the subclass loads its page.
     */
    private void asyncLoadPages() {
        if (!WXSDKEngine.isInitialized()) {
            LogUtils.getInstance().e(TAG, "weex初始化失败!");
            initWeexCount++;
            if (initWeexCount == 5) {//连续5次weex初始化失败，取消自动加载页面任务
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                initWeexCount = 0;
            }
        } else {
            // Cancelling before loading stops further ticks from starting another load on this
            // instance.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            LogUtils.getInstance().i(TAG, "weex页面初始化成功!");
            //初始化大 weex 页面
            loadPage(mWXSDKInstance);
        }
    }

    /**
     * 调用子类实现模板方法,继承调用
     *
     * @param instance weex实例
     */
    protected abstract void loadPage(WXSDKInstance instance);

    /**
     * Passes its arguments unchanged to WXSDKInstance.render with component tracking on and the
     * APPEND_ASYNC strategy; it relies on init having already created mWXSDKInstance.
     */
    protected void renderPage(String url, String fileName, Map<String, Object> options, String jsonInitData) {
        mWXSDKInstance.setTrackComponent(true);
        mWXSDKInstance.render(url, fileName, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    public void T(String message) {
        // Null or empty messages are ignored, and nothing is shown once the activity is finishing
        // or the fragment is no longer added.
        if (getContext() != null && !getActivity().isFinishing()) {
            if (!TextUtils.isEmpty(message) && isAdded()) {
                ToastUtils.getInstance().showToast(message);
            }
        }
    }

    /**
     * 普通跳转
     *
     * @param cls 跳转类
     */
    public void Pop(Class cls) {
        // Every Pop overload follows startActivity with the same enter animation on the host
        // activity.
        startActivity(new Intent(getContext(), cls));
        ActivityAnimUtils.getInstance().in(getActivity());

    }

    /**
     * 普通传递数据跳转
     *
     * @param cls 跳转类
     * @param key 数据Key
     * @param val 数据值
     */
    public void Pop(Class cls, String key, String val) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra(key, val);
        startActivity(intent);
        ActivityAnimUtils.getInstance().in(getActivity());
    }

    /**
     * 普通传递数据跳转
     *
     * @param cls  跳转类
     * @param keys 数据Key
     * @param vals 数据值
     */
    public void Pop(Class cls, String[] keys, String[] vals) {
        Intent intent = new Intent(getContext(), cls);
        // Keys and values are paired by index, so vals needs at least keys.length entries; extra
        // values are ignored and null values are stored as null String extras.
        for (int i = 0; i < keys.length; i++) {
            intent.putExtra(keys[i], vals[i]);
        }
        startActivity(intent);
        ActivityAnimUtils.getInstance().in(getActivity());
    }

    @Override
    public void onDestroyView() {
        LogUtils.getInstance().d("BottomBootstrapDialog", "base weex onDestroyView");

        // The instance is destroyed here rather than in onDestroy because onViewCreated builds a
        // fresh one when the view comes back.
        unbinder.unbind();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        super.onDestroyView();
    }

    /**
     * The start, resume and pause forwarders relay the fragment lifecycle so the current Weex
     * instance sees the same transitions.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    /**
     * Every registered fragment receives each event. A null target is handled by all of them,
     * while a non-null target is handled only by the fragment whose instance has that bundle URL.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventBusObject messageEvent) {
        //公共事件判断
        String bundleUrl = messageEvent.getEventTargetWeex();
        if (bundleUrl != null && !bundleUrl.equals(mWXSDKInstance.getBundleUrl())) {
            return;
        }

        //单独需求区别对待
        int eventId = messageEvent.getEventId();
        // Event ids that match no case are ignored; every case that answers Weex casts the event
        // object to a JSCallback.
        switch (eventId) {
            case EventBusObject.EventIds.OPEN_BOTTOMBOOTSTRAP:
                //展示底部弹窗
                JSCallback adCallback = (JSCallback) messageEvent.getEventObj();
                dataMap = messageEvent.getEventData();
                Log.d("BootstrapDialog", "OPEN_BOTTOMBOOTSTRAP: ");
                showBottomBootstrapDialog(adCallback, dataMap);
                break;
            case EventBusObject.EventIds.DEVICEINFO:
                //设备信息并获取结果
                final JSCallback adCallbackGet = (JSCallback) messageEvent.getEventObj();
                adCallbackGet.invoke(DeviceUtils.getInstance().getAllDeviceInfo(getActivity(), getContext()));
                break;
            case EventBusObject.EventIds.GET_BOTTOMBOOTSTRAP_DATA:
                //获取底部弹窗数据
                final JSCallback adCallbackBottoGet = (JSCallback) messageEvent.getEventObj();
                dataMap = messageEvent.getEventData();
                getBottomBootstrapDialogData(adCallbackBottoGet, dataMap);
                break;
            case EventBusObject.EventIds.DISMISS_BOTTOMBOOTSTRAPV2:
                //关闭底部弹窗，按参数决定是否显示浮标
                final JSCallback adCallbackBottoDismiss = (JSCallback) messageEvent.getEventObj();
                dataMap = messageEvent.getEventData();
                // The Boolean from the payload is unboxed, so the payload must contain
                // showFloatImage.
                dismissBottomBootstrapDialog(adCallbackBottoDismiss, (Boolean) dataMap.get("showFloatImage"));
                break;
            case EventBusObject.EventIds.DISMISS_BOTTOMBOOTSTRAP:
                //关闭底部弹窗，不显示浮标
                dismissBottomBootstrapDialog((JSCallback) messageEvent.getEventObj(), false);
                break;
            case EventBusObject.EventIds.HIDE_BOTTOMBOOTSTRAP:
                //隐藏底部弹窗
                hideBottomBootstrapDialog((JSCallback) messageEvent.getEventObj());
                break;
            case EventBusObject.EventIds.RELOADORDER:
                dataMap = messageEvent.getEventData();
                // The payload value is unboxed from an Integer; the stored count is then pushed to
                // the listener if one is set.
                int orderNum = (int) dataMap.get("orderNum");
                this.orderNum = orderNum;
                if (orderNumInterface != null)
                    orderNumInterface.getOrderNum(this.orderNum);
                break;
            case EventBusObject.EventIds.JUMPTOWEEXPAGE:
                dataMap = messageEvent.getEventData();
                String pagePath = (String) dataMap.get("pagePath");
                // The path is stored in the shared static config before the lookup. Keywords are
                // tested in order and the first substring hit wins, so a path containing both
                // "washer" and "water" uses the washer code; a path with no keyword only updates
                // the static config.
                AllStatics.notifyConfig = new NotifyConfig(pagePath, null, null);
                if (pagePath.contains("washer")) { //这里传对应主界面的配置
                    NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(), "BA", indexActivity);
                } else if (pagePath.contains("water")) {
                    NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(), "CA", indexActivity);
                } else if (pagePath.contains("shower")) {
                    NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(), "DA", indexActivity);
                } else if (pagePath.contains("airconditioner")) {
                    NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(), "EA", indexActivity);
                } else if (pagePath.contains("hairdryer")) {
                    NotifyConfigUtils.getInstance().getNotifyConfig(getActivity(), "FA", indexActivity);
                }
                break;
            case EventBusObject.EventIds.OPENWEBVIEW:
                dataMap = messageEvent.getEventData();
                //点击事件js回调
                JSCallback clickCallback = (JSCallback) messageEvent.getEventObj();
                //点击动作路由取出
                String clickPath = (String) dataMap.get("url");
                String title = null;
                if (dataMap.containsKey("title"))
                    title = (String) dataMap.get("title");
                boolean isShareBtn = false;
                if (dataMap.containsKey("isShareBtn"))
                    isShareBtn = (boolean) dataMap.get("isShareBtn");
                // 从events中获取埋点参数数组并上报
                if (dataMap.containsKey("events") && dataMap.get("events") != null) {
                    Object object = dataMap.get("events");
                    // The events value is turned back into a JSON string so that Gson can parse
                    // it into a typed EventsBean list.
                    List<EventsBean> events = new Gson().fromJson(JSON.toJSONString(object), new TypeToken<List<EventsBean>>() {
                    }.getType());
                    DataReportUtils.getInstance().onClickCallEvent(events);
                }
                // The reply starts as success; only the mini program branch can turn it into an
                // error.
                Map<String, Object> error = new HashMap<>();
                error.put("errorCode", "0");
                error.put("errorMsg", "");
                if (clickPath.startsWith("ujing://")) {
                    AllStatics.notifyConfig = new NotifyConfig(clickPath, null, null);
                    if (clickPath.contains("washer")) {
                        NotifyConfigUtils.getInstance().getNotifyConfig(getContext(), "BA", indexActivity);
                    } else if (clickPath.contains("water")) {
                        NotifyConfigUtils.getInstance().getNotifyConfig(getContext(), "CA", indexActivity);
                    } else if (clickPath.contains("shower")) {
                        NotifyConfigUtils.getInstance().getNotifyConfig(getContext(), "DA", indexActivity);
                    } else if (clickPath.contains("airconditioner")) {
                        NotifyConfigUtils.getInstance().getNotifyConfig(getContext(), "EA", indexActivity);
                    } else if (clickPath.contains("hairdryer")) {
                        NotifyConfigUtils.getInstance().getNotifyConfig(getContext(), "FA", indexActivity);
                    }
                } else if (clickPath.startsWith("mpwx://")) {
                    boolean dRet = toWxApp(clickPath);
                    if (!dRet) {
                        error.put("errorCode", "-1");
                        error.put("errorMsg", "微信未安装");
                    }
                } else if (clickPath.startsWith("native://")) {
                    // native路由不做处理
                } else {
                    Pop(WebViewActivity.class, new String[]{"url", "title", "isShareBtn"}, new String[]{clickPath, title, isShareBtn + ""});
                }
                // bundleUrl here is the event's target, so the flag is set only for successful
                // clicks sent from the "bootstrap" page, and it is set before the callback runs.
                if ("bootstrap".equals(bundleUrl) && "0".equalsIgnoreCase((String) error.get("errorCode"))) {//点击底部元素
                    BottomBootstrapData.waitingCallback = true;
                }
                // The callback is invoked on every route, including the native no-op.
                clickCallback.invoke(error);
                break;
        }
    }

    //展示底部窗口
    private void showBottomBootstrapDialog(JSCallback jsCallback, Map<String, Object> dataMap) {
        // initFailed stays true when the activity is finishing, adsInfo is not valid JSON, or the
        // activity reports that the dialog could not be set up. On success no callback is invoked
        // here.
        boolean initFailed = true;
        if (!getActivity().isFinishing()) {
            final String placement = (String) dataMap.get("placement");
            try {
                // adsInfo arrives as a JSON string; the parsed object is stored under the
                // placement before the activity builds the dialog for that placement.
                org.json.JSONObject obj = new org.json.JSONObject((String) dataMap.get("adsInfo"));
                BottomBootstrapDialogUtils.getInstance().setData(placement, obj);
                initFailed = !((BaseAppCompatActivity) getActivity()).initBottomBootstrapDialog(placement);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (initFailed) {
            Map<String, Object> error = new HashMap<>();
            error.put("errorCode", "-1");
            error.put("errorMessage", "加载失败");
            jsCallback.invoke(error);
        }
    }

    //隐藏弹窗
    private void hideBottomBootstrapDialog(JSCallback jsCallback) {
        // Dialog.hide keeps the dialog object so it can be shown again, unlike dismiss. The
        // callback reports success whether or not anything was hidden.
        if (!getActivity().isFinishing() && !getActivity().isFinishing()) {
            if (BottomBootstrapDialogUtils.currentDialog != null && BottomBootstrapDialogUtils.currentDialog.isShowing()) {
                BottomBootstrapDialogUtils.currentDialog.hide();
            }
        }
        Map<String, Object> error = new HashMap<>();
        error.put("errorCode", "0");
        error.put("errorMessage", "");
        jsCallback.invoke(error);
    }

    //关闭弹窗
    private void dismissBottomBootstrapDialog(JSCallback jsCallback, boolean showFloatImage) {
        // Dismissal is skipped while the activity is finishing, but the callback still reports
        // success.
        if (!getActivity().isFinishing()) {
            BottomBootstrapDialogUtils.getInstance().dismiss(showFloatImage);
        }
        Map<String, Object> error = new HashMap<>();
        error.put("errorCode", "0");
        error.put("errorMessage", "");
        jsCallback.invoke(error);
    }

    //获取弹窗数据
    private void getBottomBootstrapDialogData(JSCallback jsCallback, Map<String, Object> dataMap) {
        final String placement = (String) dataMap.get("placement");
        // The stored org.json object is converted to a fastjson JSONObject through its string form
        // so the callback receives a map structure; a placement with no stored data has nothing to
        // convert.
        org.json.JSONObject data = BottomBootstrapDialogUtils.getInstance().getData(placement);
        Map<String, Object> error = new HashMap<>();
        error.put("errorCode", "0");
        error.put("errorMessage", "");
        error.put("result", JSONObject.parseObject(data.toString()));
        Log.d("BootstrapDialog", "getBottomBootstrapDialogData: " + error.toString());
        jsCallback.invoke(error);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // No extra state is saved; the Weex page is rebuilt through init and loadPage instead.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops ticks from posting work after the fragment is gone; the unregister
        // pairs with the register in onCreate.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        //注销eventBus
        EventBus.getDefault().unregister(this);
    }

    public void setOrderNumInterface(OrderNumInterface orderNumInterface) {
        this.orderNumInterface = orderNumInterface;
    }

    /**
     * Implemented by a caller that wants the count from each RELOADORDER event.
     */
    public interface OrderNumInterface {
        void getOrderNum(int orderNum);
    }

    /**
     * 进入小程序
     *
     * @param uri 小程序路由，格式为 mpwx://原始ID&mp_wechat_path=页面路径
     * @return 微信已安装并发起跳转时返回true
     */
    public boolean toWxApp(String uri) {
        Context applicationContext = getContext().getApplicationContext();
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID");

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        if (iwxapi != null && iwxapi.isWXAppInstalled()) {
            String[] split = uri.split("&mp_wechat_path=");
            String miniID = split[0].replace("mpwx://", "");
            if (split.length > 1) {
                req.path = split[1];
            }
            //小程序的原始id
            req.userName = miniID;
            // Always targets the released mini program rather than a development or preview build.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            try {
                // A thrown send is only logged as a failed jump; the method still returns true
                // because the app is installed.
                iwxapi.sendReq(req);
                UjingLogUtils.getInstance().trackEvent("小程序跳转成功", "miniID", req.userName, "miniPath", req.path);
            } catch (Exception e) {
                UjingLogUtils.getInstance().trackEvent("小程序跳转失败", "miniID", req.userName, "miniPath", req.path, "error", e.getMessage());
            }

            return true;
        } else {
            // Not installed: a toast is shown and false is returned, which the OPENWEBVIEW case
            // turns into errorCode -1.
            T(getString(R.string.wechat_is_uninstall));
            return false;
        }
    }
}

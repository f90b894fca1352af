/*
 * Hosts the "washer" Weex page. A sticky StoreListBean from EventBus is stored and then removed
 * from the sticky store. loadPage builds options from it and renders a script file, or in Weex
 * debug mode the URL from the intent extra "tag". After a render succeeds, one location fix is
 * requested and sent into the page. In normal mode, onResume and onPause report page time to
 * analytics under the script path.
 */
package com.branoro.vm.washer.ui.activity.weex;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.branoro.location.entity.LocationMapCallback;
import com.branoro.location.utils.LocationUtils;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseWeexActivity;
import com.branoro.vm.washer.entity.NearbyDeviceInfo;
import com.branoro.vm.washer.location.LocationModule;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.utils.WXFileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 洗衣机
 */
public class WasherActivity extends BaseWeexActivity {
    private final String TAG = "WasherActivity";
    private NearbyDeviceInfo.StoreListBean storeListBean;
    /**
     * Script path for analytics; it is null in debug mode, so the analytics calls are skipped.
     */
    private String renderPageUrlTemp;


    @Override
    protected void initContentView() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void loadPage(WXSDKInstance wxSDKInstance) {
        Map<String, Object> options = getBundleInfo(storeListBean);
        if (!AllStatics.isWeexDebug) {
            String renderPageUrl = "";
            if (options.containsKey("renderPageUrl")) {
                // A renderPageUrl entry in the options overrides the default washer/home.js.
                renderPageUrl = (String) options.get("renderPageUrl");
            } else {
                renderPageUrl = "washer/home.js";
            }
            LogUtils.getInstance().i(TAG, "WasherActivity renderPageUrl: " + renderPageUrl);
            renderPageUrlTemp = renderPageUrl;
            // When the "washer" flag in WEEX_VERSION_TYPE is false the path is loaded as given.
            // Otherwise WEEX_FILE_PATH is prefixed to it. Unlike the other Weex activities, files
            // are read with the application context.
            if (!new SharedPreferencesUtils(this, "WEEX_VERSION_TYPE").getBoolean("washer")) {
                renderPage("washer", WXFileUtils.loadFileOrAsset(renderPageUrl, getApplicationContext()), options, JSON.toJSONString(options));
            } else {
                renderPage("washer", WXFileUtils.loadFileOrAsset(NetworkUtils.getInstance().WEEX_FILE_PATH + renderPageUrl, getApplicationContext()), options, JSON.toJSONString(options));
            }

        } else {
            // Debug mode renders the URL from the intent extra "tag" and leaves renderPageUrlTemp
            // unset.
            renderPageByURL("washer", getIntent().getStringExtra("tag"), options, JSON.toJSONString(options));
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The Weex root view becomes the activity's content.
        setContentView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        // Each successful render requests one location fix. The callback passes the result map to
        // the page under the name "reportLocationListener", through mWXSDKInstance as it stands
        // when the fix arrives.
        LocationModule locationModule = new LocationModule();
        //进行一次定位
        LocationUtils.getInstance().locateOnce(getApplicationContext(), new LocationMapCallback() {
            @Override
            public void onFinish(Map<String, Object> result) {
                locationModule.sendDataToWeex(mWXSDKInstance, "reportLocationListener", result);
            }
        });
    }

    @Override
    protected void onResume() {
        // The static page tags are set before super.onResume runs.
        WeexActivityTag.cuurentActivityTag = "washer";
        WeexActivityTag.currentActivityName = "WasherActivity";
        super.onResume();
        if (renderPageUrlTemp != null) {
            MobclickAgent.onPageStart(renderPageUrlTemp);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(NearbyDeviceInfo.StoreListBean event) {
        // A null event keeps any earlier store.
        if (event != null) {
            storeListBean = event;
        }
        // Removing the sticky copy keeps it from being delivered to later subscribers.
        NearbyDeviceInfo.StoreListBean stickyEvent = EventBus.getDefault().getStickyEvent(NearbyDeviceInfo.StoreListBean.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started, under the same path.
        if (renderPageUrlTemp != null) {
            MobclickAgent.onPageEnd(renderPageUrlTemp);
        }
    }
}

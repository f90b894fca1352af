/*
 * Hosts the "bluetooth" Weex page. A sticky StoreListBean event is stored and then removed from
 * EventBus's sticky store. loadPage builds options from it and renders a script file. There is no
 * debug-mode URL, preference switch or analytics here.
 */
package com.branoro.vm.washer.ui.activity.weex;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.base.BaseWeexActivity;
import com.branoro.vm.washer.entity.NearbyDeviceInfo;

import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.utils.WXFileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 蓝牙调试页面
 */
public class BluetoothTestActivity extends BaseWeexActivity {
    private final String TAG = "BluetoothTestActivity";
    private NearbyDeviceInfo.StoreListBean storeListBean;


    @Override
    protected void initContentView() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadPage(WXSDKInstance wxSDKInstance) {
        Map<String, Object> options = getBundleInfo(storeListBean);
        String renderPageUrl = "";
        // A renderPageUrl entry in the options overrides the default bletool/bleIndex.js.
        if (options.containsKey("renderPageUrl")) {
            renderPageUrl = (String) options.get("renderPageUrl");
        } else {
            renderPageUrl = "bletool/bleIndex.js";
        }
        LogUtils.getInstance().i(TAG, "BluetoothTestActivity renderPageUrl: " + renderPageUrl);
        // The path is always loaded as given, with no downloaded-file prefix.
        renderPage("bluetooth", WXFileUtils.loadFileOrAsset(renderPageUrl, this), options, JSON.toJSONString(options));
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The Weex page's root view becomes the activity's content.
        setContentView(view);
    }

    @Override
    protected void onResume() {
        // The static page tags are set before super.onResume runs.
        WeexActivityTag.cuurentActivityTag = "bluetooth";
        WeexActivityTag.currentActivityName = "BluetoothTestActivity";
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(NearbyDeviceInfo.StoreListBean event) {
        // A null event keeps the earlier store, and the sticky copy is then removed so it is not
        // delivered again.
        if (event != null) {
            storeListBean = event;
        }
        NearbyDeviceInfo.StoreListBean stickyEvent = EventBus.getDefault().getStickyEvent(NearbyDeviceInfo.StoreListBean.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }
}

/*
 * Hosts the "airconditioner" Weex page. A sticky StoreListBean event from EventBus is stored and
 * then removed from the sticky store, so no later subscriber receives it again. loadPage builds
 * options from it with getBundleInfo. Outside Weex debug mode it renders a script file, chosen
 * from options or a default and optionally prefixed with the downloaded-file path. In debug mode
 * it renders the URL taken from the intent extra "tag". onResume and onPause report page start and
 * end to analytics under the chosen script path.
 */
package com.branoro.vm.washer.ui.activity.weex;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.base.BaseWeexActivity;
import com.branoro.vm.washer.entity.NearbyDeviceInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.utils.WXFileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 空调
 */
public class AirconditionerActivity extends BaseWeexActivity {
    private final String TAG = "AirconditionerActivity";
    private NearbyDeviceInfo.StoreListBean storeListBean;
    /**
     * Script path kept for analytics; it stays null in debug mode, so the analytics calls are
     * skipped then.
     */
    private String renderPageUrlTemp;


    @Override
    protected void initContentView() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadPage(WXSDKInstance wxSDKInstance) {
        Map<String, Object> options = getBundleInfo(storeListBean);
        if (!AllStatics.isWeexDebug) {
            String renderPageUrl = "";
            // A renderPageUrl entry in the options overrides the default script path.
            if (options.containsKey("renderPageUrl")) {
                renderPageUrl = (String) options.get("renderPageUrl");
            } else {
                renderPageUrl = "airconditioner/home.js";
            }
            LogUtils.getInstance().i(TAG, "AirconditionerActivity renderPageUrl: " + renderPageUrl);
            renderPageUrlTemp = renderPageUrl;
            // The "airconditioner" flag in the WEEX_VERSION_TYPE preferences chooses the source.
            // When the flag is false the path is loaded as given. Otherwise it is prefixed with
            // WEEX_FILE_PATH, so airconditioner/home.js becomes WEEX_FILE_PATH followed by
            // airconditioner/home.js.
            if (!new SharedPreferencesUtils(this, "WEEX_VERSION_TYPE").getBoolean("airconditioner")) {
                renderPage("airconditioner", WXFileUtils.loadFileOrAsset(renderPageUrl, this), options, JSON.toJSONString(options));
            } else {
                renderPage("airconditioner", WXFileUtils.loadFileOrAsset(NetworkUtils.getInstance().WEEX_FILE_PATH + renderPageUrl, this), options, JSON.toJSONString(options));
            }

        } else {
            // Debug mode renders from the URL in the intent extra "tag" and never sets
            // renderPageUrlTemp.
            renderPageByURL("airconditioner", getIntent().getStringExtra("tag"), options, JSON.toJSONString(options));
        }


    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The view Weex created for the page becomes the activity's whole content.
        setContentView(view);
    }

    @Override
    protected void onResume() {
        // The static page tags are set before super.onResume runs.
        WeexActivityTag.cuurentActivityTag = "airconditioner";
        WeexActivityTag.currentActivityName = "AirconditionerActivity";
        super.onResume();
        if (renderPageUrlTemp != null) {
            MobclickAgent.onPageStart(renderPageUrlTemp);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(NearbyDeviceInfo.StoreListBean event) {
        // A null event leaves any earlier store in place.
        if (event != null) {
            storeListBean = event;
        }
        // Removing the sticky copy stops it from reaching later subscribers.
        NearbyDeviceInfo.StoreListBean stickyEvent = EventBus.getDefault().getStickyEvent(NearbyDeviceInfo.StoreListBean.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (renderPageUrlTemp != null) {
            MobclickAgent.onPageEnd(renderPageUrlTemp);
        }
    }
}

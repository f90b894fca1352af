/*
 * An abstract Weex screen, fixed to one category by its subclass, that renders that category's
 * page and reports page views. loadPage builds the render options from whatever store the sticky
 * StoreListBean event has delivered by then, then chooses the source. In debug mode the page comes
 * from the url in the intent's "tag" extra. Otherwise it is loaded as a file or asset from the
 * chosen path. onResume and onPause bracket analytics page tracking, keyed by the path that was
 * rendered.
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
 * A Weex service screen for one category, as ShowerActivity is for the shower: renders the category's
 * home.js (or the renderPageUrl option) from the assets or the downloaded package.
 */
public abstract class ServiceWeexActivity extends BaseWeexActivity {
    private final String TAG = getClass().getSimpleName();
    /**
     * The category: page folder, package name and WEEX_VERSION_TYPE key.
     */
    private final String type;
    private NearbyDeviceInfo.StoreListBean storeListBean;
    /**
     * Set only on the non-debug path, so in debug mode it stays null and onResume and onPause skip
     * page tracking.
     */
    private String renderPageUrlTemp;

    protected ServiceWeexActivity(String type) {
        this.type = type;
    }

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
            if (options.containsKey("renderPageUrl")) {
                // The option must hold a String path, which is read from the same roots as the
                // default path below.
                renderPageUrl = (String) options.get("renderPageUrl");
            } else {
                // For example, a type of "washer" gives "washer/home.js".
                renderPageUrl = type + "/home.js";
            }
            LogUtils.getInstance().i(TAG, TAG + " renderPageUrl: " + renderPageUrl);
            renderPageUrlTemp = renderPageUrl;
            // A true flag under the category loads the page from under WEEX_FILE_PATH instead of the
            // given path.
            if (!new SharedPreferencesUtils(this, "WEEX_VERSION_TYPE").getBoolean(type)) {
                renderPage(type, WXFileUtils.loadFileOrAsset(renderPageUrl, this), options, JSON.toJSONString(options));
            } else {
                // The same relative path is read under the downloaded package root, for example
                // WEEX_FILE_PATH + "washer/home.js".
                renderPage(type, WXFileUtils.loadFileOrAsset(NetworkUtils.getInstance().WEEX_FILE_PATH + renderPageUrl, this), options, JSON.toJSONString(options));
            }

        } else {
            renderPageByURL(type, getIntent().getStringExtra("tag"), options, JSON.toJSONString(options));
        }


    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        setContentView(view);
    }

    @Override
    protected void onResume() {
        // Records this screen as the current Weex activity by category and by class name.
        WeexActivityTag.cuurentActivityTag = type;
        WeexActivityTag.currentActivityName = TAG;
        super.onResume();
        if (renderPageUrlTemp != null) {
            MobclickAgent.onPageStart(renderPageUrlTemp);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(NearbyDeviceInfo.StoreListBean event) {
        if (event != null) {
            storeListBean = event;
        }
        // Removing the sticky copy lets a later screen receive a new store instead of this one
        // again.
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

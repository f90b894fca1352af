/*
 * Shows a Weex page inside a fragment. loadPage renders the quickwindow/home.js bundle, which is
 * loaded from the network library's Weex file path. The rendered root view is then added to or
 * removed from container as the fragment is shown or hidden. The base class supplies container and
 * renderPage and calls back into onViewCreated and the other listener methods.
 */
package com.branoro.vm.washer.ui.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseWeexFragment;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.utils.WXFileUtils;

public class WeexFragment extends BaseWeexFragment {
    /**
     * Last rendered root view. It stays null until onViewCreated runs, so showing the fragment
     * before rendering adds nothing.
     */
    private View view;


    @Override
    protected int getContentViewId() {
        return R.layout.weex_fragment_layout;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void loadPage(WXSDKInstance mInstance) {
        // The same options map is passed both as a map and as its JSON text. bundleUrl is relative
        // to the file path used to load the bundle.
        Map<String,Object> options = new HashMap<>();
        options.put("bundleUrl","quickwindow/home.js");
        renderPage("quickwindow", WXFileUtils.loadFileOrAsset(NetworkUtils.getInstance().WEEX_FILE_PATH+"quickwindow/home.js",getContext()),
                options, JSON.toJSONString(options));
    }
    /**
     * The rendered view is kept so it can be detached and reattached when the fragment is hidden
     * and shown. A view rendered while hidden is attached when the fragment is shown.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        this.view = view;
        if(container != null && !isHidden())container.addView(view);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding removes the view from container. Showing adds it back, but only once a view has
        // been rendered.
        if(hidden){
            container.removeView(view);
        } else {
            if(view != null)container.addView(view);
        }
    }

    /**
     * No action is taken on refresh, on render success or on a reported exception.
     */
    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }
}

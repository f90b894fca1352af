/*
 * Hosts one Weex bundle, loaded from the file or asset path passed to newInstance, inside this
 * fragment's own layout. loadPage reads the path from the arguments, passes it on as the bundleUrl
 * option, and renders it. onViewCreated then adds the rendered view to the root view that initView
 * saved. Render, refresh and exception callbacks are left empty, so failures show nothing here.
 */
package com.branoro.vm.washer.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseWeexFragment;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.utils.WXFileUtils;

/**
 * Renders the bottom bootstrap Weex bundle (url: the bundle file, the downloaded
 * quickwindow/bootstrap.js) inside the bottom bootstrap dialog. The instance is named
 * "bootstrap", the name BaseWeexFragment checks for clicks from this page.
 */
public class BottomBootstrapWeexFragment extends BaseWeexFragment {
    private static final String KEY_URL = "url";
    private ViewGroup rootView;

    /**
     * The path goes into the arguments Bundle, so it survives when the system re-creates the
     * fragment.
     */
    public static BottomBootstrapWeexFragment newInstance(String url) {
        BottomBootstrapWeexFragment fragment = new BottomBootstrapWeexFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.weex_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        rootView = (ViewGroup) view;
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void loadPage(WXSDKInstance mInstance) {
        // Missing arguments give a null url, which is passed on unchanged to the loader and the
        // options.
        String url = getArguments() != null ? getArguments().getString(KEY_URL) : null;
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        renderPage("bootstrap", WXFileUtils.loadFileOrAsset(url, getContext()),
                options, JSON.toJSONString(options));
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The rendered view is added only if initView has already stored the root; otherwise it is
        // dropped.
        if (rootView != null) {
            rootView.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }
}

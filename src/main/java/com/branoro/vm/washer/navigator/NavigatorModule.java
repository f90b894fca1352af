/*
 * Exposes page navigation to Weex JavaScript. push opens a native Weex host activity for a URL,
 * and four router-style methods forward their arguments and callback as an EventBus event for a
 * subscriber to act on. push first offers the request to the SDK's nav-bar setter and then to its
 * navigator, and builds its own Intent only when neither accepts it. getCurrentPages reports the
 * URLs held in the shared AllStatics.routeInfoList. The four router methods share the isClick
 * flag: the first call sets it, and any router call made before an 800 ms timer clears it is
 * dropped, so a burst of calls yields one event.
 */
package com.branoro.vm.washer.navigator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_utils_library.utils.ActivityAnimUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.activity.weex.AirconditionerActivity;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;
import com.branoro.vm.washer.ui.activity.weex.WaterActivity;
import com.branoro.vm.washer.utils.EventBusObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.appfram.navigator.WXNavigatorModule;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.utils.WXLogUtils;
import org.greenrobot.eventbus.EventBus;

public class NavigatorModule extends WXNavigatorModule {
    private static final String TAG = "Navigator";

    /**
     * JSON key in push's params that picks the host activity; when the key is absent the page
     * opens in WasherActivity.
     */
    private static final String WEEX_TYPE = "weex_type";
    private static final String URL = "url";
    private static final String INSTANCE_ID = "instanceId";

    /**
     * Action set on each Intent that push starts itself.
     */
    private static final String WASHER_WEEX = "com.branoro.vm.washer.android.intent.category.WASHER_WEEX";
    //boolean：标记当前是否处于禁止状态（false：没有处于禁止状态 true：处于禁止状态）
    private boolean isClick = false;

    /**
     * 页面跳转
     */
    @Override
    @JSMethod(uiThread = true)
    public void push(String navParams, JSCallback callback) {
        // Null or empty params fail at once, before any delegate is asked.
        if (TextUtils.isEmpty(navParams)) {
            if (callback != null) {
                callback.invoke("WX_FAILED");
            }
            return;
        }

        // Delegation order: nav-bar setter first, then the SDK navigator; whichever returns true
        // ends the call with WX_SUCCESS.
        if (WXSDKEngine.getActivityNavBarSetter() != null
                && WXSDKEngine.getActivityNavBarSetter().push(navParams)) {
            if (callback != null) {
                callback.invoke("WX_SUCCESS");
            }
            return;
        }

        // The SDK navigator is only consulted when the instance's context is an Activity, because
        // its push takes an Activity.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Activity context = (Activity) mWXSDKInstance.getContext();
            if (WXSDKEngine.getNavigator() != null
                    && WXSDKEngine.getNavigator().push(context, navParams)) {
                if (callback != null) {
                    callback.invoke("WX_SUCCESS");
                }
                return;
            }
        }

        try {
            JSONObject jsonObject = JSON.parseObject(navParams);
            String url = jsonObject.getString(URL);
            String weex_type;
            if (jsonObject.containsKey(WEEX_TYPE)) {
                weex_type = jsonObject.getString(WEEX_TYPE);
            } else {
                weex_type = "washer";
            }

            // With no "url" value nothing is started and the callback is not invoked at all.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                Uri.Builder builder = uri.buildUpon();
                if (TextUtils.isEmpty(scheme)) {
                    builder.scheme("http");
                }

                // Starts as WasherActivity, so a weex_type matching no case keeps it: "water"
                // opens WaterActivity, while "fridge" opens WasherActivity.
                Intent intent = new Intent(mWXSDKInstance.getContext(), WasherActivity.class);
                switch (weex_type) {
                    case "water":
                        intent = new Intent(mWXSDKInstance.getContext(), WaterActivity.class);
                        break;
                    case "airconditioner":
                        intent = new Intent(mWXSDKInstance.getContext(), AirconditionerActivity.class);
                        break;
                    case "washer":
                        intent = new Intent(mWXSDKInstance.getContext(), WasherActivity.class);
                        break;
                }

                intent.setAction(WASHER_WEEX);
                intent.setData(uri);
                // The receiving activity gets the caller's instance id and the raw url string,
                // under "instanceId" and "tag".
                intent.putExtra(INSTANCE_ID, mWXSDKInstance.getInstanceId());
                intent.putExtra("tag", url);
                mWXSDKInstance.getContext().startActivity(intent);
                // Plays the entering transition on the calling activity after the new one is
                // started.
                ActivityAnimUtils.getInstance().in((Activity) mWXSDKInstance.getContext());
                if (callback != null) {
                    callback.invoke("WX_SUCCESS");
                }
            }
        } catch (Exception e) {
            // Any exception in this block, such as malformed JSON in navParams, is logged and
            // reported to JS as WX_FAILED.
            LogUtils.getInstance().e(TAG, "NavigatorModule push: "+e.getMessage());
            WXLogUtils.eTag(TAG, e);
            if (callback != null) {
                callback.invoke("WX_FAILED");
            }
        }
    }

    /**
     * 获取当前页路由堆栈
     */
    @JSMethod(uiThread = true)
    public void getCurrentPages(JSCallback callback){
        // Replies with errorCode "0", an empty errorMessage and a "pages" list of {url} maps in
        // routeInfoList order; two routes a and b give pages [{url:a},{url:b}].
        Map<String,Object> pageArray = new HashMap<>();
        pageArray.put("errorCode","0");
        pageArray.put("errorMessage","");
        List<Map<String,String>> pages = new ArrayList<>();
        for (int i = 0; i < AllStatics.routeInfoList.size(); i++) {
            Map<String,String> page = new HashMap<>();
            page.put("url",AllStatics.routeInfoList.get(i).getUrl());
            pages.add(page);
        }
        pageArray.put("pages",pages);
        // Requires a non-null callback.
        callback.invoke(pageArray);
    }

    /**
     * 保留当前页面，跳转到某个页面
     */
    @JSMethod(uiThread = true)
    public void navigateTo(Map<String,Object> map,JSCallback callback){
        // While locked the call returns without posting an event or invoking the callback.
        if(isClick){
            return ;
        }
        Log.e(TAG,"navigateTo == "+map.get("url"));
        isClick = true;
        // The map goes out as event data and the callback as the event object, so the subscriber
        // is the one that answers JS.
        initEventBusObject(EventBusObject.EventIds.NAVIGATETO,map,callback);
        //开启定时器，一段时间后关闭禁止状态
        final Timer timer = new Timer();
        // The task runs on the Timer's own thread; cancelling inside it stops that thread after
        // the single run.
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                isClick = false;
                timer.cancel();
            }
        }, 800);
    }

    /**
     * 关闭所有页面，跳转到某个页面
     */
    @JSMethod(uiThread = true)
    public void reLaunch(Map<String,Object> map,JSCallback callback){
        // Same 800 ms lock as navigateTo; the flag is shared, so a navigateTo call also blocks
        // this one.
        if(isClick){
            return ;
        }
        Log.e(TAG,"reLaunch == "+map.get("url"));
        isClick = true;
        initEventBusObject(EventBusObject.EventIds.RELAUNCH,map,callback);
        //开启定时器，一段时间后关闭禁止状态
        final Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                isClick = false;
                timer.cancel();
            }
        }, 800);

    }

    /**
     * 替换当前页面，跳转到某个页面
     */
    @JSMethod(uiThread = true)
    public void redirectTo(Map<String,Object> map,JSCallback callback){
        // Same shared lock; a dropped call gets no callback.
        if(isClick){
            return ;
        }
        Log.e(TAG,"redirectTo == "+map.get("url"));
        isClick = true;
        initEventBusObject(EventBusObject.EventIds.REDIRECTTO,map,callback);
        //开启定时器，一段时间后关闭禁止状态
        final Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                isClick = false;
                timer.cancel();
            }
        }, 800);
    }

    /**
     * 关闭前一页，上一个页面
     */
    @JSMethod(uiThread = true)
    public void navigateBack(Map<String,Object> delta,JSCallback callback){
        if(isClick){
            return ;
        }
        // Expects the number of pages to go back under the "delta" key; only the logging reads it
        // here.
        Log.e(TAG,"navigateBack == "+delta.get("delta"));
        isClick = true;
        initEventBusObject(EventBusObject.EventIds.NAVIGATEBACK,delta,callback);
        //开启定时器，一段时间后关闭禁止状态
        final Timer timer = new Timer();
        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                isClick = false;
                timer.cancel();
            }
        }, 800);
    }

    /**
     * Packs the event id, the JS argument map and the callback into one EventBusObject and posts
     * it on the default bus; the actual navigation and the callback reply happen in whatever
     * subscribes to it.
     */
    private void initEventBusObject(int eventId, Map<String,Object> map, JSCallback callback){
        EventBusObject eventBusObject = new EventBusObject();
        eventBusObject.setEventId(eventId);
        eventBusObject.setEventObj(callback);
        eventBusObject.setEventData(map);
        EventBus.getDefault().post(eventBusObject);
    }
}

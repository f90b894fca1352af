package com.branoro.vm.washer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.branoro.location.entity.LocationClientType;
import com.branoro.location.utils.LocationUtils;

import com.branoro.uclean_utils_library.utils.ForegroundCallbacks;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;
import com.branoro.vm.washer.utils.MainApplicationLikeMethodUtils;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Does the Weex bridge's part for the module tests: the engine is set up and the modules registered as the app
 * does it, a WasherActivity renders its page, and a module is created from its registered name with the screen's
 * instance, so the events it posts reach BaseWeexActivity.onEvent.
 */
public abstract class WeexBridge extends WithBackend {
    protected ActivityController<WasherActivity> screen;
    protected WasherActivity activity;
    protected Page page;

    @Before
    public void openScreen() {
        AllStatics.routeInfoList.clear();
        AllStatics.weexMap.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The screen locates after rendering: the SDK-free client with a GPS fix keeps that off outside hosts.
        LocationUtils.getInstance().clientType = LocationClientType.BDMap;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.3);
        fix.setLongitude(120.1);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MainApplicationLikeMethodUtils.getInstance().initWeexSdk(app);
        screen = Robolectric.buildActivity(WasherActivity.class,
                new Intent().putExtra("tag", "washer/home.js")).setup();
        activity = screen.get();
        ForegroundCallbacks.currentActivity = activity;
        await(() -> activity.mWXSDKInstance.getContainerView() != null);
        // The stand-in instance has no JS side; this one keeps the global events the page would receive.
        page = new Page(activity);
        page.render(activity.mWXSDKInstance.getBundleUrl(), "", null, null, null);
        activity.mWXSDKInstance = page;
    }

    @After
    public void closeScreen() {
        screen.pause().stop().destroy();
        ForegroundCallbacks.currentActivity = null;
        ForegroundCallbacks.lastWeexActivity = null;
        AllStatics.routeInfoList.clear();
    }

    /** The module registered under name, made as the bridge makes it for the screen's page. */
    @SuppressWarnings("unchecked")
    protected <T extends WXModule> T module(String name) throws Exception {
        T module = (T) WXSDKEngine.getModuleClass(name).newInstance();
        module.mWXSDKInstance = activity.mWXSDKInstance;
        return module;
    }

    /** The screen's page: keeps each global event fired to it as "name" -> params. */
    protected static class Page extends WXSDKInstance {
        public final Map<String, Map<String, Object>> events = new ConcurrentHashMap<>();

        Page(Context context) {
            super(context);
        }

        @Override
        public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
            events.put(eventName, params);
        }

        /** The params of the last event of that name (waits for it up to 10 s). */
        public Map<String, Object> event(String name) {
            await(() -> events.containsKey(name));
            return events.get(name);
        }
    }

    /** A JSCallback that keeps what the module answers. */
    public static class Answer implements JSCallback {
        public final List<Object> got = new CopyOnWriteArrayList<>();

        @Override
        public void invoke(Object data) {
            got.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            got.add(data);
        }

        /** The last answer as a map (waits for it up to 10 s). */
        @SuppressWarnings("unchecked")
        public Map<String, Object> map() {
            await(() -> !got.isEmpty());
            return (Map<String, Object>) got.get(got.size() - 1);
        }
    }
}

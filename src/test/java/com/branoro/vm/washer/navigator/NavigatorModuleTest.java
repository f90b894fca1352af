/*
 * Drives the navigator module the way a page would, and after each call checks three things: which
 * screen Android was asked to start, which screen is finishing, and what the shared
 * AllStatics.routeInfoList holds. A push from the base activity opens a water screen whose current
 * pages list the home route and then the pushed one. From there, navigateTo starts a washer
 * screen, and redirectTo starts a shower screen, finishes the water screen and leaves one route.
 * navigateBack with delta 1 then finishes the base activity and empties the list. Finally,
 * reLaunch from a freshly opened washer screen starts an air-conditioner screen and finishes the
 * caller.
 */
package com.branoro.vm.washer.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.branoro.vm.washer.WeexBridge;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.activity.weex.AirconditionerActivity;
import com.branoro.vm.washer.ui.activity.weex.ShowerActivity;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;
import com.branoro.vm.washer.ui.activity.weex.WaterActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The navigator module as pages call it: the route stack follows push, navigateTo, redirectTo, navigateBack, reLaunch. */
public class NavigatorModuleTest extends WeexBridge {
    /**
     * Every screen opened through open is kept here so closeScreens can take it down after each
     * test, whatever the test asserted.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            // Runs in lifecycle order from the resumed state that setup() left each screen in.
            screen.pause().stop().destroy();
        }
    }

    /** Starts the screen Android would start for intent. */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The navigator of the page shown by screen (each page gets its own module). */
    private NavigatorModule navigator(Activity screen) throws Exception {
        // A new module is taken for every call and bound to that screen's own Weex instance, so
        // the call acts on that page. The cast means only BaseWeexActivity screens can be passed.
        NavigatorModule navigator = module("navigator");
        navigator.mWXSDKInstance = ((com.branoro.vm.washer.base.BaseWeexActivity) screen).mWXSDKInstance;
        return navigator;
    }

    private static Map<String, Object> url(String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("animated", false);
        return map;
    }

    private static Intent next(Activity from, Class<?> cls, String tag) {
        // Each call consumes one recorded start from the screen's shadow. If nothing was started,
        // the intent is null and the test fails on the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(tag, intent.getStringExtra("tag"));
        return intent;
    }

    @Test
    public void routeStackFollowsNavigation() throws Exception {
        Answer push = new Answer();
        // weex_type "water" picks WaterActivity, and the url travels as the intent's "tag" extra,
        // as next checks.
        navigator(activity).push("{\"url\":\"water/detail.js\",\"weex_type\":\"water\"}", push);
        assertEquals("WX_SUCCESS", push.got.get(0));
        // Robolectric only records started intents, so the test builds the water screen itself
        // from the recorded intent.
        Activity water = open(WaterActivity.class, next(activity, WaterActivity.class, "water/detail.js"));

        Answer pages = new Answer();
        navigator(water).getCurrentPages(pages);
        List<Map<String, String>> urls = (List<Map<String, String>>) pages.map().get("pages");
        assertEquals(Arrays.asList(Collections.singletonMap("url", "washer/home.js"),
                Collections.singletonMap("url", "water/detail.js")), urls);

        navigator(water).navigateTo(url("washer/order.js"), new Answer());
        idle();
        next(water, WasherActivity.class, "washer/order.js");

        navigator(water).redirectTo(url("shower/pay.js"), new Answer());
        idle();
        next(water, ShowerActivity.class, "shower/pay.js");
        // After redirectTo, the calling screen is finishing as well as the new one being started.
        assertTrue(water.isFinishing());
        assertEquals(1, AllStatics.routeInfoList.size());

        Map<String, Object> back = new HashMap<>();
        back.put("delta", 1);
        navigator(water).navigateBack(back, new Answer());
        idle();
        // With delta 1, it is the base activity that finishes, while the water screen was already
        // finishing from the redirect.
        assertTrue(activity.isFinishing());
        assertTrue(AllStatics.routeInfoList.isEmpty());

        // Opened directly with just a tag extra, so reLaunch is checked from a screen no navigator
        // call started.
        Activity washer = open(WasherActivity.class, new Intent().putExtra("tag", "washer/order.js"));
        navigator(washer).reLaunch(url("airconditioner/home.js"), new Answer());
        idle();
        next(washer, AirconditionerActivity.class, "airconditioner/home.js");
        assertTrue(washer.isFinishing());
        assertTrue(AllStatics.routeInfoList.isEmpty());
    }
}

/*
 * Robolectric tests that open Weex screens and drive the Weex modules (WeexViewModule,
 * BrowserModule, NavigatorModule) or post EventBusObject events on the default EventBus. They then
 * check which activity was started, which screens are finishing and what the static
 * AllStatics.routeInfoList holds. Each screen is opened through open, which records its controller
 * so tearDown can take it down. Each module gets a screen's mWXSDKInstance assigned directly, so
 * it acts as if that page had called it. Values the modules hand back land in the shared answer
 * field through callback.
 */
package com.branoro.vm.washer.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import com.branoro.vm.washer.navigator.NavigatorModule;
import com.branoro.vm.washer.ui.activity.weex.AirconditionerActivity;
import com.branoro.vm.washer.ui.activity.weex.ShowerActivity;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;
import com.branoro.vm.washer.ui.activity.weex.WaterActivity;
import com.branoro.vm.washer.ui.activity.weex.WindActivity;
import com.branoro.vm.washer.ui.module.WeexViewModule;
import com.branoro.vm.washer.utils.EventBusObject;
import com.branoro.vm.washer.utils.MainApplicationLikeMethodUtils;
import com.branoro.vm.washer.webview.BrowserModule;

import org.apache.weex.bridge.JSCallback;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The EventBus ids the Weex modules post, as BaseWeexActivity handles them. */
@RunWith(RobolectricTestRunner.class)
public class BaseWeexActivityEventsTest {

    /**
     * Controllers of every screen a test opened, kept so tearDown can run each one through pause,
     * stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Last value any module passed to callback, from either invoke or invokeAndKeepAlive; each
     * call overwrites it, so a test must read it right after the call whose answer it checks.
     */
    private Object answer;
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answer = data;
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answer = data;
        }
    };

    @Before
    public void setUp() {
        // The Weex SDK must be ready before any screen is built, because open waits for the
        // screen's instance to render.
        MainApplicationLikeMethodUtils.getInstance().initWeexSdk(RuntimeEnvironment.getApplication());
        // routeInfoList is static, so routes left by an earlier test would throw off the size and
        // emptiness assertions.
        AllStatics.routeInfoList.clear();
    }

    @After
    public void tearDown() {
        // Screens are taken down in the order they were opened; later tests' events are then
        // posted without these screens in the active lifecycle states.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // Cleared again so a failed test cannot leave routes behind for the next one.
        AllStatics.routeInfoList.clear();
    }

    /** Starts a screen from an intent and runs the main looper until the stand-in engine has rendered it. */
    private <T extends BaseWeexActivity> T open(Class<T> cls, Intent intent) throws InterruptedException {
        // setup() drives the activity through create, start and resume, so the screen is the
        // foreground one when it returns.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        T screen = c.get();
        // Polls for up to 10000 ms. Each round sleeps 20 ms and idles the main looper so queued
        // render work runs; a non-null container view counts as rendered, and otherwise it fails
        // with "not rendered".
        long end = System.currentTimeMillis() + 10000;
        while (screen.mWXSDKInstance.getContainerView() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not rendered");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /**
     * The page path goes in twice, as the "tag" extra and as the data URI; for example,
     * "washer/home.js" gives tag "washer/home.js" and data string "washer/home.js".
     */
    private <T extends BaseWeexActivity> T open(Class<T> cls, String page) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("tag", page);
        intent.setData(Uri.parse(page));
        return open(cls, intent);
    }

    /**
     * The assertions after each post run at once, so the tests rely on the screens handling the
     * event during post itself; a null targetWeex names no page.
     */
    private static void post(int id, Map<String, Object> data, String targetWeex) {
        EventBusObject<Object> event = new EventBusObject<>();
        event.setEventId(id);
        event.setEventData(data);
        event.setEventTargetWeex(targetWeex);
        EventBus.getDefault().post(event);
    }

    /**
     * Returns a mutable HashMap so callers can put more keys, as the jump and browser tests do.
     */
    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new HashMap<>();
        m.put(key, value);
        return m;
    }

    @Test
    public void jumpToAnotherWeexOpensThatServiceAndItsFinishReturnsTheBody() throws Exception {
        WasherActivity washer = open(WasherActivity.class, "washer/home.js");
        WeexViewModule module = new WeexViewModule();
        module.mWXSDKInstance = washer.mWXSDKInstance;
        // Each pair gives a service name and the activity class jumpToAnotherWeex is expected to
        // start for it.
        Object[][] targets = {{"washer", WasherActivity.class}, {"water", WaterActivity.class},
                {"shower", ShowerActivity.class}, {"airconditioner", AirconditionerActivity.class}};
        for (Object[] target : targets) {
            Map<String, Object> params = map("anotherWeexName", target[0]);
            // The body is a HashMap so it can travel as a Serializable extra; it is read back with
            // getSerializableExtra("body").
            params.put("body", new HashMap<>(map("order", "7")));
            module.jumpToAnotherWeex(params);
            Intent started = shadowOf(washer).getNextStartedActivity();
            assertEquals(((Class<?>) target[1]).getName(), started.getComponent().getClassName());
            // The started page is "<name>/home.js"; for example, "water" gives "water/home.js".
            assertEquals(target[0] + "/home.js", started.getDataString());
            assertEquals("7", ((Map<?, ?>) started.getSerializableExtra("body")).get("order"));
        }

        // This jump has no body; its intent is opened as a real ShowerActivity so
        // finishCurrentWeex can act on it.
        module.jumpToAnotherWeex(map("anotherWeexName", "shower"));
        ShowerActivity shower = open(ShowerActivity.class, shadowOf(washer).getNextStartedActivity());
        module.mWXSDKInstance = shower.mWXSDKInstance;
        // The module is pointed at the shower's instance, so finishCurrentWeex closes the shower
        // and not the washer.
        module.finishCurrentWeex(map("body", new HashMap<>(map("paid", "1"))));
        assertTrue(shower.isFinishing());
        assertFalse(washer.isFinishing());
        // The finished screen reports RESULT_OK, with the passed body as the "body" extra of its
        // result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(shower).getResultCode());
        assertEquals("1", ((Map<?, ?>) shadowOf(shower).getResultIntent().getSerializableExtra("body")).get("paid"));
        // After the shower finishes, one route entry remains.
        assertEquals(1, AllStatics.routeInfoList.size());
    }

    @Test
    public void jumpToTheHairDryerOpensTheWindScreen() throws Exception {
        WasherActivity washer = open(WasherActivity.class, "washer/home.js");
        WeexViewModule module = new WeexViewModule();
        module.mWXSDKInstance = washer.mWXSDKInstance;
        // "hairdryer" starts WindActivity rather than a class named after the service, while the
        // data string still follows the "<name>/home.js" pattern.
        module.jumpToAnotherWeex(map("anotherWeexName", "hairdryer"));
        Intent started = shadowOf(washer).getNextStartedActivity();
        assertEquals(WindActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("hairdryer/home.js", started.getDataString());
    }

    @Test
    public void openBrowserWithClickEventsOpensTheLink() throws Exception {
        WasherActivity washer = open(WasherActivity.class, "washer/home.js");
        BrowserModule browser = new BrowserModule();
        browser.mWXSDKInstance = washer.mWXSDKInstance;
        Map<String, Object> params = map("url", "https://laundry.example/activity/a.html");
        // fastjson parses the events into a JSONArray, the form the bridge hands the module.
        params.put("events", JSON.parseArray("[{\"type\":2,\"method\":0,\"url\":\"http://static.example/e\"}]"));
        browser.openBrowser(params, callback);
        assertEquals("https://laundry.example/activity/a.html", shadowOf(washer).getNextStartedActivity().getStringExtra("url"));
        // The callback answers with a map whose errorCode is the string "0".
        assertEquals("0", ((Map<?, ?>) answer).get("errorCode"));
    }

    @Test
    public void onlyTheFrontScreenAndTheNamedPageAct() throws Exception {
        WasherActivity washer = open(WasherActivity.class, "washer/home.js");
        // Opened second, so the shower is the front screen.
        ShowerActivity shower = open(ShowerActivity.class, "shower/home.js");
        // With no target, only the front screen acts on CALLPHONE: the shower starts a "tel:"
        // intent and the washer starts nothing.
        post(EventBusObject.EventIds.CALLPHONE, map("phoneNumber", "4001234567"), null);
        assertEquals("tel:4001234567", shadowOf(shower).getNextStartedActivity().getDataString());
        assertNull(shadowOf(washer).getNextStartedActivity());

        // This FINISHWEEX names "washer", but the washer is not in front and the shower is not
        // named, so neither finishes; both conditions must hold.
        post(EventBusObject.EventIds.FINISHWEEX, map("body", new HashMap<>()), "washer");
        assertFalse(shower.isFinishing());
        assertFalse(washer.isFinishing());
    }

    @Test
    public void navigatorPushRecordsTheRouteAndNavigateBackClosesPages() throws Exception {
        WasherActivity home = open(WasherActivity.class, "washer/home.js");
        NavigatorModule navigator = new NavigatorModule();
        navigator.mWXSDKInstance = home.mWXSDKInstance;
        // push takes the options as a JSON string and answers "WX_SUCCESS".
        navigator.push("{\"url\":\"washer/order.js\"}", callback);
        assertEquals("WX_SUCCESS", answer);
        // The page is opened from the very intent push started, so it stacks on top of home.
        WasherActivity order = open(WasherActivity.class, shadowOf(home).getNextStartedActivity());

        navigator.getCurrentPages(callback);
        // getCurrentPages answers a map whose "pages" list runs from the bottom of the stack: home
        // first, order second.
        List<?> pages = (List<?>) ((Map<?, ?>) answer).get("pages");
        assertEquals("washer/home.js", ((Map<?, ?>) pages.get(0)).get("url"));
        assertEquals("washer/order.js", ((Map<?, ?>) pages.get(1)).get("url"));

        // delta 1 finishes only the top screen; a second back from home finishes it as well and
        // leaves routeInfoList empty.
        post(EventBusObject.EventIds.NAVIGATEBACK, map("delta", 1), null);
        assertTrue(order.isFinishing());
        assertFalse(home.isFinishing());
        post(EventBusObject.EventIds.NAVIGATEBACK, map("delta", 1), null);
        assertTrue(home.isFinishing());
        assertTrue(AllStatics.routeInfoList.isEmpty());
    }

    @Test
    public void navigateBackFromALonePageOpensTheServiceHome() throws Exception {
        // A page opened alone has nothing under it.
        WasherActivity order = open(WasherActivity.class, "washer/order.js");
        post(EventBusObject.EventIds.NAVIGATEBACK, map("delta", 1), null);
        assertTrue(order.isFinishing());
        // Going back from it starts the service's home page instead, with tag "washer/home.js".
        Intent started = shadowOf(order).getNextStartedActivity();
        assertEquals(WasherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("washer/home.js", started.getStringExtra("tag"));
    }

    @Test
    public void redirectToReplacesTheTopAndReLaunchClosesTheStack() throws Exception {
        WasherActivity home = open(WasherActivity.class, "washer/home.js");
        WasherActivity order = open(WasherActivity.class, "washer/order.js");
        // REDIRECTTO starts the new page in another service (WaterActivity) and finishes only the
        // top screen; one route entry remains.
        post(EventBusObject.EventIds.REDIRECTTO, map("url", "water/home.js"), null);
        assertEquals(WaterActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertTrue(order.isFinishing());
        assertFalse(home.isFinishing());
        assertEquals(1, AllStatics.routeInfoList.size());

        // RELAUNCH starts the new page and finishes the rest of the stack, including home, which
        // empties routeInfoList.
        post(EventBusObject.EventIds.RELAUNCH, map("url", "shower/home.js"), null);
        assertEquals(ShowerActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(AllStatics.routeInfoList.isEmpty());
    }
}

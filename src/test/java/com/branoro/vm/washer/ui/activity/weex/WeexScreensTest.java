/*
 * Two tests render a WeexFragment home page inside an AboutUsActivity host and wait until its Weex
 * instance has a container view. The first hands that instance to a WeexViewModule, jumps to a
 * page path, checks the callback and the started intent, then builds WasherActivity from that
 * intent and checks what it rendered and recorded. The second renders the fragment while it is
 * hidden and checks that the container view is attached once it is shown. Static route,
 * notify-config and tag state is reset in setUp, and every controller kept in opened is torn down
 * afterwards.
 */
package com.branoro.vm.washer.ui.activity.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.activity.AboutUsActivity;
import com.branoro.vm.washer.ui.fragment.WeexFragment;
import com.branoro.vm.washer.ui.module.WeexViewModule;
import com.branoro.vm.washer.utils.MainApplicationLikeMethodUtils;

import androidx.fragment.app.FragmentManager;

import org.apache.weex.bridge.JSCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A service screen opens from the home page through the notify config and renders its bundle. */
public class WeexScreensTest extends WithBackend {

    /**
     * Each controller a test builds is added here, because tearDown only pauses, stops and
     * destroys the ones in this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Storage permissions are granted before the Weex SDK is initialised and before any screen
        // is built, so permission checks on those paths see them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainApplicationLikeMethodUtils.getInstance().initWeexSdk(RuntimeEnvironment.getApplication());
        // The first test reads routeInfoList.get(0), so the list has to start empty or index 0
        // could hold a route left by an earlier test.
        AllStatics.routeInfoList.clear();
        AllStatics.notifyConfig = null;
        WeexActivityTag.getInstance().washerNeedUpdate = false;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        // Cleared again so routes recorded here do not reach the next test.
        AllStatics.routeInfoList.clear();
    }

    @Test
    public void homePageJumpOpensServiceScreenThatRendersItsBundle() {
        ActivityController<AboutUsActivity> host = Robolectric.buildActivity(AboutUsActivity.class).setup();
        opened.add(host);
        WeexFragment home = new WeexFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The module below is given this instance, so it has to exist and have a container view
        // before the jump is made.
        await(() -> home.mWXSDKInstance != null && home.mWXSDKInstance.getContainerView() != null);

        WeexViewModule module = new WeexViewModule();
        // The instance is set on the field directly, so the jump runs against the rendered home
        // page.
        module.mWXSDKInstance = home.mWXSDKInstance;
        Map<String, Object> params = new HashMap<>();
        params.put("pagePath", "ujing://washer/home.js");
        // A one-element array lets the anonymous callback hand its data out. Both invoke variants
        // store it, so whichever one the module calls is captured.
        final Object[] answer = new Object[1];
        module.jumpToWeexPage(params, new JSCallback() {
            @Override
            public void invoke(Object data) {
                answer[0] = data;
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answer[0] = data;
            }
        });
        // The assertion runs right after the call, so it relies on the callback having run before
        // jumpToWeexPage returns.
        assertEquals("0", ((Map<?, ?>) answer[0]).get("errorCode"));
        await(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(WasherActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("washer/home.js", intent.getDataString());

        // Building the activity from the captured intent gives it the same data string the jump
        // produced.
        ActivityController<WasherActivity> c = Robolectric.buildActivity(WasherActivity.class, intent).setup();
        opened.add(c);
        WasherActivity washer = c.get();
        await(() -> washer.mWXSDKInstance.getContainerView() != null);
        // Only the first path segment, "washer", is expected as the bundle URL, not the full
        // "washer/home.js".
        assertEquals("washer", washer.mWXSDKInstance.getBundleUrl());
        ViewGroup content = washer.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        // Index 0 is this page's route because setUp emptied the list.
        assertEquals("washer/home.js", AllStatics.routeInfoList.get(0).getUrl());
        assertEquals("WasherActivity", WeexActivityTag.currentActivityName);
    }

    @Test
    public void homePageRenderedWhileHiddenIsAttachedWhenShown() {
        ActivityController<AboutUsActivity> host = Robolectric.buildActivity(AboutUsActivity.class).setup();
        opened.add(host);
        WeexFragment home = new WeexFragment();
        FragmentManager fragments = host.get().getSupportFragmentManager();
        // Adding and hiding happen in one transaction, so the fragment renders without ever having
        // been shown.
        fragments.beginTransaction().add(android.R.id.content, home).hide(home).commitNow();
        await(() -> home.mWXSDKInstance != null && home.mWXSDKInstance.getContainerView() != null);
        fragments.beginTransaction().show(home).commitNow();
        // After show, the rendered view's parent has to be the fragment's own container field.
        assertSame(home.container, home.mWXSDKInstance.getContainerView().getParent());
    }
}

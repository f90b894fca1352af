package com.branoro.vm.washer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branoro.location.entity.LocationClientType;
import com.branoro.location.utils.LocationUtils;
import com.branoro.server.BackendStub;
import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_dialog_library.UserCommomDialog;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.uclean_utils_library.utils.SplashAdWrapper;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.navigator.NavigatorModule;
import com.branoro.vm.washer.ui.activity.IndexActivity;
import com.branoro.vm.washer.ui.activity.SplashActivity;
import com.branoro.vm.washer.userinfo.UserModule;
import com.branoro.vm.washer.utils.MainApplicationLikeMethodUtils;

import java.security.Permission;
import java.time.Duration;
import java.util.Map;

import org.apache.weex.InitConfig;
import org.apache.weex.WXSDKEngine;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainApplication's set-up after the privacy consent, and SplashActivity's steps up to IndexActivity. */
public class StartTest extends WithBackend {

    /**
     * The policy address that agreeing stores under USER_PROTOCOL/protocol_url; storing it up
     * front makes a start behave as if consent was already given.
     */
    private static final String POLICY = "https://laundry.example/static/user-agreement/app2.0/20230816/privacy_policy.html";

    private Application app;

    /**
     * These statics survive from earlier tests; a leftover homeBeanList or AMap clientType would
     * let the first test's await pass before its own set-up has run.
     */
    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        SplashAdWrapper.isHotLaunch = false;
        PushUtils.getInstance().pushExtraInfo = null;
        AllStatics.homeBeanList = null;
        LocationUtils.getInstance().clientType = null;
    }

    @Test
    public void firstLaunchAgreeSetsUpAndReachesHome() {
        // Kept so the await can tell a new engine init from an earlier one by identity alone.
        InitConfig earlier = WXSDKEngine.getInitConfig();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof UserCommomDialog && privacy.isShowing());

        // The submit button is the agree choice, and agreeing writes the policy address before any
        // asynchronous set-up.
        privacy.findViewById(com.branoro.uclean_dialog_library.R.id.submit).performClick();
        assertEquals(POLICY, prefs("USER_PROTOCOL").getString("protocol_url", ""));
        // message 101: Weex engine with its modules, config (uMapType 1 = AMap) and ad placements from the stand-in
        await(() -> WXSDKEngine.getInitConfig() != earlier && AllStatics.homeBeanList != null
                && LocationUtils.getInstance().clientType == LocationClientType.AMap);
        assertSame(UserModule.class, WXSDKEngine.getModuleClass("ujingUser"));
        assertSame(NavigatorModule.class, WXSDKEngine.getModuleClass("navigator"));

        ViewPager guide = splash.findViewById(R.id.guideViewPager);
        assertEquals(3, guide.getAdapter().getCount());
        // Moving to the last page without animation must not leave the splash; only a tap on the
        // shown page goes on.
        guide.setCurrentItem(2, false);
        idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        shownPage(guide).performClick();
        Dialog phoneState = ShadowDialog.getLatestDialog();
        assertTrue(phoneState instanceof CommomDialog && phoneState.isShowing());
        // The cancel button answers the phone-state prompt "not now", and the splash still goes on
        // to IndexActivity.
        phoneState.findViewById(com.branoro.uclean_dialog_library.R.id.cancel).performClick();

        IndexActivity index = startNext(splash);
        assertTrue(index.homeFragment.isVisible());
    }

    @Test
    public void secondLaunchGoesStraightOnAndSignedInShowsTheSplashAdFirst() {
        // Stored consent, a guide version and isNotFirstAuth together skip the dialog, the guide
        // and the prompt, so the splash finishes itself right after idle.
        prefs("USER_PROTOCOL").edit().putString("protocol_url", POLICY).commit();
        prefs("TYPE_GUIDE_CACHE").edit().putString("KEY_GUIDE_VERSION", "2.4.0").commit();
        prefs("DEVICE_INFO").edit().putBoolean("isNotFirstAuth", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        assertTrue(splash.isFinishing());
        assertTrue(startNext(splash).homeFragment.isVisible());

        // signed in, a start asks for the splash ad (message 101's user set-up), shows it with its skip, and skip goes on
        logIn("13800000031");
        // initUserInfo issues the splash-ad request; requestIsFinish with getSplashAdIsFail false
        // means an ad answer is ready before the next splash is built.
        MainApplicationLikeMethodUtils.getInstance().initUserInfo(app);
        await(() -> MainApplication.requestIsFinish && !MainApplication.getSplashAdIsFail);
        SplashActivity withAd = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = withAd.findViewById(R.id.skip_view);
        await(() -> skip.getVisibility() == View.VISIBLE);
        // The exact compare, including the trailing space, pins the countdown's first value of 3.
        assertEquals("跳过 3 ", skip.getText().toString());
        skip.performClick();
        assertTrue(startNext(withAd).homeFragment.isVisible());
    }

    @Test
    public void anEmulatorIsToldWithoutThePhoneStatePermission() {
        prefs("USER_PROTOCOL").edit().putString("protocol_url", POLICY).commit();
        // The "sdk" model makes the device look like an emulator; the toast is already shown
        // during setup(), so no idle is needed.
        ShadowBuild.setModel("sdk");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(ShadowToast.showedToast("本程序禁止在虚拟机上使用"));
    }

    @Test
    public void signedInStartWithoutAdsWaitsForThePhoneStateAnswer() {
        prefs("USER_PROTOCOL").edit().putString("protocol_url", POLICY).commit();
        prefs("TYPE_GUIDE_CACHE").edit().putString("KEY_GUIDE_VERSION", "2.4.0").commit();
        logIn("13800000032");
        // the log-in's own start of IndexActivity is not the splash's
        shadowOf(app).clearNextStartedActivities();
        // the stand-in answers noAds
        Map<String, Object> campaign = BackendStub.splashCampaign;
        // Restored in the finally block so a failed await cannot leave later tests without a
        // campaign.
        BackendStub.splashCampaign = null;
        try {
            MainApplicationLikeMethodUtils.getInstance().initUserInfo(app);
            await(() -> MainApplication.requestIsFinish && !MainApplication.getSplashAdIsFail);
        } finally {
            BackendStub.splashCampaign = campaign;
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // past the 3.25 s ad timeout: the pipeline stays on the prompt
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog phoneState = ShadowDialog.getLatestDialog();
        assertTrue(phoneState instanceof CommomDialog && phoneState.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSplashAdAnswerAfterAFailedRequestIsKept() throws Exception {
        logIn("13800000033");
        BackendStub.stop();
        try {
            MainApplicationLikeMethodUtils.getInstance().initUserInfo(app);
            await(() -> MainApplication.requestIsFinish && MainApplication.getSplashAdIsFail);
        } finally {
            BackendStub.start();
            BackendStub.afsSwitch = 0;
        }
        MainApplicationLikeMethodUtils.getInstance().initUserInfo(app);
        await(() -> MainApplication.requestIsFinish && !MainApplication.getSplashAdIsFail);
    }

    @Test
    public void refusingEndsTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        View refuse = ShadowDialog.getLatestDialog().findViewById(com.branoro.uclean_dialog_library.R.id.cancel);
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, including restoring the old manager in the finally
        // block; only checkExit throws, carrying the status so the assertion can require exit code
        // 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            refuse.performClick();
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Refusing stores no policy address; the "" default makes an absent key and an empty value
        // compare the same.
        assertEquals("", prefs("USER_PROTOCOL").getString("protocol_url", ""));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Asserts the started intent targets IndexActivity, builds it with that intent so its extras
     * arrive, and runs the looper so an activity that finishes at once fails the check.
     */
    private static IndexActivity startNext(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        idle();
        assertFalse(index.isFinishing());
        return index;
    }

    /**
     * The page in view is the child whose left edge equals the pager's scroll offset: with page
     * width w and no margin, page 2 sits at left 2w, and after setCurrentItem(2, false) scrollX is
     * also 2w.
     */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        throw new AssertionError("no page shown");
    }
}

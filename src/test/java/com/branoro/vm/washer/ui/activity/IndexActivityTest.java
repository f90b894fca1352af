/*
 * Opens IndexActivity with different intents and sticky EventBus events and follows which activity
 * it starts next. awaitStarted drains the application's started intents until it finds the wanted
 * class. Tabs, deep-link maps, push extras and two kinds of token trouble are each traced to their
 * landing screen. Before and after each test, the home dialog queue is stopped and the push extra
 * is cleared. Storage permissions are granted so that permission prompts stay out of the flows.
 * After each test the last opened controller is torn down and the user is logged out.
 */
package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_push_library.PushUtils;
import com.branoro.uclean_utils_library.entity.RecommendAdvert;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Map;

/** The tab host, deep links and push landings, and the two ways a stale sign-in ends. */
public class IndexActivityTest extends WithBackend {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<IndexActivity> index;

    @Before
    public void reset() {
        // Stopping the queue keeps home dialogs from starting activities that awaitStarted would
        // have to skip past.
        HomeDialogQueue.getInstance().stop();
        PushUtils.getInstance().pushExtraInfo = null;
        AllStatics.isClick = false;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void close() {
        // The field is null when a test never opened the activity. When a test opens the activity
        // twice, the field holds only the last controller, and that is the one torn down here.
        if (index != null) {
            index.pause().stop().destroy();
        }
        HomeDialogQueue.getInstance().stop();
        PushUtils.getInstance().pushExtraInfo = null;
        logOut();
    }

    /**
     * The controller is kept in a field so that close can destroy it. Calling idle runs the
     * main-looper work that setup posted before the test goes on.
     */
    private IndexActivity open(Intent intent) {
        index = Robolectric.buildActivity(IndexActivity.class, intent).setup();
        idle();
        return index.get();
    }

    /** The next started activity of this class (others started meanwhile are passed over). */
    private Intent awaitStarted(Class<?> cls) {
        // The one-element array lets the lambda hand the match out. Each poll takes intents until
        // one names cls or none are left. Any non-matching intents it takes are used up, so a
        // later call cannot find them.
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Builds a three-part token: a header and a payload encoded as URL-safe Base64 with no padding
     * and no line breaks, then a fixed third part. Only exp varies. For example, now minus 60
     * gives a token that expired a minute ago.
     */
    private static String jwt(long expSeconds) {
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"alg\":\"HS256\"}".getBytes(), flags) + "."
                + Base64.encodeToString(("{\"id\":1,\"exp\":" + expSeconds + "}").getBytes(), flags) + ".c2ln";
    }

    @Test
    public void tabsSwitchTheOrderTabAsksForLoginAndTheAdTabOpensItsPage() {
        IndexActivity a = open(new Intent());
        assertTrue(a.homeFragment.isVisible());

        // While logged out, the order tab starts ThirdLoginActivity. Home stays selected and the
        // order fragment is never added.
        a.findViewById(R.id.navigation_order).performClick();
        idle();
        awaitStarted(ThirdLoginActivity.class);
        assertTrue(a.homeFragment.isVisible());
        assertFalse(a.orderFragment.isAdded());

        a.findViewById(R.id.navigation_mine).performClick();
        idle();
        assertTrue(a.mineFragment.isVisible());
        assertFalse(a.homeFragment.isVisible());

        // Once initNavigatorAdvertIcon has wired the ad, tapping the ad tab opens WebViewActivity
        // on the landing URL and leaves the selected tab unchanged.
        RecommendAdvert ad = new RecommendAdvert();
        ad.setImageURL("http://static.example/img/ad.png");
        ad.setLandingURL("https://laundry.example/activity/tab.html");
        a.initNavigatorAdvertIcon(ad);
        a.findViewById(R.id.navigation_ad).performClick();
        assertEquals("https://laundry.example/activity/tab.html", awaitStarted(WebViewActivity.class).getStringExtra("url"));
        assertTrue(a.mineFragment.isVisible());
    }

    @Test
    public void deepLinksAndPushExtrasLandOnTheirScreens() {
        UserInfo user = logIn("13800000011");
        AllStatics.login_just_now = false;
        // The event is posted as sticky before the activity opens, so it is delivered when the
        // activity registers and leads to InformationActivity.
        EventBus.getDefault().postSticky("Information");
        open(new Intent());
        awaitStarted(InformationActivity.class);

        EventBus.getDefault().postSticky(Collections.singletonMap("landingUrl", "ujing://washer/home.js"));
        assertEquals("washer/home.js", awaitStarted(WasherActivity.class).getStringExtra("tag"));
        // The first instance is destroyed before the second opens, so only the new one handles
        // what follows.
        index.pause().stop().destroy();

        // A landingURL extra opens the web page with the user's id appended as a userId query
        // parameter.
        open(new Intent().putExtra("landingURL", "https://laundry.example/push.html"));
        assertEquals("https://laundry.example/push.html?userId=" + user.getLbUserId(),
                awaitStarted(WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void aLandingPageEventIsHandledOnce() {
        logIn("13800000013");
        AllStatics.login_just_now = false;
        open(new Intent());
        Map<String, String> landing = Collections.singletonMap("landingUrl", "ujing://washer/home.js");
        EventBus.getDefault().postSticky(landing);
        awaitStarted(WasherActivity.class);
        // Once the event is handled, its sticky copy is removed, so no later registration can act
        // on it again.
        assertNull(EventBus.getDefault().getStickyEvent(landing.getClass()));
    }

    @Test
    public void expiredTokenSendsToTheLoginHub() {
        // The token expired a minute ago while isLogin is still true. Opening the activity must
        // clear isLogin and send the user to ThirdLoginActivity.
        NetworkUtils.getInstance().token = jwt(System.currentTimeMillis() / 1000 - 60);
        AllStatics.isLogin = true;
        open(new Intent());
        awaitStarted(ThirdLoginActivity.class);
        assertFalse(AllStatics.isLogin);
    }

    @Test
    public void tokenRefreshAnswered401LogsOut() {
        logIn("13800000012");
        AllStatics.login_just_now = false;
        // The token is good for an hour. The test expects the refresh to end at SettingActivity
        // with isNeedLogout set, and it resets the flag so it does not reach later tests.
        NetworkUtils.getInstance().token = jwt(System.currentTimeMillis() / 1000 + 3600);
        open(new Intent());
        awaitStarted(SettingActivity.class);
        assertTrue(AllStatics.isNeedLogout);
        AllStatics.isNeedLogout = false;
    }
}

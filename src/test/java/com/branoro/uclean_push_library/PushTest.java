/*
 * Drives the push receivers and click activities directly and checks what they leave behind:
 * posted notifications, the fields of the PushUtils singleton, the activity that gets started, and
 * the tracking posts recorded in the backend logs. PushUtils is a singleton and
 * SplashAdWrapper.isOpenPage is static, so setUp resets both before each test. Tracking calls are
 * counted by matching backend log lines for the /c path against a per-test imp= or clk= query, and
 * await waits until the expected counts appear.
 */
package com.branoro.uclean_push_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.branoro.server.BackendStub;
import com.branoro.uclean_push_library.jpush.JPushReceiver;
import com.branoro.uclean_push_library.jpush.NotificationClickReceiver;
import com.branoro.uclean_push_library.vivo.VivoPushMessageReceiverImpl;
import com.branoro.uclean_push_library.xiaomi.XiaomiMessageReceiver;
import com.branoro.uclean_utils_library.utils.SplashAdWrapper;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.ui.activity.IndexActivity;
import com.branoro.vm.washer.ui.activity.OpenClickActivity;
import com.branoro.vm.washer.ui.activity.OpenClickOppoActivity;
import com.branoro.vm.washer.ui.activity.OpenClickVivoActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push notifications, their clicks and the landing on IndexActivity. */
public class PushTest extends WithBackend {
    private static final String LANDING = "http://web.example/landing";
    /**
     * Incremented in every setUp, so each test gets its own query strings. For example, the third
     * test run uses imp=3 and clk=3.
     */
    private static int run;

    private Application app;
    /** Tracking urls differ per test: the stand-in's log list lives as long as the class. */
    private String imp;
    private String clk;
    private String impression;
    private String clicked;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        run++;
        imp = "imp=" + run;
        clk = "clk=" + run;
        impression = "http://promo.example/c?" + imp;
        clicked = "http://promo.example/c?" + clk;
        // Clears state that earlier tests left in the singleton. Otherwise the null and false
        // checks below would depend on the order the tests run in.
        PushUtils push = PushUtils.getInstance();
        push.jpushMap.clear();
        push.isImpression = false;
        push.impressionTemp = null;
        push.pushExtraInfo = null;
        SplashAdWrapper.isOpenPage = false;
    }

    private static long posts(String query) {
        // Matches the query only when it is immediately followed by '}', so imp=1 does not also
        // count a line containing imp=12.
        return BackendStub.logs().stream().filter(l -> l.startsWith("/c ") && l.contains(query + "}")).count();
    }

    /** The implicit index intent resolves to IndexActivity. */
    private void assertOpensIndex(Intent intent) {
        // resolveActivity returns null when no activity matches, in which case the next line
        // throws instead of failing the assertion.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(IndexActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void jpushNotificationClickLandsOnIndex() {
        // A received-notification intent whose EXTRA JSON carries impression, clicked, landingURL
        // and a showSplash value given as the string 0.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"title\":\"Sale\",\"impression\":\"" + impression
                        + "\",\"clicked\":\"" + clicked + "\",\"landingURL\":\"" + LANDING + "\",\"showSplash\":\"0\"}")
                .putExtra("cn.jpush.android.MESSAGE", "washers free today");
        new JPushReceiver().onReceive(app, intent);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if the receiver posted nothing.
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("ujing_push", posted.getChannelId());
        assertTrue(PushUtils.getInstance().isImpression);

        // Replays the intent saved in the notification's PendingIntent into
        // NotificationClickReceiver, as a tap would.
        Intent click = shadowOf(posted.contentIntent).getSavedIntent();
        new NotificationClickReceiver().onReceive(app, click);

        assertEquals(LANDING, PushUtils.getInstance().pushExtraInfo.getLandingURL());
        assertOpensIndex(shadowOf(app).getNextStartedActivity());
        // Expects each tracking url to be posted exactly once across arrival and click.
        await(() -> posts(imp) == 1 && posts(clk) == 1);
    }

    @Test
    public void jpushWithoutExtraPostsNothing() {
        // Without an EXTRA, the receiver is expected to post no notification and store no jpushMap
        // entry.
        new JPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "m"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertTrue(PushUtils.getInstance().jpushMap.isEmpty());
    }

    @Test
    public void jpushOpenedPostsNoSecondNotification() {
        // The OPENED action is not handled as an arrival: no notification is posted and
        // isImpression stays false.
        new JPushReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"title\":\"Sale\",\"impression\":\"" + impression + "\"}")
                .putExtra("cn.jpush.android.MESSAGE", "washers free today"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertFalse(PushUtils.getInstance().isImpression);
    }

    @Test
    public void clickWithoutStoredEntryStillOpensIndex() {
        // setUp emptied jpushMap, so this time extra matches no stored entry. The click is still
        // expected to open the index and leave pushExtraInfo null.
        new NotificationClickReceiver().onReceive(app, new Intent().putExtra("time", "12345678"));

        assertNull(PushUtils.getInstance().pushExtraInfo);
        assertOpensIndex(shadowOf(app).getNextStartedActivity());
    }

    private MiPushMessage xiaomiMessage() {
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("impression", impression);
        message.getExtra().put("clicked", clicked);
        message.getExtra().put("landingURL", LANDING);
        return message;
    }

    @Test
    public void xiaomiArrivalThenClickReportsImpressionOnce() {
        XiaomiMessageReceiver receiver = new XiaomiMessageReceiver();
        // The first intent carries the arrival action. The second has no action and, with the same
        // message, is handled as the click.
        receiver.onReceive(app, new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).putExtra("key_message", xiaomiMessage()));
        receiver.onReceive(app, new Intent().putExtra("key_message", xiaomiMessage()));

        assertEquals(LANDING, PushUtils.getInstance().pushExtraInfo.getLandingURL());
        // The flag is expected to be false again once the click has been handled.
        assertFalse(PushUtils.getInstance().isImpression);
        assertOpensIndex(shadowOf(app).getNextStartedActivity());
        await(() -> posts(clk) == 1 && posts(imp) == 1);
        // Runs any remaining queued work and checks again, so a late second impression post would
        // show up as a count of 2.
        idle();
        assertEquals(1, posts(imp));
    }

    @Test
    public void vivoRegistrationIdIsLogged() {
        new VivoPushMessageReceiverImpl().onReceive(app, new Intent().putExtra("regId", "vivo-reg-1"));

        // ShadowLog captures Log calls, and the registration id must appear in a message logged
        // under that tag.
        assertTrue(ShadowLog.getLogsForTag("VivoPushMessageReceiverImpl").stream().anyMatch(l -> l.msg.contains("vivo-reg-1")));
    }

    @Test
    public void openClickPayloadLandsOnIndex() {
        // The payload's n_extras holds only landingURL. showSplash is still expected to be "0"
        // afterwards.
        String payload = "{\"msg_id\":\"7\",\"rom_type\":1,\"n_title\":\"t\",\"n_content\":\"c\",\"n_extras\":{\"landingURL\":\""
                + LANDING + "\"}}";
        for (Class<? extends Activity> cls : new Class[]{OpenClickActivity.class, OpenClickOppoActivity.class}) {
            // Reset on each pass so the second activity cannot pass on the value the first one
            // stored.
            PushUtils.getInstance().pushExtraInfo = null;
            Activity activity = Robolectric.buildActivity(cls, new Intent().putExtra("JMessageExtra", payload)).setup().get();

            assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(LANDING, PushUtils.getInstance().pushExtraInfo.getLandingURL());
            assertEquals("0", PushUtils.getInstance().pushExtraInfo.getShowSplash());
            // Each activity is expected to set the static open-page flag and finish itself after
            // forwarding to the index.
            assertTrue(SplashAdWrapper.isOpenPage);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void openClickWithoutPayloadStays() {
        // Without JMessageExtra, nothing is started and the activity stays open.
        Activity activity = Robolectric.buildActivity(OpenClickActivity.class, new Intent()).setup().get();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void vivoClickLandsOnIndex() {
        // Vivo clicks carry their fields as plain extras rather than a JSON payload, and only the
        // click url is expected to be posted.
        Intent intent = new Intent().putExtra("landingURL", LANDING).putExtra("clicked", clicked);
        Activity activity = Robolectric.buildActivity(OpenClickVivoActivity.class, intent).setup().get();

        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LANDING, PushUtils.getInstance().pushExtraInfo.getLandingURL());
        assertTrue(activity.isFinishing());
        await(() -> posts(clk) == 1);
    }

    @Test
    public void tokenIsRegisteredAtLoginAndDroppedAtLogout() {
        // The returned user id is matched as a quoted userId value in the register and unregister
        // log lines.
        int id = logIn("13800000026").getId();
        String user = "\"userId\":\"" + id + "\"";
        await(() -> BackendStub.logs().stream().anyMatch(l -> l.startsWith("/api/v1/push/register ") && l.contains(user)));

        logOut();
        await(() -> BackendStub.logs().stream().anyMatch(l -> l.startsWith("/api/v1/push/unregister ") && l.contains(user)));
    }
}

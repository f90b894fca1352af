package com.branoro.vm.washer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.branoro.server.BackendStub;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.uclean_utils_library.utils.ForegroundCallbacks;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.ui.activity.VCodeActivity;
import com.branoro.vm.washer.ui.model.SettingModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/** Base of the tests that talk to the backend stand-in: a fresh stand-in for each test class, and waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {

    /** The tests sign in without the slider check (LoginJobsTest passes it). */
    @BeforeClass
    public static void startBackend() throws IOException {
        BackendStub.stop();
        BackendStub.start();
        BackendStub.afsSwitch = 0;
    }

    @AfterClass
    public static void stopBackend() {
        BackendStub.stop();
    }

    private static Thread.UncaughtExceptionHandler crashHandlerBefore;

    /**
     * Robolectric makes a new Application per test but keeps statics. What earlier tests left there is dropped, as a
     * new process would start without it: ButterKnife's click guard held by a last tap, the default EventBus (with
     * the subscribers of activities never destroyed and sticky events), the singletons that keep the token, paths
     * and headers of an earlier app, and the logout and screen flags.
     */
    @Before
    public void freshProcessState() throws ReflectiveOperationException {
        crashHandlerBefore = Thread.getDefaultUncaughtExceptionHandler();
        freeClickGuard();
        clear(EventBus.class, "defaultInstance");
        clear(NetworkUtils.class, "networkUtils");
        clear(OkHttpClientUtils.class, "okHttpUtils");
        clear(OkHttpClientUtils.class, "okHttpClient");
        OkHttpClientUtils.context = RuntimeEnvironment.getApplication();
        clear(ForegroundCallbacks.class, "instance");
        ForegroundCallbacks.currentActivity = null;
        ForegroundCallbacks.lastWeexActivity = null;
        AllStatics.indexActivity = null;
        AllStatics.tempActivity = null;
        AllStatics.isNeedLogout = false;
        AllStatics.isUnRegisterUserInfo = false;
    }

    /**
     * Stops what the test's app started that would outlive it: the app's consent polls, calls still in flight (their
     * answers would land in the next test), and the crash handlers the app installs (the crash SDK's ends the JVM).
     */
    @After
    public void endProcess() throws ReflectiveOperationException {
        for (String name : new String[]{"timer", "onBaseContextAttachedTimer"}) {
            Field field = MainApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            Timer timer = (Timer) field.get(RuntimeEnvironment.getApplication());
            if (timer != null) {
                timer.cancel();
            }
        }
        Field client = OkHttpClientUtils.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        OkHttpClient okHttp = (OkHttpClient) client.get(null);
        if (okHttp != null) {
            okHttp.dispatcher().cancelAll();
        }
        Thread.setDefaultUncaughtExceptionHandler(crashHandlerBefore);
    }

    private static void clear(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static void freeClickGuard() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper's due tasks. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds (answers arrive from OkHttp's threads); fails after 20 s (a
     * network diagnosis alone pings twice and forces two full GCs, which takes seconds late in a whole-suite run).
     */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs mobile in as a user does: VCodeActivity gets the SMS code, the stand-in's code is typed, v1/login, userLoginSuc stores the user. */
    protected static UserInfo logIn(String mobile) {
        ActivityController<VCodeActivity> controller = Robolectric.buildActivity(VCodeActivity.class,
                new Intent().putExtra("mobile", mobile)).setup();
        await(() -> BackendStub.captcha(mobile) != null);
        ((EditText) controller.get().findViewById(R.id.edit_text_view)).setText(BackendStub.captcha(mobile));
        await(() -> controller.get().isFinishing());
        controller.pause().stop().destroy();
        return AllStatics.userInfo;
    }

    /**
     * Taps a view and runs the looper. ButterKnife's @OnClick guard is a static flag freed on the next
     * main-looper turn; a test that ends right after a tap drops that turn, so the flag is freed first.
     */
    protected static boolean tap(android.view.View view) {
        freeClickGuard();
        boolean clicked = view.performClick();
        idle();
        return clicked;
    }

    /** Drags a finger dy pixels down (up when negative) over the middle of the view, as a pull to refresh or load more. */
    protected static void drag(android.view.View view, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(t, t + i * 50, actions[i], x, y + (i == 0 ? 0 : dy), 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Logs out locally as SettingModel.clearLocalInfo does (stored user and AllStatics user fields cleared), token dropped too. */
    protected static void logOut() {
        new SettingModel(RuntimeEnvironment.getApplication()).clearLocalInfo();
        NetworkUtils.getInstance().token = "";
        AllStatics.login_just_now = false;
    }
}

package com.branoro.vm.washer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.branoro.server.BackendStub;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.UserInfo;
import com.branoro.vm.washer.ui.activity.VCodeActivity;
import com.branoro.vm.washer.ui.model.SettingModel;

import org.greenrobot.eventbus.EventBus;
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
import java.util.function.BooleanSupplier;

/** Base of the tests that talk to the backend stand-in: a fresh stand-in for each test class, and waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithBackend {

    @BeforeClass
    public static void startBackend() throws IOException {
        BackendStub.stop();
        BackendStub.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendStub.stop();
    }

    /**
     * Robolectric makes a new Application per test but keeps statics: what a test left behind (ButterKnife's click
     * guard held by a last tap, subscribers of activities never destroyed and sticky events on the default EventBus)
     * is dropped here, as a new process would start without it.
     */
    @Before
    public void freshProcessState() throws ReflectiveOperationException {
        freeClickGuard();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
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

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads); fails after 10 s. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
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

package com.branoro.vm.washer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.branoro.server.BackendStub;
import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_dialog_library.UserCommomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as a user starts it: the backend stand-in, then the launcher activity under Robolectric, the main
 * looper and the clock driven through the timers and posted messages, each started activity followed. Prints every
 * visible view with id and text and writes a PNG per screen. Not matched by Surefire's default includes; run it with
 *   mvn test -Dtest=RunApp -Dagree=true [-Dguides=false] [-Dclick=id_name] [-Dshot=target/shot.png] [-Dwait=3000]
 * agree: click the privacy dialog's agree (otherwise the run stops on the dialog); guides: swipe through the three
 * guide pages and tap the last (false: stop on the guide); the phone-state prompt is answered "not now"; click: a view
 * id to click on the final screen; shot: base name of the PNGs (shot-1-SplashActivity.png, ...); wait: ms to let the
 * final screen settle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    private static final long STEP = 50;

    private Activity current;
    private int shots;
    private final List<Dialog> answered = new ArrayList<>();
    /** The last dialog shown before the current activity started: it belongs to an earlier screen. */
    private Dialog earlier;

    @After
    public void stopBackend() {
        BackendStub.stop();
    }

    @Test
    public void launch() throws Exception {
        BackendStub.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());
        start(launch);

        long wait = Long.getLong("wait", 3000);
        long settled = 0;
        for (long t = 0; t < 60000 && settled < wait; t += STEP) {
            step();
            if (followStarted() || answer()) {
                settled = 0;
            } else if (stopHere()) {
                break;
            } else if (current.isFinishing()) {
                System.out.println(current.getClass().getSimpleName() + " finished, no next screen");
                break;
            } else {
                settled += STEP;
            }
        }
        screen();

        String click = System.getProperty("click");
        if (click != null && !click.isEmpty()) {
            int id = current.getResources().getIdentifier(click, "id", current.getPackageName());
            View v = id == 0 ? null : current.findViewById(id);
            System.out.println("click " + click + " -> " + (v != null && v.performClick()));
            for (long t = 0; t < wait; t += STEP) {
                step();
                followStarted();
            }
            screen();
        }
    }

    /** Lets real time (Timer threads, the backend's answers) and the looper's clock move on together. */
    private static void step() throws InterruptedException {
        Thread.sleep(STEP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
    }

    private void start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        earlier = ShadowDialog.getLatestDialog();
        current = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("== " + cls.getSimpleName());
    }

    /** The activity the current one started becomes the current one. */
    private boolean followStarted() throws Exception {
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return false;
        screen();
        start(next);
        return true;
    }

    /** Answers the privacy dialog and the phone-state prompt, swipes through the guide. */
    private boolean answer() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != earlier && dialog.isShowing() && !answered.contains(dialog)) {
            if (dialog instanceof UserCommomDialog && Boolean.getBoolean("agree")) {
                screen();
                answered.add(dialog);
                System.out.println("agree");
                return dialog.findViewById(com.branoro.uclean_dialog_library.R.id.submit).performClick();
            }
            if (dialog instanceof CommomDialog && current.getClass().getSimpleName().equals("SplashActivity")) {
                screen();
                answered.add(dialog);
                System.out.println("phone-state prompt: not now");
                return dialog.findViewById(com.branoro.uclean_dialog_library.R.id.cancel).performClick();
            }
        }
        ViewPager guide = current.findViewById(R.id.guideViewPager);
        if (guide != null && guide.getAdapter() != null && guide.getTag() == null
                && Boolean.parseBoolean(System.getProperty("guides", "true"))) {
            guide.setTag("seen");
            int count = guide.getAdapter().getCount();
            for (int i = 0; i < count; i++) {
                guide.setCurrentItem(i, false);
                step();
                screen();
            }
            System.out.println("tap the last guide page");
            return shownPage(guide).performClick();
        }
        return false;
    }

    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) return child;
        }
        return pager.getChildAt(pager.getChildCount() - 1);
    }

    /** A dialog or guide this run is not asked to answer ends the run there. */
    private boolean stopHere() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof UserCommomDialog && dialog.isShowing() && !answered.contains(dialog)) {
            System.out.println("privacy dialog waits (-Dagree=true to agree)");
            return true;
        }
        View guide = current.findViewById(R.id.guideViewPager);
        if (guide != null && guide.getTag() == null) {
            System.out.println("guide waits (-Dguides=true to swipe through it)");
            return true;
        }
        return false;
    }

    /** Prints the current screen (and a dialog it shows) and writes its PNG. */
    private void screen() throws Exception {
        View root = current.getWindow().getDecorView();
        System.out.println("-- screen " + (shots + 1) + ": " + current.getClass().getSimpleName());
        dump(root, "  ");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != earlier && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            System.out.println("  dialog " + dialog.getClass().getSimpleName() + ":");
            dump(d, "    ");
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        String base = System.getProperty("shot", "target/shot.png").replaceFirst("\\.png$", "");
        File out = new File(base + "-" + (++shots) + "-" + current.getClass().getSimpleName() + ".png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + out);
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // id without a name
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}

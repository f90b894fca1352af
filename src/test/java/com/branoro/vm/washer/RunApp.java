package com.branoro.vm.washer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Runs" the app for a person: starts the launcher activity under Robolectric, prints the view tree and
 * saves a PNG. Not picked up by a plain "mvn test" (name doesn't match Surefire's includes); run it with
 *   mvn test -Dtest=RunApp [-Dshot=/path/shot.png] [-Dclick=title]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(RunApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());

        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup()) {
            Activity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();

            String click = System.getProperty("click");
            if (click != null && !click.isEmpty()) {
                int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
                View v = activity.findViewById(id);
                System.out.println("click " + click + " -> " + (v != null && v.performClick()));
                shadowOf(Looper.getMainLooper()).idle();
            }

            View root = activity.getWindow().getDecorView();
            dump(root, "");

            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("shot", "target/shot.png")).getAbsoluteFile();
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + out);
        }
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

/*
 * Robolectric tests of the daily log files, batched log posts, crash capture and network toasts,
 * run against the backend stub that the WithBackend base provides together with its await, idle
 * and logIn helpers. Each test starts from a newly built LogUtils with external storage mounted,
 * and tearDown turns log upload off again on the shared DeviceUtils singleton. Log files live
 * under uclean/.logs in external storage and are named by day through the day helper. Posted log
 * lines and uploaded files are checked through the stub's records, polling until they appear
 * because writing and posting run in the background.
 */
package com.branoro.uclean_log_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.branoro.server.BackendStub;
import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.receiver.NetReceiver;
import com.branoro.vm.washer.ui.activity.IndexActivity;
import com.branoro.vm.washer.utils.CrashHandler;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The daily log file, the batched log posts, crash capture and the network toasts. */
public class LogTest extends WithBackend {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // LogUtils keeps the storage folder of the run that made it: start from a fresh one.
        Field field = LogUtils.class.getDeclaredField("logUtils");
        field.setAccessible(true);
        // Clearing the static field makes the next getInstance build a new LogUtils bound to this
        // test's storage.
        field.set(null, null);
        // The tests expect log files under the external storage directory, so storage is reported
        // as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Upload is a flag on a shared singleton, so it is switched off to keep one test's setting
        // from reaching the next.
        DeviceUtils.getInstance().setUploadLog(false);
    }

    /**
     * Builds a log file name in the yyyy-MM-dd.txt form for today moved by offset days;
     * Calendar.add carries across month and year ends.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + ".txt";
    }

    /**
     * Any failure, a missing file included, reads as empty text, so a poll on contains simply
     * waits until the file exists and holds the line.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Files for three, two and one days back exist before init; afterwards only the oldest is
     * gone, so today plus the two days before are kept.
     */
    @Test
    public void dailyFileKeepsThreeDays() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "uclean/.logs");
        dir.mkdirs();
        for (int offset : new int[]{-3, -2, -1}) {
            new File(dir, day(offset)).createNewFile();
        }
        LogUtils log = LogUtils.getInstance();
        log.setSaveLog(true);
        log.init();
        // The write happens in the background, which is why the test polls for the line rather
        // than reading at once.
        log.e("Wash", "door closed");

        File today = new File(dir, day(0));
        // The expected line is the level in brackets, then the tag, a colon and the message.
        await(() -> read(today).contains("[error] Wash: door closed"));
        assertFalse(new File(dir, day(-3)).exists());
        assertTrue(new File(dir, day(-2)).exists());
        assertTrue(new File(dir, day(-1)).exists());
    }

    @Test
    public void nothingIsWrittenUnlessSaving() throws Exception {
        LogUtils log = LogUtils.getInstance();
        log.init();
        log.e("Wash", "door closed");
        // A fixed pause rather than a poll, because the test checks that something does not
        // appear.
        Thread.sleep(200);

        assertFalse(new File(Environment.getExternalStorageDirectory(), "uclean/.logs/" + day(0)).exists());
    }

    /**
     * The call that passes only one value after the event name is expected to be left out, while
     * the other two arrive in one posted line.
     */
    @Test
    public void tracksArePostedInOneBatch() {
        DeviceUtils.getInstance().setUploadLog(true);
        UjingLogUtils logs = UjingLogUtils.getInstance();
        logs.trackInfo("washStarted", "mode", "quick");
        logs.trackEvent("tapStart", "store", "7");
        logs.trackInfo("dropped", "odd");
        logs.forcePostLogs();

        // Both event names must be in the same stub line starting with "/c ", which is what shows
        // they went out as a single batch.
        await(() -> BackendStub.logs().stream().anyMatch(l -> l.startsWith("/c ") && l.contains("washStarted") && l.contains("tapStart")));
        assertFalse(BackendStub.logs().stream().anyMatch(l -> l.contains("dropped")));
    }

    /**
     * Switching the timer off and on again with the same interval must restart posting; a track
     * queued while it was off is posted afterwards.
     */
    @Test
    public void uploadResumesWhenSwitchedBackOnWithTheSameInterval() {
        DeviceUtils.getInstance().setUploadLog(true);
        UjingLogUtils logs = UjingLogUtils.getInstance();
        logs.setLogTimerInterval(true, 10000);
        logs.setLogTimerInterval(false, 10000);
        logs.trackInfo("afterPause", "mode", "quick");
        logs.setLogTimerInterval(true, 10000);

        await(() -> BackendStub.logs().stream().anyMatch(l -> l.startsWith("/c ") && l.contains("afterPause")));
    }

    @Test
    public void crashIsStoredHandedOnAndUploadedOnTheNextStart() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // The collector is installed before CrashHandler.init so that init takes it as the handler
        // to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            CrashHandler.getInstance().init(app);
            // Calls the newly installed default handler directly instead of really throwing, so
            // the test thread keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("drum stuck"));
        } finally {
            // Restores the JVM-wide handler even if init or the call throws, so later tests are
            // not affected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        SharedPreferences crash = app.getSharedPreferences("CRASHED_TAG", Context.MODE_PRIVATE);
        // The crash leaves a report flag and the error text in the CRASHED_TAG preferences, and is
        // handed on exactly once.
        assertTrue(crash.getBoolean("needReportCrashLog", false));
        assertTrue(crash.getString("error", "").contains("drum stuck"));
        assertEquals(1, handedOn.size());

        // The next start: the home screen reports the crash and uploads the log files, then drops the flag.
        String mobile = "13800000027";
        // The logged-in mobile number becomes part of the upload key checked below.
        logIn(mobile);
        File dir = new File(Environment.getExternalStorageDirectory(), "uclean/.logs");
        dir.mkdirs();
        Files.write(new File(dir, day(0)).toPath(), "before the crash".getBytes(StandardCharsets.UTF_8));
        // Storage permissions are granted so the home screen is allowed to read the log folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(IndexActivity.class).setup();
        // The flag turning false is the sign that the home screen has finished reporting the
        // crash.
        await(() -> !crash.getBoolean("needReportCrashLog", false));
        String key = "washer-logs.oss-cn-hangzhou.aliyuncs.com/applog/" + mobile + "/";
        // Today's log file must be uploaded under the key prefix for this mobile number and end
        // with today's file name.
        assertTrue(BackendStub.uploads().keySet().stream().anyMatch(k -> k.startsWith(key) && k.endsWith("/" + day(0))));
        DeviceUtils.getInstance().setUploadLog(true);
        UjingLogUtils.getInstance().forcePostLogs();
        // The stored crash text is also sent as a log line once logs are force-posted.
        await(() -> BackendStub.logs().stream().anyMatch(l -> l.startsWith("/c ") && l.contains("drum stuck")));
    }

    @Test
    public void networkChangesAreToasted() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = Shadows.shadowOf(cm);
        ToastUtils.getInstance().init(app);
        NetReceiver receiver = new NetReceiver();
        NetReceiver.netType = 98;
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // No active network must toast the no-network text.
        shadow.setActiveNetworkInfo(null);
        receiver.onReceive(app, change);
        idle();
        assertEquals(app.getString(R.string.net_work_is_null), ShadowToast.getTextOfLatestToast());

        // A connected Wi-Fi network must then toast the connected text.
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(app, change);
        idle();
        assertEquals(app.getString(R.string.net_is_connected), ShadowToast.getTextOfLatestToast());
        // One toast per broadcast, so exactly two in total.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}

/*
 * Tests SettingActivity against BackendStub, covering the masked mobile and version, clearing the
 * cache, network diagnosis with the stub running and stopped, and the log upload. It also covers
 * two screens reached from settings: the personalized-display switch and its rollback, and the
 * program manager that lists weex packages. setUp logs out, resets the static AllStatics.isClick
 * flag, sets up ToastUtils and reports external storage as mounted. Tests that stop BackendStub
 * start it again in finally, so later tests find it running.
 */
package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.branoro.server.BackendStub;
import com.branoro.uclean_dialog_library.CommomDialog;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The settings screen: version and mobile, clear cache, network diagnosis, log report. */
public class SettingActivityTest extends WithBackend {

    @Before
    public void setUp() {
        // Clears any session left by an earlier test, and tests that need a user call logIn
        // themselves.
        logOut();
        // Several tests assert that isClick is false after a dialog closes, so it starts from
        // false here.
        AllStatics.isClick = false;
        ToastUtils.getInstance().init(RuntimeEnvironment.getApplication());
        // The log test keeps its files on external storage, which is reported as mounted here.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void showsVersionAndMobileAndClearsTheCache() throws Exception {
        logIn("13800000161");
        // A 3 KB file in the cache directory makes the reported cache size differ from "0.0KB".
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3 * 1024]);
        }
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The mobile is shown with its middle four digits masked: 13800000161 becomes 138****0161.
        assertEquals("138****0161", ((TextView) page.findViewById(R.id.setting_mobile)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.version_name)).getText().toString().startsWith("版本号 V"));

        tap(page.findViewById(R.id.clear_cache));
        CommomDialog dialog = (CommomDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog shows the current cache size, which here is not zero.
        assertNotEquals("0.0KB", dialog.contentTxt.getText().toString());
        dialog.submitTxt.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(junk.exists());
        assertEquals(page.getString(R.string.clear_cache_suc), ShadowToast.getTextOfLatestToast());
        // Opening the dialog again shows "0.0KB", which confirms the cache was emptied.
        tap(page.findViewById(R.id.clear_cache));
        assertEquals("0.0KB", ((CommomDialog) ShadowDialog.getLatestDialog()).contentTxt.getText().toString());
    }

    @Test
    public void networkDiagnosisPassesAgainstTheStandInAndFailsWithoutIt() throws Exception {
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(page.findViewById(R.id.net_diagnosis));
        CommomDialog ok = awaitDialog();
        assertEquals("网络连接正常", ok.contentTxt.getText().toString());
        // The success dialog hides its cancel button and leaves only confirm.
        assertEquals(View.GONE, ok.cancelTxt.getVisibility());
        ok.submitTxt.performClick();
        assertFalse(AllStatics.isClick);

        // With the stub stopped, diagnosis cannot reach the server, and finally restarts the stub
        // even if an assertion fails.
        BackendStub.stop();
        try {
            tap(page.findViewById(R.id.net_diagnosis));
            CommomDialog failed = awaitDialog();
            assertEquals("无法连接服务器", failed.contentTxt.getText().toString());
            // On failure, the confirm button becomes the problem-report action.
            assertEquals(page.getString(R.string.problem_report), failed.submitTxt.getText().toString());
            failed.cancelTxt.performClick();
            assertFalse(AllStatics.isClick);
        } finally {
            BackendStub.start();
        }
    }

    @Test
    public void reportLogUploadsTheLogFilesWithTheStsAnswer() throws Exception {
        String mobile = "13800000162";
        logIn(mobile);
        // Sets the private static logUtils singleton to null, so the next use creates a new
        // instance inside this test's storage and permission setup.
        Field field = LogUtils.class.getDeclaredField("logUtils");
        field.setAccessible(true);
        field.set(null, null);
        // The log file goes under uclean/.logs on external storage, and its name reappears at the
        // end of the upload key.
        File logs = new File(Environment.getExternalStorageDirectory(), "uclean/.logs");
        logs.mkdirs();
        Files.write(new File(logs, "2026-01-02.txt").toPath(), "a day of logs".getBytes(StandardCharsets.UTF_8));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(page.findViewById(R.id.report_log));
        await(() -> "日志上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Keeps the last key that the uploads map yields, which with a single upload is that file.
        String key = null;
        for (String k : BackendStub.uploads().keySet()) {
            key = k;
        }
        // The key is the bucket host, then applog, the mobile and an upload_ folder, and passing
        // key as the message shows it if the check fails.
        assertTrue(key, key.startsWith("washer-logs.oss-cn-hangzhou.aliyuncs.com/applog/" + mobile + "/upload_"));
        assertTrue(key, key.endsWith("/2026-01-02.txt"));
        assertEquals("a day of logs", new String(BackendStub.uploads().get(key), StandardCharsets.UTF_8));
        assertFalse(AllStatics.isClick);

        // With the file deleted, a second report gives the no-log-files toast instead of
        // uploading.
        new File(logs, "2026-01-02.txt").delete();
        tap(page.findViewById(R.id.report_log));
        await(() -> "暂无日志文件".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedPersonalizedDisplayChangeIsRolledBackOnce() throws Exception {
        logIn("13800000165");
        PersonalizedDisplaySwitchActivity page = Robolectric.buildActivity(PersonalizedDisplaySwitchActivity.class).setup().get();
        Switch display = page.findViewById(R.id.personalized_display_switch);
        // Waits until the switch shows the checked state loaded for this user.
        await(display::isChecked);
        // Counts the toasts so far, so the test can prove the failure gives exactly one more.
        int toasts = ShadowToast.shownToastCount();
        BackendStub.stop();
        try {
            display.performClick();
            await(() -> "修改失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
            // Sleeping and then idling gives any late callback time to run, and the switch must
            // still be checked with no second toast.
            Thread.sleep(500);
            idle();
            assertTrue(display.isChecked());
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
        } finally {
            BackendStub.start();
            // Puts the stub's afsSwitch back to 0 for later tests.
            BackendStub.afsSwitch = 0;
        }
    }

    @Test
    public void programManagerListsTheSixWeexPackagesAndDeletingOneResetsIt() throws Exception {
        // A weex4native.json with version 2.3.4 in the washer folder gives the first row that
        // version, and rows without a file show 1.0.0.
        File washer = new File(NetworkUtils.getInstance().WEEX_FILE_PATH, "washer");
        washer.mkdirs();
        Files.write(new File(washer, "weex4native.json").toPath(), "{\"version\":\"2.3.4\"}".getBytes(StandardCharsets.UTF_8));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.program_manager));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        RecyclerView list = Robolectric.buildActivity(ProgramManagerActivity.class, intent).setup().get()
                .findViewById(R.id.program_manager_recyclerview);
        String[] names = {"洗烘", "饮用水", "淋浴", "空调", "吹风", "首页订单"};
        // Six rows in this order, with only the washer row showing the written version.
        assertEquals(6, list.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.program_name)).getText().toString());
            assertEquals(i == 0 ? "2.3.4" : "1.0.0", ((TextView) list.getChildAt(i).findViewById(R.id.program_version)).getText().toString());
        }

        // Tapping the first row opens a confirm dialog, and confirming deletes the washer folder.
        list.getChildAt(0).performClick();
        CommomDialog dialog = (CommomDialog) ShadowDialog.getLatestDialog();
        dialog.submitTxt.performClick();
        await(() -> !washer.exists());
        // A newly built ProgramManagerActivity shows the washer row back at 1.0.0 once its folder
        // is gone.
        list = Robolectric.buildActivity(ProgramManagerActivity.class).setup().get().findViewById(R.id.program_manager_recyclerview);
        assertEquals("1.0.0", ((TextView) list.getChildAt(0).findViewById(R.id.program_version)).getText().toString());
    }

    /**
     * Remembers the latest dialog before waiting, so a dialog left from an earlier tap is not
     * taken for the new one, and it returns once a different CommomDialog is showing.
     */
    private static CommomDialog awaitDialog() {
        Dialog before = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return (CommomDialog) ShadowDialog.getLatestDialog();
    }
}

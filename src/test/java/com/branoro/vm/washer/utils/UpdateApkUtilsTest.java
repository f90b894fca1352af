/*
 * Drives the app-upgrade flow end to end against the backend stub. upgrade() serves an APK and an
 * upgrade entry, upgradeDialog() starts the home screen and taps the dialog, and awaitStarted()
 * drains the shadow's started-activity queue until an install or store intent shows up. reset()
 * clears process-wide state through reflection and static fields before each test, and close()
 * removes the served entry and tears the home screen down, so the tests do not depend on their
 * order. Two tests call UpdateApkUtils.openAPK and the download client directly, without the
 * dialog.
 */
package com.branoro.vm.washer.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.branoro.server.BackendStub;
import com.branoro.uclean_dialog_library.AppUpdateDialog;
import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_net_library.DownLoadInterface;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_net_library.OkHttpClientUtils;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.activity.IndexActivity;
import com.branoro.vm.washer.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import io.sigpipe.jbsdiff.Diff;

/** v1/config/appUpgrade -> AppUpdateDialog -> download -> (bspatch) -> install intent through UpdateProvider, or the store page. */
public class UpdateApkUtilsTest extends WithBackend {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<IndexActivity> index;

    /** Robolectric gives each test its own external storage, which the download folder and FileProvider keep from the first test. */
    @Before
    public void reset() throws Exception {
        // The static networkUtils field is nulled by reflection so the instance built in an
        // earlier test, with its download folder, is dropped.
        Field utils = NetworkUtils.class.getDeclaredField("networkUtils");
        utils.setAccessible(true);
        utils.set(null, null);
        // FileProvider keeps the path roots it parsed for each authority in its static sCache map;
        // emptying it makes the next lookup read them again for this test's storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The dialog queue is one shared instance, so it is stopped here and again in close() to
        // keep a dialog queued by one test from showing in the next.
        HomeDialogQueue.getInstance().stop();
        AllStatics.isClick = false;
        // These statics outlive a test; appVersionMap starts null so the store test's final
        // assertNull checks only what that test leaves behind.
        AllStatics.appVersionMap = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void close() {
        // Clears the served upgrade entry so it does not carry into the next test.
        BackendStub.appUpgrade = null;
        // JUnit makes a new instance for each test, so index is null unless this test called
        // upgradeDialog().
        if (index != null) {
            index.pause().stop().destroy();
        }
        HomeDialogQueue.getInstance().stop();
    }

    /**
     * Serves the APK bytes under /apk/name and publishes an upgrade entry for version 99.0.0 that
     * points at them. The returned map is the same object stored in BackendStub.appUpgrade, so a
     * test can add patch, md5 or force keys to it before the dialog fetches it. The tests pass
     * updateType 1 for the in-app download and 2 for the store page.
     */
    private Map<String, Object> upgrade(String name, byte[] apk, int updateType) {
        BackendStub.putFile("/apk/" + name, apk);
        Map<String, Object> upgrade = new LinkedHashMap<>();
        upgrade.put("version", "99.0.0");
        upgrade.put("url", "http://static.example/apk/" + name);
        upgrade.put("releaseNotes", "更快更稳");
        upgrade.put("updateType", updateType);
        BackendStub.appUpgrade = upgrade;
        return upgrade;
    }

    /** Starts the home screen and waits for the queued upgrade dialog; taps "update" when asked. */
    private AppUpdateDialog upgradeDialog(boolean update) {
        index = Robolectric.buildActivity(IndexActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        AppUpdateDialog dialog = (AppUpdateDialog) ShadowDialog.getLatestDialog();
        // The release notes must reach the dialog text, which shows that the served entry is the
        // one that was fetched.
        assertEquals("更快更稳", dialog.contentTxt.getText().toString());
        if (update) {
            dialog.submitTxt.performClick();
        }
        return dialog;
    }

    private Intent awaitStarted(String actionOrClass) {
        // A one-slot array holds the match because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        await(() -> {
            // Each poll drains the queue. Intents that match neither the action nor the component
            // class name are consumed and lost, so a later search cannot find them.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (actionOrClass.equals(i.getAction()) || (i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName()))) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The tests read downloads back from the NetworkUtils WEEX_FILE_PATH folder.
     */
    private static File downloaded(String name) {
        return new File(NetworkUtils.getInstance().WEEX_FILE_PATH, name);
    }

    @Test
    public void fullApkDownloadsAndInstallsThroughTheFileProvider() throws Exception {
        byte[] apk = "full apk bytes".getBytes();
        upgrade("washer-99.apk", apk, 1);
        upgradeDialog(true);
        Intent install = awaitStarted(Intent.ACTION_VIEW);
        // The install intent must carry a content URI from the app's FileProvider authority, the
        // APK MIME type and a read grant, because the installer cannot open the app's private file
        // path.
        assertEquals("com.branoro.vm.washer.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(apk, Files.readAllBytes(downloaded("washer-99.apk").toPath()));
    }

    @Test
    public void patchIsAppliedToTheInstalledApkAndCheckedAgainstMd5() throws Exception {
        // The installed APK is the test app's own package file. newer is that file plus 100 zero
        // bytes, so a 1,000-byte APK gives 1,100 bytes. jbsdiff then writes a bsdiff patch that
        // turns installed into newer, and the md5 of newer is the check the patched file must
        // pass.
        byte[] installed = Files.readAllBytes(new File(app.getPackageResourcePath()).toPath());
        byte[] newer = new byte[installed.length + 100];
        System.arraycopy(installed, 0, newer, 0, installed.length);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(installed, newer, patch);
        Map<String, Object> upgrade = upgrade("washer-99.apk", newer, 1);
        BackendStub.putFile("/apk/washer-99.patch", patch.toByteArray());
        upgrade.put("patchVersionUrl", "http://static.example/apk/washer-99.patch");
        upgrade.put("md5", md5(newer));
        upgradeDialog(true);
        Intent install = awaitStarted(Intent.ACTION_VIEW);
        // The patched output is written as ujing_new.apk and must equal newer byte for byte.
        assertTrue(install.getData().toString().endsWith("/ujing_new.apk"));
        assertArrayEquals(newer, Files.readAllBytes(downloaded("ujing_new.apk").toPath()));
    }

    @Test
    public void patchThatIsNotServedIsNotInstalled() {
        Map<String, Object> upgrade = upgrade("washer-99.apk", new byte[]{1}, 1);
        // The patch URL points at a file the backend never served, so applying it cannot succeed.
        upgrade.put("patchVersionUrl", "http://static.example/apk/none.patch");
        upgradeDialog(true);
        // Waits until the click flag is clear and lets queued work run, so every intent the failed
        // update could start is already in the queue.
        await(() -> !AllStatics.isClick);
        idle();
        // Every started intent is drained; any ACTION_VIEW would mean an install was attempted.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertTrue(!Intent.ACTION_VIEW.equals(i.getAction()));
        }
    }

    @Test
    public void storeUpdateOpensTheStorePageAndForcedUpdateOffersQuit() {
        Map<String, Object> upgrade = upgrade("washer-99.apk", new byte[]{1}, 2);
        // updateType 2 sends the user to the store, and isForceUpdate is set to check the dialog's
        // cancel text.
        upgrade.put("isForceUpdate", true);
        // The dialog is left untapped so the cancel text's visibility can be checked before
        // submitting.
        AppUpdateDialog dialog = upgradeDialog(false);
        assertEquals(View.VISIBLE, dialog.cancelTxt.getVisibility());
        dialog.submitTxt.performClick();
        Intent web = awaitStarted(WebViewActivity.class.getName());
        // The store page opens in WebViewActivity with the app-store URL for this package in the
        // url extra.
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.branoro.vm.washer", web.getStringExtra("url"));
        assertNull(AllStatics.appVersionMap);
    }

    @Test
    public void apkOutsideTheFileProviderPathsIsNotInstalled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The path lies in the cache folder, outside the app's FileProvider paths, so openAPK must
        // return without throwing and start nothing.
        UpdateApkUtils.getInstance().openAPK(activity, new File(app.getCacheDir(), "washer-99.apk").getPath());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aDownloadThatIsNotServedLeavesTheTypeNotDownloading() {
        // The callback sets the flag only on failure; progress and success are ignored.
        boolean[] failed = {false};
        OkHttpClientUtils.getOkHttpClientUtils().getDownLoadApk("http://static.example/apk/none.zip", new DownLoadInterface() {
            @Override
            public void showDownLoadProgress(boolean isShow, int p, String message) {
            }

            @Override
            public void downloadApkSuc(String path, boolean isMust, String versionName, String versionCode, String updateDesc, boolean isSatisFied, boolean silent) {
            }

            @Override
            public void downLoadFail(String errMsg, String message, boolean isMust, boolean isConnect, String url) {
                failed[0] = true;
            }
        }, false, "", "BA", false);
        // The test needs both the failure callback and a cleared washerIsDownloading flag, so a
        // failed fetch must not leave the download marked as running.
        await(() -> failed[0] && !NetworkUtils.getInstance().washerIsDownloading);
    }

    private static String md5(byte[] bytes) throws Exception {
        // Lowercase hex, two digits per byte, so byte 0x0a becomes 0a and the result has 32
        // characters.
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

/*
 * Exercises the Weex bundle update: a package is served by the backend stub, downloaded into
 * WEEX_FILE_PATH, then checked and swapped into its live folder by UpdateUtils.installWeexUpdate.
 * setUp clears every file and folder a test can make, along with the backend's weex config and the
 * static flags, and tearDown destroys the opened activities. Tests that skip the download write
 * the archive straight into the folder and add a WEEX_UPDATE preference keyed by the file name.
 * That preference holds the type, an underscore and an md5, which install checks against the
 * archive. The last test checks which downloaded packages survive an app upgrade.
 */
package com.branoro.vm.washer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.branoro.server.BackendStub;
import com.branoro.uclean_net_library.NetworkUtils;
import com.branoro.uclean_utils_library.utils.SharedPreferencesUtils;
import com.branoro.uclean_weex_library.adapter.WeexActivityTag;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.entity.NotifyConfig;
import com.branoro.vm.washer.ui.activity.AboutUsActivity;
import com.branoro.vm.washer.ui.activity.IndexActivity;
import com.branoro.vm.washer.ui.activity.WeexUpdateLoadingActivity;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A Weex bundle update from v1/config/weexUpgrade to the swapped folder, and the checks it rests on. */
public class WeexUpdateTest extends WithBackend {

    /**
     * Every name a test may leave in the update folder. setUp deletes each one both as a folder
     * and as a file, because some are unpacked packages and others are archives or patches.
     */
    private static final String[] MADE = {"washer", "washer_new", "washer_old", "water", "quickwindow",
            "quickwindow_new", "BA-2.0.0.zip", "BA.zip", "QA.patch"};
    /**
     * Controllers started by a test, destroyed in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Application app;
    private String weexPath;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        weexPath = NetworkUtils.getInstance().WEEX_FILE_PATH;
        // The path must be absolute and inside .hot_update_file before the loop below deletes
        // anything under it; when the check fails, the path is the assertion message.
        assertTrue(weexPath, weexPath.startsWith("/") && weexPath.contains(".hot_update_file"));
        for (String name : MADE) {
            ZipFileUtils.getInstance().deleteDirectory(weexPath + name);
            ZipFileUtils.getInstance().deleteFile(weexPath + name);
        }
        new File(weexPath).mkdirs();
        BackendStub.weexConfig.clear();
        AllStatics.weexVersionConfig = null;
        AllStatics.notifyConfig = null;
        AllStatics.weexUpdateLoadingActivity = null;
        // These WeexActivityTag fields live on a shared instance, so each test starts with no
        // washer update pending or running and no stored md5.
        WeexActivityTag.getInstance().washerNeedUpdate = false;
        WeexActivityTag.getInstance().washerIsUpdating = false;
        WeexActivityTag.getInstance().washerMd5 = null;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        BackendStub.weexConfig.clear();
        AllStatics.weexVersionConfig = null;
        WeexActivityTag.getInstance().washerIsUpdating = false;
        // The static weexUpdating flag is cleared too, in case a test left it set.
        BottomBootstrapDialogUtils.weexUpdating = false;
    }

    /**
     * Takes name and text pairs and stores each text as one UTF-8 entry; zip("washer/a.js", "x")
     * gives one entry holding x. An odd count throws ArrayIndexOutOfBoundsException on the last
     * name.
     */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) throws Exception {
        // BigInteger with signum 1 reads the digest as unsigned, and %032x pads it back to 32 hex
        // digits, so a digest that starts with a zero byte still gives 32 characters.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static String md5(String text) throws Exception {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A washer package of this version whose file4Md5.json lists home.js with the given md5 (null: the right one). */
    private static byte[] washerPack(String version, String homeMd5) throws Exception {
        // For version 2.0.0, home.js holds "// home 2.0.0" and weex4native.json names the package
        // and version. file4Md5.json lists both files with the md5 of their exact UTF-8 text, so
        // passing homeMd5 makes only home.js fail its check while the archive itself stays intact.
        String home = "// home " + version;
        String info = "{\"name\": \"washer\", \"version\": \"" + version + "\"}";
        String list = "[{\"name\":\"home.js\",\"md5\":\"" + (homeMd5 != null ? homeMd5 : md5(home))
                + "\"},{\"name\":\"weex4native.json\",\"md5\":\"" + md5(info) + "\"}]";
        return zip("washer/home.js", home, "washer/weex4native.json", info, "washer/file4Md5.json", list);
    }

    private void write(String path, byte[] bytes) throws IOException {
        // Paths are joined to weexPath as plain strings, and missing parent folders are made
        // before writing.
        File file = new File(weexPath + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    private void write(String path, String text) throws IOException {
        write(path, text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(weexPath + path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Finds the version of the entry whose name is the type code, such as BA or CA, or returns
     * null when none matches.
     */
    private static String version(List<Map<String, String>> versions, String code) {
        for (Map<String, String> m : versions) {
            if (code.equals(m.get("name"))) {
                return m.get("version");
            }
        }
        return null;
    }

    /**
     * A plain screen to pass to installWeexUpdate; it is kept in opened so tearDown destroys it.
     */
    private AboutUsActivity anyScreen() {
        ActivityController<AboutUsActivity> c = Robolectric.buildActivity(AboutUsActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    @Test
    public void upgradeDownloadsChecksAndSwapsThenOpensThePage() throws Exception {
        byte[] pack = washerPack("2.0.0", null);
        BackendStub.putFile("/weex/BA-2.0.0.zip", pack);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("name", "washer");
        entry.put("category", "BA");
        entry.put("version", "2.0.0");
        entry.put("url", "http://static.example/weex/BA-2.0.0.zip");
        // The config's md5 is taken over the whole zip, not over the files inside it.
        entry.put("md5", md5(pack));
        BackendStub.weexConfig.add(entry);
        // logIn comes before the flow, and the finally block logs out even when an assertion
        // fails.
        logIn("13800138022");
        try {
            ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
            opened.add(index);
            // The currently installed versions go into the config request. weexUpdate then starts
            // the download and must mark the washer as needing an update before the download ends.
            VersionUtils.getInstance().getWeexVersionInfo(VersionUtils.getInstance().getWeexVersion(app, false), 1);
            await(() -> AllStatics.weexVersionConfig != null);
            index.get().weexUpdate(AllStatics.weexVersionConfig, false);
            assertTrue(WeexActivityTag.getInstance().washerNeedUpdate);
            File downloaded = new File(weexPath, "BA-2.0.0.zip");
            // The download counts as done only when the file has the full length of the served
            // pack and the downloading flag is clear, not merely when the file exists.
            await(() -> downloaded.length() == pack.length && !NetworkUtils.getInstance().washerIsDownloading);

            // The user opens the washer: its package is installed first, behind the loading screen
            // (held back until that screen is up, as it is on a device).
            AllStatics.notifyConfig = new NotifyConfig("ujing://washer/home.js", null, null);
            WeexUpdateLoadingActivity loading;
            synchronized (UpdateUtils.getInstance()) {
                // Opening BA must first show the loading screen instead of the washer page. That
                // intent is taken and the queue cleared, so the next intent checked is the one the
                // loading screen starts.
                NotifyConfigUtils.getInstance().getNotifyConfig(index.get(), "BA", index.get());
                Intent shown = shadowOf(index.get()).getNextStartedActivity();
                assertEquals(WeexUpdateLoadingActivity.class.getName(), shown.getComponent().getClassName());
                shadowOf(app).clearNextStartedActivities();
                ActivityController<WeexUpdateLoadingActivity> c = Robolectric.buildActivity(WeexUpdateLoadingActivity.class, shown).setup();
                opened.add(c);
                loading = c.get();
            }
            // The loading screen starts the washer page once the install has finished.
            await(() -> shadowOf(loading).peekNextStartedActivity() != null);
            Intent page = shadowOf(loading).getNextStartedActivity();
            assertEquals(WasherActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("washer/home.js", page.getDataString());

            // After the swap the live folder holds the new home.js, the archive and washer_new are
            // gone, and getWeexVersion reports 2.0.0 for BA.
            assertEquals("// home 2.0.0", read("washer/home.js"));
            assertFalse(downloaded.exists());
            assertFalse(new File(weexPath, "washer_new").exists());
            assertEquals("2.0.0", version(VersionUtils.getInstance().getWeexVersion(app, false), "BA"));
        } finally {
            logOut();
        }
    }

    @Test
    public void packWithWrongMd5StaysAndClosesTheLoadingScreenAndPackWithoutRecordIsDeleted() throws Exception {
        AboutUsActivity screen = anyScreen();
        WeexActivityTag.getInstance().washerNeedUpdate = true;
        // A loading screen for BA is open during the install, so the test can see it close when
        // the check fails.
        ActivityController<WeexUpdateLoadingActivity> loading = Robolectric.buildActivity(WeexUpdateLoadingActivity.class,
                new Intent().putExtra("type", "BA")).setup();
        opened.add(loading);
        write("BA.zip", washerPack("2.0.0", null));
        SharedPreferencesUtils records = new SharedPreferencesUtils(app, "WEEX_UPDATE");
        // The record's md5 comes from other text and cannot match the archive. As a result the
        // archive stays, nothing is unpacked and the loading screen is finishing.
        records.putString("BA.zip", "BA_" + md5("something else"));
        UpdateUtils.getInstance().installWeexUpdate(screen, "BA");
        assertTrue(new File(weexPath, "BA.zip").exists());
        assertFalse(new File(weexPath, "washer").exists());
        assertTrue(loading.get().isFinishing());

        // With an empty record, the same call deletes the archive instead of keeping it.
        records.putString("BA.zip", "");
        UpdateUtils.getInstance().installWeexUpdate(screen, "BA");
        assertFalse(new File(weexPath, "BA.zip").exists());
        assertFalse(new File(weexPath, "washer").exists());
    }

    @Test
    public void fileMd5MismatchKeepsTheLiveVersion() throws Exception {
        AboutUsActivity screen = anyScreen();
        // Only weex4native.json is live, at version 1.5.0, so the version read at the end shows
        // whether the live package was replaced.
        write("washer/weex4native.json", "{\"name\": \"washer\", \"version\": \"1.5.0\"}");
        byte[] pack = washerPack("2.0.0", md5("not the shipped home.js"));
        write("BA.zip", pack);
        // This record matches the archive, so install passes the archive check and fails only on
        // home.js's md5 in file4Md5.json. That leaves no washer_new, no live home.js and version
        // 1.5.0.
        new SharedPreferencesUtils(app, "WEEX_UPDATE").putString("BA.zip", "BA_" + md5(pack));
        UpdateUtils.getInstance().installWeexUpdate(screen, "BA");
        assertFalse(new File(weexPath, "washer_new").exists());
        assertFalse(new File(weexPath, "washer/home.js").exists());
        assertEquals("1.5.0", version(VersionUtils.getInstance().getWeexVersion(app, false), "BA"));
    }

    @Test
    public void failedPatchRestoresThePackageFromTheApp() throws Exception {
        AboutUsActivity screen = anyScreen();
        // The live quickwindow holds a broken home.js. QA.patch is just the text patch, which
        // cannot apply, although its record matches.
        write("quickwindow/home.js", "// broken");
        byte[] patch = "patch".getBytes(StandardCharsets.UTF_8);
        write("QA.patch", patch);
        new SharedPreferencesUtils(app, "WEEX_UPDATE").putString("QA.patch", "QA_" + md5(patch));
        UpdateUtils.getInstance().installWeexUpdate(screen, "QA");
        assertFalse(new File(weexPath, "QA.patch").exists());
        assertFalse(new File(weexPath, "quickwindow_new").exists());
        // On failure the patch and quickwindow_new are removed, and home.js is restored from the
        // app's assets copy, read here from src/main/assets relative to the working folder.
        assertEquals(new String(Files.readAllBytes(new File("src/main/assets/quickwindow/home.js").toPath()), StandardCharsets.UTF_8),
                read("quickwindow/home.js"));
    }

    @Test
    public void afterAnAppUpgradeOnlyOlderDownloadedPackagesAreDropped() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        write("washer/weex4native.json", "{\"name\": \"washer\", \"version\": \"0.9.9\"}");
        write("water/weex4native.json", "{\"name\": \"water\", \"version\": \"1.0.10\"}");
        // A stored versionCode of -1 matches no real build, so getWeexVersion with true treats the
        // app as just upgraded.
        new SharedPreferencesUtils(app, "VERSION_INFO").putInt("versionCode", -1);
        List<Map<String, String>> versions = VersionUtils.getInstance().getWeexVersion(app, true);
        // The downloaded washer at 0.9.9 is dropped and BA reports 1.0.0, while water at 1.0.10 is
        // kept and reported for CA, so only the older package goes.
        assertFalse(new File(weexPath, "washer").exists());
        assertEquals("1.0.0", version(versions, "BA"));
        assertEquals("1.0.10", version(versions, "CA"));
    }
}

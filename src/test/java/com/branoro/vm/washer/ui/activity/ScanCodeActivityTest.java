/*
 * Runs the scanner's album path from start to end. ZXing renders a QR code as a PNG in the cache
 * directory, and the ScanCodeActivity that IndexActivity starts receives that file as the
 * picked-image result. The test then waits for IndexActivity to start the page that the backend's
 * answer selects. ShadowMedia lets the album image be really decoded. Before each test, grant sets
 * permissions, clears notifyConfig and sets up ToastUtils, and closeIndex tears down the
 * IndexActivity that the test built.
 */
package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/** A QR code picked from the album goes through v1/home/scanCode to its service page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScanCodeActivityTest.ShadowMedia.class)
public class ScanCodeActivityTest extends WithBackend {

    /**
     * Kept so closeIndex can take the IndexActivity built by scanFromAlbum(String) through the
     * rest of its lifecycle.
     */
    private ActivityController<IndexActivity> indexController;

    /** Robolectric's ImageDecoder hands back a blank 100x100 bitmap: the album image is read with BitmapFactory instead. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            // try-with-resources closes the file stream once BitmapFactory has read it, and
            // decodeStream gives null for data it cannot decode.
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Before
    public void grant() {
        // The permissions are granted up front, so the scanner's camera and storage checks pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // notifyConfig is static, so a value left by an earlier test would otherwise carry into
        // this one.
        AllStatics.notifyConfig = null;
        // The failure test reads a toast shown through ToastUtils, so ToastUtils is set up with
        // the application first.
        ToastUtils.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeIndex() {
        if (indexController != null) {
            // Ending the lifecycle keeps this test's IndexActivity from outliving it.
            indexController.pause().stop().destroy();
        }
    }

    /** Starts the scanner from the index screen and hands it an album image holding the given text as a QR code. */
    private IndexActivity scanFromAlbum(String text) throws Exception {
        indexController = Robolectric.buildActivity(IndexActivity.class).setup();
        return scanFromAlbum(indexController.get(), text);
    }

    /**
     * Takes an existing IndexActivity, so a second scan can run on the same screen, as the failure
     * test does.
     */
    private IndexActivity scanFromAlbum(IndexActivity index, String text) throws Exception {
        // Asks IndexActivity to open the scanner, and the intent it starts is used to build
        // ScanCodeActivity.
        index.toScanCode("HomeFragment", false, new String[]{"qrCode"});
        Intent started = shadowOf(index).getNextStartedActivity();
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, started).setup().get();
        // The album button starts a picker for a result, and the next line keeps that request so
        // it can be answered later.
        scan.findViewById(R.id.iv_album).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        // The QR image is written to the scanner's cache directory and handed back as a file Uri
        // in the result data.
        File photo = new File(scan.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(qrPng(text));
        }
        Uri image = Uri.fromFile(photo);
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // After handling the picked image, the scanner finishes.
        assertTrue(scan.isFinishing());
        // Drops the intents queued so far, so the next one read is the page opened after the
        // backend answers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return index;
    }

    /**
     * Encodes the text as a 300x300 QR matrix, copies each module into an ARGB bitmap (set bits
     * black, others white) and returns the PNG bytes.
     */
    private static byte[] qrPng(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Polls until the activity has started something and returns that intent, which is consumed
     * from the queue.
     */
    private static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // A lambda can only capture effectively final locals, so the one-element array carries the
        // found intent out of it.
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void washerCodeOpensWasherPage() throws Exception {
        // A code with a washer parameter leads to WasherActivity on its washer/home.js page.
        IndexActivity index = scanFromAlbum("https://laundry.example/qr?washer=1001");
        Intent page = nextStarted(index);
        assertEquals(WasherActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("washer/home.js", page.getStringExtra("tag"));
        // The page receives the scanned text with "&time=" and a value appended.
        assertTrue(page.getStringExtra("qrCode").startsWith("https://laundry.example/qr?washer=1001&time="));
    }

    @Test
    public void webCodeOpensWebView() throws Exception {
        IndexActivity index = scanFromAlbum("https://laundry.example/pay/7");
        Intent page = nextStarted(index);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // "&time=" is appended even though this url has no query part.
        assertTrue(page.getStringExtra("url").startsWith("https://laundry.example/pay/7&time="));
    }

    @Test
    public void unknownCodeGetsTheErrorAnswerAndTheNextCodeStillOpens() throws Exception {
        // Text the backend does not recognize gets the request_fail toast and opens nothing.
        IndexActivity index = scanFromAlbum("HELLO-42");
        await(() -> index.getString(R.string.request_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(index).getNextStartedActivity());
        // A second scan on the same IndexActivity still opens the washer page, so the failed scan
        // left nothing blocking.
        scanFromAlbum(index, "https://laundry.example/qr?washer=1001");
        assertEquals(WasherActivity.class.getName(), nextStarted(index).getComponent().getClassName());
    }
}

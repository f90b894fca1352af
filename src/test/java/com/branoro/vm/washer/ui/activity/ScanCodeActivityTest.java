package com.branoro.vm.washer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.branoro.vm.washer.R;
import com.branoro.vm.washer.WithBackend;
import com.branoro.vm.washer.base.AllStatics;
import com.branoro.vm.washer.ui.activity.weex.WasherActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ByteArrayOutputStream;

/** J6: a QR code picked from the album goes through v1/home/scanCode to its service page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeActivityTest extends WithBackend {

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AllStatics.notifyConfig = null;
    }

    /** Starts the scanner from the index screen and hands it an album image holding the given text as a QR code. */
    private IndexActivity scanFromAlbum(String text) throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.toScanCode("HomeFragment", false, new String[]{"qrCode"});
        Intent started = shadowOf(index).getNextStartedActivity();
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, started).setup().get();
        scan.findViewById(R.id.iv_album).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        File photo = new File(scan.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(qrPng(text));
        }
        Uri image = Uri.fromFile(photo);
        Bitmap dbg = android.provider.MediaStore.Images.Media.getBitmap(scan.getContentResolver(), image);
        System.out.println("DBG " + dbg.getWidth() + " " + dbg.getConfig() + " " + java.util.Arrays.toString(com.huawei.hms.hmsscankit.ScanUtil.decodeWithBitmap(scan, dbg, null)));
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(scan.isFinishing());
        return index;
    }

    private static byte[] qrPng(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void washerCodeOpensWasherPage() throws Exception {
        IndexActivity index = scanFromAlbum("https://laundry.example/qr?washer=1001");
        Intent[] page = new Intent[1];
        await(() -> (page[0] = shadowOf(index).getNextStartedActivity()) != null);
        assertEquals(WasherActivity.class.getName(), page[0].getComponent().getClassName());
    }
}

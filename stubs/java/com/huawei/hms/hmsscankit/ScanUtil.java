// Stand-in for the Huawei scan kit's bitmap decoder (camera scanner).
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes with the served ZXing core library.
 */
public class ScanUtil {
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null) {
            return new HmsScan[0];
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (options != null && options.photoMode) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return new HmsScan[]{new HmsScan(scanType(result.getBarcodeFormat()), result.getText())};
        } catch (ReaderException e) {
            return new HmsScan[0];
        }
    }

    private static int scanType(BarcodeFormat format) {
        switch (format) {
            case QR_CODE:
                return HmsScan.QRCODE_SCAN_TYPE;
            case DATA_MATRIX:
                return HmsScan.DATAMATRIX_SCAN_TYPE;
            case CODE_128:
                return HmsScan.CODE128_SCAN_TYPE;
            // Formats other than these three give 0 here, unlike the scan kit, which has a type
            // constant for each supported format.
            default:
                return 0;
        }
    }
}

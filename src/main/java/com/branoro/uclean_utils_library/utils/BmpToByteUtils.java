/*
 * Turns a Bitmap into JPEG bytes after cropping it to a square taken from its top-left corner,
 * whose side is the shorter of the bitmap's width and height. The shared instance from getInstance
 * holds no state.
 */
package com.branoro.uclean_utils_library.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

/**
 * bmp转byte[]
 */
public class BmpToByteUtils {

    private static volatile BmpToByteUtils bmpToByteUtils;

    public static BmpToByteUtils getInstance() {
        if (bmpToByteUtils == null) {
            synchronized (BmpToByteUtils.class) {
                if (bmpToByteUtils == null) {
                    bmpToByteUtils = new BmpToByteUtils();
                }
            }
        }
        return bmpToByteUtils;
    }

    /**
     * 把Bitmap裁成正方形后压缩为JPEG字节数组
     */
    public byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {

        int width;
        int height;
        // The square side is the shorter dimension. Example: a 300x400 bitmap is cropped to its
        // top 300x300 pixels, and a 400x300 bitmap to its left 300x300.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }

        // RGB_565 has no alpha channel, so the output carries no transparency.
        Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(croppedBitmap);

        while (true) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);

            // When needRecycle is true the source bitmap is recycled here, so the caller must not
            // use it afterwards.
            if (needRecycle) {
                bitmap.recycle();
            }

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting. The cropped bitmap is recycled right after
            // compressing because only the bytes are returned.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            croppedBitmap.recycle();
            byte[] bytes = outputStream.toByteArray();
            try {
                outputStream.close();
                return bytes;
            } catch (Exception e) {
                width = bitmap.getHeight();
                height = bitmap.getHeight();
            }
        }
    }


}

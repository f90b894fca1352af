/*
 * Cuts a centered circle from a bitmap, using the shorter side as the diameter.
 */
package com.branoro.uclean_utils_library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 把Bitmap裁成圆形（以短边为直径，居中）
 */
public class BitmapToRound_Util {

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Offsets center the square on the longer side. For a 300x200 bitmap, size is 200, left is
        // 50 and top is 0.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        // A new ARGB_8888 bitmap, so pixels outside the circle stay transparent; the input bitmap
        // is left untouched.
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifting the shader by the negative offsets maps source pixel (left, top) to the output
        // origin, so the circle samples the centered square.
        matrix.setTranslate(-left, -top);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return output;
    }
}

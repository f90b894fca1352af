package com.branoro.uclean_image_library;

import android.graphics.Bitmap;

import com.branoro.uclean_utils_library.utils.BitmapToRound_Util;
import com.squareup.picasso.Transformation;

/**
 * Picasso变换：以短边为直径居中裁成圆形
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = BitmapToRound_Util.toRoundBitmap(source);
        // Picasso requires the input to be recycled when a new bitmap is returned.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "circle";
    }
}

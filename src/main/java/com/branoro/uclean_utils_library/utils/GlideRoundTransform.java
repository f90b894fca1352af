/*
 * A Glide transformation that center-crops an image to the requested size and then rounds its
 * corners by a radius given in dp. The radius in dp drives equals, hashCode and the disk cache
 * key, so Glide reuses cached results only for the same radius.
 */
package com.branoro.uclean_utils_library.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide圆角变换：先居中裁剪，再按dp圆角绘制
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.branoro.uclean_utils_library.utils.GlideRoundTransform";
    /**
     * Fixed UTF-8 bytes of the ID, fed into every disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int radiusDp;
    private final int radiusPx;

    public GlideRoundTransform(int dp) {
        radiusDp = dp;
        // Converted once with the system density and rounded: 8dp at density 3 is 24.5, which
        // truncates to 24.
        radiusPx = (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first, so the corners are rounded at the final output size; both steps
        // draw bitmaps from Glide's pool.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances with the same radius count as equal, so Glide treats them as the same
        // transformation when caching.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusDp == radiusDp;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radiusDp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes in as 4 bytes after the ID, so different radii give different disk cache
        // keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusDp).array());
    }
}

/*
 * Loads the image named by the input uri, downsampled toward the larger of the two size limits,
 * and shows it filling the crop view. On sure, cropBitmap cuts the largest centred area with the
 * requested aspect ratio and scales it to fit the limits, and the result is written as PNG to the
 * output uri. Every path ends the screen: RESULT_OK with the output uri, UCrop.RESULT_ERROR with
 * the throwable, or cancel with no result set.
 */
package com.branoro.vm.washer.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.branoro.vm.washer.R;
import com.branoro.vm.washer.base.BaseAppCompatActivity;
import com.kevin.crop.UCrop;
import com.kevin.crop.view.UCropView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Avatar crop: shows the picked image and, on "sure", writes the centred crop with the requested
 * aspect ratio and maximum size to the output uri. The result carries the output uri with
 * RESULT_OK, or the error with UCrop.RESULT_ERROR.
 */
public class CropActivity extends BaseAppCompatActivity {
    UCropView mUCropView;

    private Uri mInputUri;
    private Uri mOutputUri;
    private Bitmap mBitmap;

    @Override
    protected void initContentView() {
        setContentView(R.layout.crop_layout);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mInputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        mOutputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // If either uri is missing, the screen ends at once with an error result and nothing is
        // decoded.
        if (mInputUri == null || mOutputUri == null) {
            setResultError(new NullPointerException("Both input and output Uri must be specified"));
            finish();
            return;
        }
        try {
            // One limit serves both sides: the larger of the two, or 0 for no downsampling when
            // neither extra is set.
            mBitmap = decodeBitmap(mInputUri, Math.max(intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0)));
        } catch (IOException | SecurityException e) {
            setResultError(e);
            finish();
            return;
        }
        // decodeStream returns null for data it cannot read, which is reported as an IOException.
        if (mBitmap == null) {
            setResultError(new IOException("Cannot decode " + mInputUri));
            finish();
            return;
        }
        ImageView imageView = mUCropView.getCropImageView();
        // CENTER_CROP fills the view, so the preview shows the middle of the image.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(mBitmap);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.sure:
                cropAndSaveImage();
                break;
        }
    }

    private void cropAndSaveImage() {
        Intent intent = getIntent();
        OutputStream outputStream = null;
        Bitmap cropped = null;
        try {
            // The ratio and the limits are read again from the intent; missing extras are 0,
            // meaning no ratio and no limit.
            cropped = cropBitmap(mBitmap,
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            outputStream = getContentResolver().openOutputStream(mOutputUri);
            if (outputStream == null) {
                throw new IOException("Cannot open " + mOutputUri);
            }
            // PNG is lossless, so the quality value 100 does not change the output.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, mOutputUri));
        } catch (Exception e) {
            setResultError(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            // cropped can be mBitmap itself when no crop or scale was needed, and mBitmap stays in
            // use until onDestroy.
            if (cropped != null && cropped != mBitmap) {
                cropped.recycle();
            }
        }
        finish();
    }

    private void setResultError(Throwable throwable) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, throwable));
    }

    /**
     * Decodes the image, halving its size while it is above twice maxSize (no limit when 0).
     */
    private Bitmap decodeBitmap(Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options; no pixels are allocated.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        options.inSampleSize = 1;
        if (maxSize > 0) {
            // E.g. 4000 by 3000 with maxSize 1000: 4000/2 and 4000/4 are at least 1000 but 4000/8
            // is not, so inSampleSize is 4 and the image decodes at 1000 by 750.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * The largest centred area with ratio x:y (the whole image when no ratio is set), scaled down
     * to fit maxX by maxY when a limit is set.
     */
    private Bitmap cropBitmap(Bitmap source, float ratioX, float ratioY, int maxX, int maxY) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            // E.g. 3000 by 2000 with ratio 1: since 3000 > 2000, width becomes 2000 and left below
            // is 500.
            if (width > height * ratio) {
                width = Math.round(height * ratio);
            } else {
                height = Math.round(width / ratio);
            }
        }
        int left = (source.getWidth() - width) / 2;
        int top = (source.getHeight() - height) / 2;
        // Android returns source itself when this area is the whole immutable image, which is why
        // the callers compare against it before recycling.
        Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
        float scale = 1f;
        if (maxX > 0) {
            // E.g. a 2000 by 2000 crop with maxX and maxY of 500 gives scale 0.25 and a 500 by 500
            // result; a scale of 1 or more leaves the crop unscaled.
            scale = Math.min(scale, (float) maxX / width);
        }
        if (maxY > 0) {
            scale = Math.min(scale, (float) maxY / height);
        }
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
            if (cropped != source) {
                cropped.recycle();
            }
            cropped = scaled;
        }
        return cropped;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            // mBitmap is kept for the whole screen so the crop can run from it, and it is freed
            // only here.
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}

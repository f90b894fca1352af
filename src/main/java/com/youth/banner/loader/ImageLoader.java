package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Loads one Banner page image. displayArcImage is used for the arc banner (Banner.start type 1)
 * and also gets the whole image list and the page's landing URL.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public abstract void displayArcImage(Context context, Object path, ImageView imageView, List<?> imagesUrl, String landingURL);
}

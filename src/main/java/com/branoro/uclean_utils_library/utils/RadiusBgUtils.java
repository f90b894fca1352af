/*
 * Clips a View to a rounded rectangle with a fixed corner radius.
 */
package com.branoro.uclean_utils_library.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 把View按圆角矩形裁剪
 */
public class RadiusBgUtils {

    /**
     * The radius is in pixels, not dp, so the curve looks smaller on denser screens.
     */
    private static final float RADIUS = 30f;

    private static volatile RadiusBgUtils radiusBgUtils;

    public static RadiusBgUtils getInstance() {
        if (radiusBgUtils == null) {
            synchronized (RadiusBgUtils.class) {
                if (radiusBgUtils == null) {
                    radiusBgUtils = new RadiusBgUtils();
                }
            }
        }
        return radiusBgUtils;
    }

    public void setRadiusBg(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Width and height are read when the outline is built, not at setup time, so a
                // view that has not been laid out yet still gets correct bounds later.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), RADIUS);
            }
        });
        // Without this the outline would shape only shadows and would not clip what the view
        // draws.
        view.setClipToOutline(true);
    }
}

/*
 * FrameLayout that clips everything its children draw so that only the top two corners are
 * rounded, and the bottom corners stay square. On every draw, dispatchDraw rebuilds the clip path
 * from the current width and height, so size changes need no extra handling.
 */
package com.branoro.uclean_utils_library.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.branoro.uclean_utils_library.R;

public class TopRoundedCornerFrameLayout extends FrameLayout {

    private Path clippingPath;

    public TopRoundedCornerFrameLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public TopRoundedCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopRoundedCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopRoundedCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
    }

    // 裁剪子视图：仅顶部两个角为圆角
    @Override
    protected void dispatchDraw(Canvas canvas) {

        // The radius comes from the dp_8 dimension, read as whole pixels and widened to float.
        float topDP = getResources().getDimensionPixelSize(R.dimen.dp_8) * 1f;
        // The array holds x,y radius pairs for top-left, top-right, bottom-right and bottom-left,
        // so the first four values round the top and the last four zeros keep the bottom square.
        float[] rootCornerList = new float[]{topDP, topDP, topDP, topDP, 0f, 0f, 0f, 0f};

        Path path = new Path();
        int width = this.getWidth();
        int height = this.getHeight();
        path.addRoundRect(new RectF(0, 0, width, height), rootCornerList, Path.Direction.CW);
        // The clip must be set before super.dispatchDraw, which draws the children. This view's
        // own background is drawn earlier in View.draw, so it is not clipped.
        canvas.clipPath(path);

        super.dispatchDraw(canvas);
    }
}

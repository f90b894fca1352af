/*
 * An ImageView that draws its image, then paints a flat color over the strip between a
 * downward-bulging curve and the bottom edge, so the image seems to end in an arc. The arc depth
 * comes from the arcHeight attribute or the two-argument constructor.
 */
package com.youth.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class ArcImageView extends ImageView {
    private static final String TAG = "ArcImageView";
    /**
     * Arc depth in pixels; the curve's ends sit twice this above the bottom.
     */
    private int mArcHeight;

    public ArcImageView(Context context,int h) {
        this(context, null);
        // Set after the delegated constructor has read the attribute default of 0, so this
        // argument wins.
        mArcHeight=h;
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray= context.obtainStyledAttributes(attrs,R.styleable.ArcImageView);
        mArcHeight=typedArray.getDimensionPixelSize(R.styleable.ArcImageView_arcHeight,0);
        typedArray.recycle();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        Path p1 = new Path();//父路径
        p1.moveTo(0, 0);
        p1.lineTo(0, getHeight());
        p1.lineTo(getWidth(), getHeight());
        p1.lineTo(getWidth(), 0);
        p1.lineTo(0, 0);
        p1.close();
        Path p = new Path();
        p.moveTo(0, 0);
        p.lineTo(0, getHeight()-mArcHeight*2);
        // Both control points lie on the bottom edge, so the curve's middle reaches height minus
        // half mArcHeight: with height 400 and mArcHeight 40, the ends are at 320 and the midpoint
        // at 380.
        p.cubicTo(getWidth()/2-90, getHeight(), getWidth()/2+90, getHeight(),getWidth(),getHeight()-mArcHeight*2);
        p.lineTo(getWidth(), 0);
        p.close();
        // keep only the area below the arc
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Because p lies inside rectangle p1, XOR leaves the rectangle minus p.
            p1.op(p, Path.Op.XOR);
        }
        Paint mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#fff8fbff"));
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);
        // The fill is drawn after the image, so it is painted over the image.
        canvas.drawPath(p1, mPaint);
    }
}

// Stand-in for the scan frame view of a zbar/scan-kit fork.
package cn.bertsir.zbar.hwscankit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a centred scan frame with corner marks and a sweeping scan line.
 */
public class ScanView extends View {
    private static final int FRAME_SIZE_DP = 240;
    private static final int CORNER_DP = 20;
    private static final long FRAME_DELAY_MS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int scanLineStyle;
    private int scanHeight = -1;
    private int lineOffset;

    public ScanView(Context context) {
        super(context);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanLineStyle(int style) {
        this.scanLineStyle = style;
        invalidate();
    }

    /** The largest height the scan frame may take, in pixels. */
    public void setScanHeight(int height) {
        this.scanHeight = height;
        invalidate();
    }

    public int dip2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(dip2px(FRAME_SIZE_DP), getWidth());
        int frameHeight = scanHeight > 0 ? Math.min(size, scanHeight) : size;
        frame.left = (getWidth() - size) / 2;
        frame.right = frame.left + size;
        frame.top = (getHeight() - frameHeight) / 2;
        frame.bottom = frame.top + frameHeight;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);

        int corner = dip2px(CORNER_DP);
        int stroke = dip2px(3);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + stroke, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + stroke, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + stroke, paint);
        canvas.drawRect(frame.right - stroke, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - stroke, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + stroke, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - stroke, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - stroke, frame.bottom - corner, frame.right, frame.bottom, paint);

        if (scanLineStyle != 0 && frame.height() > 0) {
            int y = frame.top + lineOffset % frame.height();
            canvas.drawRect(frame.left + stroke, y, frame.right - stroke, y + dip2px(2), paint);
            lineOffset += dip2px(2);
            postInvalidateDelayed(FRAME_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}

/*
 * Floating GIF badge with a close button that can be dragged vertically inside its parent; it
 * reports close, tap and drag-end through OnActionListener. The public fields hold its placement,
 * and a zero top, width or height is filled from the current layout at the first press.
 * setDraggable puts a touch listener on the GIF view. During a drag that listener moves the view
 * with layout() and writes the new position into LayoutParams margins, so the next layout pass
 * keeps it there. The horizontal position comes from the left field, so drags do not change it.
 */
package com.branoro.uclean_utils_library.control;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.branoro.uclean_device_library.DeviceUtils;
import com.branoro.uclean_utils_library.R;
import com.branoro.uclean_utils_library.utils.DensityUtil;
import com.branoro.uclean_utils_library.utils.GlideUtils;

import pl.droidsonroids.gif.GifImageView;

public class FloatImageView extends FrameLayout {

    private GifImageView imageView;
    private ImageView closeButton;
    private OnActionListener onActionListener;
    public int left = 0;
    public int top = 0;
    public int width = 0;
    public int height = 0;
    /**
     * Raw screen Y where the current gesture began; compared with the release point to tell a tap
     * from a drag.
     */
    private int downY = 0;
    /**
     * Raw screen Y at the previous event; each move shifts the view by the difference from it.
     */
    private int lastY = 0;
    private String name;
    private int screenHeight;

    public FloatImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatImageView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Places the view with explicit geometry; left becomes the fixed horizontal position used
     * while dragging.
     */
    public FloatImageView(Context context, String name, int left, int top, int w, int h) {
        super(context);
        this.name = name;
        this.left = left;
        this.top = top;
        width = w;
        height = h;
        init(context);
    }

    private void init(Context context) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this FrameLayout, so the image and the close button
        // become its children.
        View layout = layoutInflater.inflate(R.layout.float_image_view_layout, this, true);
        imageView = (GifImageView) layout.findViewById(R.id.imageView);
        closeButton = (ImageView) layout.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onActionListener != null)
                    onActionListener.onClose();
            }
        });
    }

    public void setCloseButtonVisible(boolean b) {
        closeButton.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setOnActionListener(OnActionListener listener) {
        onActionListener = listener;
    }

    public void setImageResource(int resId) {
        // Both overloads load through GlideUtils into the GifImageView with the same extra
        // arguments; they differ only in whether the source is a resource id or a file path.
        GlideUtils.getInstance().loadGifImageWithGlide(getContext(), resId, imageView, 0
                , -1, null);
    }

    //通过Glide加载本地路径的gif
    public void setImageResource(String filepath) {
        GlideUtils.getInstance().loadGifImageWithGlide(getContext(), filepath, imageView, 0
                , -1, null);
    }

    //竖直方向拖动，限制在状态栏下方与屏幕底部之间
    public void setDraggable() {

        // The listener goes on the inner image, not on this layout, and returns true for every
        // event, so the image handles the whole gesture itself.
        imageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                DisplayMetrics displayMetrics = FloatImageView.this.getResources().getDisplayMetrics();
                // Screen height is read again on every event, so the bottom limit follows the
                // current display metrics.
                screenHeight = displayMetrics.heightPixels;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (FloatImageView.this.top == 0)
                            FloatImageView.this.top = FloatImageView.this.getTop();
                        // A size of 0 means unset too, and the current layout size is adopted.
                        if (FloatImageView.this.width == 0)
                            FloatImageView.this.width = FloatImageView.this.getWidth();
                        if (FloatImageView.this.height == 0)
                            FloatImageView.this.height = FloatImageView.this.getHeight();
                        downY = (int) event.getRawY();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Raw coordinates are used because the view moves under the finger; a
                        // view-relative Y would shift with each move.
                        int dy = (int) event.getRawY() - lastY;
                        int bottom = FloatImageView.this.getBottom() + dy;
                        int top = FloatImageView.this.getTop() + dy;
                        int topThreshold = DeviceUtils.getInstance().getStatusBarHeight(
                                getContext()) + DensityUtil.getInstance().dip2px
                                (FloatImageView.this.getContext(), 20.0F);
                        int bottomThreshold = screenHeight - DensityUtil.getInstance().dip2px
                                (FloatImageView.this.getContext(), 50.0F);
                        // Example with a 72 px status bar at density 3: topThreshold is 72 + 60 =
                        // 132. A view at top 140 with height 300, moved by dy -20, gives top 120,
                        // which is clamped to 132 with bottom 432. The clamp rebuilds bottom from
                        // the stored height, not from the current frame.
                        if (top < topThreshold) {
                            top = topThreshold;
                            bottom = top + FloatImageView.this.height;
                        }
                        // Checked after the top clamp, so if the allowed band is shorter than the
                        // view, the bottom limit wins and the top may end above topThreshold.
                        if (bottom > bottomThreshold) {
                            bottom = bottomThreshold;
                            top = bottom - FloatImageView.this.height;
                        }
                        // Moves the view at once; without the LayoutParams set below, the parent's
                        // next layout pass would put it back.
                        FloatImageView.this.layout(left, top, left + width, bottom);
                        lastY = (int) event.getRawY();
                        FloatImageView.this.top = FloatImageView.this.getTop();
                        FrameLayout.LayoutParams layoutParams = new LayoutParams(
                                FloatImageView.this.width,
                                FloatImageView.this.height);
                        layoutParams.setMargins(FloatImageView.this.getLeft(),
                                FloatImageView.this.top, 0, 0);
                        FloatImageView.this.setLayoutParams(layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        int dm = (int) event.getRawY();
                        // Less than 5 px of vertical travel between press and release counts as a
                        // tap; anything more reports the final left and top as a drag.
                        if (Math.abs(downY - dm) < 5) {
                            if (onActionListener != null)
                                onActionListener.onClick();
                        } else {
                            if (onActionListener != null)
                                onActionListener.onDrag(FloatImageView.this.getLeft(),
                                        FloatImageView.this.getTop());
                        }
                        break;
                }
                return true;
            }
        });
    }

    public String getName() {
        return name;
    }

    public interface OnActionListener {

        void onClose();

        void onClick();

        void onDrag(int x, int y);
    }

}

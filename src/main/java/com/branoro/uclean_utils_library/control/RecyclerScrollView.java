/*
 * ScrollView that intercepts a vertical drag from its children once it passes the scaled touch
 * slop. It reports each new scroll offset to an optional listener and cuts fling velocity to a
 * quarter. The drag check uses the raw Y stored on ACTION_DOWN, so ACTION_DOWN must be seen before
 * moves are compared.
 */
package com.branoro.uclean_utils_library.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.branoro.uclean_utils_library.utils.DensityUtil;

public class RecyclerScrollView extends ScrollView {

    private int touch;
    private int slop;

    private OnScrollListener listener;

    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSlop(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen Y keeps the comparison independent of this view's own scroll
                // position.
                touch = (int)ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int rawY = (int)ev.getRawY();
                // Example with a slop of 8 px: down at 300, move to 292 gives |−8| = 8, not above
                // 8, so the event is not intercepted yet.
                if (Math.abs(rawY - touch) > slop) return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setSlop(Context context) {
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void custom_scroll(final int y) {
        post(new Runnable() {
            @Override
            public void run() {
                // Unlike the nested variant, y goes through DensityUtil's dip2px before the smooth
                // scroll.
                smoothScrollTo(0, DensityUtil.getInstance().dip2px(getContext(),y));
            }
        });
    }

    @Override
    public void fling(int velocityY) {
        // A velocity of 4000 becomes 1000.
        super.fling(velocityY/4);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener!=null){
            // t is the new vertical scroll offset in pixels.
            listener.onScroll(t);
        }
    }

    public interface OnScrollListener{
        void onScroll(int scrollY);
    }


}

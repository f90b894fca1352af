/*
 * NestedScrollView that takes a vertical drag away from its children once the finger has moved
 * more than the system touch slop. It also halves fling speed and reports each new scroll offset
 * to an optional listener. onInterceptTouchEvent stores the raw Y on ACTION_DOWN, and each
 * ACTION_MOVE compares against that value.
 */
package com.branoro.uclean_utils_library.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class RecyclerForNestedScrollView extends NestedScrollView {

    private int touch;
    private int slop;
    private OnScrollListener listener;

    public RecyclerForNestedScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerForNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerForNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen Y is used so the distance is not skewed as the content itself
                // scrolls. For example, with a slop of 8 px, a down at 500 followed by a move to
                // 509 gives 9 > 8, so the gesture is intercepted.
                touch = (int)ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int rawY = (int)ev.getRawY();

                // Only vertical distance counts; moves within the slop fall through to the default
                // handling.
                if (Math.abs(rawY - touch) > slop) return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setSlop(Context context) {
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void custom_scroll(final int y) {
        // Posting defers the scroll until queued layout passes have run. y is used directly as
        // pixels.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, y);
            }
        });
    }
    @Override
    public void fling(int velocityY) {
        // A velocity of 4000 becomes 2000, so flings travel a shorter distance.
        super.fling(velocityY/2);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener!=null){
            listener.onScroll(t);
        }
    }



    public interface OnScrollListener{
        void onScroll(int scrollY);
    }
}

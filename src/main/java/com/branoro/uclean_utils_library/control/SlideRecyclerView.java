/*
 * Adds swipe-to-reveal rows to a RecyclerView by scrolling the touched row's container sideways
 * rather than moving views. On ACTION_DOWN, onInterceptTouchEvent picks the row container and
 * measures how far its children reach past its width. A mostly horizontal drag beyond touch slop
 * is then intercepted, and onTouchEvent drags the row between 0 and that width. On release the row
 * snaps open or closed by fling speed or by the halfway point, and computeScroll applies the
 * Scroller's animation each frame. flingView, menuWidth and isSliding carry the state between
 * these calls.
 */
package com.branoro.uclean_utils_library.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 侧滑菜单列表：条目布局为横向容器，菜单（如删除按钮）排在内容之后、位于列表宽度之外；
 * 左滑条目即可露出菜单，同一时间只展开一条。没有超出宽度的子View的条目不能侧滑。
 */
public class SlideRecyclerView extends RecyclerView {

    /**
     * Horizontal speed in pixels per second, since computeCurrentVelocity uses 1000. Above it, a
     * release snaps by direction instead of by position.
     */
    private static final int SNAP_VELOCITY = 600;

    private final int touchSlop;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;

    /**
     * 当前正在滑动或已展开的条目容器
     */
    private ViewGroup flingView;
    private int menuWidth;
    private float firstX;
    private float firstY;
    private float lastX;
    private boolean isSliding;

    public SlideRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        obtainVelocity(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running snap, so the row stays where the finger caught it.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                firstX = lastX = x;
                firstY = y;
                ViewGroup touched = findSlideTarget(findChildViewUnder(x, y));
                // Touching another row closes the open one.
                if (flingView != null && flingView != touched && flingView.getScrollX() != 0) {
                    flingView.scrollTo(0, 0);
                }
                flingView = touched;
                menuWidth = getMenuWidth(flingView);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - firstX);
                float dy = Math.abs(y - firstY);
                // Only rows with a hidden menu can slide; a vertical or tiny move falls through so
                // the list still scrolls. Returning true sends the rest of the gesture to
                // onTouchEvent.
                if (menuWidth > 0 && dx > touchSlop && dx > dy) {
                    isSliding = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseVelocity();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isSliding && flingView != null) {
            float x = e.getX();
            obtainVelocity(e);
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // A leftward move makes lastX - x positive and opens the row further. The
                    // result is clamped to 0..menuWidth, so menuWidth 200 and scrollX 230 give
                    // 200.
                    int scrollX = flingView.getScrollX() + (int) (lastX - x);
                    flingView.scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
                    lastX = x;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    int current = flingView.getScrollX();
                    boolean open;
                    if (velocityX < -SNAP_VELOCITY) {
                        open = true;
                    } else if (velocityX > SNAP_VELOCITY) {
                        open = false;
                    } else {
                        // Without a fast fling, a row at least halfway open snaps open: with
                        // menuWidth 200, scrollX must be 100 or more.
                        open = current >= menuWidth / 2;
                    }
                    int target = open ? menuWidth : 0;
                    // The duration in milliseconds equals the distance in pixels, so closing from
                    // 120 takes 120 ms.
                    scroller.startScroll(current, 0, target - current, 0, Math.abs(target - current));
                    invalidate();
                    isSliding = false;
                    releaseVelocity();
                    break;
                default:
                    break;
            }
            // Slide gestures are consumed here and never reach RecyclerView's own scrolling.
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (flingView != null) {
                flingView.scrollTo(scroller.getCurrX(), 0);
            }
            invalidate();
        }
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        // Recycled rows must come back closed.
        ViewGroup target = findSlideTarget(child);
        if (target != null) {
            target.scrollTo(0, 0);
        }
        // Dropping the reference stops computeScroll from moving a view that has left the list.
        if (target == flingView) {
            flingView = null;
        }
    }

    /**
     * 条目根布局只包了一层时，取里面的容器作为滑动对象
     */
    private ViewGroup findSlideTarget(View item) {
        View view = item;
        // Walks down through single-child ViewGroup wrappers, so a FrameLayout holding one
        // LinearLayout gives the LinearLayout. A row whose root is not a ViewGroup gives null and
        // never slides.
        while (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1
                && ((ViewGroup) view).getChildAt(0) instanceof ViewGroup) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /**
     * 超出条目宽度的部分即菜单宽度
     */
    private int getMenuWidth(ViewGroup target) {
        if (target == null) {
            return 0;
        }
        int right = 0;
        for (int i = 0; i < target.getChildCount(); i++) {
            View child = target.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                right = Math.max(right, child.getRight());
            }
        }
        // Takes the rightmost visible child's right edge plus the right padding. Children ending
        // at 1280 in a 1080-wide row with no padding give a 200-pixel menu; rows that fit give 0.
        return Math.max(0, right + target.getPaddingRight() - target.getWidth());
    }

    private void obtainVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            // One tracker is reused for the whole gesture and recycled on ACTION_UP or
            // ACTION_CANCEL.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    private void releaseVelocity() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}

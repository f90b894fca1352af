/*
 * RecyclerView whose own touch handling can be switched off. While both isTop and lock are true,
 * it consumes touch events without scrolling; otherwise it behaves as usual. Callers set both
 * flags, and isTop starts true while lock starts false.
 */
package com.branoro.uclean_utils_library.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @description 可锁定触摸事件的RecyclerView
 */
public class MyRecyclerView extends RecyclerView {

    // 记录recyclerview滚动到范围时手势事件是否拦截
    private boolean lock;
    // 记录是否滑动到最上方
    private boolean isTop = true;

    public MyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only onTouchEvent is overridden, so interception of child touches is unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean b = false;
        if (isTop) {
            if (!lock)
                b = super.onTouchEvent(e);
            else if (lock) {
                // Lets the parent intercept again, so a containing scroll view can take over the
                // gesture while the list stays still.
                getParent().requestDisallowInterceptTouchEvent(false); // true阻止父布局消费触摸事件
                return true;
            }
        } else {
            // When isTop is false, the lock has no effect.
            b = super.onTouchEvent(e);
        }
        return b;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean locked) {
        this.lock = locked;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

}

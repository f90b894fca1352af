/*
 * ViewPager whose swipe paging is controlled by isScroll, which is false until setScroll is
 * called. When it is false, onInterceptTouchEvent returns false so children still receive touches,
 * and onTouchEvent consumes each event without paging.
 */
package com.branoro.uclean_utils_library.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    private boolean isScroll;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public NoScrollViewPager(Context context) {
        super(context);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves child views such as buttons working while paging is off.
        if (isScroll)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    /**
     * 默认不可左右滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent mev) {
        if (isScroll)
            return super.onTouchEvent(mev);
        else
            return true;
    }

    public void setScroll(boolean isScroll) {
        this.isScroll=isScroll;
    }
}

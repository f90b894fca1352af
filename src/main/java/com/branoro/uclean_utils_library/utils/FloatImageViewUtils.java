/*
 * Keeps at most one floating image button over an activity's content, held in a static field so
 * that every caller sees the same button. createFloatImageButton removes any earlier button,
 * builds a FloatImageView, forwards its click, drag and close events to the caller's listener and
 * adds it to the window. The other methods query, show, hide or close that one button. Closing
 * from the view's own close event or from closeFloatImageButton removes the button from its
 * parent, clears the field and calls the listener's onClose.
 */
package com.branoro.uclean_utils_library.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branoro.uclean_utils_library.control.FloatImageView;

/**
 * 全局悬浮按钮工具类
 */
public class FloatImageViewUtils {

    /**
     * The activity from the most recent create. existIn and isShownIn compare against it by
     * reference; it is kept after the button closes.
     */
    private Activity activity;
    /**
     * Static, so it is shared by every instance; null whenever no button exists.
     */
    private static FloatImageView activeFloatImageView;
    /**
     * The listener from the most recent create. closeFloatImageButton notifies it, and it stays
     * set after a close.
     */
    private OnFloatImageButtonActionListener listener;
    private static volatile FloatImageViewUtils floatImageViewUtils;

    public static FloatImageViewUtils getInstance() {
        if (floatImageViewUtils == null) {
            synchronized (FloatImageViewUtils.class) {
                if (floatImageViewUtils == null) {
                    floatImageViewUtils = new FloatImageViewUtils();
                }
            }
        }
        return floatImageViewUtils;
    }

    /**
     * 创建悬浮图片按钮
     *
     * @param activity            依附的活动
     * @param name                悬浮图片按钮的唯一标识
     * @param image               悬浮图片地址
     * @param mWidth              悬浮图片按钮的宽度（像素）
     * @param mHeight             悬浮图片按钮的高度（像素）
     * @param x                   初始横坐标（像素）
     * @param y                   初始纵坐标（像素）
     * @param isDraggable         是否可拖动
     * @param hasCloseButton      右上角是否带关闭按钮
     * @param onAction            回调接口
     */
    public void createFloatImageButton(Activity activity, String name, String image, int mWidth, int mHeight,
                                       int x, int y, boolean isDraggable, boolean hasCloseButton,
                                       OnFloatImageButtonActionListener onAction) {
        // Both fields are overwritten before the old button is removed, and that removal calls no
        // listener, so the previous caller is not told its button went away.
        this.activity = activity;
        this.listener = onAction;
        //移除原有的悬浮图片按钮
        if (activeFloatImageView != null) {
            ViewGroup parent = (ViewGroup) activeFloatImageView.getParent();
            if (parent != null) {
                parent.removeView(activeFloatImageView);
            }
            activeFloatImageView = null;
        }

        // 带关闭按钮时增加高度并上移，给关闭按钮留出空间
        int h = hasCloseButton ? (mHeight + DensityUtil.getInstance().dip2px(activity, 20)) : mHeight;
        int top = hasCloseButton ? (y - DensityUtil.getInstance().dip2px(activity, 20)) : y;

        // The view is given the name, the adjusted top and the enlarged height, the same values
        // used for the layout params below.
        activeFloatImageView = new FloatImageView(activity, name, x, top, mWidth, h);
        activeFloatImageView.setImageResource(image);
        activeFloatImageView.setCloseButtonVisible(hasCloseButton);
        if (isDraggable)
            activeFloatImageView.setDraggable();
        activeFloatImageView.setOnActionListener(new FloatImageView.OnActionListener() {
            @Override
            public void onClick() {
                // Each forwarding callback checks the listener for null, so passing null still
                // gives a working button that notifies no one.
                if (onAction != null)
                    onAction.onClick();
            }

            @Override
            public void onClose() {
                // Removes whatever button the static field holds at that moment, then clears it
                // before notifying the caller.
                ViewGroup parent = (ViewGroup) activeFloatImageView.getParent();
                if (parent != null) {
                    parent.removeView(activeFloatImageView);
                }
                activeFloatImageView = null;

                if (onAction != null)
                    onAction.onClose();
            }

            @Override
            public void onDrag(int x, int y) {
                if (onAction != null)
                    onAction.onDrag(x, y);
            }
        });

        // The explicit width and height set below replace the WRAP_CONTENT values, and the margins
        // place the button at x and the adjusted top inside the content frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = top;
        layoutParams.width = mWidth;
        layoutParams.height = h;
        //显示在Activity的窗口顶部
        activity.getWindow().addContentView(activeFloatImageView, layoutParams);
    }

    /**
     * 返回存活的悬浮图片按钮
     */
    public FloatImageView getActiveFloatImageView() {
        return activeFloatImageView;
    }

    /**
     * 判断指定的Activity窗口是否有悬浮图片按钮存在
     */
    public boolean existIn(Activity activity) {
        // True only while a button exists and the given activity is the exact object passed to the
        // most recent create.
        if (activeFloatImageView != null && this.activity == activity) {
            return true;
        }
        return false;
    }

    /**
     * 判断指定的Activity窗口是否正在显示悬浮图片按钮
     */
    public boolean isShownIn(Activity activity) {
        // View.isShown also needs every ancestor to be visible and the view to be attached, so a
        // hidden button still exists but is not shown.
        if (activeFloatImageView != null && activeFloatImageView.isShown() && this.activity == activity) {
            return true;
        }
        return false;
    }

    /**
     * 关闭悬浮图片按钮
     */
    public void closeFloatImageButton() {
        if (activeFloatImageView == null)
            return;

        // Same teardown as the view's close event, so both routes leave the field null and call
        // onClose once.
        ViewGroup parent = (ViewGroup) activeFloatImageView.getParent();
        if (parent != null) {
            parent.removeView(activeFloatImageView);
        }
        activeFloatImageView = null;

        if (listener != null)
            listener.onClose();
    }

    /**
     * 显示悬浮图片按钮
     */
    public void showFloatImageButton() {
        // Does nothing when no button exists.
        if (activeFloatImageView == null)
            return;

        activeFloatImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏悬浮图片按钮
     */
    public void hideFloatImageButton() {
        if (activeFloatImageView == null)
            return;

        // GONE keeps the view in the hierarchy: existIn stays true while isShownIn becomes false,
        // and showFloatImageButton brings it back.
        activeFloatImageView.setVisibility(View.GONE);
    }

    /**
     * 返回悬浮图片按钮的唯一标识
     */
    public String getName() {
        // Null when no button exists; otherwise the name given at creation through the view.
        if (activeFloatImageView == null)
            return null;
        return activeFloatImageView.getName();
    }

    /**
     * 悬浮图片按钮的触发事件回调接口
     */
    public interface OnFloatImageButtonActionListener {
        /**
         * Called from the view's click, drag and close events, and onClose also from
         * closeFloatImageButton; onDrag receives the coordinates the view reports.
         */
        public abstract void onClick();

        public abstract void onDrag(int x, int y);

        public abstract void onClose();
    }
}

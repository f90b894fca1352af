/*
 * Registers a global-layout listener on the single child of the content frame. On each layout
 * where the visible bottom edge has moved, it either shortens the child to end at the keyboard's
 * top or gives it back its full height. The constructor must run after the content view is set.
 */
package com.branoro.uclean_keyboard_library;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * adjustResize 在全屏/透明状态栏下不生效的问题：软键盘弹出时把内容区高度改为键盘上方的可见高度
 */
public class AndroidBug5497Workaround {

    private final View childOfContent;
    /**
     * Starts at -1 so the first layout is always measured.
     */
    private int lastVisibleBottom = -1;

    public AndroidBug5497Workaround(Activity activity) {
        // The cast throws if the content view is not a FrameLayout, and getChildAt(0) gives null
        // until a layout is set, which makes the next line throw.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect rect = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(rect);
        // requestLayout below triggers another global layout. Without this check each resize would
        // start a new one; with it, the second pass returns here.
        if (rect.bottom == lastVisibleBottom) {
            return;
        }
        lastVisibleBottom = rect.bottom;
        int rootHeight = childOfContent.getRootView().getHeight();
        ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
        // More than a quarter of the root height hidden below the visible frame counts as a
        // keyboard. Example: root 2000, bottom 1200 gives 800 hidden, which is more than 500.
        if (rootHeight - rect.bottom > rootHeight / 4) {
            // Keyboard shown: end the content at the top of the keyboard.
            int[] location = new int[2];
            ((View) childOfContent.getParent()).getLocationOnScreen(location);
            // The parent's top on screen is subtracted so the height is measured from where the
            // child starts. Example: bottom 1200 with the parent at 100 gives a height of 1100.
            params.height = rect.bottom - location[1];
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        childOfContent.requestLayout();
    }
}

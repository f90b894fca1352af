/*
 * Watches the decor view's visible frame on every global layout and turns its changes into
 * keyboard open and close events. Only changes in state are reported: a layout that leaves the
 * state as it was stays silent. The reported height leaves out whatever was hidden while the
 * keyboard was closed. The constructor registers the listener, and removeGlobalLayoutListener is
 * the only way to unregister it.
 */
package com.branoro.uclean_keyboard_library;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起（根据窗口可见区域的变化判断）
 */
public class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View decorView;
    private OnKeyboardListener onKeyboardListener;
    private boolean isOpened = false;
    /**
     * 键盘收起时可见区域下方被遮住的高度（如导航栏）
     */
    private int closedHeight = 0;

    public KeyboardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        onKeyboardListener = listener;
    }

    /**
     * Until this is called, the view tree observer keeps this listener, and with it the listener
     * it forwards to.
     */
    public void removeGlobalLayoutListener() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decorView.getRootView().getHeight();
        int hiddenHeight = screenHeight - rect.bottom;
        // More than a quarter of the screen height hidden counts as open.
        boolean opened = hiddenHeight > screenHeight / 4;
        if (!opened) {
            // Updated on every closed layout, so a later open reports only the keyboard. Example:
            // screen 2000 with a closed bottom of 1880 gives 120; an open bottom of 1100 gives 900
            // hidden, reported as 780.
            closedHeight = hiddenHeight;
        }
        // isOpened starts false, so a first layout with the keyboard closed raises no event.
        if (opened == isOpened) {
            return;
        }
        // The state is updated even when no listener is set, so a listener set later hears only
        // the next change.
        isOpened = opened;
        if (onKeyboardListener == null) {
            return;
        }
        if (opened) {
            onKeyboardListener.onKeyboardOpened(hiddenHeight - closedHeight);
        } else {
            onKeyboardListener.onKeyboardClose();
        }
    }

    public interface OnKeyboardListener {
        void onKeyboardOpened(int keyboardHeight);

        void onKeyboardClose();
    }
}

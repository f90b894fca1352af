/*
 * Lazy singleton that shows and hides the soft keyboard through the InputMethodManager. The
 * instance has no state, so the only shared part is the instance field itself.
 */
package com.branoro.uclean_keyboard_library;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示与隐藏
 */
public class KeyBoardUtils {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile KeyBoardUtils keyBoardUtils;

    public static KeyBoardUtils getInstance() {
        if (keyBoardUtils == null) {
            synchronized (KeyBoardUtils.class) {
                if (keyBoardUtils == null) {
                    keyBoardUtils = new KeyBoardUtils();
                }
            }
        }
        return keyBoardUtils;
    }

    /**
     * 弹出软键盘（给当前获得焦点的输入框）
     */
    public void showInputMethod(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput toggles, so calling this while the keyboard is already shown can
            // hide it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * 收起view所在窗口的软键盘
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only the window holding this view is affected. The view only has to be in that
            // window, not focused.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

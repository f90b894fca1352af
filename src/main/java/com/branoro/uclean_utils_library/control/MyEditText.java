/*
 * EditText that keeps the caret at the end of its text and ignores a touch press that comes within
 * 500 ms of the previous one.
 */
package com.branoro.uclean_utils_library.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends androidx.appcompat.widget.AppCompatEditText {

    private long lastTime = 0;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Every selection change, including one made by a user tap or drag, is collapsed to the
        // end, so text can only be edited from its end.
        setSelection(getText().length());//如果选中了那么就改成从长度处开始选中，
        // 这样就保证了从文字的最后开始删除文字
    }

    //触摸事件，500毫秒内的重复按下会被忽略
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long currentTime = System.currentTimeMillis();
                // The time is updated even for ignored presses. Presses at 0, 400 and 800 ms each
                // fall within 500 ms of the one before, so only the first is handled.
                if (currentTime - lastTime < 500) {
                    lastTime = currentTime;
                    // Only ACTION_DOWN is swallowed; later move and up events of the same gesture
                    // still reach the superclass.
                    return true;
                }
                lastTime = currentTime;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

}

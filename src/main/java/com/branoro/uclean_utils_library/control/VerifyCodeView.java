/*
 * Runs a four-cell code entry. A hidden-cursor EditText from view_verify_code takes the typing.
 * Each text change copies its characters one per cell into four TextViews and moves a blinking
 * cursor view to the next empty cell. The same change notifies an optional InputCompleteListener:
 * inputComplete once at least MAX characters are present, invalidContent otherwise. Focus changes
 * show or hide the cursor by the same rule, and getEditContent returns the text last seen by the
 * watcher.
 */
package com.branoro.uclean_utils_library.control;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.uclean_utils_library.R;

/**
 * 沉浸式输入框验证
 */
public class VerifyCodeView extends RelativeLayout {
    /**
     * Sets the size of both arrays and every loop bound. The constructor fills exactly four slots
     * and the cursor switch handles lengths 0 to 4, so this value has to stay matched with them.
     */
    private static int MAX = 4;
    private EditText editText;
    private TextView[] textViews;
    private View[] cursorViews;
    /**
     * Written only by the text watcher, so it stays null until the first text change, and
     * getEditContent returns null until then.
     */
    private String inputContent;
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as parent attaches the layout, so the findViewById lookups
        // below resolve inside it.
        inflate(context, R.layout.view_verify_code, this);

        textViews = new TextView[MAX];
        cursorViews = new View[MAX];
        textViews[0] = (TextView) findViewById(R.id.tv_0);
        textViews[1] = (TextView) findViewById(R.id.tv_1);
        textViews[2] = (TextView) findViewById(R.id.tv_2);
        textViews[3] = (TextView) findViewById(R.id.tv_3);
        cursorViews[0] = findViewById(R.id.cursor_view_0);
        cursorViews[1] = findViewById(R.id.cursor_view_1);
        cursorViews[2] = findViewById(R.id.cursor_view_2);
        cursorViews[3] = findViewById(R.id.cursor_view_3);
        editText = (EditText) findViewById(R.id.edit_text_view);
        // The system cursor is hidden because the blinking cursor views mark the entry position
        // instead.
        editText.setCursorVisible(false);
        // Listeners are attached only after every array slot is filled, since both callbacks index
        // into textViews and cursorViews.
        setEditTextListener();
    }

    private void setEditTextListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                inputContent = editText.getText().toString();
                // Every keystroke calls one of the two methods, not only a change across the
                // limit. With MAX at 4, lengths 0 to 3 call invalidContent and lengths of 4 or
                // more call inputComplete.
                if (inputCompleteListener != null) {
                    if (inputContent.length() >= MAX) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }

                // Cells past the text length are blanked, so deleting a character empties its
                // cell. For example, text "12" fills cells 0 and 1 and clears cells 2 and 3. Each
                // cursor's animation is stopped here so that only the one restarted below blinks.
                for (int i = 0; i < MAX; i++) {
                    if (i < inputContent.length()) {
                        textViews[i].setText(String.valueOf(inputContent.charAt(i)));
                    } else {
                        textViews[i].setText("");
                    }
                    cursorViews[i].clearAnimation();
                }

                // The cursor goes to the cell at index length, which is the next one to fill. At
                // length 4 every cursor is hidden and no animation starts, because no cell is
                // left.
                int length = editText.getText().length();
                switch (length){
                    case 0:
                        cursorViews[0].setVisibility(VISIBLE);
                        cursorViews[1].setVisibility(GONE);
                        cursorViews[2].setVisibility(GONE);
                        cursorViews[3].setVisibility(GONE);
                        setAlphaAnimation(cursorViews[0]);
                        break;
                    case 1:
                        cursorViews[0].setVisibility(GONE);
                        cursorViews[1].setVisibility(VISIBLE);
                        cursorViews[2].setVisibility(GONE);
                        cursorViews[3].setVisibility(GONE);
                        setAlphaAnimation(cursorViews[1]);
                        break;
                    case 2:
                        cursorViews[0].setVisibility(GONE);
                        cursorViews[1].setVisibility(GONE);
                        cursorViews[2].setVisibility(VISIBLE);
                        cursorViews[3].setVisibility(GONE);
                        setAlphaAnimation(cursorViews[2]);
                        break;
                    case 3:
                        cursorViews[0].setVisibility(GONE);
                        cursorViews[1].setVisibility(GONE);
                        cursorViews[2].setVisibility(GONE);
                        cursorViews[3].setVisibility(VISIBLE);
                        setAlphaAnimation(cursorViews[3]);
                        break;
                    case 4:
                        cursorViews[0].setVisibility(GONE);
                        cursorViews[1].setVisibility(GONE);
                        cursorViews[2].setVisibility(GONE);
                        cursorViews[3].setVisibility(GONE);
                        break;
                }
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus puts the cursor on the cell the next character will go into.
                if (hasFocus) {
                    int length = editText.getText().length();
                    for (int i = 0; i < MAX; i++) {
                        cursorViews[i].setVisibility(i == length ? VISIBLE : GONE);
                    }
                    // At length 4 the loop never matches i == length, so all cursors are hidden;
                    // the guard keeps cursorViews[4] from being indexed.
                    if (length < MAX) {
                        setAlphaAnimation(cursorViews[length]);
                    }
                } else {
                    // Losing focus hides every cursor, whatever the text length.
                    cursorViews[0].setVisibility(GONE);
                    cursorViews[1].setVisibility(GONE);
                    cursorViews[2].setVisibility(GONE);
                    cursorViews[3].setVisibility(GONE);
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getEditContent() {
        return inputContent;
    }

    /**
     * Setting empty text fires the watcher, which blanks all cells, puts the blinking cursor on
     * cell 0 and calls invalidContent on any set listener.
     */
    public void clearContent() {
        editText.setText("");
    }

    /**
     * Called from the text watcher. Neither method receives the text, so callers read it with
     * getEditContent.
     */
    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }

    /**
     * Fades from full to zero opacity in 400 ms and then reverses, repeating indefinitely: an 800
     * ms blink cycle that runs until clearAnimation is called on the view.
     */
    private void setAlphaAnimation(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(400);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
    }
}

/*
 * Binds the nickname screen's header, text field, clear button and submit button to fields of a
 * ChangeNickNameActivity. Clicks on back, clear, submit and the background container all go to its
 * one onViewClicked method. Each clickable view is kept so that unbind can later detach its
 * debouncing listener after clearing the activity's fields, and unbind may be called only once.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

public class ChangeNickNameActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which uses the null value to reject a repeated call.
     */
    private ChangeNickNameActivity target;

    private View backClickView;
    private View clearBtnClickView;
    private View submitClickView;
    /**
     * The background container is bound only for clicks and is stored here solely so its listener
     * can be removed.
     */
    private View relativeLayoutClickView;

    @UiThread
    public ChangeNickNameActivity_ViewBinding(ChangeNickNameActivity target) {
        // Uses the decor view as the lookup root, which requires setContentView to have run
        // already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeNickNameActivity_ViewBinding(final ChangeNickNameActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming this field and method when the id is missing from
        // the layout. castView fails likewise when the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backClickView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap on submit sends one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearBtn' and method 'onViewClicked'");
        target.clearBtn = Utils.castView(view, R.id.clear_btn, "field 'clearBtn'", ImageView.class);
        clearBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        submitClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound with a listener only; the activity keeps no field for this view.
        view = Utils.findRequiredView(source, R.id.relativeLayout, "method 'onViewClicked'");
        relativeLayoutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeNickNameActivity target = this.target;
        // Fails fast on a second call, before any listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.topLayout = null;
        target.nickName = null;
        target.clearBtn = null;
        target.submit = null;

        // Detaching each listener removes its reference to the activity from the view.
        backClickView.setOnClickListener(null);
        backClickView = null;

        clearBtnClickView.setOnClickListener(null);
        clearBtnClickView = null;

        submitClickView.setOnClickListener(null);
        submitClickView = null;

        relativeLayoutClickView.setOnClickListener(null);
        relativeLayoutClickView = null;
    }
}

/*
 * Binds the clipboard settings screen's back button, title, header and switch to fields of a
 * ClipboardSetActivity. Only the back button gets a click handler, which calls onViewClicked.
 * unbind clears the four fields and detaches that one handler, and a second call throws
 * IllegalStateException.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

public class ClipboardSetActivity_ViewBinding implements Unbinder {
    private ClipboardSetActivity target;

    private View backClickView;

    @UiThread
    public ClipboardSetActivity_ViewBinding(ClipboardSetActivity target) {
        // Looks views up from the window's decor view, so the content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClipboardSetActivity_ViewBinding(final ClipboardSetActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming field and method if the back view is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
        // The switch gets no listener here, because the activity attaches its own change listener
        // in initEvent.
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.clipboard_setting_switch, "field 'mSwitch'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipboardSetActivity target = this.target;
        // The null target marks a binding that was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.topLayout = null;
        target.mSwitch = null;

        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}

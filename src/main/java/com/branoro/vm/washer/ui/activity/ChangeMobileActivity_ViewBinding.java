/*
 * Connects the views of the change-mobile screen to fields of a ChangeMobileActivity and sends
 * clicks on four views to its single onViewClicked handler, which tells them apart by the clicked
 * view. The constructor looks each view up by id under a root view and casts it to the field's
 * type. For each clickable view it installs a debouncing listener and keeps the view so unbind can
 * detach the listener later. unbind reverses all of this and may run only once per binding.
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

public class ChangeMobileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a non-null value means the bindings are still live.
     */
    private ChangeMobileActivity target;

    private View backClickView;
    private View getVerifyCodeClickView;
    private View submitClickView;
    /**
     * Kept only for unbinding, because the layout view gets a click handler but no field on the
     * activity.
     */
    private View layoutClickView;

    @UiThread
    public ChangeMobileActivity_ViewBinding(ChangeMobileActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeMobileActivity_ViewBinding(final ChangeMobileActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, with this description in its message,
        // when no view with this id exists under source. castView fails the same way when the view
        // found is not an ImageView.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backClickView = view;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
        // fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
        target.changeMobileRemindTv2 = Utils.findRequiredViewAsType(source, R.id.change_mobile_remind_tv2, "field 'changeMobileRemindTv2'", TextView.class);
        target.newMobile = Utils.findRequiredViewAsType(source, R.id.new_mobile, "field 'newMobile'", EditText.class);
        target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'getVerifyCode' and method 'onViewClicked'");
        target.getVerifyCode = Utils.castView(view, R.id.get_verify_code, "field 'getVerifyCode'", TextView.class);
        getVerifyCodeClickView = view;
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
        // Only a click handler is wired here. The description names no field, since the activity
        // has none for this view.
        view = Utils.findRequiredView(source, R.id.layout, "method 'onViewClicked'");
        layoutClickView = view;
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
        ChangeMobileActivity target = this.target;
        // A second unbind call fails here instead of touching listeners that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.topLayout = null;
        target.changeMobileRemindTv2 = null;
        target.newMobile = null;
        target.verifyCode = null;
        target.getVerifyCode = null;
        target.submit = null;

        // Removing each listener drops the anonymous listener's reference to the activity, so a
        // view that outlives the activity no longer keeps it reachable.
        backClickView.setOnClickListener(null);
        backClickView = null;

        getVerifyCodeClickView.setOnClickListener(null);
        getVerifyCodeClickView = null;

        submitClickView.setOnClickListener(null);
        submitClickView = null;

        layoutClickView.setOnClickListener(null);
        layoutClickView = null;
    }
}

/*
 * Connects TestUrlActivity's view fields and its click handler to views found under a root view,
 * and later undoes that connection. The constructor looks up each view by id and fails at once if
 * one is missing or has the wrong type. It stores back, title and topLayout in the activity and
 * sends clicks on back and on the three test entries to onViewClicked through debouncing
 * listeners. It keeps its own references to the four clickable views so that unbind can detach
 * their listeners. unbind can run only once.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

public class TestUrlActivity_ViewBinding implements Unbinder {

    private TestUrlActivity target;

    private View backView;

    private View urlView1;

    private View urlView2;

    private View urlView3;

    @UiThread
    public TestUrlActivity_ViewBinding(TestUrlActivity target) {
        // The window's decor view serves as the root, so the activity's content view has to be set
        // before this runs or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TestUrlActivity_ViewBinding(TestUrlActivity target, View source) {
        this.target = target;

        View view;
        // The description text ends up in the error raised when the id is absent and names both
        // the field and the method that needed the view.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
        // The three test entries have no field in the activity, so the only reference kept to them
        // is the one held here.
        view = Utils.findRequiredView(source, R.id.test_url_view1, "method 'onViewClicked'");
        urlView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.test_url_view2, "method 'onViewClicked'");
        urlView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.test_url_view3, "method 'onViewClicked'");
        urlView3 = view;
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
        TestUrlActivity target = this.target;
        // target is cleared on the first call, so a second call reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.title = null;
        target.topLayout = null;

        // Listeners are removed through the stored views instead of the activity's fields, because
        // the test entries can only be reached this way.
        backView.setOnClickListener(null);
        backView = null;
        urlView1.setOnClickListener(null);
        urlView1 = null;
        urlView2.setOnClickListener(null);
        urlView2 = null;
        urlView3.setOnClickListener(null);
        urlView3 = null;
    }
}

/*
 * Connects PermissionSetActivity to its views. The constructor looks up each required id under a
 * source view and fills the activity's back, title, topLayout and contentRecommendLayout fields.
 * Clicks on back and the eight permission rows go to onViewClicked through debouncing listeners.
 * The clicked views are kept in fields so unbind can detach their listeners and clear every
 * reference, which it allows only once.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

public class PermissionSetActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, where a null value marks the binding as already released.
     */
    private PermissionSetActivity target;

    /**
     * Kept only so unbind can remove this listener; the other view fields serve the same purpose
     * for their rows.
     */
    private View backView;

    private View permissionLayout8View;

    private View permissionLayout1View;

    private View permissionLayout2View;

    private View permissionLayout3View;

    private View permissionLayout4View;

    private View permissionLayout5View;

    private View permissionLayout6View;

    private View permissionLayout7View;

    @UiThread
    public PermissionSetActivity_ViewBinding(PermissionSetActivity target) {
        // Uses the window's decor view as the search root, so the activity must have set its
        // content view before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PermissionSetActivity_ViewBinding(final PermissionSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails, quoting the given description, when the id is absent under
        // source, so a layout missing any of these ids stops binding here.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        // castView checks the found view against ImageView before assigning, so a wrong widget
        // type fails here rather than at first use.
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // The debouncing listener drops rapid repeat taps. Each anonymous listener captures
        // target, which is why unbind must remove them.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // title and topLayout take no clicks, so a typed lookup is enough for them.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
        // Row 8 is both a stored field and a click source, and is cast to RelativeLayout; rows 1
        // to 7 are click sources only.
        view = Utils.findRequiredView(source, R.id.permission_layout8, "field 'contentRecommendLayout' and method 'onViewClicked'");
        target.contentRecommendLayout = Utils.castView(view, R.id.permission_layout8, "field 'contentRecommendLayout'", RelativeLayout.class);
        permissionLayout8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The remaining rows are not stored on the activity; their views are kept here only for
        // later listener removal.
        view = Utils.findRequiredView(source, R.id.permission_layout1, "method 'onViewClicked'");
        permissionLayout1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.permission_layout2, "method 'onViewClicked'");
        permissionLayout2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.permission_layout3, "method 'onViewClicked'");
        permissionLayout3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.permission_layout4, "method 'onViewClicked'");
        permissionLayout4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.permission_layout5, "method 'onViewClicked'");
        permissionLayout5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.permission_layout6, "method 'onViewClicked'");
        permissionLayout6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.permission_layout7, "method 'onViewClicked'");
        permissionLayout7View = view;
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
        PermissionSetActivity target = this.target;
        // A second call throws instead of passing silently, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so they stop pointing at views that are being released.
        target.back = null;
        target.title = null;
        target.topLayout = null;
        target.contentRecommendLayout = null;

        // Each listener is removed before its view reference is dropped, since the listeners hold
        // target and would keep the activity reachable from its views.
        backView.setOnClickListener(null);
        backView = null;
        permissionLayout8View.setOnClickListener(null);
        permissionLayout8View = null;
        permissionLayout1View.setOnClickListener(null);
        permissionLayout1View = null;
        permissionLayout2View.setOnClickListener(null);
        permissionLayout2View = null;
        permissionLayout3View.setOnClickListener(null);
        permissionLayout3View = null;
        permissionLayout4View.setOnClickListener(null);
        permissionLayout4View = null;
        permissionLayout5View.setOnClickListener(null);
        permissionLayout5View = null;
        permissionLayout6View.setOnClickListener(null);
        permissionLayout6View = null;
        permissionLayout7View.setOnClickListener(null);
        permissionLayout7View = null;
    }
}

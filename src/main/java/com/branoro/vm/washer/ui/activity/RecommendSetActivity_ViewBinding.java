/*
 * Binds the recommendation screen's back button, title, top bar and switch into the activity, and
 * sends back button clicks to onViewClicked. When no root is given, it uses the window's decor
 * view. Only the back view gets a listener, so it is the only view kept. unbind clears the
 * activity fields and that listener once; a second call throws.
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

public class RecommendSetActivity_ViewBinding implements Unbinder {
  private RecommendSetActivity target;

  private View viewBack;

  @UiThread
  public RecommendSetActivity_ViewBinding(RecommendSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendSetActivity_ViewBinding(final RecommendSetActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: binding fails with an error naming the back field and onViewClicked if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // The debouncing listener makes a fast double tap on back call onViewClicked once, so finish
    // is not requested twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.recommend_setting_switch, "field 'mSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendSetActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind stops at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.topLayout = null;
    target.mSwitch = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

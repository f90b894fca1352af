/*
 * Connects WeexUpdateLoadingActivity's bound fields to the views in its layout and sends
 * back-button clicks to onViewClicked; unbind reverses all of it exactly once. The one-argument
 * constructor searches the window's decor view, so the content view must already be set when it
 * runs.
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

public class WeexUpdateLoadingActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null while bound; unbind uses null to detect a second call.
   */
  private WeexUpdateLoadingActivity target;

  /**
   * Kept only so unbind can detach the click listener it installed.
   */
  private View backView;

  @UiThread
  public WeexUpdateLoadingActivity_ViewBinding(WeexUpdateLoadingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeexUpdateLoadingActivity_ViewBinding(final WeexUpdateLoadingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has a different type, so the layout must contain every bound id.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.loadingTv = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'loadingTv'", TextView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeexUpdateLoadingActivity target = this.target;
    // A second unbind fails loudly instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.back = null;
    target.title = null;
    target.img = null;
    target.loadingTv = null;
    target.tv = null;

    // Detaching the listener drops its reference to the activity along with the view.
    backView.setOnClickListener(null);
    backView = null;
  }
}

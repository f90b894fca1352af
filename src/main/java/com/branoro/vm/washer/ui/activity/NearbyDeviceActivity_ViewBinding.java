/*
 * Looks up NearbyDeviceActivity's header, location text, five category radio buttons, radio group
 * and view pager under the source view and stores them in the activity's fields. The back and
 * reLocation views both get a debounced listener that passes the clicked view to the same
 * onViewClicked. Both clicked views are also kept in this binder's private fields, so unbind() can
 * detach their listeners after clearing the activity's fields. A second unbind() throws.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

/**
 * Binds NearbyDeviceActivity's views and its back and re-locate clicks; unbind() reverses both.
 */
public class NearbyDeviceActivity_ViewBinding implements Unbinder {
  private NearbyDeviceActivity target;

  /**
   * Binder-owned reference kept only so unbind() can remove the listener; target.back points at
   * the same view but is nulled first.
   */
  private View viewBack;

  /**
   * reLocation has no field on the activity, so this is the only reference to it.
   */
  private View viewReLocation;

  @UiThread
  public NearbyDeviceActivity_ViewBinding(NearbyDeviceActivity target) {
    // The decor-view form must run after setContentView, or every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearbyDeviceActivity_ViewBinding(final NearbyDeviceActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click, so R.id.back must be an ImageView or
    // castView throws.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener ignores a second click before the first is handled, so a rapid
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.airconditioner = Utils.findRequiredViewAsType(source, R.id.airconditioner, "field 'airconditioner'", RadioButton.class);
    target.washer = Utils.findRequiredViewAsType(source, R.id.washer, "field 'washer'", RadioButton.class);
    target.water = Utils.findRequiredViewAsType(source, R.id.water, "field 'water'", RadioButton.class);
    target.shower = Utils.findRequiredViewAsType(source, R.id.shower, "field 'shower'", RadioButton.class);
    target.wind = Utils.findRequiredViewAsType(source, R.id.wind, "field 'wind'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    // Bound only for its click, but it is still required: a layout without reLocation throws here,
    // after the fields above are already set.
    view = Utils.findRequiredView(source, R.id.reLocation, "method 'onViewClicked'");
    viewReLocation = view;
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
    NearbyDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind() fails at the check above rather than running
    // again.
    this.target = null;

    target.back = null;
    target.title = null;
    target.topLayout = null;
    target.locationTv = null;
    target.airconditioner = null;
    target.washer = null;
    target.water = null;
    target.shower = null;
    target.wind = null;
    target.radioGroup = null;
    target.viewPager = null;

    // The anonymous listeners capture the activity, so each is set to null to drop that reference
    // from the views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewReLocation.setOnClickListener(null);
    viewReLocation = null;
  }
}

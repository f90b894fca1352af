/*
 * Wires the login-choice screen's views to ThirdLoginActivity: it looks up each required view by
 * id in the given root, stores the back button and checkbox in the activity's fields, and gives
 * seven views debounced click listeners that all call the activity's onViewClicked. The
 * listener-bearing views are kept in fields so unbind can later detach them. Unbind clears the
 * activity fields and listeners, and works only once.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

public class ThirdLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings are already cleared.
   */
  private ThirdLoginActivity target;

  /**
   * Each view held here carries a click listener that captures the activity, and unbind uses these
   * references to remove them.
   */
  private View viewBack;

  private View viewWechatLoginLayout;

  private View viewQqLoginLayout;

  private View viewMobileLoginTv;

  private View viewProtocolTv;

  private View viewProtocolTv2;

  private View viewProtocolLayout;

  @UiThread
  public ThirdLoginActivity_ViewBinding(ThirdLoginActivity target) {
    // The window's decor view is used as the search root, so any view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdLoginActivity_ViewBinding(final ThirdLoginActivity target, View source) {
    this.target = target;

    View view;
    // If the id is not found, ButterKnife throws, and the description string is used in the error
    // message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // Every listener here calls the same onViewClicked, so that method must tell the views apart
    // by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The checkbox is bound only as a field, and no click listener is attached to it.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.wechat_login_layout, "method 'onViewClicked'");
    viewWechatLoginLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_login_layout, "method 'onViewClicked'");
    viewQqLoginLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_login_tv, "method 'onViewClicked'");
    viewMobileLoginTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_tv, "method 'onViewClicked'");
    viewProtocolTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_tv2, "method 'onViewClicked'");
    viewProtocolTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_layout, "method 'onViewClicked'");
    viewProtocolLayout = view;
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
    ThirdLoginActivity target = this.target;
    // A second call to unbind throws here instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.checkbox = null;

    // Clearing each listener removes the views' reference to the activity through the anonymous
    // listener classes.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewWechatLoginLayout.setOnClickListener(null);
    viewWechatLoginLayout = null;
    viewQqLoginLayout.setOnClickListener(null);
    viewQqLoginLayout = null;
    viewMobileLoginTv.setOnClickListener(null);
    viewMobileLoginTv = null;
    viewProtocolTv.setOnClickListener(null);
    viewProtocolTv = null;
    viewProtocolTv2.setOnClickListener(null);
    viewProtocolTv2 = null;
    viewProtocolLayout.setOnClickListener(null);
    viewProtocolLayout = null;
  }
}

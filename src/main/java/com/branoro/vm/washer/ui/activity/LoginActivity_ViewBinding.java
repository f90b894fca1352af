/*
 * Wires LoginActivity's four annotated fields and four click targets to views under a root view,
 * and sends every click to onViewClicked through debouncing listeners. next_btn and empty are both
 * fields and click targets, while layout and back only take clicks. unbind nulls the fields,
 * removes all four listeners and throws if it is called again.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewNextBtn;

  private View viewEmpty;

  private View viewLayout;

  private View viewBack;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name when the id is missing from the
    // layout.
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mobileEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", Button.class);
    viewNextBtn = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap on
    // next sends a single request or navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.empty, "field 'empty' and method 'onViewClicked'");
    target.empty = Utils.castView(view, R.id.empty, "field 'empty'", ImageView.class);
    viewEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'loginTv'", TextView.class);
    // layout and back have no field, only a click handler. They are kept in viewLayout and
    // viewBack so unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.layout, "method 'onViewClicked'");
    viewLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // The first call nulls target, so any later call fails here before touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEt = null;
    target.nextBtn = null;
    target.empty = null;
    target.loginTv = null;

    // Every view given a listener in the constructor is kept in its own field, so all four
    // listeners can be removed here even for views that have no field on the activity.
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
    viewLayout.setOnClickListener(null);
    viewLayout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

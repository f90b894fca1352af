/*
 * Wires the cancellation screen's views to UnRegisterUserInfoActivity. It assigns eight view
 * fields by id from the given root. Six views, three of them also stored as fields, get debounced
 * click listeners that forward to onViewClicked. Unbind nulls the fields, which the activity's
 * countdown checks for, and detaches each listener once. A second call throws.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

public class UnRegisterUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the bindings as cleared.
   */
  private UnRegisterUserInfoActivity target;

  /**
   * The six listener-bearing views are held so unbind can detach their listeners.
   */
  private View viewBack;

  private View viewGetVerifyCode;

  private View viewCheckboxLayout;

  private View viewLayout;

  private View viewText4;

  private View viewSubmit;

  @UiThread
  public UnRegisterUserInfoActivity_ViewBinding(UnRegisterUserInfoActivity target) {
    // Uses the window's decor view as the root, so the whole layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnRegisterUserInfoActivity_ViewBinding(final UnRegisterUserInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view. A missing id or a wrong type throws
    // with the field description.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // The listener captures the activity, and onViewClicked switches on v.getId() to act.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", EditText.class);
    // getVerifyCode is both a field, which the countdown updates, and a click target that requests
    // a code.
    view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'getVerifyCode' and method 'onViewClicked'");
    target.getVerifyCode = Utils.castView(view, R.id.get_verify_code, "field 'getVerifyCode'", TextView.class);
    viewGetVerifyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // layout, checkbox_layout and text4 are only click targets, and no field holds them.
    view = Utils.findRequiredView(source, R.id.layout, "method 'onViewClicked'");
    viewLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox_layout, "method 'onViewClicked'");
    viewCheckboxLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text4, "method 'onViewClicked'");
    viewText4 = view;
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
    UnRegisterUserInfoActivity target = this.target;
    // Reached on a repeated unbind, which throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.back = null;
    target.title = null;
    target.checkbox = null;
    target.text2 = null;
    target.verifyCode = null;
    // After this the activity's countdown callbacks see null and skip updating the view.
    target.getVerifyCode = null;
    target.submit = null;

    // Removing each listener drops the views' reference to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGetVerifyCode.setOnClickListener(null);
    viewGetVerifyCode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewLayout.setOnClickListener(null);
    viewLayout = null;
    viewCheckboxLayout.setOnClickListener(null);
    viewCheckboxLayout = null;
    viewText4.setOnClickListener(null);
    viewText4 = null;
  }
}

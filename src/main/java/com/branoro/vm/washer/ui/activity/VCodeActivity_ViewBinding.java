/*
 * Connects VCodeActivity's layout to its fields and its click handler. The constructor looks up
 * each view by id and assigns the bound fields. It then attaches a debouncing click listener that
 * forwards to onViewClicked, and unbind reverses these steps. Views that carry listeners are kept
 * in fields so that unbind can detach them.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.uclean_utils_library.control.VerifyCodeView;
import com.branoro.vm.washer.R;

public class VCodeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private VCodeActivity target;

  private View getVcodeView;

  private View getVoiceCodeView;

  private View layoutView;

  private View backView;

  private View feedbackView;

  @UiThread
  public VCodeActivity_ViewBinding(VCodeActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VCodeActivity_ViewBinding(final VCodeActivity target, View source) {
    this.target = target;

    View view;
    target.vcodeTv = Utils.findRequiredViewAsType(source, R.id.vcode_tv, "field 'vcodeTv'", TextView.class);
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'verifyCodeView'", VerifyCodeView.class);
    // get_vcode is both a bound field and a click target, so it is looked up once, cast, and given
    // its listener.
    view = Utils.findRequiredView(source, R.id.get_vcode, "field 'getVcode' and method 'onViewClicked'");
    target.getVcode = Utils.castView(view, R.id.get_vcode, "field 'getVcode'", TextView.class);
    getVcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_voice_code, "field 'getVoiceCode' and method 'onViewClicked'");
    target.getVoiceCode = Utils.castView(view, R.id.get_voice_code, "field 'getVoiceCode'", TextView.class);
    getVoiceCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vcodeError = Utils.findRequiredViewAsType(source, R.id.vcode_error, "field 'vcodeError'", TextView.class);
    // layout, back and feedback_tv are click targets only, and no field on the activity holds
    // them.
    view = Utils.findRequiredView(source, R.id.layout, "method 'onViewClicked'");
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_tv, "method 'onViewClicked'");
    feedbackView = view;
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
    VCodeActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, which is why its timer and callback code
    // checks them before use.
    target.vcodeTv = null;
    target.verifyCodeView = null;
    target.getVcode = null;
    target.getVoiceCode = null;
    target.vcodeError = null;

    getVcodeView.setOnClickListener(null);
    getVcodeView = null;
    getVoiceCodeView.setOnClickListener(null);
    getVoiceCodeView = null;
    layoutView.setOnClickListener(null);
    layoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}

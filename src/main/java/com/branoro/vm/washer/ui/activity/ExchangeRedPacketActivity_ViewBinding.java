/*
 * Binds ExchangeRedPacketActivity to its layout. It fills the back, title, top layout, top text
 * and input fields, and routes clicks on back, the top text and the submit button to the
 * activity's onViewClicked. unbind nulls those fields and detaches the three listeners, and it may
 * run only once.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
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

public class ExchangeRedPacketActivity_ViewBinding implements Unbinder {
  private ExchangeRedPacketActivity target;

  private View viewBack;

  private View viewTopTv;

  private View viewBtn;

  @UiThread
  public ExchangeRedPacketActivity_ViewBinding(ExchangeRedPacketActivity target) {
    // Uses the window decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeRedPacketActivity_ViewBinding(final ExchangeRedPacketActivity target, View source) {
    this.target = target;

    View view;
    // Back is both a field and a click source, so it is looked up once as a plain View and then
    // cast; a missing id or a wrong type fails here with the given description.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.top_tv, "field 'topTv' and method 'onViewClicked'");
    target.topTv = Utils.castView(view, R.id.top_tv, "field 'topTv'", TextView.class);
    viewTopTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    // The submit button only gets a listener, and no field holds it.
    view = Utils.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    viewBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeRedPacketActivity target = this.target;
    // Clearing target first makes a second call throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.topLayout = null;
    target.topTv = null;
    target.et = null;

    // The saved views are kept only so that their listeners, which capture the activity, can be
    // removed here.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTopTv.setOnClickListener(null);
    viewTopTv = null;
    viewBtn.setOnClickListener(null);
    viewBtn = null;
  }
}

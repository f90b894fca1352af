/*
 * Binds the program manager screen's title, back button, top bar and list into the activity, and
 * sends back button clicks to onViewClicked. The one-argument constructor uses the window's decor
 * view as the root. The list's adapter and layout manager are left to the activity. unbind nulls
 * the fields, removes the single listener, and throws if it is called again.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

public class ProgramManagerActivity_ViewBinding implements Unbinder {
  private ProgramManagerActivity target;

  private View viewBack;

  @UiThread
  public ProgramManagerActivity_ViewBinding(ProgramManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgramManagerActivity_ViewBinding(final ProgramManagerActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Binding fails with an error naming this field and method if the back id is missing. The view
    // is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    // Only the RecyclerView itself is bound here; the activity supplies its adapter later.
    target.programManagerRecyclerview = Utils.findRequiredViewAsType(source, R.id.program_manager_recyclerview, "field 'programManagerRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramManagerActivity target = this.target;
    // A null target means bindings were already cleared, so a repeated unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.topLayout = null;
    target.programManagerRecyclerview = null;

    // Removing the listener drops the reference it holds to the activity through target.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

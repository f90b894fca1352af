/*
 * Binds ExchangeRedPacketListActivity to its layout. Back is looked up as both a field and a click
 * source that calls onViewClicked, while the title, view stub, top layout, refresh layout and
 * recycler view are looked up as fields only. unbind nulls all six fields and detaches the back
 * listener, and it may run only once.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.uclean_utils_library.control.SlideRecyclerView;
import com.branoro.vm.washer.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExchangeRedPacketListActivity_ViewBinding implements Unbinder {
  private ExchangeRedPacketListActivity target;

  private View viewBack;

  @UiThread
  public ExchangeRedPacketListActivity_ViewBinding(ExchangeRedPacketListActivity target) {
    // Looks ids up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeRedPacketListActivity_ViewBinding(final ExchangeRedPacketListActivity target,
      View source) {
    this.target = target;

    View view;
    // Fetched once as a View and then cast, because the same view both fills a field and gets the
    // listener.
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
    // Bound as a ViewStub, so the activity must inflate it before it can use the placeholder
    // inside.
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewstub, "field 'viewStub'", ViewStub.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.slideRecyclerView, "field 'recyclerView'", SlideRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeRedPacketListActivity target = this.target;
    // Throws on a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.viewStub = null;
    target.topLayout = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    // Only back had a listener, so it is the only view kept and detached.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

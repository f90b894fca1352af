/*
 * Fills WindFragment's five bound view fields from its root view and clears them again. The
 * constructor looks up each id with findRequiredViewAsType, which throws if the view is missing or
 * has another type. unbind sets the same fields to null, and WindFragment checks refreshLayout for
 * null to tell that its views are gone.
 */
package com.branoro.vm.washer.ui.activity.nearby_fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.uclean_utils_library.control.RecyclerForNestedScrollView;
import com.branoro.vm.washer.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WindFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that marks the binding as used up.
   */
  private WindFragment target;

  @UiThread
  public WindFragment_ViewBinding(WindFragment target, View source) {
    this.target = target;

    target.recyclerForNestedScrollView = Utils.findRequiredViewAsType(source, R.id.recycler_scrollView, "field 'recyclerForNestedScrollView'", RecyclerForNestedScrollView.class);
    target.nearbyDeviceRecyclerview = Utils.findRequiredViewAsType(source, R.id.nearby_device_recyclerview, "field 'nearbyDeviceRecyclerview'", RecyclerView.class);
    target.placeHolderLayout = Utils.findRequiredViewAsType(source, R.id.place_holder_layout, "field 'placeHolderLayout'", ViewStub.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.bottomTv = Utils.findRequiredViewAsType(source, R.id.bottom_tv, "field 'bottomTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WindFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerForNestedScrollView = null;
    target.nearbyDeviceRecyclerview = null;
    target.placeHolderLayout = null;
    target.refreshLayout = null;
    target.bottomTv = null;
  }
}

/*
 * Connects ShowerFragment's bound fields to views under the given root view and clears them in
 * unbind, which may run only once. It sets no listeners, so unbinding only releases the fields.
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

public class ShowerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null to reject a second call.
   */
  private ShowerFragment target;

  @UiThread
  public ShowerFragment_ViewBinding(ShowerFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when its id is missing or the view
    // has the wrong type, so the shared fragment layout must contain all five ids.
    target.recyclerForNestedScrollView = Utils.findRequiredViewAsType(source, R.id.recycler_scrollView, "field 'recyclerForNestedScrollView'", RecyclerForNestedScrollView.class);
    target.nearbyDeviceRecyclerview = Utils.findRequiredViewAsType(source, R.id.nearby_device_recyclerview, "field 'nearbyDeviceRecyclerview'", RecyclerView.class);
    target.placeHolderLayout = Utils.findRequiredViewAsType(source, R.id.place_holder_layout, "field 'placeHolderLayout'", ViewStub.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.bottomTv = Utils.findRequiredViewAsType(source, R.id.bottom_tv, "field 'bottomTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowerFragment target = this.target;
    // Calling unbind twice throws rather than repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerForNestedScrollView = null;
    target.nearbyDeviceRecyclerview = null;
    target.placeHolderLayout = null;
    // After this is null, ShowerFragment's response handlers stop touching the UI, while
    // getInfoFail still rolls page back.
    target.refreshLayout = null;
    target.bottomTv = null;
  }
}

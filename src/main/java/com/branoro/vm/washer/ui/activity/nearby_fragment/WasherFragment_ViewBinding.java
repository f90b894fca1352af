/*
 * Binds the views of a WasherFragment by id and releases them on unbind. The constructor looks up
 * each required view in the source view and assigns it to the matching field of the fragment.
 * unbind nulls the same fields, which is why the fragment's callbacks check refreshLayout for
 * null.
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

public class WasherFragment_ViewBinding implements Unbinder {
  private WasherFragment target;

  @UiThread
  public WasherFragment_ViewBinding(WasherFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so the
    // layout must hold all seven bound views, including the not yet inflated ViewStub.
    target.recyclerForNestedScrollView = Utils.findRequiredViewAsType(source, R.id.recycler_scrollView, "field 'recyclerForNestedScrollView'", RecyclerForNestedScrollView.class);
    target.nearbyDeviceRecyclerview = Utils.findRequiredViewAsType(source, R.id.nearby_device_recyclerview, "field 'nearbyDeviceRecyclerview'", RecyclerView.class);
    target.useWasherLatelyRecyclerview = Utils.findRequiredViewAsType(source, R.id.use_washer_lately_recyclerview, "field 'useWasherLatelyRecyclerview'", RecyclerView.class);
    target.latelyWasherTv = Utils.findRequiredViewAsType(source, R.id.lately_washer_tv, "field 'latelyWasherTv'", TextView.class);
    target.placeHolderLayout = Utils.findRequiredViewAsType(source, R.id.place_holder_layout, "field 'placeHolderLayout'", ViewStub.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.bottomTv = Utils.findRequiredViewAsType(source, R.id.bottom_tv, "field 'bottomTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WasherFragment target = this.target;
    // A second unbind throws, because target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerForNestedScrollView = null;
    target.nearbyDeviceRecyclerview = null;
    target.useWasherLatelyRecyclerview = null;
    target.latelyWasherTv = null;
    target.placeHolderLayout = null;
    target.refreshLayout = null;
    target.bottomTv = null;
  }
}

/*
 * Binds the views of an order screen onto an OrderFragment's fields and routes clicks on three of
 * them to the fragment's onViewClicked handler. The constructor looks up each view in the given
 * source view by id, and fails if any is absent or of the wrong type. It also keeps its own
 * references to the three clickable views. unbind is meant to be called once after the binding is
 * built: it clears the fragment's fields and detaches the click listeners, and a second call
 * throws.
 */
package com.branoro.vm.washer.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private OrderFragment target;

  /**
   * Kept apart from the fragment's own field so that unbind can still remove the listener after it
   * has nulled the fragment's fields.
   */
  private View viewAdvertImg;

  private View viewCheckHistoryOrderTv;

  private View viewBannerCloseImg;

  /**
   * Must run on the UI thread. Each lookup throws if its id is missing from source or the view has
   * another type; the message names the field, and for clickable views the method, so a layout
   * mismatch is easy to trace.
   */
  @UiThread
  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    View view;
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewstub, "field 'viewStub'", ViewStub.class);
    target.orderIngTv = Utils.findRequiredViewAsType(source, R.id.order_ing_tv, "field 'orderIngTv'", TextView.class);
    target.rlAdvertLayout = Utils.findRequiredViewAsType(source, R.id.rl_advert_layout, "field 'rlAdvertLayout'", RelativeLayout.class);
    // Clickable views are first found as plain Views, so the listener goes on the same reference
    // that is kept for unbind; the view is then cast for the fragment's typed field.
    view = Utils.findRequiredView(source, R.id.advert_img, "field 'advertImg' and method 'onViewClicked'");
    target.advertImg = Utils.castView(view, R.id.advert_img, "field 'advertImg'", ImageView.class);
    viewAdvertImg = view;
    // The debouncing listener collapses rapid repeat clicks. All three clickable views call the
    // same onViewClicked, so that method must tell them apart by the view it receives, for example
    // by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_history_order_tv, "field 'checkHistoryOrderTv' and method 'onViewClicked'");
    target.checkHistoryOrderTv = Utils.castView(view, R.id.check_history_order_tv, "field 'checkHistoryOrderTv'", TextView.class);
    viewCheckHistoryOrderTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.orderRecyclerview = Utils.findRequiredViewAsType(source, R.id.order_recyclerview, "field 'orderRecyclerview'", RecyclerView.class);
    target.historyOrderLayout = Utils.findRequiredViewAsType(source, R.id.history_order_layout, "field 'historyOrderLayout'", LinearLayout.class);
    target.orderViewRecyclerview = Utils.findRequiredViewAsType(source, R.id.order_view_recyclerview, "field 'orderViewRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.banner_close_img, "field 'bannerCloseImg' and method 'onViewClicked'");
    target.bannerCloseImg = Utils.castView(view, R.id.banner_close_img, "field 'bannerCloseImg'", ImageView.class);
    viewBannerCloseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bottomImgLayout = Utils.findRequiredViewAsType(source, R.id.bottom_img_layout, "field 'bottomImgLayout'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call it. The target is read into a local before the field
   * is reset, so the clearing below still reaches the fragment; a second call finds null and
   * throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.refreshLayout = null;
    target.title = null;
    target.viewStub = null;
    target.orderIngTv = null;
    target.rlAdvertLayout = null;
    target.advertImg = null;
    target.checkHistoryOrderTv = null;
    target.orderRecyclerview = null;
    target.historyOrderLayout = null;
    target.orderViewRecyclerview = null;
    target.bannerCloseImg = null;
    target.bottomImgLayout = null;

    // Listeners are removed through the binding's own references because the fragment's fields
    // were already nulled above.
    viewAdvertImg.setOnClickListener(null);
    viewAdvertImg = null;
    viewCheckHistoryOrderTv.setOnClickListener(null);
    viewCheckHistoryOrderTv = null;
    viewBannerCloseImg.setOnClickListener(null);
    viewBannerCloseImg = null;
  }
}

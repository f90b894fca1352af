/*
 * Wires HomeFragment to its inflated layout. Twenty-one view fields are looked up by id under the
 * given source view, and eight ids get a debounced listener that passes the clicked view to the
 * one onViewClicked method. notice_tv2, banner_close_img1 and location_tv are both fields and
 * click targets. The other five clicked views are held only by this binder. unbind() nulls the
 * twenty-one fragment fields, then detaches and forgets all eight listeners, and throws if it is
 * called a second time.
 */
package com.branoro.vm.washer.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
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
import com.youth.banner.Banner;

/**
 * Binds HomeFragment's views and its click targets to onViewClicked; unbind() reverses both. The
 * last click id is the literal that HomeFragment's @OnClick names.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Binder-owned references to the clicked views, kept only so unbind() can remove their
   * listeners.
   */
  private View viewScanLayout;

  private View viewRedPaperLayout;

  private View viewTicketLayout;

  private View viewNearDeviceLayout;

  private View viewNoticeTv2;

  private View viewBannerCloseImg1;

  private View viewNotificationIcon;

  private View viewLocationTv;

  /**
   * There is no decor-view form here, so the caller must pass the fragment's inflated view as
   * source. Every id below is required, and a missing one throws part-way with earlier fields
   * already set.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // location_tv is looked up here for the field and again below for its click; both lookups use
    // the same id under the same source, so they return the same view.
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'locationTv'", TextView.class);
    target.locationIcon = Utils.findRequiredViewAsType(source, R.id.location_icon, "field 'locationIcon'", ImageView.class);
    target.informationNum = Utils.findRequiredViewAsType(source, R.id.information_num, "field 'informationNum'", TextView.class);
    target.noticeLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'noticeLayout'", RelativeLayout.class);
    target.noticeTv = Utils.findRequiredViewAsType(source, R.id.notice_tv, "field 'noticeTv'", TextView.class);
    // Field and click share one lookup, so notice_tv2 must be a TextView or castView throws.
    view = Utils.findRequiredView(source, R.id.notice_tv2, "field 'noticeTv2' and method 'onViewClicked'");
    target.noticeTv2 = Utils.castView(view, R.id.notice_tv2, "field 'noticeTv2'", TextView.class);
    viewNoticeTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.indexTopBannerLayout = Utils.findRequiredViewAsType(source, R.id.index_top_banner_layout, "field 'indexTopBannerLayout'", ConstraintLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_Layout, "field 'bannerLayout'", RelativeLayout.class);
    target.rlBannerLayout = Utils.findRequiredViewAsType(source, R.id.rl_banner_layout, "field 'rlBannerLayout'", RelativeLayout.class);
    // The same shared lookup applies, so banner_close_img1 must be an ImageView.
    view = Utils.findRequiredView(source, R.id.banner_close_img1, "field 'bannerCloseImg1' and method 'onViewClicked'");
    target.bannerCloseImg1 = Utils.castView(view, R.id.banner_close_img1, "field 'bannerCloseImg1'", ImageView.class);
    viewBannerCloseImg1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // banner and topBanner are separate Banner views under distinct ids, and each needs its own
    // field.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.applicationRecyclerview = Utils.findRequiredViewAsType(source, R.id.application_recyclerview, "field 'applicationRecyclerview'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.weexLayout = Utils.findRequiredViewAsType(source, R.id.weex_layout, "field 'weexLayout'", FrameLayout.class);
    target.topBanner = Utils.findRequiredViewAsType(source, R.id.top_banner, "field 'topBanner'", Banner.class);
    target.redPaperTv = Utils.findRequiredViewAsType(source, R.id.red_paper_tv, "field 'redPaperTv'", TextView.class);
    target.ticketTv = Utils.findRequiredViewAsType(source, R.id.ticket_tv, "field 'ticketTv'", TextView.class);
    target.advertisementRecyclerview = Utils.findRequiredViewAsType(source, R.id.advertisement_recyclerview, "field 'advertisementRecyclerview'", RecyclerView.class);
    target.welfareRecyclerview = Utils.findRequiredViewAsType(source, R.id.welfare_recyclerview, "field 'welfareRecyclerview'", RecyclerView.class);
    target.welfareCenterLayout = Utils.findRequiredViewAsType(source, R.id.welfare_center_layout, "field 'welfareCenterLayout'", LinearLayout.class);
    target.welfareCetnerTv = Utils.findRequiredViewAsType(source, R.id.welfare_center_tv, "field 'welfareCetnerTv'", TextView.class);
    // From here the ids are click-only; the fragment keeps no field for them, and each passes its
    // view to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.scan_layout, "method 'onViewClicked'");
    viewScanLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_paper_Layout, "method 'onViewClicked'");
    viewRedPaperLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ticket_layout, "method 'onViewClicked'");
    viewTicketLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.near_device_layout, "method 'onViewClicked'");
    viewNearDeviceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_icon, "method 'onViewClicked'");
    viewNotificationIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This is the only listener on location_tv, since the field lookup above attached none.
    view = Utils.findRequiredView(source, R.id.location_tv, "method 'onViewClicked'");
    viewLocationTv = view;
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
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind() fail at the check above.
    this.target = null;

    // Fields are cleared in declaration order, not lookup order, so a new binding needs a line
    // both here and in the constructor.
    target.locationTv = null;
    target.locationIcon = null;
    target.informationNum = null;
    target.noticeLayout = null;
    target.noticeTv = null;
    target.noticeTv2 = null;
    target.indexTopBannerLayout = null;
    target.bannerLayout = null;
    target.rlBannerLayout = null;
    target.bannerCloseImg1 = null;
    target.banner = null;
    target.applicationRecyclerview = null;
    target.refreshLayout = null;
    target.weexLayout = null;
    target.topBanner = null;
    target.redPaperTv = null;
    target.ticketTv = null;
    target.advertisementRecyclerview = null;
    target.welfareRecyclerview = null;
    target.welfareCenterLayout = null;
    target.welfareCetnerTv = null;

    // Each anonymous listener captures the fragment, so it is set to null to drop that reference
    // before the view itself is forgotten.
    viewScanLayout.setOnClickListener(null);
    viewScanLayout = null;
    viewRedPaperLayout.setOnClickListener(null);
    viewRedPaperLayout = null;
    viewTicketLayout.setOnClickListener(null);
    viewTicketLayout = null;
    viewNearDeviceLayout.setOnClickListener(null);
    viewNearDeviceLayout = null;
    viewNoticeTv2.setOnClickListener(null);
    viewNoticeTv2 = null;
    viewBannerCloseImg1.setOnClickListener(null);
    viewBannerCloseImg1 = null;
    viewNotificationIcon.setOnClickListener(null);
    viewNotificationIcon = null;
    viewLocationTv.setOnClickListener(null);
    viewLocationTv = null;
  }
}

/*
 * Finds the views of a MineFragment layout under a root view, stores them in the fragment's
 * fields, and sends clicks from eight of them to the fragment's single onViewClicked handler. The
 * constructor does every lookup and listener setup at once. It keeps a private reference to each
 * clickable view so unbind can later detach its listener. unbind clears the fragment's fields and
 * the listeners and may run only once per binding. ButterKnife's Utils helpers throw if a required
 * id is missing or a view has the wrong type.
 */
package com.branoro.vm.washer.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

import pl.droidsonroids.gif.GifImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so it also serves as the flag that the bindings were already cleared.
   */
  private MineFragment target;

  /**
   * The view* fields hold each clickable view so unbind can remove its listener, even for views
   * the fragment itself never stores.
   */
  private View viewUserInfoSection;

  private View viewRedpacketSection;

  private View viewConpunSection;

  private View viewNotificationIconBtn;

  private View viewSettingIconBtn;

  private View viewFeatureCode;

  private View viewFeatureService;

  private View viewFeatureTicket;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.topIconsSection = Utils.findRequiredViewAsType(source, R.id.top_icons_section, "field 'topIconsSection'", RelativeLayout.class);
    // One lookup serves both the field and the click binding, and the description names both, so a
    // failure message shows everything that needed this id.
    view = Utils.findRequiredView(source, R.id.user_info_section, "field 'userInfoSection' and method 'onViewClicked'");
    target.userInfoSection = Utils.castView(view, R.id.user_info_section, "field 'userInfoSection'", RelativeLayout.class);
    viewUserInfoSection = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the main thread
    // re-enables clicks, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound view calls the same handler with the clicked view, so the fragment must tell
        // the sources apart by v's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redpacket_section, "field 'redpacketView' and method 'onViewClicked'");
    target.redpacketView = Utils.castView(view, R.id.redpacket_section, "field 'redpacketView'", ConstraintLayout.class);
    viewRedpacketSection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.conpun_section, "field 'couponView' and method 'onViewClicked'");
    target.couponView = Utils.castView(view, R.id.conpun_section, "field 'couponView'", ConstraintLayout.class);
    viewConpunSection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topicResearchView = Utils.findRequiredViewAsType(source, R.id.topic_research, "field 'topicResearchView'", GifImageView.class);
    target.commonIssueView = Utils.findRequiredViewAsType(source, R.id.common_issue, "field 'commonIssueView'", GifImageView.class);
    target.welfareAreaView = Utils.findRequiredViewAsType(source, R.id.welfare_area, "field 'welfareAreaView'", GifImageView.class);
    target.feature_ads = Utils.findRequiredViewAsType(source, R.id.feature_ads, "field 'feature_ads'", LinearLayout.class);
    target.featureAdsIcon = Utils.findRequiredViewAsType(source, R.id.feature_ads_icon, "field 'featureAdsIcon'", GifImageView.class);
    // Bound as a plain View with no cast, so any view type at this id is accepted.
    target.redCircleView = Utils.findRequiredView(source, R.id.red_circle_view, "field 'redCircleView'");
    target.versionTxt = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionTxt'", TextView.class);
    // These five views are looked up only for their clicks, and no fragment field receives them,
    // so the private field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.notification_icon_btn, "method 'onViewClicked'");
    viewNotificationIconBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_icon_btn, "method 'onViewClicked'");
    viewSettingIconBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feature_code, "method 'onViewClicked'");
    viewFeatureCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feature_service, "method 'onViewClicked'");
    viewFeatureService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feature_ticket, "method 'onViewClicked'");
    viewFeatureTicket = view;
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
    // The reference is copied to a local and the field cleared first, so a repeated call fails the
    // null check and throws instead of clearing again.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references into the view tree, and the fragment must
    // not use these fields after unbind.
    target.topIconsSection = null;
    target.userInfoSection = null;
    target.redpacketView = null;
    target.couponView = null;
    target.topicResearchView = null;
    target.commonIssueView = null;
    target.welfareAreaView = null;
    target.feature_ads = null;
    target.featureAdsIcon = null;
    target.redCircleView = null;
    target.versionTxt = null;

    // Each listener is removed before its field is nulled, because the field is the only handle
    // left for views the fragment never stored. Removing the listeners also drops their hold on
    // the fragment through target.
    viewUserInfoSection.setOnClickListener(null);
    viewUserInfoSection = null;
    viewRedpacketSection.setOnClickListener(null);
    viewRedpacketSection = null;
    viewConpunSection.setOnClickListener(null);
    viewConpunSection = null;
    viewNotificationIconBtn.setOnClickListener(null);
    viewNotificationIconBtn = null;
    viewSettingIconBtn.setOnClickListener(null);
    viewSettingIconBtn = null;
    viewFeatureCode.setOnClickListener(null);
    viewFeatureCode = null;
    viewFeatureService.setOnClickListener(null);
    viewFeatureService = null;
    viewFeatureTicket.setOnClickListener(null);
    viewFeatureTicket = null;
  }
}

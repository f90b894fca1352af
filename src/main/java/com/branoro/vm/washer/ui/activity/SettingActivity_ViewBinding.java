/*
 * Connects SettingActivity to its layout. Eight view fields are looked up by id under the source
 * view, and ten ids get a debounced listener that passes the clicked view to the one onViewClicked
 * method. The back, report_log and logout views are both fields and click targets. The other seven
 * clicked views live only in this binder's private fields. unbind() clears the eight activity
 * fields, then detaches and forgets all ten listeners, and throws if it is called twice.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

/**
 * Binds SettingActivity's views and its ten row clicks to onViewClicked; unbind() reverses both.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each view* field is a binder-owned reference to a clicked view, held only until unbind()
   * removes its listener.
   */
  private View viewBack;

  private View viewPersonalCenter;

  private View viewChangeMobile;

  private View viewNetDiagnosis;

  private View viewAboutUs;

  private View viewClearCache;

  private View viewProgramManager;

  private View viewUnregister;

  private View viewReportLog;

  private View viewLogout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A shared lookup for field and click; R.id.back must be an ImageView or castView throws.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    target.userInfoSection = Utils.findRequiredViewAsType(source, R.id.user_info_section, "field 'userInfoSection'", RelativeLayout.class);
    target.mobileTv = Utils.findRequiredViewAsType(source, R.id.setting_mobile, "field 'mobileTv'", TextView.class);
    // The whole report_log row is the click target and is also kept as reportLogItem, so it must
    // be a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.report_log, "field 'reportLogItem' and method 'onViewClicked'");
    target.reportLogItem = Utils.castView(view, R.id.report_log, "field 'reportLogItem'", RelativeLayout.class);
    viewReportLog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_name, "field 'versionTv'", TextView.class);
    // logout must be a Button, since the same view is cast for logoutBtn and given the click.
    view = Utils.findRequiredView(source, R.id.logout, "field 'logoutBtn' and method 'onViewClicked'");
    target.logoutBtn = Utils.castView(view, R.id.logout, "field 'logoutBtn'", Button.class);
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here the ids are bound only for clicks, yet each is still required: a missing one
    // throws from findRequiredView and leaves the fields above already set.
    view = Utils.findRequiredView(source, R.id.personal_center, "method 'onViewClicked'");
    viewPersonalCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_mobile, "method 'onViewClicked'");
    viewChangeMobile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.net_diagnosis, "method 'onViewClicked'");
    viewNetDiagnosis = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us, "method 'onViewClicked'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache, "method 'onViewClicked'");
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.program_manager, "method 'onViewClicked'");
    viewProgramManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unregister, "method 'onViewClicked'");
    viewUnregister = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() fail at the check above.
    this.target = null;

    // Fields are cleared in declaration order, not lookup order, so adding a binding needs a line
    // both here and in the constructor.
    target.back = null;
    target.title = null;
    target.topLayout = null;
    target.userInfoSection = null;
    target.mobileTv = null;
    target.reportLogItem = null;
    target.versionTv = null;
    target.logoutBtn = null;

    // Every listener is anonymous and captures the activity, so each is set to null before its
    // reference is dropped.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPersonalCenter.setOnClickListener(null);
    viewPersonalCenter = null;
    viewChangeMobile.setOnClickListener(null);
    viewChangeMobile = null;
    viewNetDiagnosis.setOnClickListener(null);
    viewNetDiagnosis = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewProgramManager.setOnClickListener(null);
    viewProgramManager = null;
    viewUnregister.setOnClickListener(null);
    viewUnregister = null;
    viewReportLog.setOnClickListener(null);
    viewReportLog = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}

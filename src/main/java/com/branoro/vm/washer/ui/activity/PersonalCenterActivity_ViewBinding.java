/*
 * Looks up the personal center screen's views in a root view, stores them in the activity's
 * fields, and sends clicks on the back button and five row layouts to the activity's single
 * onViewClicked handler. The one-argument constructor uses the activity window's decor view as the
 * root and then runs the same path as the two-argument constructor. Each clickable view is kept in
 * its own field so that unbind can later detach its listener. unbind nulls both the activity
 * fields and those references, and it can succeed only once per binding.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and the next unbind call uses that null to
   * detect that binding was already cleared.
   */
  private PersonalCenterActivity target;

  /**
   * Views that got a click listener are held only so that unbind can remove the listener again.
   */
  private View viewBack;

  /**
   * The five row layouts below are wired for clicks only. The activity has no field for them, so
   * these references are unbind's only handle for clearing their listeners.
   */
  private View viewChangeIconLayout;

  private View viewChangeNicknameLayout;

  private View viewChangeMobileLayout;

  private View viewBindWechatLayout;

  private View viewBindQqLayout;

  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field or method when the id is
    // missing under the root. A layout edit that drops one of these ids therefore breaks binding
    // instead of leaving a null field.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    // The back view is both a field and a click target. It is found once as a plain View, cast to
    // ImageView for the field, and kept so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops a repeat click that arrives before its posted re-enable has
    // run. A fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.iconImg = Utils.findRequiredViewAsType(source, R.id.icon_img, "field 'iconImg'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.wechatName = Utils.findRequiredViewAsType(source, R.id.wechat_name, "field 'wechatName'", TextView.class);
    target.qqName = Utils.findRequiredViewAsType(source, R.id.qq_name, "field 'qqName'", TextView.class);
    target.mobileTv = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileTv'", TextView.class);
    // All five rows share onViewClicked, so the handler can tell them apart only by the clicked
    // view's id.
    view = Utils.findRequiredView(source, R.id.change_icon_layout, "method 'onViewClicked'");
    viewChangeIconLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_nickname_layout, "method 'onViewClicked'");
    viewChangeNicknameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_mobile_layout, "method 'onViewClicked'");
    viewChangeMobileLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_wechat_layout, "method 'onViewClicked'");
    viewBindWechatLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_qq_layout, "method 'onViewClicked'");
    viewBindQqLayout = view;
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
    PersonalCenterActivity target = this.target;
    // After the first unbind the target is null, so a repeated call throws instead of clearing
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLayout = null;
    target.back = null;
    target.title = null;
    target.iconImg = null;
    target.nickName = null;
    target.wechatName = null;
    target.qqName = null;
    target.mobileTv = null;

    // The anonymous listeners capture the activity. They are removed before the references are
    // dropped, because a view that outlives the activity would otherwise keep the activity
    // reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChangeIconLayout.setOnClickListener(null);
    viewChangeIconLayout = null;
    viewChangeNicknameLayout.setOnClickListener(null);
    viewChangeNicknameLayout = null;
    viewChangeMobileLayout.setOnClickListener(null);
    viewChangeMobileLayout = null;
    viewBindWechatLayout.setOnClickListener(null);
    viewBindWechatLayout = null;
    viewBindQqLayout.setOnClickListener(null);
    viewBindQqLayout = null;
  }
}

/*
 * Binds the personalized display screen's back button, title, top bar and switch into the
 * activity, and sends back button clicks to onViewClicked. The one-argument constructor binds
 * against the window's decor view. Only the back button gets a listener, so it is the only view
 * reference kept for unbind. unbind clears the activity fields and can succeed only once.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branoro.vm.washer.R;

public class PersonalizedDisplaySwitchActivity_ViewBinding implements Unbinder {
  private PersonalizedDisplaySwitchActivity target;

  private View viewBack;

  @UiThread
  public PersonalizedDisplaySwitchActivity_ViewBinding(PersonalizedDisplaySwitchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalizedDisplaySwitchActivity_ViewBinding(final PersonalizedDisplaySwitchActivity target,
      View source) {
    this.target = target;

    View view;
    // Found as a plain View first because it serves both as the back field and as the click target
    // whose listener unbind removes.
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
    // The switch gets no listener here; the activity sets its change listener itself in initEvent.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.personalized_display_switch, "field 'mSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalizedDisplaySwitchActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.topLayout = null;
    target.mSwitch = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

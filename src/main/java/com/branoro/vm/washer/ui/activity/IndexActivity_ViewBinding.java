/*
 * Binds the bottom-bar NavigationView into IndexActivity's navigationView field, looking it up
 * under the window's decor view unless a source view is passed in, and unbind() nulls that field
 * and the target so the binding can be undone only once.
 */
package com.branoro.vm.washer.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.uclean_utils_library.control.NavigationView;
import com.branoro.vm.washer.R;

/**
 * Fills IndexActivity's bottom navigation field. unbind() clears it again.
 */
public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target) {
    // Searching the whole window only works after setContentView; without the layout,
    // findRequiredViewAsType throws because R.id.bottomBar is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    target.navigationView = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'navigationView'", NavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    // Nulling target before the field makes unbind one-shot, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationView = null;
  }
}

/*
 * Binds WebViewActivity's views by id into its fields and routes clicks on back, top_img and
 * close_img to its onViewClicked through debouncing listeners. unbind nulls the fields and
 * detaches those listeners. The web view, title and top layout are bound as fields only, with no
 * click handling.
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
import com.tencent.smtt.sdk.WebView;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and throws if it already is.
   */
  private WebViewActivity target;

  private View backView;

  private View topImgView;

  private View closeImgView;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // The lookup root is the window's decor view, so the activity's content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    // A view that is both a field and a click target is found once, cast to ImageView, and kept so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.webviewTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'webviewTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_img, "field 'topImg' and method 'onViewClicked'");
    target.topImg = Utils.castView(view, R.id.top_img, "field 'topImg'", ImageView.class);
    topImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "field 'closeImg' and method 'onViewClicked'");
    target.closeImg = Utils.castView(view, R.id.close_img, "field 'closeImg'", ImageView.class);
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType fails during construction if top_layout is absent or not a
    // ConstraintLayout.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.back = null;
    target.webviewTitle = null;
    target.topImg = null;
    target.closeImg = null;
    target.topLayout = null;

    // Only the three clickable views have listeners to remove; the other views are released by
    // nulling the fields above.
    backView.setOnClickListener(null);
    backView = null;
    topImgView.setOnClickListener(null);
    topImgView = null;
    closeImgView.setOnClickListener(null);
    closeImgView = null;
  }
}

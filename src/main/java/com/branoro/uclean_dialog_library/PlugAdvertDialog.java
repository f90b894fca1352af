/*
 * Shows an interstitial advert image with a close button as the PluginAd slot of the home dialog
 * queue. The constructor registers the dialog with the queue. The queue then asks canShow, which
 * depends on the BottomBootstrap slot's status, and calls showDialog, which skips when the
 * activity is gone and shows the dialog otherwise. A successful show reports the slot as shown and
 * then runs the OnShowListener; a show error skips the slot. Clicking the image or the close
 * button calls that view's listener and closes the slot, and cancel also closes it.
 */
package com.branoro.uclean_dialog_library;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_dialog_library.entity.HomeDialogStatus;
import com.branoro.uclean_dialog_library.entity.HomeDialogType;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * 插屏广告 dialog
 */
public class PlugAdvertDialog extends Dialog implements View.OnClickListener, HomeDialogQueue.DialogQueueRunner {

  public ImageView closeImg;
  public ImageView advertImg;
  private Activity activity;

  private OnClickAdvertListener listener;
  private String advertImgUrl;//广告图片链接
  /**
   * There is no default here; the only constructor always sets it from its argument.
   */
  private boolean setCanceledOnTouchOutside;
  private OnCloseListener onCloseListener;
  private DialogInterface.OnShowListener onShowListener;

  public PlugAdvertDialog(Activity context, boolean setCanceledOnTouchOutside, int themeResId, String advertImgUrl,
      OnClickAdvertListener listener, OnCloseListener onCloseListener, DialogInterface.OnShowListener onShowListener) {
    super(context, themeResId);
    this.activity = context;
    this.setCanceledOnTouchOutside = setCanceledOnTouchOutside;
    this.advertImgUrl = advertImgUrl;
    this.listener = listener;
    this.onCloseListener = onCloseListener;
    this.onShowListener = onShowListener;
    // Registration happens at construction, so the queue may call canShow and showDialog before
    // onCreate has built the views.
    HomeDialogQueue.getInstance().init(HomeDialogType.PluginAd,this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.dialog_plug_advert_layout);
    this.setCanceledOnTouchOutside(setCanceledOnTouchOutside);
    initView();
  }

  /**
   * 初始化 Dialog
   */
  private void initView() {
    closeImg = (ImageView) findViewById(R.id.close_img);
    advertImg = (ImageView) findViewById(R.id.advert_img);
    closeImg.setOnClickListener(this);
    advertImg.setOnClickListener(this);

    // TextUtils.isEmpty treats null like an empty URL, and in both cases no load is started.
    if (!TextUtils.isEmpty(advertImgUrl)) {
      // Picasso loads the image asynchronously and puts it into advertImg itself, so the dialog
      // may already be visible before the image arrives, and onSuccess has nothing left to do.
      Picasso.with(activity).load(advertImgUrl).into(advertImg, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
              if (listener != null)
                listener.onLoadImgError();
            }
          }
      );
    }
  }

  @Override
  public void show() {
    try {
      super.show();
      HomeDialogQueue.getInstance().show(HomeDialogType.PluginAd);
      // The listener runs only after both super.show and the queue update have returned. An
      // exception thrown by the listener is caught below too and skips the slot.
      if (onShowListener != null) {
        onShowListener.onShow(this);
      }
    } catch (Exception e) {
      UjingLogUtils.getInstance().trackError("展示插屏广告报错", "errorData", e.getMessage(), "stack", e.getStackTrace());
      LogUtils.getInstance().e("UI", "展示插屏广告报错, error: " + e.getMessage() + " stack: " + Log.getStackTraceString(e));
      // A failed show is reported to the queue as skipped, not closed.
      skip();
    }
  }

  @Override
  public void cancel() {
    // Back-key and outside-touch cancels end up here as well, so the slot is closed after the
    // dialog is dismissed.
    super.cancel();
    HomeDialogQueue.getInstance().close(HomeDialogType.PluginAd);
  }

  /**
   * 插屏广告点击事件的 listener
   */
  public interface OnClickAdvertListener {
    void onClick(Dialog dialog);

    /**
     * 广告图加载失败后的回调
     */
    void onLoadImgError();
  }

  /**
   * 关闭广告事件的 listener
   */
  public interface OnCloseListener {
    void onCloseClick(Dialog dialog);
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.close_img) {
      // The slot is closed only when a listener is set. Without one, the click does nothing and
      // the dialog stays open.
      if (onCloseListener != null) {
        onCloseListener.onCloseClick(this);
        HomeDialogQueue.getInstance().close(HomeDialogType.PluginAd);
      }
    } else if (id == R.id.advert_img) {
      if (listener != null) {
        listener.onClick(this);
        HomeDialogQueue.getInstance().close(HomeDialogType.PluginAd);
      }
    }
  }

  /**
   * 底部弹窗不处于 Init、Shown、Closed 状态时才可展示
   */
  @Override
  public boolean canShow() {
    // Each comparison asks the queue again rather than reading the status once.
    return HomeDialogQueue.getInstance().getStatus(HomeDialogType.BottomBootstrap) != HomeDialogStatus.Init
        && HomeDialogQueue.getInstance().getStatus(HomeDialogType.BottomBootstrap) != HomeDialogStatus.Shown
        && HomeDialogQueue.getInstance().getStatus(HomeDialogType.BottomBootstrap) != HomeDialogStatus.Closed;
  }

  @Override
  public Activity getInitialActivity() {
    return activity;
  }

  @Override
  public void showDialog() {
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      skip();
      // This skip is also recorded as an error event, whereas the skip after a failed show logs
      // its own error details instead.
      UjingLogUtils.getInstance().trackError("插屏广告Activity被销毁，跳过展示");
    } else {
      show();
    }
  }

  /**
   * 跳过插屏广告
   */
  @Override
  public void skip() {
    HomeDialogQueue.getInstance().skip(HomeDialogType.PluginAd);
  }
}

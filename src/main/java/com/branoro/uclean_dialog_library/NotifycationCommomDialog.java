/*
 * Shows a notification-permission reminder dialog with a confirm button and a close image, and
 * takes part in the home dialog queue as the NotificationRemind slot. When the queue calls
 * showDialog, a missing, finishing or destroyed activity leads to skip; otherwise show displays
 * the dialog and reports the slot as shown, and a show error closes the slot instead. Clicks go to
 * OnCloseListener, with true for confirm and false for close. Only the close image also closes the
 * slot.
 */
package com.branoro.uclean_dialog_library;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_dialog_library.entity.HomeDialogType;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;

public class NotifycationCommomDialog extends Dialog implements View.OnClickListener, HomeDialogQueue.DialogQueueRunner {

  private Button btn;
  private OnCloseListener listener;
  private ImageView clostImg;//关闭页面按钮
  /**
   * Stays true when the protected constructor is used, since that constructor takes no such flag.
   */
  private boolean setCanceledOnTouchOutside = true;
  private Activity activity;

  public NotifycationCommomDialog(Activity context, boolean setCanceledOnTouchOutside) {
    super(context);
    this.activity = context;
    this.setCanceledOnTouchOutside = setCanceledOnTouchOutside;
  }

  public NotifycationCommomDialog(Activity context, boolean setCanceledOnTouchOutside, int themeResId) {
    super(context, themeResId);
    this.activity = context;
    this.setCanceledOnTouchOutside = setCanceledOnTouchOutside;
  }

  public NotifycationCommomDialog(Activity context, boolean setCanceledOnTouchOutside, int themeResId,
      OnCloseListener listener) {
    super(context, themeResId);
    this.activity = context;
    this.setCanceledOnTouchOutside = setCanceledOnTouchOutside;
    this.listener = listener;
    // Only this constructor calls init on the queue; the other constructors never register the
    // dialog with it.
    HomeDialogQueue.getInstance().init(HomeDialogType.NotificationRemind,this);
  }

  protected NotifycationCommomDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
    this.activity = context;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.notify_remind_dialog_common_layout);
    this.setCanceledOnTouchOutside(setCanceledOnTouchOutside);
    // This runs after setCanceledOnTouchOutside, because that call turns cancelling back on when
    // its flag is true. Turning it off afterwards leaves the back key unable to cancel the dialog.
    this.setCancelable(false);
    initView();
  }

  private void initView() {

    btn = (Button) findViewById(R.id.btn);
    btn.setOnClickListener(this);
    clostImg = (ImageView) findViewById(R.id.close_img);
    clostImg.setOnClickListener(this);
  }

  @Override
  public void show() {
    // A show failure is logged, not thrown, and the slot is closed. The queue is told only after
    // super.show() returns normally.
    try {
      super.show();
      HomeDialogQueue.getInstance().show(HomeDialogType.NotificationRemind);
    } catch (Exception e) {
      UjingLogUtils.getInstance().trackError("展示通知栏权限提示框报错", "error", e.getMessage(), "stack", e.getStackTrace());
      LogUtils.getInstance().e("UI", "展示通知栏权限提示框报错, error: " + e.getMessage() + " stack: " + Log.getStackTraceString(e));
      HomeDialogQueue.getInstance().close(HomeDialogType.NotificationRemind);
    }
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btn) {
      if (listener != null) {
        listener.onClick(this, true);
      }
    } else if (id == R.id.close_img && !activity.isFinishing()) {
      if (listener != null) {
        listener.onClick(this, false);
      }
      HomeDialogQueue.getInstance().close(HomeDialogType.NotificationRemind);
    }
  }

  @Override
  public Activity getInitialActivity() {
    return activity;
  }

  @Override
  public void showDialog() {
    // The activity may have gone since the dialog was queued, so the slot is skipped rather than
    // shown on a dead window.
    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
      skip();
    } else {
      show();
    }
  }

  /**
   * 跳过弹窗
   */
  @Override
  public void skip() {
    HomeDialogQueue.getInstance().skip(HomeDialogType.NotificationRemind);
  }

  /**
   * 固定可以展示
   */
  @Override
  public boolean canShow() {
    return true;
  }

  /**
   * confirm is true when the button is clicked and false when the close image is clicked.
   */
  public interface OnCloseListener {
    void onClick(Dialog dialog, boolean confirm);
  }
}

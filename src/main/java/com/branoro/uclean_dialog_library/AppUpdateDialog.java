/*
 * Turns the parent dialog into an entry of the home dialog queue under the AppUpdate slot, and it
 * is always queued. The constructor registers it, and show marks the slot shown. A cancel or close
 * tap closes the slot after the parent's own click handling. A failed show is logged and tracked,
 * and its slot is closed.
 */
package com.branoro.uclean_dialog_library;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_dialog_library.entity.HomeDialogType;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;

/**
 * App升级提示弹框
 */
public class AppUpdateDialog extends CommomDialog implements View.OnClickListener, HomeDialogQueue.DialogQueueRunner {

    private Activity activity;

    public AppUpdateDialog(Activity activity, boolean isOutCancel, int defStyle, String title, OnCloseListener listener) {
        super(activity, isOutCancel, defStyle, title, listener);
        this.activity = activity;
        // Always queued: unlike the code dialog, there is no flag to skip the slot instead.
        HomeDialogQueue.getInstance().init(HomeDialogType.AppUpdate, this);
    }

    @Override
    public void onClick(View v) {
        // The parent handles the tap first; only cancel or close taps then close the slot.
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.cancel || vId == R.id.close_img) {
            HomeDialogQueue.getInstance().close(HomeDialogType.AppUpdate);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            setTextGravityLeft();
            // The slot is marked shown only if super.show and the text alignment both succeed;
            // otherwise the catch closes it so the queue is not left waiting on this slot.
            HomeDialogQueue.getInstance().show(HomeDialogType.AppUpdate);
        } catch (Exception e) {
            UjingLogUtils.getInstance().trackError("展示App升级提示框报错", "errorData", e.getMessage(), "stack", e.getStackTrace());
            LogUtils.getInstance().e("UI", "展示App升级提示框报错, error: " + e.getMessage() + " stack: " + Log.getStackTraceString(e));
            HomeDialogQueue.getInstance().close(HomeDialogType.AppUpdate);
        }
    }

    @Override
    public Activity getInitialActivity() {
        return this.activity;
    }

    @Override
    public void showDialog() {
        // A missing, finishing or destroyed host activity skips the slot rather than attempting to
        // show.
        if (this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed()) {
            skip();
        } else {
            show();
        }
    }

    @Override
    public void skip() {
        HomeDialogQueue.getInstance().skip(HomeDialogType.AppUpdate);
    }

    @Override
    public boolean canShow() {
        return true;
    }
}

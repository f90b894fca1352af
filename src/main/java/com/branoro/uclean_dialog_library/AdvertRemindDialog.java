/*
 * Shows a dialog with a code, a close icon and an action button, and can take part in the shared
 * home dialog queue under the RecordRemind slot. With intoQueue set, the constructor registers the
 * dialog with the queue; without it, the slot is skipped at once. When queued, show, cancel and
 * the two button taps report back to the queue. The caller's listeners decide whether a tap
 * dismisses the dialog. The queue reaches the dialog through the runner methods at the end.
 */
package com.branoro.uclean_dialog_library;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.uclean_dialog_library.entity.HomeDialogQueue;
import com.branoro.uclean_dialog_library.entity.HomeDialogType;
import com.branoro.uclean_log_library.LogUtils;
import com.branoro.uclean_net_library.UjingLogUtils;

/**
 * 兑换码提示弹框
 */
public class AdvertRemindDialog extends Dialog implements View.OnClickListener, HomeDialogQueue.DialogQueueRunner {

    private Activity activity;
    /**
     * Fixed at construction; decides whether show, cancel and taps report to the queue.
     */
    private boolean intoQueue;

    public ImageView closeImg;
    private TextView codeTv;
    private Button toExchangeBtn;

    private String code;
    /**
     * Applied in onCreate, after the content view is set.
     */
    private boolean setCanceledOnTouchOutside;
    private OnClickBtnListener listener;
    private OnCloseListener onCloseListener;

    public interface OnCloseListener {
        void onCloseClick(Dialog dialog);
    }

    public interface OnClickBtnListener {
        void onClick(Dialog dialog);
    }

    public AdvertRemindDialog(Activity context, boolean intoQueue, boolean isOutCancel, int defStyle, String code, OnClickBtnListener listener, OnCloseListener onCloseListener) {
        super(context, defStyle);
        this.activity = context;
        this.code = code;
        this.setCanceledOnTouchOutside = isOutCancel;
        this.listener = listener;
        this.onCloseListener = onCloseListener;
        this.intoQueue = intoQueue;
        // Registration happens in the constructor, before any show; a dialog that is not queued
        // instead calls skip for the same slot.
        if (this.intoQueue) {
            HomeDialogQueue.getInstance().init(HomeDialogType.RecordRemind, this);
        } else {
            HomeDialogQueue.getInstance().skip(HomeDialogType.RecordRemind);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advert_remind_layout);
        setCanceledOnTouchOutside(setCanceledOnTouchOutside);
        initView();

    }

    @Override
    public void cancel() {
        // The slot is closed only after super.cancel has run, and only for a queued dialog.
        super.cancel();
        if (this.intoQueue) {
            HomeDialogQueue.getInstance().close(HomeDialogType.RecordRemind);
        }
    }

    private void initView() {
        closeImg = (ImageView) findViewById(R.id.close_img);
        codeTv = (TextView) findViewById(R.id.code_tv);
        toExchangeBtn = (Button) findViewById(R.id.to_exchange_btn);

        closeImg.setOnClickListener(this);
        toExchangeBtn.setOnClickListener(this);

        // An empty or null code leaves the layout's default text in place.
        if (!TextUtils.isEmpty(code)) {
            codeTv.setText(code);
        }
    }

    @Override
    public void show() {
        try {
            // The queue is told only after the window has shown. A failure is logged and tracked
            // instead of propagating, and a queued slot is then closed so the queue moves on.
            super.show();
            if (this.intoQueue) {
                HomeDialogQueue.getInstance().show(HomeDialogType.RecordRemind);
            }
        } catch (Exception e) {
            UjingLogUtils.getInstance().trackError("展示兑换码提示框报错", "errorData", e.getMessage(), "stack", e.getStackTrace());
            LogUtils.getInstance().e("UI", "展示兑换码提示框报错, error: " + e.getMessage() + " stack: " + Log.getStackTraceString(e));
            if (this.intoQueue) {
                HomeDialogQueue.getInstance().close(HomeDialogType.RecordRemind);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.close_img) {
            // Taps never dismiss the dialog here; the listener gets the dialog to do that. The
            // queue slot is closed on a tap only when the matching listener is set and the dialog is
            // queued.
            if (this.onCloseListener != null) {
                this.onCloseListener.onCloseClick(AdvertRemindDialog.this);
                if (this.intoQueue) {
                    HomeDialogQueue.getInstance().close(HomeDialogType.RecordRemind);
                }
            }
            return;
        }
        if(vId == R.id.to_exchange_btn){
            if (this.listener != null) {
                this.listener.onClick(AdvertRemindDialog.this);
                if (this.intoQueue) {
                    HomeDialogQueue.getInstance().close(HomeDialogType.RecordRemind);
                }
            }
        }
    }

    @Override
    public Activity getInitialActivity() {
        return this.activity;
    }

    @Override
    public void showDialog() {
        // A missing, finishing or destroyed host activity skips the slot instead of trying to show
        // the window.
        if (this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed()) {
            skip();
        } else {
            show();
        }
    }

    @Override
    public void skip() {
        HomeDialogQueue.getInstance().skip(HomeDialogType.RecordRemind);
    }

    @Override
    public boolean canShow() {
        // Returns true unconditionally; no state of this dialog affects the answer.
        return true;
    }
}

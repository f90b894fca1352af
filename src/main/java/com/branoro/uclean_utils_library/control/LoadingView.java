/*
 * Progress dialog that shows a custom loading layout with an optional message and builds its
 * content in onCreate on first show. It does not show for a finishing activity, and dismiss does
 * nothing unless it is showing.
 */
package com.branoro.uclean_utils_library.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.branoro.uclean_utils_library.R;

public class LoadingView extends ProgressDialog {

    private boolean isCancelable = false;
    private String msg = null;
    /**
     * Only the Activity constructor sets this; when it is null, show skips the finishing check.
     */
    private Activity context = null;

    /**
     * 构造方法.
     *
     * @param context            Activity
     * @param loadingDialogStyle Style
     * @param isCancelable       boolean
     * @param value              String
     */
    public LoadingView(Activity context, int loadingDialogStyle, boolean isCancelable, String value) {
        super(context, loadingDialogStyle);
        this.isCancelable = isCancelable;
        this.context = context;
        this.msg = value;
    }

    /**
     * This constructor keeps the defaults: not cancelable, and no activity check in show.
     */
    public LoadingView(Context context, String value) {
        super(context);
        this.msg = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getContext());
    }

    /**
     * 初始化.
     *
     * @param context Context
     */
    @SuppressWarnings("deprecation")
    private void init(Context context) {

        this.setCancelable(isCancelable);
        this.setCanceledOnTouchOutside(false);
        // Content is built here, and onCreate runs on the first show, so the constructor's message
        // is read at that point.
        this.setContentView(R.layout.loading);

        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // Wrap-content sizing lets the window shrink to the layout instead of the default dialog
        // width.
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(p);

        TextView loadingMsg = this.getWindow().findViewById(R.id.loading_msg);
        // A null message hides the text view entirely; an empty string still leaves it visible.
        if (this.msg != null) {
            loadingMsg.setText(this.msg);
            loadingMsg.setVisibility(View.VISIBLE);
        } else {
            loadingMsg.setVisibility(View.GONE);
        }

    }

    @Override
    public void show() {
        // Skips showing for a finishing activity, whose window can no longer host a dialog.
        if (context == null || !context.isFinishing())
            super.show();
    }

    @Override
    public void dismiss() {
        // Makes dismiss a no-op when not showing, so repeated calls have no effect.
        if (isShowing())
            super.dismiss();
    }
}

/*
 * Shows a plain Dialog with a title, content text, confirm and cancel texts and a close icon,
 * configured through constructors and chainable setters. The setters only store strings, and
 * initView applies them during onCreate, so they must be called before the dialog is first shown.
 * Clicks go to OnCloseListener with a confirm flag, and of the three buttons only cancel dismisses
 * the dialog itself.
 */
package com.branoro.uclean_dialog_library;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class CommomDialog extends Dialog implements View.OnClickListener {

    public TextView submitTxt;
    public TextView cancelTxt;
    public View divide;
    public View divide2;
    public TextView contentTxt;
    public TextView titleTxt;
    public ImageView closeImg;
    private String content;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private Activity mContext;
    private String title;
    /**
     * Starts as true; the protected constructor does not override it.
     */
    private boolean setCanceledOnTouchOutside = true;


    public CommomDialog(Activity context, boolean setCanceledOnTouchOutside) {
        super(context);
        mContext = context;
        this.setCanceledOnTouchOutside = setCanceledOnTouchOutside;

    }

    public CommomDialog(Activity context, boolean setCanceledOnTouchOutside, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.setCanceledOnTouchOutside = setCanceledOnTouchOutside;
    }

    public CommomDialog(Activity context, boolean setCanceledOnTouchOutside, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.setCanceledOnTouchOutside = setCanceledOnTouchOutside;
        this.content = content;
        this.listener = listener;

    }

    /**
     * Leaves content and listener unset, so the content text is null and clicks are not reported.
     */
    protected CommomDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layout);
        setCanceledOnTouchOutside(setCanceledOnTouchOutside);
        // The back key cannot cancel the dialog.
        setCancelable(false);

        initView();
    }

    //初始化界面控件
    private void initView() {
        closeImg = (ImageView) findViewById(R.id.close_img);
        closeImg.setOnClickListener(this);

        contentTxt = (TextView) findViewById(R.id.content);
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);

        divide = findViewById(R.id.divide);
        divide2 = findViewById(R.id.divide2);

        contentTxt.setText(content);
        // Button and title texts replace the layout's defaults only when non-empty; an empty or
        // null title hides the title view entirely.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }else{
            titleTxt.setVisibility(View.GONE);
        }
    }

    public void setTextGravityLeft() {
        // Has no effect before onCreate, because contentTxt is only bound there.
        if (contentTxt != null) {
            contentTxt.setGravity(2);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel reports false, then dismisses unless the activity is finishing. Submit reports
        // true without dismissing, so the listener must close the dialog. Close reports false only
        // when the activity is not finishing and a listener exists, and it never dismisses.
        int id = v.getId();
        if (id == R.id.cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            if (!mContext.isFinishing()) {
                dismiss();
            }
        } else if (id == R.id.submit) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        } else if (id == R.id.close_img) {
            if (!mContext.isFinishing() && listener != null) {
                listener.onClick(this, false);
            }
        }
    }


    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}

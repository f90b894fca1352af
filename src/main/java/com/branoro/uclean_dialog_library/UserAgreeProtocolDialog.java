/*
 * Shows a user-agreement dialog with confirm and decline buttons, plus two text views that ask the
 * listener to open agreement documents. Labels set through the chainable setters are read once in
 * initView, so they must be set before the dialog is first shown. Decline notifies the listener
 * and then dismisses unless the activity is finishing. Confirm only notifies, which leaves closing
 * to the listener.
 */
package com.branoro.uclean_dialog_library;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class UserAgreeProtocolDialog extends Dialog implements View.OnClickListener {
    /**
     * Defaults to true. The public constructor replaces it with isAllowDismiss, while the
     * protected one keeps true.
     */
    private boolean setCanceledOnTouchOutside = true;
    private Activity mContext;

    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    public TextView contentTxt4,contentTxt5;
    public TextView submitTxt;
    public TextView cancelTxt;
    public View divide, divide2;


    public UserAgreeProtocolDialog(Activity context, boolean isAllowDismiss, int theme, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.setCanceledOnTouchOutside = isAllowDismiss;
        this.listener = listener;
    }

    /**
     * Leaves listener null, so clicks only trigger the decline button's own dismiss.
     */
    protected UserAgreeProtocolDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Returns this for chaining; it affects the button only if called before onCreate.
     */
    public UserAgreeProtocolDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public UserAgreeProtocolDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agree_protocol_layout);
        setCanceledOnTouchOutside(setCanceledOnTouchOutside);
        // Applied last, so the back key cannot cancel the dialog.
        setCancelable(false);
        initView();

    }

    private void initView() {
        contentTxt4 = findViewById(R.id.content4);
        contentTxt5 = findViewById(R.id.content5);
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        divide = findViewById(R.id.divide);
        divide2 = findViewById(R.id.divide2);
        contentTxt4.setOnClickListener(this);
        contentTxt5.setOnClickListener(this);


        // An empty or null name keeps the label from the layout.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
    }

    /**
     * confirm is true for the submit button and false for cancel; the two toCheck methods match
     * content4 and content5.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
        void toCheckUserProtocol();
        void toCheckUserProtocol2();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            if (listener != null) {
                listener.onClick(UserAgreeProtocolDialog.this, false);
            }
            // Dismissing is skipped once the activity is finishing.
            if (!mContext.isFinishing()) {
                dismiss();
            }
        } else if (id == R.id.submit) {
            // Confirm does not dismiss, so the listener must close the dialog if needed.
            if (listener != null) {
                listener.onClick(UserAgreeProtocolDialog.this, true);
            }

        } else if (id == R.id.content4) {
            if(listener != null) {
                listener.toCheckUserProtocol();
            }
        }else if (id == R.id.content5) {
            if(listener != null) {
                listener.toCheckUserProtocol2();
            }
        }
    }
}

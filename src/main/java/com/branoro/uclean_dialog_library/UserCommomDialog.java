/*
 * A confirm/cancel dialog bound to an Activity. Title and button labels given through the chained
 * setters are stored, then applied once in initView after onCreate inflates the layout. Taps on
 * the two buttons and the two content text views go to the OnCloseListener when one is set, and
 * only the cancel button dismisses the dialog itself. The outside-touch flag chosen at
 * construction is applied in onCreate, which also always turns off back-key cancelling.
 */
package com.branoro.uclean_dialog_library;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class UserCommomDialog extends Dialog implements View.OnClickListener {
	public TextView contentTxt4;
	public TextView contentTxt5;
	public TextView titleTxt;
	public TextView submitTxt;
	public TextView cancelTxt;
	public View divide;
	public View divide2;
	private OnCloseListener listener;
	private String title;
	private String positiveName;
	private String negativeName;
	private String content;
	/**
	 * Defaults to true and is copied into the dialog's own setting in onCreate, not when the
	 * constructor runs.
	 */
	private boolean setCanceledOnTouchOutside = true;
	private Activity mContext;


	/**
	 * Sets no listener, so taps report nothing and only the cancel button still dismisses.
	 */
	public UserCommomDialog(Activity context, boolean cancel) {
		super(context);
		this.mContext = context;
		setCanceledOnTouchOutside = cancel;
	}

	public UserCommomDialog(Activity context,boolean cancel, int themeResId, OnCloseListener listener) {
		super(context, themeResId);
		this.mContext = context;
		setCanceledOnTouchOutside = cancel;
		this.listener = listener;
	}

	public UserCommomDialog(Activity context,boolean cancel, int themeResId, String content) {
		super(context, themeResId);
		this.mContext = context;
		this.content = content;
		setCanceledOnTouchOutside = cancel;
	}

	/**
	 * Leaves the outside-touch flag at its default of true and sets no listener.
	 */
	protected UserCommomDialog(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	/**
	 * Returns this so calls can be chained; the value is read only in initView, so it must be set
	 * before the dialog is first created.
	 */
	public UserCommomDialog setTitle(String title){
		this.title = title;
		return this;
	}

	public UserCommomDialog setPositiveButton(String title){
		this.positiveName = title;
		return this;
	}

	public UserCommomDialog setNegativeButton(String title){
		this.negativeName = title;
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, which looks up every view by id.
		setContentView(R.layout.user_dialog_common_layout);
		setCanceledOnTouchOutside(setCanceledOnTouchOutside);
		setCancelable(false);
		initView();
	}

	private void initView() {
		contentTxt4 = (TextView) this.findViewById(R.id.content4);
		contentTxt5 = (TextView) this.findViewById(R.id.content5);
		
		titleTxt = (TextView) this.findViewById(R.id.title);
		submitTxt = (TextView) this.findViewById(R.id.submit);
		submitTxt.setOnClickListener(this);
		cancelTxt = (TextView) this.findViewById(R.id.cancel);
		cancelTxt.setOnClickListener(this);
		divide = this.findViewById(R.id.divide);
		divide2 = this.findViewById(R.id.divide2);
		// 设置可点击文字的点击事件
		contentTxt4.setOnClickListener(this);
		contentTxt5.setOnClickListener(this);
		
		// A null or empty label keeps the text defined in the layout; the same holds for the
		// cancel label and the title below.
		if (!TextUtils.isEmpty(positiveName)) {
			submitTxt.setText(positiveName);
		}
		
		if (!TextUtils.isEmpty(negativeName)) {
			cancelTxt.setText(negativeName);
		}
		
		if (!TextUtils.isEmpty(title)) {
			titleTxt.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.cancel) {

			if (listener != null) {
				listener.onClick(this, false);
			}
			// Skipped while the activity is finishing, so dismiss is not called on a window that
			// is being torn down.
			if (!mContext.isFinishing()) {
				dismiss();
			}

		} else if (i == R.id.submit) {

			// Unlike cancel, the dialog stays open here and the listener must dismiss it.
			if (listener != null) {
				listener.onClick(this, true);
			}

		} else if (i == R.id.content4) {
			if (listener != null){
				listener.toCheckUserProtocol();
			}

		} else if (i == R.id.content5) {

			if (listener != null){
				listener.toCheckUserProtocol2();
			}

		}
	}

	/**
	 * confirm is true for the submit button and false for cancel; the two other methods fire on
	 * taps of the two content text views.
	 */
	public interface OnCloseListener {
		void onClick(Dialog dialog, boolean confirm);
		void toCheckUserProtocol();
		void toCheckUserProtocol2();
	}
}

/*
 * Custom confirmation dialog inflated from dialog_alert and set up through its nested Builder. The
 * Builder collects text and listeners, build copies them into a new dialog's views and fields, and
 * onCreate applies cancelable and the content view when the dialog is first shown. Each button
 * dismisses the dialog before calling its listener.
 */
package com.torletor.readdog.jokeradd;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torletor.readdog.R;

public class MyAlertDialog extends Dialog implements View.OnClickListener {

	Context context;
	View rootView;
	TextView titleTv;
	TextView messageTv;
	TextView okBtn;
	TextView cancelBtn;
	View lineV;
	boolean cancelable;
	View.OnClickListener okListener;
	View.OnClickListener cancelListener;
	View.OnClickListener closeBtnListener;

	/**
	 * Views are inflated and wired at construction so that build can set their text before the
	 * dialog is shown.
	 */
	public MyAlertDialog(Context context) {
		super(context, R.style.MyAlert_dialog);
		this.context = context;

		initView();
	}

	private void initView() {
		// Inflated with no parent, so the layout is attached only later by setContentView in
		// onCreate.
		rootView = LayoutInflater.from(context)
				.inflate(R.layout.dialog_alert, null, false);
		titleTv = (TextView) rootView.findViewById(R.id.tv_dialog_title);
		messageTv = (TextView) rootView.findViewById(R.id.tv_dialog_message);
		okBtn = (TextView) rootView.findViewById(R.id.tv_dialog_ok);
		cancelBtn = (TextView) rootView.findViewById(R.id.tv_dialog_cancel);
		lineV = rootView.findViewById(R.id.v_dialog_btnLine);

		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// cancelable is applied here and not in build, so it takes the value build copied in
		// before the first show.
		setCancelable(cancelable);
		setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
		// Dismiss runs before the listener, so a listener that opens another dialog, as JokerShow
		// does, leaves only the new one on screen.
		switch (v.getId()) {

		case R.id.tv_dialog_cancel:
			dismiss();
			if (cancelListener != null)
				cancelListener.onClick(v);
			break;

		case R.id.tv_dialog_ok:
			dismiss();
			if (okListener != null)
				okListener.onClick(v);
			break;

		}

	}

	public static class Builder {

		Context context;
		int headImg;
		String title;
		String message;
		String okStr;
		String cancelStr;
		boolean cancelable;
		View.OnClickListener okListener;
		View.OnClickListener cancelListener;
		View.OnClickListener closeBtnListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setHeadImg(int imgId) {
			this.headImg = imgId;
			return this;
		}

		public Builder setOkBtn(String text,
				android.view.View.OnClickListener listener) {
			this.okStr = text;
			this.okListener = listener;
			return this;
		}

		public Builder setCancelBtn(String text,
				android.view.View.OnClickListener listener) {
			this.cancelStr = text;
			this.cancelListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setCloseListener(
				android.view.View.OnClickListener listener) {
			this.closeBtnListener = listener;
			return this;
		}

		public MyAlertDialog build() {

			MyAlertDialog dialog = new MyAlertDialog(context);

			// An empty title or message keeps the text already in the layout.
			if (!TextUtils.isEmpty(title))
				dialog.titleTv.setText(title);

			if (!TextUtils.isEmpty(message))
				dialog.messageTv.setText(message);

			// A button is made visible if it has text or a listener; for example setOkBtn("OK",
			// null) shows an OK button that only dismisses.
			if (!TextUtils.isEmpty(okStr) || okListener != null)
				dialog.okBtn.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(okStr))
				dialog.okBtn.setText(okStr);

			dialog.okListener = okListener;

			if (!TextUtils.isEmpty(cancelStr) || cancelListener != null)
				dialog.cancelBtn.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(cancelStr))
				dialog.cancelBtn.setText(cancelStr);

			dialog.cancelListener = cancelListener;

			// The divider is shown only when both buttons are visible.
			if (dialog.okBtn.getVisibility() == View.VISIBLE
					&& dialog.cancelBtn.getVisibility() == View.VISIBLE)
				dialog.lineV.setVisibility(View.VISIBLE);

			dialog.cancelable = cancelable;
			return dialog;
		}

		/**
		 * Each call builds a new dialog, so calling show twice opens two dialogs.
		 */
		public MyAlertDialog show() {
			MyAlertDialog dialog = build();
			dialog.show();
			return dialog;
		}

	}

}

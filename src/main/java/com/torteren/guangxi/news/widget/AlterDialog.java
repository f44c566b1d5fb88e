/*
 * Confirmation dialog built from base_dialog, with a message and OK and cancel buttons. The
 * message can be set before or after the dialog is created. A tap on either button first dismisses
 * the dialog, then forwards to the DialogInterface listener registered for that button, passing
 * BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.torteren.guangxi.news.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalnorix.gxtv.zongyi.R;

public class AlterDialog extends Dialog {
	/**
	 * Holds the message so that text set before onCreate can be applied once the views exist.
	 */
	private String msg;
	private TextView content;

	public AlterDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public AlterDialog(Context context, int theme) {
		super(context, theme);
	}

	public AlterDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_dialog);
		content = (TextView) findViewById(R.id.base_dialog_title);
		// content is null until this point, which is why setMessage only stores msg before
		// creation and this line applies it.
		content.setText(msg);
		TextView cancel = (TextView) findViewById(R.id.base_dailog_cancel);
		cancel.setOnClickListener(onClickListener);
		TextView ok = (TextView) findViewById(R.id.base_dailog_ok);
		ok.setOnClickListener(onClickListener);
	}

	public void setNegativeButton(DialogInterface.OnClickListener l) {
		mNegativeButtonListener = l;
	}

	public void setMessage(String msg) {
		this.msg = msg;
		// Before onCreate has run, only msg is stored; after it, the text view is updated at once.
		if (content != null) {
			content.setText(msg);
		}
	}

	@Override
	public void show() {
		super.show();

	}

	private DialogInterface.OnClickListener mPositiveButtonListener, mNegativeButtonListener;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Every tap on either button dismisses the dialog first, even when no listener is set
			// for that button.
			dismiss();
			switch (v.getId()) {
			case R.id.base_dailog_ok:
				if (mPositiveButtonListener != null) {
					mPositiveButtonListener.onClick(AlterDialog.this,
							DialogInterface.BUTTON_POSITIVE);
				}
				break;
			case R.id.base_dailog_cancel:
				if (mNegativeButtonListener != null) {
					mNegativeButtonListener.onClick(AlterDialog.this,
							DialogInterface.BUTTON_NEGATIVE);
				}
				break;
			default:
				break;
			}
		}
	};

	public void setPositiveButton(DialogInterface.OnClickListener l) {
		mPositiveButtonListener = l;
	}

}

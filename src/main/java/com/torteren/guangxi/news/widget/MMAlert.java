/*
 * Wraps AlertDialog.Builder to show a list of choices plus a cancel button, reporting both through
 * one int callback. The dialog is shown before it is returned.
 */
package com.torteren.guangxi.news.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 选项对话框: 点击第 i 项回调 onClick(i), 点击取消回调 onClick(items.length).
 */
public final class MMAlert {

	private MMAlert() {
	}

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	/**
	 * title 为 null 时不显示标题, exit 为 null 时取消按钮显示"取消".
	 */
	public static Dialog showAlert(Context context, String title, final String[] items, String exit,
			final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDo.onClick(which);
			}
		});
		builder.setNegativeButton(exit == null ? "取消" : exit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel reports items.length, one past the last index; for example, three items
				// give 3. So items and alertDo must both be non-null.
				alertDo.onClick(items.length);
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}

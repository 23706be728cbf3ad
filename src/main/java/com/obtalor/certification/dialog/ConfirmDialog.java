/*
 * Dialog with one button, whose action is attached with true; cancelable sets whether the dialog
 * can be cancelled without that button.
 */
package com.obtalor.certification.dialog;

import android.app.Activity;

import com.obtalor.certification.listener.Action;

/**
 * 单按钮确认对话框，按钮回调 true
 */
public class ConfirmDialog extends BaseDialog {

	public ConfirmDialog(Activity activity, String title, String message, String buttonText, boolean cancelable,
			Action<Boolean> action) {
		super(activity, android.R.style.Theme_Dialog);
		setCancelable(cancelable);
		addButton(setContent(title, message), buttonText, action, true);
	}
}

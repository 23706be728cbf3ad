/*
 * Login dialog with a phone field whose buttons forward to the callback: login with the trimmed
 * number, fast register, guest only when guestAllowed, and cancel. It is not cancelable, so it can
 * only be left through its buttons.
 */
package com.obtalor.certification.dialog;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obtalor.certification.listener.Action;

/**
 * 手机号登录对话框：登录、快速注册、游客（允许时）与取消
 */
public class LTloginDialog extends BaseDialog {
	public interface NEWLTloginDialogCallback {
		void onLoginSuccess(String phone);

		void onGuest();

		void onFastReg();

		void onCancel();
	}

	public LTloginDialog(Activity activity, boolean guestAllowed, final NEWLTloginDialogCallback callback) {
		super(activity, android.R.style.Theme_Dialog);
		setCancelable(false);
		LinearLayout row = setContent("登 录", "请输入手机号");
		final EditText phone = new EditText(activity);
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		((LinearLayout) row.getParent()).addView(phone, 2);
		addButton(row, "登录", new Action<Boolean>() {
			@Override
			public void onResult(Boolean result) {
				// The number is trimmed but not checked here; an empty field still reaches
				// onLoginSuccess as "".
				callback.onLoginSuccess(phone.getText().toString().trim());
			}
		}, true);
		addButton(row, "快速注册", new Action<Boolean>() {
			@Override
			public void onResult(Boolean result) {
				callback.onFastReg();
			}
		}, true);
		// Without guestAllowed no guest button exists, so onGuest cannot be called from this
		// dialog.
		if (guestAllowed) {
			addButton(row, "游客", new Action<Boolean>() {
				@Override
				public void onResult(Boolean result) {
					callback.onGuest();
				}
			}, true);
		}
		// Cancel is the only button added with false as the last argument; the other buttons pass
		// true.
		addButton(row, "取消", new Action<Boolean>() {
			@Override
			public void onResult(Boolean result) {
				callback.onCancel();
			}
		}, false);
	}
}

/*
 * Turns the system's close-system-dialogs broadcast into Home and recent-apps callbacks.
 * setOnHomePressedListener must come before startWatch, because it creates the receiver that
 * startWatch registers. stopWatch unregisters and drops that receiver, so watching again needs the
 * listener set again first.
 */
package com.obtalor.certification.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 监听系统的关闭系统对话框广播，区分 Home 键与最近任务键
 */
public class HomeWatcher {
	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
	private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

	private final Context mContext;
	/**
	 * The only broadcast action the receiver is registered for.
	 */
	private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	private OnHomePressedListener mListener;
	private BroadcastReceiver mReceiver;

	public HomeWatcher(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
		// Each call makes a new receiver; a receiver made before is replaced without being
		// unregistered here.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				// Broadcasts without a reason extra, or with reasons other than the two below, are
				// ignored.
				if (reason == null || mListener == null) {
					return;
				}
				if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
					mListener.onHomePressed();
				} else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
					mListener.onHomeLongPressed();
				}
			}
		};
	}

	/**
	 * Without a listener set there is no receiver, and nothing is registered.
	 */
	public void startWatch() {
		if (mReceiver == null) {
			return;
		}
		// Context.RECEIVER_EXPORTED exists from API 33, so older versions use the two-argument
		// call.
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_EXPORTED);
		} else {
			mContext.registerReceiver(mReceiver, mFilter);
		}
	}

	public void stopWatch() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			// Clearing the receiver turns a second stopWatch into a no-op instead of a second
			// unregister, which would throw IllegalArgumentException.
			mReceiver = null;
		}
	}
}

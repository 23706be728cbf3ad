/*
 * Posts runnables to the main thread through one shared main-looper Handler, which is made on
 * first use if doInit was not called.
 */
package com.obtalor.certification.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** 主线程执行 */
public class GHandler {
	private static Handler mHandler = null;

	public static void doInit(Activity activity) {
		mHandler = new Handler(Looper.getMainLooper());
	}

	public static void runUIThread(Runnable runnable) {
		if (mHandler == null) {
			doInit(null);
		}
		mHandler.post(runnable);
	}
}

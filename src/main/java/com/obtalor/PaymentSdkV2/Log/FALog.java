/*
 * Static helpers that pass each message to Support under the tag "PaymentSDK"; d also logs through
 * printI, and the two-argument i uses the caller's tag.
 */
package com.obtalor.PaymentSdkV2.Log;

import com.support.utils.Support;

/**
 * 支付日志
 */
public class FALog {
	private static String tag = "PaymentSDK";

	public static void e(String msg) {
		Support.printE(tag, msg);
	}

	public static void i(String msg) {
		Support.printI(tag, msg);
	}

	public static void i(String tag, String msg) {
		Support.printI(tag, msg);
	}

	public static void d(String msg) {
		Support.printI(tag, msg);
	}
}

/*
 * Game-center logging helper that prints an exception's stack trace to standard error.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

/**
 * 游戏中心日志
 */
public class Log {
	public static void printStackTrace(Exception e) {
		e.printStackTrace();
	}
}

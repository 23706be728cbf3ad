/*
 * Sends log lines under one fixed tag through Support while openLog is true. e uses printE, and i,
 * w, d and v all use printI. openLogging only ever sets the flag to true.
 */
package com.obtalor.certification.log;

import com.support.utils.Support;

/**
 * 日志接口
 */
public class Clog {

	private static String tag = "PaymentSDK";
	private static boolean openLog = true;

    public static void openLogging() {
        openLog = true;
    }

	public static void i(String msg) {
		if (openLog) {
			Support.printI(tag, msg);
		}
	}

	public static void e(String msg) {
		if (openLog) {
			Support.printE(tag,msg);
		}
	}

	public static void w(String msg) {
		if (openLog) {
			Support.printI(tag,msg);
		}
	}
	public static void d(String msg) {
		if (openLog) {
			Support.printI(tag,msg);
		}
	}
	public static void v(String msg) {
		if (openLog) {
			Support.printI(tag,msg);
		}
	}
	public static void printStackTrace(Exception ex) {
		// Stack traces and println bypass Support and go to the standard streams.
		if(openLog){
			ex.printStackTrace();
		}
    }

    public static void println (String str){
		if(openLog)
			System.out.println(str);
	}
}

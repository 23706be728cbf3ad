/*
 * Mutable static values shared across certification code: the last date and payment caps.
 */
package com.obtalor.certification.constants;

public class Constants {
	/** 最近一次取得的日期 yyyy-MM-dd */
	public static String DATATIME = "";
	/** 当前年龄档每天付费上限 */
	public static int todayLimitPrice = 0;
	/** 当前年龄档每月付费上限 */
	public static int monthLimitPrice = 0;
}

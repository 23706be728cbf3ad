/*
 * Checks an 18-character ID number in order and returns "yes" or the first failing reason: length,
 * 17 leading digits, a real birth date from 1900 up to today, then the weighted check character.
 */
package com.obtalor.certification.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 18位身份证号校验 */
public class IDCardUtil {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * @return 合法时为 "yes"，否则为原因
	 */
	public static String IDCardValidate(String id) {
		if (id == null || id.length() != 18) {
			return "身份证号码长度应该为18位";
		}
		String body = id.substring(0, 17);
		if (!body.matches("\\d{17}")) {
			return "身份证号码前17位应都为数字";
		}
		String birthday = id.substring(6, 14);
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			// Strict parsing rejects a month 13 or a day 32 instead of rolling it into the next
			// month.
			format.setLenient(false);
			Date date = format.parse(birthday);
			// A birth date later than now, or a year below 1900, fails even when the date itself
			// is valid.
			if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (body.charAt(i) - '0') * WEIGHTS[i];
		}
		// Each of the first 17 digits is multiplied by its weight, and the sum mod 11 indexes
		// CHECK_CODES; e.g. remainder 2 requires X, and a lowercase x also passes.
		if (Character.toUpperCase(id.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
			return "身份证无效，不是合法的身份证号码";
		}
		return "yes";
	}
}

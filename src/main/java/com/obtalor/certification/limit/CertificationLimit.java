/*
 * Keeps each user's daily and monthly payment totals in a private SharedPreferences file and
 * decides whether a payment may go ahead under the anti-addiction rules. The totals are stored
 * under keys built from the user name, the current date from Utils.getdate() and a suffix, so each
 * new day or month starts from zero. dobillingpayment reads these totals and reports its decision
 * through the listener: 1 lets the payment proceed, 0 refuses it. getbillingLimitPrice writes the
 * age bracket's limits into static Constants fields, and the limit comparisons read those fields
 * right after it.
 */
package com.obtalor.certification.limit;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.biz.PlatChecker;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.constants.Constants;
import com.obtalor.certification.listener.CertificationTipsListener;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.Utils;

public class CertificationLimit {
	/**
	 * Shared instance, created lazily by getInstance; the context is static so that checkSpf can
	 * reopen the preferences file.
	 */
	private static CertificationLimit instance = null;
	private static Context context = null;
	private SharedPreferences spf = null;

	/**
	 * Each construction overwrites the static context with its own argument.
	 */
	public CertificationLimit(Context context) {
		CertificationLimit.context = context;
		spf = context.getSharedPreferences("certification_price_file",
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns the first instance made; the context passed to later calls is ignored.
	 */
	public static CertificationLimit getInstance(Context context) {
		if (instance == null) {
			instance = new CertificationLimit(context);

		}
		return instance;
	}

	/**
	 * Reopens the file only when spf is null; every reader and writer calls this before it touches
	 * spf.
	 */
	private void checkSpf() {
		if (spf == null) {
			spf = context.getSharedPreferences("certification_price_file",
					Context.MODE_PRIVATE);
		}
	}

	// 增加今日消费
	public void addTodayPrice(String username, int price) {
		Clog.i("addTodayPrice price=" + price);
		Clog.i("addTodayPrice username=" + username);
		checkSpf();
		Clog.i("增加今日消费:" + username + "___" + price);
		String time = Utils.getdate();
		// For user "u" and date string d, the key is "u_" + d + "today_price"; a new date gives a
		// new key, which reads as 0.
		int todayPrice = spf.getInt(username + "_" + time + "today_price", 0);
		SharedPreferences.Editor edit = spf.edit();
		edit.putInt(username + "_" + time + "today_price", todayPrice + price);
		todayPrice += price;
		Clog.i("今日消费已到:" + username + "___" + todayPrice);
		edit.commit();
	}

	// 获取今日消费
	public int getTodayPrice(String username) {
		checkSpf();
		String time = Utils.getdate();
		int price = spf.getInt(username + "_" + time + "today_price", 0);
		Clog.i("获取今日消费:" + username + "___" + price);
		return price;
	}

	/**
	 * 获取当前日期的年-月
	 * 
	 * @return date
	 */
	private String getMonth() {
		try {
			Constants.DATATIME = Utils.getdate();
			if (Constants.DATATIME.contains("-")) {
				String[] times = Constants.DATATIME.split("-");
				if (times.length == 3) {
					return times[0] + "-" + times[1];
				}
			}
			return "";
		} catch (Throwable e) {
			Time t = new Time();
			t.setToNow(); // 取得系统时间。
			return t.year + "-" + t.month;
		}
	}

	// 增加本月消费
	public void addMonthPrice(String username, int price) {
		Clog.i("增加月计费:" + username + "___" + price);
		checkSpf();
		String time = getMonth();
		// Same scheme as the daily key, with the "y-m" month string and the "_month_price" suffix.
		int monthPrice = spf.getInt(username + "_" + time + "_month_price", 0);
		SharedPreferences.Editor edit = spf.edit();
		edit.putInt(username + "_" + time + "_month_price", monthPrice + price);
		monthPrice += price;
		Clog.i("月计费已到:" + username + "___" + monthPrice);
		edit.commit();
	}

	// 获取本月计费
	public int getMonthPrice(String username) {
		checkSpf();
		String time = getMonth();
		int price = spf.getInt(username + "_" + time + "_month_price", 0);
		Clog.i("获取月计费:" + username + "___" + price);
		return price;
	}

	/**
	 * 计费前的防沉迷限制检查
	 */
	public void dobillingpayment(float price,
			CertificationTipsListener mcallback) {
		// These checks run in order, and the first one that applies decides the result.
		if (PlatChecker.checkHasChannelPreventAddition()) {
			Clog.i("使用渠道防沉迷的，直接计费，不使用计费限制");
			mcallback.onResult(1);
			return;
		}

		if (!CertifiactionConfig.OPEN_PREVENT_ADDICATION) {
			Clog.i("未开启防沉迷，直接计费");
			mcallback.onResult(1);
			return;
		}

		// An uncertified user is sent to certification, and this payment is refused.
		if (!CertificationInfo.Instance.isCertification) {
			// 未实名认证的跳转登录界面
			CertifiactionAPI.doCertification(true);
			mcallback.onResult(0);
			return;
		}

		int age = CertificationInfo.Instance.userage;
		// Users aged 18 or over are never limited.
		if (age >= 18) {
			mcallback.onResult(1);
			return;
		}

		// 测试模式内计费一律失败，弹Toast
		if (CertifiactionConfig.getIsTestMode()) {
			mcallback.onResult(0);
			Utils.showToast(context, "未成年用户暂未开放付费功能");
			return;
		}

		// Users under 8 are always refused. Only ages 8 to 17 reach the else branch.
		if (age < 8) {
			PreventAddiction.showGameTime(2, 5,2,"",false);
			mcallback.onResult(0);
			return;
		} else {
			// Must run before the comparisons below, because it sets the Constants limits they
			// read.
			getbillingLimitPrice(age);
			Clog.i("当月已消费=" + getMonthPrice(CertificationInfo.Instance.username));
			// Today's total and the month's total are each checked with this price added; a
			// payment that brings a total exactly to its limit passes.
			if (getTodayPrice(CertificationInfo.Instance.username) + price > Constants.todayLimitPrice) {
				PreventAddiction.showGameTime(2, 6, 2,"", false);
				mcallback.onResult(0);
				return;
			}

			// The int total is promoted to float. For example, a month total of 190 plus a price
			// of 20 is 210, which is over a limit of 200, so the payment is refused.
			if (getMonthPrice(CertificationInfo.Instance.username) + price > Constants.monthLimitPrice) {
				PreventAddiction.showGameTime(2, 7,2,"", false);
				mcallback.onResult(0);
				return;
			}
			// This method only checks; it adds the price to neither total.
			mcallback.onResult(1);
			return;
		}
	}

	// 获取限制的计费金额
	public static void getbillingLimitPrice(int age) {
		// Ages 8 to 15 get the first pair of limits. Every other age, including 16 and 17 coming
		// from dobillingpayment, gets the second pair.
		if (age >= 8 && age < 16) {
			Constants.todayLimitPrice = CertifiactionConfig.TODAY_1_LIMIT_PRICE;
			Constants.monthLimitPrice = CertifiactionConfig.MONTH_1_LIMIT_PRICE;
		} else {
			Constants.todayLimitPrice = CertifiactionConfig.TODAY_2_LIMIT_PRICE;
			Constants.monthLimitPrice = CertifiactionConfig.MONTH_2_LIMIT_PRICE;
		}
	}

}

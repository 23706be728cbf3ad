/*
 * Static helpers for random strings, time and date text, toasts from any thread, form POSTs and
 * resource ids. It also holds DayType, the daily play allowance: getHolidaydata stores today's
 * date on weekends, and getDayType sets 180 only when today equals the stored last-play date, so
 * on a weekend getHolidaydata must run before getDayType.
 */
package com.obtalor.certification.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obtalor.certification.constants.UrlConfig;
import com.obtalor.certification.log.Clog;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;

public class Utils {
	/** 90 为工作日，180 为节假日（分钟） */
	public static int DayType = 90;

	/**
	 * The 62 letters and digits that getRandomString draws from.
	 */
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/**
	 * Each character is drawn uniformly from CHARS with java.util.Random; a length of 0 or less
	 * gives "".
	 */
	public static String getRandomString(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/** 当前时间，秒 */
	public static String gettime() {
		// Whole seconds since the epoch, with milliseconds dropped, e.g. 1500 ms gives "1".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	@SuppressLint("SimpleDateFormat")
	public static String getdate() {
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; the
		// text uses the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	@SuppressLint("SimpleDateFormat")
	public static String getdate1() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	/** nowTime 是否在 [startTime, endTime) 内 */
	public static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
		// Start is included and end excluded: a nowTime equal to endTime counts as outside.
		return !nowTime.before(startTime) && nowTime.before(endTime);
	}

	/** 可在任意线程调用 */
	public static void showToast(final Context context, final String text) {
		// A fresh main-looper Handler per call lets background threads show the toast on the UI
		// thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 以表单 POST 参数，返回响应内容，失败时返回 ""
	 */
	public static String uploadparams1(String url, Map<String, String> params) {
		// Builds key=value pairs joined by &, each URL-encoded in UTF-8, with null values sent as
		// empty, e.g. {a: "x y"} becomes a=x+y.
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			return HttpClientUtil.post(url, "application/x-www-form-urlencoded; charset=UTF-8", form.toString());
		} catch (Exception e) {
			Clog.e("uploadparams1 " + url + " failed: " + e);
			// Any failure, including the IOException that post throws for a non-200 answer, is
			// logged and returned as "", so callers cannot tell an empty body from an error.
			return "";
		}
	}

	/** 上报渠道实名信息 */
	public static void uploadCerdata(final Map<String, String> params) {
		// Runs on a new thread because the POST blocks; the response is only logged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Clog.i("uploadCerdata resp=" + uploadparams1(UrlConfig.URL_UPLOAD_CERDATA, params));
			}
		}).start();
	}

	/** 周六、周日为节假日，记下今天的节假日日期 */
	public static void getHolidaydata() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
			// Only Saturday and Sunday store a date; on weekdays whatever was stored before is
			// kept.
			SharedPreferencesTimeManager.savePreventPlayedTime(getdate());
		}
	}

	/** 今天是记下的节假日时为 180，否则为 90 */
	public static void getDayType() {
		// A stored date equal to today's yyyy-MM-dd gives 180, and any other value, null included,
		// gives 90.
		DayType = getdate().equals(SharedPreferencesTimeManager.getPreventLastPlayDate()) ? 180 : 90;
		Clog.i("DayType=" + DayType);
	}

	public static int getLayout(Context context, String name) {
		// getIdentifier returns 0 when this package has no resource of that name and type.
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}

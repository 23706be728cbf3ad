/*
 * Keeps per-user real-name certification state in one private SharedPreferences file and runs the
 * certification check at login. The private set/get helpers back every public accessor. Status,
 * birthday and age are written under a bare key and again under keys built from the given user
 * name, CertifiactionAPI.muserId and CertificationInfo.Instance.username, so a later read by any
 * of those names finds them. doLTCertifiactionLogic goes straight to the YSDK login in
 * showQuickRegUI. That flow answers from local state when the account is already certified on this
 * device; otherwise it asks CertificationHelper and passes the status and age to the Action4
 * callback.
 */
package com.obtalor.certification.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.PaymentSdkV2.model.PlatformYSDK;
import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.biz.CertificationHelper;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.dialog.LTloginDialog;
import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.listener.Action4;
import com.obtalor.certification.log.Clog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LTCertifiactionManager {
	/**
	 * 设置配置
	 */
	private static void set(Context context, String key, String value) {
		// Every helper opens the same file, so all keys in this class share one namespace; apply()
		// updates the in-memory values at once and writes to disk in the background, so a get
		// straight after a set sees the new value.
		SharedPreferences sp = context.getSharedPreferences("IDCardUtil_file",
				Context.MODE_PRIVATE);
		sp.edit().putString(key, value).apply();
	}

	/**
	 * 设置配置
	 */
	private static void set(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences("IDCardUtil_file",
				Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).apply();
	}

	/**
	 * 获取配置
	 */
	private static String get(Context context, String key, String defVal) {
		SharedPreferences sp = context.getSharedPreferences("IDCardUtil_file",
				Context.MODE_PRIVATE);
		// defVal comes back only when the key is absent.
		return sp.getString(key, defVal);
	}

	/**
	 * 获取配置
	 */
	private static int get(Context context, String key, int defVal) {
		SharedPreferences sp = context.getSharedPreferences("IDCardUtil_file",
				Context.MODE_PRIVATE);
		// Status, check-flag and age keys are stored as ints through the int set overload, so they
		// must be read through this overload too.
		return sp.getInt(key, defVal);
	}

	/**
	 * 设置当前用户名称
	 */
	public static void setLastLoginUser(Context context, String username) {
		set(context, "last_login_user", username);
	}

	/**
	 * 获取当前用户名称
	 */
	public static String getLastLoginUser(Context context) {
		// Empty string when no user has been saved yet.
		return get(context, "last_login_user", "");
	}

	/**
	 * 设置当前用户是不是快速注册
	 */
	public static void setIsCurrentQuickReg(Context context, boolean quickReg) {
		set(context, "last_login_user_quick", quickReg ? "1" : "0");
	}

	/**
	 * 判断当前用户是不是快速注册
	 */
	public static boolean getIsCurrentQuickReg(Context context) {
		// The flag is stored as the string "1" or "0"; an absent key reads as "0", that is false.
		return "1".equals(get(context, "last_login_user_quick", "0"));
	}

	public static boolean checkLocalCertifiaction(Context context) {
		// With the empty name this reads the bare "certifiaction_status" key that both status
		// setters also write.
		return checkLocalCertifiaction(context, "");
	}

	/**
	 * 检查用户是否实名认证
	 * 
	 * @param context
	 * @param username
	 * @return
	 */
	public static boolean checkLocalCertifiaction(Context context,
			String username) {
		// The name is appended with no separator, e.g. user "abc" reads "certifiaction_statusabc";
		// a missing key gives 0, so only a stored 1 counts as certified.
		int certifiactionStatus = get(context, "certifiaction_status"
				+ username, 0);
		return (certifiactionStatus == 1);
	}

	/**
	 * 检查用户是否已检查过实名
	 * 
	 * @param context
	 * @param userName
	 * @return
	 */
	private static boolean isAlreadyCheckedCertifiaction(Context context,
			String userName) {
		// Unlike the status key, this key puts an underscore before the name.
		int certifiactionStatus = get(context,
				"certifiaction_check_flag_" + userName, 0);
		return (certifiactionStatus == 1);
	}
	
	/**
	 * 设置检查标示
	 * @param context
	 * @param userName
	 */
	private static void setAlreadyCheckedCertifiaction(Context context,
			String userName) {
		set(context, "certifiaction_check_flag_" + userName, 1);
	}

	/**
	 * 设置用户实名认证状态
	 * 
	 * @param context
	 * @param status
	 * @param userName
	 * @param idcard
	 */
	public static void setLocalCertifiactionStatus(Context context,
			boolean status, String userName, String idcard) {
		set(context, "certifiaction_status", status ? 1 : 0);
		set(context, "certifiaction_status" + userName, status ? 1 : 0);
		set(context, "certifiaction_status" + CertifiactionAPI.muserId,
				status ? 1 : 0);
		set(context, "certifiaction_status" + CertificationInfo.Instance.username,
				status ? 1 : 0);
		set(context, "certifiaction_username", userName);
		/* 从身份证号中截取出生日期 */
		String strYear = idcard.substring(6, 10);
		// idcard must hold at least 14 characters or substring throws; characters 6 to 13 are
		// joined as yyyyMMdd, so if they read 19900115 the stored birthday is "19900115".
		String strMonth = idcard.substring(10, 12);
		String strDay = idcard.substring(12, 14);
		set(context, "user_birthday", strYear + strMonth + strDay);
		set(context, userName + "user_birthday", strYear + strMonth + strDay);
		set(context, CertifiactionAPI.muserId + "user_birthday", strYear
				+ strMonth + strDay);
		set(context, CertificationInfo.Instance.username + "user_birthday", strYear
				+ strMonth + strDay);
		// No age key is written here, so getAge for these names falls back to parsing the stored
		// birthday.
		Clog.i("setLocalCertifiactionStatus=>" + userName + ", "
				+ CertifiactionAPI.muserId);
	}

	/**
	 * 设置用户实名认证状态
	 * 
	 * @param context
	 * @param status
	 * @param userName
	 * @param birthday
	 * @param age
	 */
	public static void setLocalCertifiactionStatusWithBirthday(Context context,
			boolean status, String userName, String birthday, int age) {
		set(context, "certifiaction_status", status ? 1 : 0);
		set(context, "certifiaction_status" + userName, status ? 1 : 0);
		set(context, "certifiaction_status" + CertifiactionAPI.muserId,
				status ? 1 : 0);
		set(context, "certifiaction_status" + CertificationInfo.Instance.username,
				status ? 1 : 0);
		set(context, "certifiaction_username", userName);
		// The birthday is stored as given; getAge parses it as yyyyMMdd, but only when the age
		// saved below is 0.
		Clog.i("user_birthday=" + birthday);
		set(context, "user_birthday", birthday);
		set(context, userName + "user_birthday", birthday);
		set(context, CertifiactionAPI.muserId + "user_birthday", birthday);
		set(context, CertificationInfo.Instance.username + "user_birthday", birthday);
		set(context, "age", age);
		set(context, userName + "age", age);
		set(context, CertifiactionAPI.muserId + "age",age);
		set(context, CertificationInfo.Instance.username + "age", age);
		Clog.i("setLocalCertifiactionStatusWithBirthday=>" + userName + ", "
				+ CertifiactionAPI.muserId);

	}

	public static int getAge(Context context) {
		// The empty name reads the bare "age" and "user_birthday" keys written by the last status
		// call.
		return getAge(context, "");
	}

	/**
	 * 获取用户年龄，没有保存年龄时按生日计算
	 * 
	 * @param context
	 * @param username
	 * @return
	 */
	public static int getAge(Context context, String username) {
		// A saved non-zero age wins; 0 means no age was saved, so the age is computed from the
		// birthday instead.
		int age = get(context, username + "age", 0);
		if (age != 0) {
			return age;
		}
		String dateStr = get(context, username + "user_birthday", "");
		Clog.i("dateStr=" + dateStr);
		Date date = null;
		try {
			// An empty or malformed birthday throws here and the method returns 0.
			date = new SimpleDateFormat("yyyyMMdd").parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		// Whole years: one less while this year's birthday is still to come.
		Date now = new Date();
		int years = now.getYear() - date.getYear();
		// Month and day are compared as month*100+day; e.g. born 20050615 and today 20230614 gives
		// 18 years, and 514 < 515, so the result is 17.
		return now.getMonth() * 100 + now.getDate() < date.getMonth() * 100 + date.getDate() ? years - 1 : years;
	}

	/**
	 * 获取实名信息user
	 */
	public static String getCertifiactionName(Context context) {
		// The name saved by the last status call, or empty if none was saved.
		return get(context, "certifiaction_username", "");
	}

	/***
	 * 进入游戏的时候检测实名
	 * 
	 * @param activity
	 * @param autoLogin
	 * @param callback
	 */
	public static void doLTCertifiactionLogic(final Activity activity,
			boolean autoLogin,
			final Action4<Boolean, Boolean, String, Integer> callback) {
		// autoLogin and lastAccount only reach the log; every call goes on to the YSDK
		// quick-registration login.
		String lastAccount = getLastLoginUser(activity);
		Clog.i("lastAccount=" + lastAccount + ", "
				+ CertifiactionConfig.is_online + ", "
				+ CertifiactionConfig.is_onlineguest);
		showQuickRegTipsUI(activity,callback);
	}

	/**
	 * 快速登录
	 * 
	 * @param activity
	 * @param callback
	 */
	private static void showQuickRegUI(final Activity activity,
			final Action4<Boolean, Boolean, String, Integer> callback) {
		final String userId = CertifiactionAPI.muserId;
		// The result arrives asynchronously; a failed login reports (false, true, "guest", 0).
		PlatformYSDK.showYSDKlogin(userId, new Action2<Boolean, String>() {
			@Override
			public void onResult(Boolean success, final String account) {
				if (success) {
					// Marks the session as quick registration before any certification check runs.
					setIsCurrentQuickReg(activity,true);
					// Status and age are read under this account's own keys, so only a user
					// certified on this device skips the server query, with their own age.
					if (LTCertifiactionManager.checkLocalCertifiaction(activity, account)) {
						Clog.i("本地已实名  getAge="
								+ LTCertifiactionManager.getAge(activity, account));
						if (callback != null) {
							callback.onResult(true, false, account,
									LTCertifiactionManager.getAge(activity, account));
						}
						return;
					}
					
					Clog.i("请求服务器查询");
					

					// The server result is reported with userId, captured before login, rather
					// than account; it counts as certified only when status is true and age is at
					// least 18, so status true with age 16 reports (false, false, userId, 16).
					CertificationHelper
							.checkCertificationAccountStatus(activity, account,
									new Action2<Boolean, Integer>() {
										@Override
										public void onResult(Boolean status,
												Integer age) {
											if (status && age >= 18) {
												/* 已经实名 ,直接返回 */
												if (callback != null) {
													callback.onResult(true,
															false, userId, age);
												}
												return;
											} else {
												if (callback != null) {
													callback.onResult(false,
															false, userId, age);
												}
												return;
											}
										}
									});
				} else {
					if (callback != null) {
						callback.onResult(false, true, "guest", 0);
					}
				}
			}
		});
	}

	/**
	 * Passes straight through to the YSDK login flow.
	 */
	private static void showQuickRegTipsUI(final Activity activity,
			final Action4<Boolean, Boolean, String, Integer> callback) {
		showQuickRegUI(activity,callback);
	}

	/**
	 * Phone-login dialog, told whether the guest time is still left through the negated
	 * isGuestUserTimeUsed. A phone login is checked by checkCertificationPhoneStatus under the
	 * same 18-and-over rule, guest and cancel both report (false, true, "", 0), and fast
	 * registration reopens the YSDK login.
	 */
	private static void showCertifiactionUI(final Activity activity,
			final Action4<Boolean, Boolean, String, Integer> callback) {
		new LTloginDialog(activity,
				!PreventAddiction.isGuestUserTimeUsed(),
				new LTloginDialog.NEWLTloginDialogCallback() {
					@Override
					public void onLoginSuccess(final String phone) {
						// A phone login clears the quick-registration flag that the YSDK path
						// sets.
						setIsCurrentQuickReg(activity,false );
						CertificationHelper.checkCertificationPhoneStatus(
								activity, phone,
								new Action2<Boolean, Integer>() {
									@Override
									public void onResult(Boolean status,
											Integer age) {
										if (status && age >= 18) {
											/* 已经实名 ,直接返回 */
											if (callback != null) {
												callback.onResult(true, false,
														phone, age);
											}
											return;
										} else {
											if (callback != null) {
												callback.onResult(false, false,
														phone, age);
											}
											return;
										}
									}
								});

					}

					@Override
					public void onGuest() {
						if (callback != null) {
							callback.onResult(false, true, "", 0);
						}
					}

					@Override
					public void onFastReg() {
						showQuickRegUI(activity,callback);
					}

					@Override
					public void onCancel() {
						if (callback != null) {
							callback.onResult(false, true, "", 0);
						}
					}
				}).show();
	}
}

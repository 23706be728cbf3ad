/*
 * Static entry points a host game calls for real-name certification, anti-addiction and spending
 * limits. onLoginResult is the usual start: it checks the user id, stores the server switches in
 * CertifiactionConfig and calls initCertification, which runs doCertification on the UI thread.
 * The certification result then reaches initPreventAddiction, which fills CertificationInfo and
 * either stops the anti-addiction timer for adults or hands off to PreventAddictionModule.
 * showCertification runs the same certification flow but reports to a caller's callback instead.
 * State is shared through static fields here and in CertifiactionConfig and CertificationInfo.
 */
package com.obtalor.certification.api;

import android.app.Activity;
import android.text.TextUtils;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.dialog.ConfirmDialog;
import com.obtalor.certification.limit.CertificationLimit;
import com.obtalor.certification.listener.Action;
import com.obtalor.certification.listener.Action3;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.certification.listener.CertificationTipsListener;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.GHandler;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.Utils;

import org.json.JSONObject;

/** 对接方封装类 */
public class CertifiactionAPI {
	/**
	 * Starts as a random 8-character id so the flow has a key before any login; setUserId and
	 * onLoginResult replace it, and online mode records it as the last login user.
	 */
	public static String muserId = Utils.getRandomString(8);
	private static boolean isModuleInitialize = false;
	/**
	 * Returned by getLoginParams; it stays true until onLoginResult overwrites it with the value
	 * passed in.
	 */
	public static boolean isqzlogin = true;
	/**
	 * Used by CertifiactionModule in online mode to show the login screen once a guest's play time
	 * is used up; while it is null, certification starts over instead.
	 */
	public static ILogin mLoginImpl;


	/**
	 * 初始化乐堂实名
	 * @param activity
	 */
	public static void initCertification(final Activity activity){
		Clog.e("initCertificationSDk");
		CertifiactionConfig.setActivity(activity);
		Utils.getHolidaydata();
		GHandler.runUIThread(new Runnable() {
			@Override public void run() {
				// Online mode records the current muserId as last login user and runs without auto
				// login; offline mode passes autoLogin true.
				if (CertifiactionConfig.is_online){
					LTCertifiactionManager.setLastLoginUser(activity,muserId);
					doCertification(false);
				}else{
					doCertification(true);
				}
			}
		});
	}

	public static void setLoginImpl(ILogin loginImpl){
		mLoginImpl = loginImpl;
	}
	/**
	 * Each call runs the certification module again; CertifiactionModule also calls this when a
	 * guest's time is used up and no login screen is shown.
	 */
	public static void doCertification(boolean autoLogin){

		// status means certified, so its negation becomes notCert.
		CertifiactionModule.initCertificationModule(CertifiactionConfig.getActivity(), autoLogin, new Action3<Boolean, String, Integer>() {
			@Override public void onResult(Boolean status, String userName, Integer age) {
				Clog.i("实名结果: " + status + ", " + userName + ", " + age);
				initPreventAddiction(CertifiactionConfig.getActivity(),userName, !status, age);
			}
		});
	}
	/**
	 * 显示实名界面
	 * @param callback
	 */
	public static void showCertification(final CertificationCallback callback) {
		try {
			CertifiactionModule.initCertificationModule(CertifiactionConfig.getActivity(), false,
					new Action3<Boolean, String, Integer>() {
						@Override
						public void onResult(Boolean status, String loginuserId, Integer age) {
							Clog.i("实名结果: " + status + ", " + loginuserId + ", " + age);

							CertifiactionConfig.setActivity(CertifiactionConfig.getActivity());
							CertificationInfo.Instance.isCertification = status;
							CertificationInfo.Instance.userage = age;
							CertificationInfo.Instance.username= TextUtils.isEmpty(loginuserId)?"guest":loginuserId;
							Clog.i("当前账号返回的年龄："+ CertificationInfo.Instance.userage);
							Clog.i("当前账号返回的用户名："+ CertificationInfo.Instance.username);
							// Only a certified result reaches OnSuccess, with JSON such as
							// {"age":20,"username":"guest"} when the id was empty; any other
							// result gives onFail(null). Unlike doCertification, this path does
							// not start anti-addiction.
							if (status) {
								try {
									JSONObject mdata = new JSONObject();
									mdata.put("age", age);
									mdata.put("username", CertificationInfo.Instance.username);
									callback.OnSuccess(mdata);

								}catch (Exception e) {
									e.printStackTrace();
								}
							}else {
								callback.onFail(null);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param activity
	 * @param auth		用户名，为空时按 "guest" 处理
	 * @param notCert	是否未通过实名认证
	 * @param age	年龄
	 */
	public static void initPreventAddiction(final Activity activity,String auth, boolean notCert, int age) {
		CertifiactionConfig.setActivity(activity);
		CertificationInfo.Instance.isCertification = !notCert;
		CertificationInfo.Instance.userage = age;
		auth = TextUtils.isEmpty(auth)?"guest":auth;
		CertificationInfo.Instance.username= auth;
		Clog.i("当前账号返回的年龄："+ CertificationInfo.Instance.userage);
		Clog.i("当前账号返回的用户名："+ CertificationInfo.Instance.username);
		// Adults skip anti-addiction: age 18 stops the timer and returns, while 17, or the 0
		// reported by a failed certification, goes to PreventAddictionModule with notCert as
		// needPreventAddiction.
		if (age >= 18){
			PreventAddiction.stop();
			return;
		} else {
			PreventAddictionModule.initPreventAddiction(auth, notCert,age);
		}
	}

	public static void setUserId(String userid){
		muserId=userid;
	}

	public static void setonlineModel(boolean is_online,boolean is_onlineguest){
		CertifiactionConfig.is_online=is_online;
		CertifiactionConfig.is_onlineguest = is_onlineguest;

	}

	public static void setCertifiactionBindDeviceFirst() {
        CertifiactionConfig.is_bind_device_first=true;
	}


	/**
	 * Only writes the two switches; unlike onLoginResult it does not start certification.
	 */
	public static void setServerParms(boolean OPEN_PREVENT_ADDICATION, boolean showcolsebutton) {
		CertifiactionConfig.OPEN_PREVENT_ADDICATION = OPEN_PREVENT_ADDICATION;
		CertifiactionConfig.showcolsebutton = showcolsebutton;
	}

	public static void setPreventAddicationParms(String PreventAddicationParms) {
			CertifiactionConfig.AnalyticParms(PreventAddicationParms);
	}

	public static boolean getLoginParams() {
		return isqzlogin;
	}


	public static void onLoginResult(final Activity activity,  boolean ignoreLogin, String userId,
									 int GUEST_GAME_TIME_LIMIT,boolean OPEN_PREVENT_ADDICATION,boolean showcolsebutton,boolean IS_BIND_PHONE,boolean isqzlogin, final Action<Boolean> callback) {
		Clog.e("onLoginResult");


		CertifiactionConfig.setActivity(activity);

		// 已在本地完成实名时可跳过用户 ID 检查
		final boolean ignoreUserId = ignoreLogin&&LTCertifiactionManager.checkLocalCertifiaction(activity);
		// The check is skipped only when ignoreLogin is true and local certification also exists.
		// ignoreLogin alone is not enough.
		if (!ignoreUserId&&TextUtils.isEmpty(userId)) {
			// With no user id nothing below runs: the dialog is shown on the UI thread, and only a
			// retry answer (status true) calls back with true; any other answer calls nothing.
			GHandler.runUIThread(new Runnable() {
				@Override public void run() {
					new ConfirmDialog(activity, "提 示", "您的网络状况较差，请检查网络后重试", "重新尝试", false, new Action<Boolean> () {
						@Override public void onResult(Boolean status) {
							if (status) {
								callback.onResult(true);
							}
						}
					}).show();
				}
			});

			return;
		}
		isModuleInitialize = true;
		setUserId(userId);
		CertifiactionAPI.isqzlogin = isqzlogin;
		CertifiactionConfig.showcolsebutton = showcolsebutton;
		CertifiactionConfig.OPEN_PREVENT_ADDICATION = OPEN_PREVENT_ADDICATION;
		CertifiactionConfig.GUEST_GAME_TIME_LIMIT = GUEST_GAME_TIME_LIMIT;
        Clog.i("开关控制参数 isqzlogin="+ isqzlogin + "_showcolsebutton="+ CertifiactionConfig.showcolsebutton
                + "_opem_prevevt_addication="+CertifiactionConfig.OPEN_PREVENT_ADDICATION+"_guesttime="+CertifiactionConfig.GUEST_GAME_TIME_LIMIT);
		CertifiactionConfig.setClosePhoneBind(IS_BIND_PHONE);
		// Called last, so the user id and switches set above are in place when certification
		// starts.
		initCertification(activity);

	}


	public static void doBillingPayment(float price,CertificationTipsListener mcallback) {
		// Delegates the price check to the CertificationLimit instance for the stored activity;
		// the outcome arrives through mcallback.
		CertificationLimit.getInstance(CertifiactionConfig.getActivity()).dobillingpayment(price,mcallback);
	}

	public static void addGamePrice(String username,float price) {
		// Spending is recorded only while local anti-addiction is on, and PreventAddictionModule
		// turns that flag off when the channel handles anti-addiction. The float is truncated, so
		// 6.5 is added as 6 to both the day and the month totals.
		if (CertifiactionConfig.OPEN_PREVENT_ADDICATION) {
            CertificationLimit.getInstance(CertifiactionConfig.getActivity()).addTodayPrice(username, (int)price);
            CertificationLimit.getInstance(CertifiactionConfig.getActivity()).addMonthPrice(username, (int)price);
        }

	}
}

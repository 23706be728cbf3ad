/*
 * Holds process-wide static settings for real-name verification and anti-addiction: on/off
 * switches, play-time limits in minutes, payment caps and the dialog dim amount. The three time
 * limits start from built-in defaults and can be overwritten from a server JSON string by
 * AnalyticParms. setActivity also triggers GHandler initialization the first time an activity is
 * registered.
 */
package com.obtalor.certification.config;

import android.app.Activity;

import com.obtalor.certification.utils.GHandler;

import org.json.JSONObject;

public class CertifiactionConfig {
	/**是否开启测试模式*/
	private final static boolean isTestMode=false;
	public final static boolean getIsTestMode(){
		return isTestMode;
	}

	private static Activity mActivity = null;
	
	public static boolean is_online=false;
	public static boolean is_bind_device_first=false;
	public static boolean is_onlineguest=false;
	public static boolean is_hasgamelogin=false;
	
	/** 是否开启实名验证，默认开启*/
	public static boolean OPEN_CERTIFICATION = true;
	/** 是否开启防沉迷，默认开启*/
	public static boolean OPEN_PREVENT_ADDICATION = true;
	public static boolean showcolsebutton=true;
	/**防沉迷游客时间设置，默认60分钟,单位分钟*/
	public static int GUEST_GAME_TIME_LIMIT = 60;
	/**防沉迷登录休假时间设置，默认3小时,单位分钟*/
	public static int HOLIDAY_TIME_LIMIT = 3 * 60;
	/**防沉迷登录非休假时间设置，默认90分钟,单位分钟*/
	public static int NORMAL_TIME_LIMIT = 3 * 30;
	
	/**第一档每天付费不得超过的金额*/
	public static int TODAY_1_LIMIT_PRICE = 50;
	
	/**第一档一个月付费不能超过的金额*/
	public static int MONTH_1_LIMIT_PRICE = 200;
	
	/**第二档每天付费不得超过的金额*/
	public static int TODAY_2_LIMIT_PRICE = 100;
	
	/**第二档一个月付费不能超过的金额*/
	public static int MONTH_2_LIMIT_PRICE = 400;
	
	/** 是否关闭手机绑定*/
	private static boolean isClosePhoneBind = false;
	
	/** 实名验证过程中弹出的窗体背后背景的透明度,数值从0-1*/
	private static float dimAmount = 0.9F;
	
	
	/** 防沉迷提示时弹出框的提示提前量*/
	public final static int TIP_TIME_BEFORE = 5;
	
	public static void AnalyticParms(String parmsjson){
		try {
			JSONObject mjson=new JSONObject(parmsjson);
			// getInt throws on a missing key, so keys read before the failure keep their new
			// values and the rest keep the old ones; e.g. JSON with only visiter_limit_minutes
			// updates the guest limit and leaves the holiday and workday limits unchanged.
			GUEST_GAME_TIME_LIMIT=mjson.getInt("visiter_limit_minutes");
			HOLIDAY_TIME_LIMIT=mjson.getInt("holiday_limit_minutes");
			NORMAL_TIME_LIMIT=mjson.getInt("work_day_limit_minutes");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	public static Activity getActivity() {
		return mActivity;
	}

	public static void setActivity(Activity activity) {
		// GHandler.doInit runs only while no activity is stored yet; later calls just replace the
		// activity.
		if(mActivity==null){
			GHandler.doInit(activity);//初始化
		}
		mActivity = activity;
	}

	public static boolean isClosePhoneBind() {
		return isClosePhoneBind;
	}

	public static void setClosePhoneBind(boolean isClosePhoneBind) {
		CertifiactionConfig.isClosePhoneBind = isClosePhoneBind;
	}

	public static float getDimAmount() {
		return dimAmount;
	}
	
}

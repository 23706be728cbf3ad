/*
 * Asks the certification server, on a background thread, whether a phone number or an account
 * already has real-name data, and reports the answer through an Action2 callback. Each method
 * posts a parameter map to URL_GET_USER_START, reads "status" and the nested "data" object, and
 * stores the certification locally with a toast when the reported age is 18 or more. The callback
 * gets (true, age) for status 1 and (false, 0) for any other status or a JSON parse failure, and
 * it runs on the worker thread, not the UI thread.
 */
package com.obtalor.certification.biz;

import android.content.Context;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.constants.UrlConfig;
import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationHelper {

	public static void checkCertificationPhoneStatus(final Context context,
			final String phone, final Action2<Boolean, Integer> callback) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HashMap<String, String> json = new HashMap<String, String>();
				json.put("telephone", phone);
				// An empty account marks this lookup as being by telephone.
				json.put("account", "");
				String response = Utils.uploadparams1(
						UrlConfig.URL_GET_USER_START, json);
				try {
					JSONObject retJson = new JSONObject(response); 
					Clog.i("retJson=" + retJson);
					int status = retJson.optInt("status", 0);
					if(status == 1){
						JSONObject dataJson = retJson.optJSONObject("data");
						// A missing "data" object gives age 0 and an empty birthday, so the
						// callback still reports true but nothing is stored. Example: status 1
						// with data {"age":17} yields (true, 17) with no toast and no local save.
						int age = dataJson == null ? 0 : dataJson.optInt("age", 0);
						String birthDay = dataJson == null ? "" : dataJson.optString("birthday");
						if(age >= 18){
							Utils.showToast(context, "您的账号已经存在实名验证信息，祝您游戏愉快");
							LTCertifiactionManager.setLocalCertifiactionStatusWithBirthday(context, true, phone, birthDay, age);
						}
						if(callback != null)
							callback.onResult(true, age);
					}else{
						if(callback != null)
							callback.onResult(false, 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(callback != null)
						callback.onResult(false, 0);
				}
			}
		}).start();
	}

	public static void checkCertificationAccountStatus(final Context context,
			final String account, final Action2<Boolean, Integer> callback) {
		// In test mode with a callback present, the server is skipped and (false, 0) is reported
		// at once on the caller's thread.
		if (CertifiactionConfig.getIsTestMode() && callback != null) {
			callback.onResult(false, 0);
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				HashMap<String, String> json = new HashMap<String, String>();
				json.put("account", account);
				String response = Utils.uploadparams1(
						UrlConfig.URL_GET_USER_START, json);
				try {
					JSONObject retJson = new JSONObject(response); 
					Clog.i("retJson=" + retJson);
					int status = retJson.optInt("status", 0);
					if(status == 1){
						JSONObject dataJson = retJson.optJSONObject("data");
						int age = dataJson == null ? 0 : dataJson.optInt("age", 0);
						String birthDay = dataJson == null ? "" : dataJson.optString("birthday");
						if(age >= 18){
							Utils.showToast(context, "您的账号已经存在实名验.证信息，祝您游戏愉快");
							// The account string is saved as the identifier, where the phone
							// variant saves the phone number.
							LTCertifiactionManager.setLocalCertifiactionStatusWithBirthday(context, true, account, birthDay, age);
						}
						if(callback != null)
							callback.onResult(true, age);
					}else{
						if(callback != null)
							callback.onResult(false, 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(callback != null)
						callback.onResult(false, 0);
				}
			}
		}).start();
	}
	
	
}

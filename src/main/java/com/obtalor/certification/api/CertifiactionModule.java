/*
 * Runs one real-name certification and reports (certified, user id, age) through an Action3.
 * Channel certification from PlatChecker takes priority; otherwise the module's own flow in
 * LTCertifiactionManager runs, if OPEN_CERTIFICATION allows it. Both paths write the user name and
 * age into CertificationInfo before calling back. When neither runs, the callback is never called.
 */
package com.obtalor.certification.api;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.certification.biz.PlatChecker;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.config.CertificationInfo;
import com.obtalor.certification.dialog.CertificationDialogV2;
import com.obtalor.certification.listener.Action2;
import com.obtalor.certification.listener.Action3;
import com.obtalor.certification.listener.Action4;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.GHandler;
import com.obtalor.certification.utils.LTCertifiactionManager;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.SharedPreferencesDataManager;
import com.obtalor.certification.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CertifiactionModule {
		
	/**
	 * 实名认证（渠道实名或乐堂实名）
	 * @param activity
	 * @param autoLogin
	 * @param callback
	 */
    public static void initCertificationModule(final Activity activity, final boolean autoLogin, final Action3<Boolean, String, Integer> callback) {
		Clog.e("initCertificationModule");
			if (PlatChecker.checkHasChannelCertification()) {
				Clog.i("渠道实名认证");
				PlatChecker.showChannelCertification(new CertificationCallback() {
					@Override
					public void onFail(Object data) {
						if (callback != null) {
							callback.onResult(false, "",0);
						}
					}

					@Override
					public void OnSuccess(Object data) {
						// Data that can't be read skips the upload and fails like onFail.
						String uid = "";
						int age = 0;
						try {
							// A null data throws here too and takes the same failure path.
							JSONObject json = new JSONObject(data.toString());
							uid  = json.optString("username","");
							age  = json.optInt("age",0);
							CertificationInfo.Instance.username= uid;
							CertificationInfo.Instance.userage= age;
							HashMap<String, String> parms = new HashMap<>();
							List<String> mpList = PlatformAdapter.getChannelPlatform();
							// The first channel platform name is sent as plat; with no list or an
							// empty one, "0" is sent.
							String platName = "0";
							if (mpList!=null&&mpList.size()!=0) {
								platName=mpList.get(0);
							}

							parms.put("plat", platName);
							parms.put("openId",uid);
							parms.put("age", age+"");
							parms.put("username", uid);
							parms.put("time",Utils.gettime());
							Utils.uploadCerdata(parms);

						}catch (Exception e){
							if (callback != null) {
								callback.onResult(false, "",0);
							}
							return;
						}

						// Reached only after the upload call returns without throwing.
						if (callback != null) {
							callback.onResult(true, uid,age);
						}
					}
				});
			} else {
				if (!CertifiactionConfig.OPEN_CERTIFICATION) {
					Clog.i("实名参数关闭");
					// Returns without calling the callback, so CertifiactionAPI never reaches
					// initPreventAddiction in this case.
					return;
				}
				Clog.i("乐堂实名认证");
			LTCertifiactionManager.doLTCertifiactionLogic(activity, autoLogin, new Action4<Boolean, Boolean, String, Integer>() {
				@Override public void onResult(Boolean status, Boolean guest, final String userId, Integer age) {
					Clog.i("CertifiactionModule > initCertificationModule > doLTCertifiactionLogic > ["+status+", "+guest+", "+userId+", "+age+"]");
					// The id is recorded as last login user and stored before any branch, so later
					// steps see it even when certification fails.
					LTCertifiactionManager.setLastLoginUser(activity,userId);
					CertificationInfo.Instance.username= userId;
					CertificationInfo.Instance.userage= age;
					if (status) {
						if (callback != null) {
							callback.onResult(true, userId,age);
						}


					} else if (guest) {

						// For a guest whose play time is used up, the callback is not called:
						// online mode with a login implementation shows login, otherwise
						// certification starts over through CertifiactionAPI, which calls this
						// method again.
						if (PreventAddiction.isCurrentUserTimeUsed()) {
							//如果是在线游戏，游戏时间到了，显示登录界面
							if (CertifiactionConfig.is_online&&CertifiactionAPI.mLoginImpl!=null){
								Clog.i("游客时间到了，显示登录");
								CertifiactionAPI.mLoginImpl.onshow();
							}else {
								doCertification(false);
							}

						} else {
							// A guest with time left is reported as not certified with age 0,
							// which CertifiactionAPI.doCertification turns into anti-addiction for
							// that id.
							if (callback != null) {
								callback.onResult(false, userId,0);
							}


							//游客游戏时间未用完
							PreventAddiction.showGameTime(1, 9, 2,"",false);
						}
					} else {
						// Read only for the log line below.
						int precount = SharedPreferencesDataManager.getPreventPlayedTime(userId);
						Clog.i(userId+" 已经进行游戏时长为: "+precount);
						showCertificationUI(new Action2<Boolean, Integer>() {
							@Override public void onResult(Boolean status, Integer age) {
								if (callback != null) {
									// The dialog's status and age are reported with the id from
									// the module's own flow, not with anything entered in the
									// dialog.
									callback.onResult(status, userId, age);
								}
							}
						});
					}
					
				}
			});
			}

    }

	private static void doCertification(boolean autoLogin) {
		CertifiactionAPI.doCertification(autoLogin);
	}



	private static void showCertificationUI(final Action2<Boolean, Integer> callback) {
		GHandler.runUIThread(new Runnable() { @Override public void run() {
			// The mode passed is 2 only when the user still has play time and the close button is
			// enabled; otherwise it is 1.
			new CertificationDialogV2(CertifiactionConfig.getActivity(), !PreventAddiction.isCurrentUserTimeUsed() && CertifiactionConfig.showcolsebutton ? 2 : 1, "", callback).show();
		} });
	}

	 
}

/*
 * Base for channel adapters: a static registry keyed by channel name, the configured channel list,
 * helpers for activity, payment config and orders, and a login-as-certification handshake.
 * PaymentJoy builds an adapter and calls onCreate; startPay stores the payment map and then calls
 * the subclass's pay. showChannelCertification answers at once from a bound open id, or parks its
 * callback and asks the subclass to log in. The subclass reports through bindThirdLoginAccount or
 * bindThirdLoginErrorMsg, which answer the parked callback once and clear it.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fxlib.util.android.FAJson;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.listener.CertificationCallback;
import com.obtalor.certification.utils.FileUtil;
import com.obtalor.certification.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 渠道适配器基类。渠道由 payment_res/config.txt 的 channel 配置，每个渠道名只有一个实例。
 */
public abstract class PlatformAdapter {
	/**
	 * The only channel name for which build can create a new adapter.
	 */
	public static final String YSDK = "ysdk";
	/**
	 * Built adapters by channel name; build looks here first, so repeated builds of one name
	 * return the same object.
	 */
	private static final HashMap<String, PlatformAdapter> mAdapters = new HashMap<>();

	/**
	 * Set by build and used by getPaymentConfig to choose the config file.
	 */
	private String mName;
	/**
	 * Starts empty so getPaymentMap has a map before the first purchase; startPay replaces it as a
	 * whole.
	 */
	private HashMap<String, String> mPaymentMap = new HashMap<>();
	/** 等待渠道登录结果的渠道实名 */
	private CertificationCallback mCertificationCallback = null;
	/** 已绑定的渠道登录 open id */
	private String mBoundOpenId = null;

	/**
	 * 配置的渠道名，没有配置时为空
	 */
	public static List<String> getChannelPlatform() {
		// Prefers the payment entry's activity and falls back to the certification module's; with
		// neither set the result is null, not an empty list.
		Context context = PaymentJoy.getActivity() != null ? PaymentJoy.getActivity() : CertifiactionConfig.getActivity();
		if (context == null) {
			return null;
		}
		List<String> plats = new ArrayList<>();
		// The channel value is comma-separated; blanks are dropped and the rest trimmed, e.g. "
		// ysdk, ,x" gives [ysdk, x], and a missing key gives "", which yields an empty list.
		for (String plat : FileUtil.getDefaultConfig(context, "channel", "").split(",")) {
			if (!TextUtils.isEmpty(plat.trim())) {
				plats.add(plat.trim());
			}
		}
		return plats;
	}

	public static PlatformAdapter build(String name) {
		// A registered name returns the stored adapter; only "ysdk" creates a new one, and any
		// other unknown name returns null without registering anything.
		PlatformAdapter adapter = mAdapters.get(name);
		if (adapter == null && YSDK.equals(name)) {
			adapter = new PlatformYSDK();
		}
		if (adapter != null) {
			// Name and registry entry are written on every successful build, including when the
			// adapter was already stored.
			adapter.mName = name;
			mAdapters.put(name, adapter);
		}
		return adapter;
	}

	/**
	 * 闪屏冷启动完成后转到 "joym.intent.action.SPLASH"，转交启动 intent 的 extras，并关闭闪屏
	 */
	public static void initLogo(Activity activity) {
		Intent intent = new Intent("joym.intent.action.SPLASH");
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		// Extras are copied only when the launch intent has some, so the next activity sees the
		// same extras the splash was started with.
		Bundle extras = activity.getIntent().getExtras();
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Restricting the intent to this package keeps the custom action from resolving to another
		// app's activity.
		intent.setPackage(activity.getPackageName());
		activity.startActivity(intent);
		// Finishing right after starting the next activity removes the splash from the back stack.
		activity.finish();
	}

	public Activity getActivity() {
		return PaymentJoy.getActivity() != null ? PaymentJoy.getActivity() : CertifiactionConfig.getActivity();
	}

	public HashMap<String, String> getPaymentMap() {
		return mPaymentMap;
	}

	/** 计费点配置 payment_res/joy_payment_渠道名.txt */
	public FAJson getPaymentConfig() {
		// A new FAJson is made on each call; for channel "ysdk" the path is
		// payment_res/joy_payment_ysdk.txt.
		return new FAJson(getActivity(), "payment_res/joy_payment_" + mName + ".txt");
	}

	/** 是否强制登录 */
	public boolean isForceloginParms() {
		return CertifiactionAPI.getLoginParams();
	}

	public String getOrderinfo(String url, HashMap<String, String> params) {
		return Utils.uploadparams1(url, params);
	}

	/** 记下支付参数后发起支付 */
	public void startPay(HashMap<String, String> paymentMap, PaymentCallback callback) {
		// Stored before pay runs, so the subclass reads the charge point through getPaymentMap;
		// each purchase replaces the previous map.
		mPaymentMap = paymentMap;
		pay(callback);
	}

	public abstract void onCreate(PaymentCallback callback);

	protected abstract void pay(PaymentCallback callback);

	protected abstract void doLoginLogic();

	protected abstract void doCertificationLogic();

	public abstract void onRestart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onNewIntent(Intent intent);

	public abstract void onDestroy();

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public boolean hasChannelCertification() {
		return false;
	}

	public boolean hasChannelPreventAddition() {
		return false;
	}

	/** 渠道 SDK 自带防沉迷时无事可做 */
	public void doPreventAdditionLogic(boolean isGuest, String userName, int age) {
	}

	/**
	 * 渠道登录即实名：已绑定登录时立即成功，否则登录后回调
	 */
	public void showChannelCertification(CertificationCallback callback) {
		// Once a login has bound an open id, later requests succeed at once and
		// doCertificationLogic is not called again.
		if (mBoundOpenId != null) {
			callback.OnSuccess(certificationData(mBoundOpenId));
			return;
		}
		// Only one request is parked: a second call before the login answers replaces the first
		// callback, which is then never answered.
		mCertificationCallback = callback;
		doCertificationLogic();
	}

	/**
	 * Builds {"username": openId}; if building the JSON throws, "{}" is returned instead.
	 */
	private static String certificationData(String openId) {
		try {
			return new JSONObject().put("username", openId).toString();
		} catch (Exception e) {
			return "{}";
		}
	}

	/** 渠道登录成功，json 含 openid */
	protected void bindThirdLoginAccount(String json, String type) {
		try {
			// optString gives "" when openid is absent, so such a reply binds "" rather than null;
			// unparsable json leaves the previous value in place.
			mBoundOpenId = new JSONObject(json).optString("openid");
		} catch (Exception e) {
			FALog.e("bindThirdLoginAccount " + e);
		}
		// The parked callback is taken and cleared before it is called, so it answers at most
		// once, even if it starts another certification.
		CertificationCallback callback = mCertificationCallback;
		mCertificationCallback = null;
		if (callback != null && mBoundOpenId != null) {
			callback.OnSuccess(certificationData(mBoundOpenId));
		}
	}

	/** 渠道登录失败，json 含 msg */
	protected void bindThirdLoginErrorMsg(String json, String type) {
		// A failed login unbinds the account, so the next certification asks the channel to log in
		// again.
		mBoundOpenId = null;
		CertificationCallback callback = mCertificationCallback;
		mCertificationCallback = null;
		if (callback != null) {
			callback.onFail(json);
		}
	}
}

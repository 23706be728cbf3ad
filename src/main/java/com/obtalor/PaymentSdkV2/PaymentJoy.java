/*
 * Entry point for the game, keeping the activity and one channel adapter in static fields. init
 * stores the activity, reads the channel list and creates an adapter, and pay hands a charge point
 * to that adapter, so init must succeed before pay.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 游戏接入入口：init 创建配置的渠道适配器，pay 购买计费点
 */
public class PaymentJoy {
	private static Activity mActivity = null;
	private static PlatformAdapter mAdapter = null;

	public static Activity getActivity() {
		return mActivity;
	}

	public static void init(Activity activity, PaymentCallback callback) {
		mActivity = activity;
		List<String> plats = PlatformAdapter.getChannelPlatform();
		if (plats == null || plats.isEmpty()) {
			FALog.e("no channel configured");
			return;
		}
		// Only the first configured channel is used; build returns null for a name it cannot
		// create, so that name must be "ysdk".
		mAdapter = PlatformAdapter.build(plats.get(0));
		mAdapter.onCreate(callback);
	}

	/**
	 * @param chargePoint 计费点序号，对应 charges.chargePoint_序号
	 */
	public static void pay(String chargePoint, PaymentCallback callback) {
		HashMap<String, String> paymentMap = new HashMap<>();
		paymentMap.put("CHARGE_POINT", chargePoint);
		mAdapter.startPay(paymentMap, callback);
	}
}

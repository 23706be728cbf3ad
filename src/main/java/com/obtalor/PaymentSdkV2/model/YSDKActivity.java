/*
 * Unity player activity that forwards its lifecycle, new intents and activity results to YSDKApi
 * after calling the Unity superclass. The YSDK calls sit in try blocks with empty catches, so an
 * SDK exception does not interrupt the Unity lifecycle. The anti-addiction play session is marked
 * as started on every resume and ended on destroy.
 */
package com.obtalor.PaymentSdkV2.model;

import android.content.Intent;
import android.os.Bundle;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.tencent.ysdk.api.YSDKApi;
import com.unity3d.player.UnityPlayerActivity;

public class YSDKActivity extends UnityPlayerActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			FALog.e("YSDKActivity onCreate 1");
			YSDKApi.handleIntent(getIntent());
			FALog.e("YSDKActivity onCreate 2");
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		FALog.e("MainActivity onResume");
		super.onResume();
		try {
			FALog.e("MainActivity setAntiAddictGameStart");
			// Marks the play session as started before YSDK's own resume handling; onDestroy ends
			// it before YSDK's destroy.
			YSDKApi.setAntiAddictGameStart();
			YSDKApi.onResume(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		FALog.e("MainActivity onPause");
		super.onPause();
		try {
			YSDKApi.onPause(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		FALog.e("MainActivity onStop");
		super.onStop();
		try {
			YSDKApi.onStop(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		FALog.e("MainActivity onDestroy");
		super.onDestroy();
		try {
			YSDKApi.setAntiAddictGameEnd();
			YSDKApi.onDestroy(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onRestart() {
		FALog.e("MainActivity onRestart");
		super.onRestart();
		try {
			YSDKApi.onRestart(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		FALog.e( "MainActivity onNewIntent");
		super.onNewIntent(intent);
		try {
			YSDKApi.handleIntent(intent);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		FALog.e( "MainActivity onActivityResult");
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			// Every result is passed on to YSDK whatever its requestCode, so flows YSDK launched
			// from this activity can complete.
			YSDKApi.onActivityResult(requestCode, resultCode, intent);
		} catch (Exception e) {
		}

	}

}

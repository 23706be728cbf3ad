/*
 * Requests at runtime the listed dangerous permissions that the manifest declares and the user has
 * not yet granted. When none are missing, the grant listener is called at once with
 * CODE_MULTI_PERMISSION; otherwise the activity receives the answer under that request code.
 */
package com.obtalor.PaymentSdkV2.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 申请清单里声明、尚未授予的危险权限
 */
public class PermissionUtils {
	public static final int CODE_MULTI_PERMISSION = 100;

	/**
	 * Only these two are checked, and each only when the manifest declares it.
	 */
	private static final String[] DANGEROUS_PERMISSIONS = {
			"android.permission.READ_PHONE_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	public interface PermissionGrant {
		void onPermissionGranted(int requestCode);
	}

	/**
	 * 全部已授予时立即回调 onPermissionGranted，否则通过 ActivityCompat 申请，结果回到 Activity 的
	 * onRequestPermissionsResult
	 */
	public static void requestMultiPermissions(Activity activity, PermissionGrant grant) {
		// If the package lookup fails, declared stays empty, nothing is requested and the listener
		// fires at once.
		List<String> declared = new ArrayList<>();
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				declared = Arrays.asList(info.requestedPermissions);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		List<String> missing = new ArrayList<>();
		for (String permission : DANGEROUS_PERMISSIONS) {
			// An undeclared permission is skipped, so a manifest without either one never shows a
			// prompt.
			if (declared.contains(permission) && ActivityCompat.checkSelfPermission(activity,
					permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			grant.onPermissionGranted(CODE_MULTI_PERMISSION);
		} else {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), CODE_MULTI_PERMISSION);
		}
	}
}

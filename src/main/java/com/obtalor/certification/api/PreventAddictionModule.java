/*
 * Starts anti-addiction for a minor: a channel that provides it receives the user and the local
 * switch is turned off; otherwise, if the switch is on, the day type is fetched and play-time
 * recording starts.
 */
package com.obtalor.certification.api;

import com.obtalor.certification.biz.PlatChecker;
import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.PreventAddiction;
import com.obtalor.certification.utils.Utils;

class PreventAddictionModule {
	public static void initPreventAddiction(final String uid, boolean needPreventAddiction, int age) {
		Clog.i("initPreventAddiction");

		if(PlatChecker.checkHasChannelPreventAddition()) {
			CertifiactionConfig.OPEN_PREVENT_ADDICATION = false;
			PlatChecker.doChannelPreventAddition(uid,needPreventAddiction,age);
		} else {
			if (!CertifiactionConfig.OPEN_PREVENT_ADDICATION) {
				Clog.i("防沉迷参数关闭");
				return;
			}
			Utils.getDayType();
			//启动并初始化当前数据
			PreventAddiction.initRecordingtime();
			
		}
		
	}
}

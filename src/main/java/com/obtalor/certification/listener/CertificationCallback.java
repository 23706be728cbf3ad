/*
 * Certification outcome with separate success and failure calls, each carrying a data object.
 */
package com.obtalor.certification.listener;

/** 实名结果回调 */
public interface CertificationCallback {
	void OnSuccess(Object data);

	void onFail(Object data);
}

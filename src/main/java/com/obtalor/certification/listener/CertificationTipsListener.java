package com.obtalor.certification.listener;

/** 计费限制检查结果：1 允许计费，0 拒绝 */
public interface CertificationTipsListener {
	void onResult(int result);
}

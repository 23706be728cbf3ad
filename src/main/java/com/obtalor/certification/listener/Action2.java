/*
 * Generic callback that delivers two result values of separate types.
 */
package com.obtalor.certification.listener;

/** 双参数结果回调 */
public interface Action2<T1, T2> {
	void onResult(T1 t1, T2 t2);
}

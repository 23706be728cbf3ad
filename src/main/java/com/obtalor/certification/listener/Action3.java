/*
 * Generic callback that delivers three result values of separate types.
 */
package com.obtalor.certification.listener;

/** 三参数结果回调 */
public interface Action3<T1, T2, T3> {
	void onResult(T1 t1, T2 t2, T3 t3);
}

/*
 * Generic callback that delivers four result values of separate types.
 */
package com.obtalor.certification.listener;

/** 四参数结果回调 */
public interface Action4<T1, T2, T3, T4> {
	void onResult(T1 t1, T2 t2, T3 t3, T4 t4);
}

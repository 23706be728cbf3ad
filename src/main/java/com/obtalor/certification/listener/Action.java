/*
 * Generic callback that delivers a single result value.
 */
package com.obtalor.certification.listener;

/** 单参数结果回调 */
public interface Action<T> {
	void onResult(T t);
}

/*
 * Callback the game implements to show its own login screen.
 */
package com.obtalor.certification.api;

/** 游戏自己的登录界面，在线游客时间用完时显示 */
public interface ILogin {
	void onshow();
}

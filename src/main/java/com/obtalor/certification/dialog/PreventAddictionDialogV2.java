/*
 * Notice for anti-addiction and payment limits. A titletype of 2 gives the payment-limit title and
 * any other value the anti-addiction title. bodymsg picks one of nine fixed texts, and a cancel
 * button follows the confirm button only when buttons is exactly 2. Both buttons share one action
 * and differ only in the true or false passed with them.
 */
package com.obtalor.certification.dialog;

import android.app.Activity;
import android.widget.LinearLayout;

import com.obtalor.certification.config.CertifiactionConfig;
import com.obtalor.certification.listener.Action;

/**
 * 防沉迷与付费限制提示。titletype 选标题，bodymsg 选正文，buttons 为按钮个数（1 或 2）
 */
public class PreventAddictionDialogV2 extends BaseDialog {

	public PreventAddictionDialogV2(Activity activity, int titletype, int bodymsg, int buttons, String playtime,
			Action<Boolean> action) {
		super(activity, android.R.style.Theme_Dialog);
		setCancelable(false);
		String title = titletype == 2 ? "付费限制提示" : "防沉迷提示";
		LinearLayout row = setContent(title, getMessage(bodymsg, playtime));
		addButton(row, "确定", action, true);
		if (buttons == 2) {
			addButton(row, "取消", action, false);
		}
	}

	/** 防沉迷与付费限制提示只能由按钮关闭 */
	@Override
	protected boolean canDismissAfterHome() {
		return false;
	}

	/**
	 * Codes 3 and 4 insert playtime into the text, e.g. bodymsg 4 with playtime "1.5" reads
	 * …（1.5小时）已用完…; any code outside 1 to 9 gives an empty message.
	 */
	private static String getMessage(int bodymsg, String playtime) {
		switch (bodymsg) {
		case 1:
			return "距离22:00还有5分钟，22:00至次日8:00无法进行游戏，请合理安排游戏时间。";
		case 2:
			return "根据国家防沉迷规定，每日22:00至次日8:00不得为未成年人提供游戏服务，请明天8:00后再来。";
		case 3:
			return "您今日的游戏时长（" + playtime + "小时）还剩5分钟，请合理安排游戏时间。";
		case 4:
			return "您今日的游戏时长（" + playtime + "小时）已用完，请明天再来。";
		case 5:
			return "根据国家规定，游戏不为未满8周岁的用户提供付费服务。";
		case 6:
			return "本次充值金额超过您的单日充值限额，无法完成支付。";
		case 7:
			return "您本月的充值金额已达上限，无法完成支付。";
		case 8:
			return "您的游客体验时间已用完，请完成实名认证后继续游戏。";
		case 9:
			// The guest limit is read from CertifiactionConfig each time a dialog is built, so the
			// text follows that value.
			return "您当前为游客模式，游戏时长限" + CertifiactionConfig.GUEST_GAME_TIME_LIMIT + "分钟，完成实名认证后可继续游戏。";
		default:
			return "";
		}
	}
}

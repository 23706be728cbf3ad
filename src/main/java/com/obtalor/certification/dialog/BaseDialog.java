/*
 * Base for the SDK's title-less dialogs: at construction it reads the display size, picks a size
 * tier from the shorter screen side, and starts a HomeWatcher that dismisses the dialog on a Home
 * press. Subclasses size views through adapterWidth and getWidth, and can build a white title,
 * message and button-row layout with setContent followed by addButton calls on the returned row.
 * The overridden dismiss stops the watcher.
 */
package com.obtalor.certification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalor.certification.listener.Action;

import com.obtalor.certification.log.Clog;
import com.obtalor.certification.utils.HomeWatcher;
import com.obtalor.certification.utils.HomeWatcher.OnHomePressedListener;
import com.obtalor.certification.utils.SDKDrawableUtil;

/**
 * 对话框基类，按屏幕尺寸计算缩放，按下Home键时关闭
 */
public class BaseDialog extends Dialog {
	protected Context context = null;
	protected SDKDrawableUtil util = null;

	protected final static int RL_MP = LayoutParams.MATCH_PARENT;
	protected final static int RL_WP = LayoutParams.WRAP_CONTENT;
	protected final static int LL_MP = LayoutParams.MATCH_PARENT;
	protected final static int LL_WP = LayoutParams.WRAP_CONTENT;
	protected int width;
	protected int height;
	protected float scale;// 按屏幕尺寸得出的缩放比例
	protected DisplayMetrics dm = null;
	private HomeWatcher mHomeWatcher = null;

	/**
	 * Subclasses return false to keep the dialog open when Home is pressed.
	 */
	protected boolean canDismissAfterHome() {
		return true;
	}

	/**
	 * 监听Home键，按下时关闭对话框
	 */
	private void getHomeWatcher() {
		try {
			mHomeWatcher = new HomeWatcher(context);
			mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
				@Override
				public void onHomePressed() {
					if (canDismissAfterHome()) {
						BaseDialog.this.dismiss();
					}
				}

				@Override
				public void onHomeLongPressed() {
				}
			});
			// Failures while creating or starting the watcher are only printed, leaving the dialog
			// without Home handling.
			mHomeWatcher.startWatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BaseDialog(final Context context, int resource) {
		super(context, resource);
		this.context = context;
		util = SDKDrawableUtil.getInstance(context);
		// Has to run before any content is set, because a window refuses requestFeature once its
		// content is installed.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		calc();
		getHomeWatcher();
	}

	private void calc() {

		// 取屏幕尺寸
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		Clog.i("width =" + width);
		Clog.i("height =" + height);
		Clog.i("" + dm.densityDpi);
		Clog.i("density =" + dm.density);

		// The shorter side picks the tier, so orientation does not matter: 1080x1920 and 1920x1080
		// both get 1.0, 720x1280 gets 0.7, 480x800 gets 0.4.
		if (width < height) {
			if (width >= 1000) {
				scale = 1.0f;
			} else if (width >= 720 && width < 1000) {
				scale = 0.7f;
			} else {
				scale = 0.4f;
			}
		} else {
			if (height >= 1000) {
				scale = 1.0f;
			} else if (height >= 720 && height < 1000) {
				scale = 0.7f;
			} else {
				scale = 0.4f;
			}
		}
	}

	/**
	 * Same tiers as scale but in integer math: 48 becomes 33 at the 0.7 tier (33.6 truncated) and
	 * 19 at the 0.4 tier.
	 */
	protected int adapterWidth(int value) {
		if (width < height) {
			if (width >= 1000) {
				return value;
			} else if (width >= 720 && width < 1000) {

				return value * 7 / 10;
			
			} else {
				
				return  value * 4 / 10;
			}
		} else {
			if (height >= 1000) {
				return value;
			} else if (height >= 720 && height < 1000) {

				return value * 7 / 10;
			
			} else {
				
				return  value * 4 / 10;
			}
		}
	}

	/**
	 * @category 根据屏幕的尺寸适配控件
	 * */
	protected int getWidth(int value) {
		// Uses gentler factors 0.6 and 0.5 for smaller screens; e.g. 900 becomes 540 on a 720-wide
		// portrait screen and 450 below 720.
		if (width < height) {
			if (width >= 1000) {
				return value;
			} else if (width >= 720 && width < 1000) {

				return value * 6 / 10;
			
			} else {
				
				return  value * 5 / 10;
			}
		} else {
			if (height >= 1000) {
				return value;
			} else if (height >= 720 && height < 1000) {

				return value * 6 / 10;
			
			} else {
				
				return  value * 5 / 10;
			}
		}
		
	}

	/**
	 * 标题与正文，返回放按钮的一行
	 */
	protected LinearLayout setContent(String title, String message) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int padding = adapterWidth(48);
		root.setPadding(padding, padding, padding, padding);
		// Index 0 is the title at 20sp, index 1 the message at 16sp; each gets half the outer
		// padding below it.
		String[] texts = { title, message };
		for (int i = 0; i < texts.length; i++) {
			TextView view = new TextView(context);
			view.setText(texts[i]);
			view.setTextColor(Color.BLACK);
			view.setTextSize(i == 0 ? 20 : 16);
			view.setPadding(0, 0, 0, padding / 2);
			root.addView(view, new LinearLayout.LayoutParams(LL_MP, LL_WP));
		}
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(buttons, new LinearLayout.LayoutParams(LL_MP, LL_WP));
		// Replaces any earlier content view; the dialog is getWidth(900) pixels wide and as tall
		// as its content.
		setContentView(root, new LayoutParams(getWidth(900), RL_WP));
		return buttons;
	}

	/**
	 * 点击后关闭对话框并回调 result
	 */
	protected Button addButton(LinearLayout buttons, String text, final Action<Boolean> action, final boolean result) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the callback runs, so the action already sees it
				// dismissed.
				dismiss();
				if (action != null) {
					action.onResult(result);
				}
			}
		});
		// Zero width with weight 1 makes all added buttons share the row equally.
		buttons.addView(button, new LinearLayout.LayoutParams(0, LL_WP, 1));
		return button;
	}

	/**
	 * 取消时的处理
	 */
	@Override
	public void dismiss() {
		// Watcher errors are swallowed so that stopping it never makes dismiss throw.
		super.dismiss();
		try {
			if (mHomeWatcher != null) {
				mHomeWatcher.stopWatch();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package com.obtalor.certification.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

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
			mHomeWatcher.startWatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BaseDialog(final Context context, int resource) {
		super(context, resource);
		this.context = context;
		util = SDKDrawableUtil.getInstance(context);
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
	 * 取消时的处理
	 */
	@Override
	public void dismiss() {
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

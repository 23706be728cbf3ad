/*
 * Loads images through JarResLoader, caches them by resource name behind weak references, and
 * wraps them as drawables whose target density follows the screen, with 160 dpi changed to 120.
 * getInstance keeps one process-wide instance holding the first Context passed in. getDrawable and
 * getNineDrawable share the same load-then-cache pattern over two separate maps, while getBitmap
 * and fit only scale or adjust what they are given.
 */
package com.obtalor.certification.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 从 JarResLoader 加载图片资源并按屏幕密度适配，使用弱引用缓存。
 */
public class SDKDrawableUtil {
	private static SDKDrawableUtil instance = null;
	private Context mContext = null;

	private SDKDrawableUtil(Context context) {
		this.mContext = context;
	}

	/**
	 * Not synchronized; later calls ignore their context and reuse the first one.
	 */
	public static SDKDrawableUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SDKDrawableUtil(context);
		}
		return instance;
	}

	/**
	 * 加载drawable缓存
	 */
	private final HashMap<String, WeakReference<Bitmap>> drawables = new HashMap<String, WeakReference<Bitmap>>();

	/**
	 * 获取图片资源，防止OOM
	 * 
	 * @param resName
	 * @return
	 */
	public Drawable getDrawable(String resName) {
		WeakReference<Bitmap> refDraw;
		// A hit needs both a map entry and a bitmap the garbage collector has not yet cleared;
		// otherwise the image is loaded again and the entry replaced, and a failed load caches an
		// empty reference and returns null.
		if (drawables.get(resName) != null && drawables.get(resName).get() != null) {
			refDraw = drawables.get(resName);
		} else {
			Bitmap draw = JarResLoader.getBitmap(mContext, resName);
			refDraw = new WeakReference<Bitmap>(draw);
			drawables.put(resName, refDraw);
		}
		Bitmap bitmap = refDraw.get();
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		bitmapDrawable.setTargetDensity(getTargetDensity(mContext));
		return bitmapDrawable;
	}

	/**
	 * Each call makes a new scaled bitmap and only the unscaled source is cached; e.g. a 100×50
	 * image at scale 1.5 comes back as 150×75.
	 */
	public Drawable getDrawable(String resName, float targetBitmapScal) {
		WeakReference<Bitmap> refDraw;
		if (drawables.get(resName) != null && drawables.get(resName).get() != null) {
			refDraw = drawables.get(resName);
		} else {
			Bitmap draw = JarResLoader.getBitmap(mContext, resName);
			refDraw = new WeakReference<Bitmap>(draw);
			drawables.put(resName, refDraw);
		}

		Bitmap bitmap = refDraw.get();
		if (bitmap == null) {
			return null;
		}
		// 图片缩放
		Matrix matrix = new Matrix();
		matrix.postScale(targetBitmapScal, targetBitmapScal);
		// resize the Bitmap
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(resizeBmp);
		bitmapDrawable.setTargetDensity(getTargetDensity(mContext));
		return bitmapDrawable;
	}
	
	public Bitmap getBitmap(Bitmap bitmap, float targetBitmapScal) {
		
		// Null in gives null out; any other bitmap is copied through the scale matrix.
		if (bitmap == null) {
			return bitmap;
		}
		// 图片缩放
		Matrix matrix = new Matrix();
		matrix.postScale(targetBitmapScal, targetBitmapScal);
		// resize the Bitmap
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	private final HashMap<String, WeakReference<Drawable>> draws = new HashMap<String, WeakReference<Drawable>>();

	public Drawable getNineDrawable(String resName) {
		WeakReference<Drawable> refDraw;
		// This map caches the finished NinePatchDrawable objects rather than bitmaps; the chunk
		// comes from the loaded bitmap and the padding Rect is empty.
		if (draws.get(resName) != null && draws.get(resName).get() != null) {
			refDraw = draws.get(resName);
		} else {
			Bitmap draw = JarResLoader.getBitmap(mContext, resName);
			if (draw == null) {
				return null;
			}
			byte[] bs = draw.getNinePatchChunk();
			NinePatchDrawable patchy = new NinePatchDrawable(draw, bs, new Rect(), null);
			refDraw = new WeakReference<Drawable>(patchy);
			draws.put(resName, refDraw);
		}
		return refDraw.get();
	}

	public void fit(BitmapDrawable draw) {
		draw.setTargetDensity(getTargetDensity(mContext));
	}

	private static int getTargetDensity(Context context) {
		int targetDensity = getCurrentDensity(context);
		// Only 160 is changed, to 120; every other density passes through unchanged.
		if (targetDensity == 160) {
			targetDensity = 120;
		}
		return targetDensity;
	}

	private static int getCurrentDensity(Context context) {
		// densityDpi of the application's display metrics, whatever kind of Context was held.
		return context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
	}
}

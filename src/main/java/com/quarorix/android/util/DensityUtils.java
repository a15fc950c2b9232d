/*
 * Converts between dp and px using the application's display density and reports screen size in
 * pixels; every method reads the metrics through QuarorixApplication.getInstance().
 */
package com.quarorix.android.util;

import android.util.DisplayMetrics;

import com.quarorix.android.activity.QuarorixApplication;

/**
 * 密度工具类
 */
public class DensityUtils {
	/**
	 * 获得屏幕密度
	 * 
	 * @return 屏幕密度
	 */
	private static float getDensity() {
		DisplayMetrics dm = QuarorixApplication.getInstance().getResources()
				.getDisplayMetrics();
		return dm.density;
	}

	public static int getScreenHeight() {
		DisplayMetrics dm = QuarorixApplication.getInstance().getResources()
				.getDisplayMetrics();
		return dm.heightPixels;
	}
	

	public static int pxToDp(float px) {
		// Adding 0.5 before the int cast rounds to nearest for positive values: 3 px at density 2
		// gives 1.5 + 0.5 = 2.
		return (int) ((px / getDensity()) + 0.5F);
	}

	public static int dpToPx(float dp) {
		return (int) (dp * getDensity() + 0.5F);
	}
	
	public static int dip2px(float dp) {
		return dpToPx(dp);
	}

	public static int getScreenWidth() {
		DisplayMetrics dm = QuarorixApplication.getInstance().getResources()
				.getDisplayMetrics();
		return dm.widthPixels;
	}
}

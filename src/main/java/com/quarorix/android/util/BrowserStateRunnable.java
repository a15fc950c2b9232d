package com.quarorix.android.util;

import com.quarorix.android.activity.QuarorixBrowerActivity;

/**
 * 设置浏览器状态
 */
final class BrowserStateRunnable implements Runnable {

	BrowserStateRunnable(WebViewUtils param, boolean enabled, boolean animated) {
		utils = param;
		this.enabled = enabled;
		this.animated = animated;
	}
	
	/**
	 * 把状态交给浏览器界面更新
	 */
	@Override
	public final void run() {
		// utils.context must be a QuarorixBrowerActivity, or this cast throws ClassCastException.
		// Both flags pass through unchanged.
		QuarorixBrowerActivity activity = (QuarorixBrowerActivity) utils.context;
		activity.updateNavButtons(enabled, animated);
	}
	private final WebViewUtils utils;
	private final boolean enabled;
	private final boolean animated;
}

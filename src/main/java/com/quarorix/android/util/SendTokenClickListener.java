/*
 * Click handler that reads the password dialog on a WebViewUtils and passes the escaped text to
 * page JavaScript. Sends are throttled by a timestamp stored on that WebViewUtils.
 */
package com.quarorix.android.util;

import android.text.TextUtils;
import android.view.View;

/**
 * 登陆密码框中，登录按钮的监听器
 */
final class SendTokenClickListener implements View.OnClickListener {
	SendTokenClickListener(WebViewUtils param) {
		utils = param;
	}
	
	/**
	 * 当单击登陆密码框中的登陆按钮后，调用该方法，将输入内容交给页面的js函数。
	 * 该方法做了在2秒内多次点击登陆按钮的防抖
	 */
	@Override
	public final void onClick(View view) {
		// 获取密码框中输入的密码
		String s = utils.passwordDialog.getPassword();

		// lastSendTokenTime lives on utils, so the 2000 ms gap is shared by every listener built
		// on the same WebViewUtils.
		if (TextUtils.isEmpty(s) == false && System.currentTimeMillis() - utils.lastSendTokenTime >= 2000L) {
			utils.lastSendTokenTime = System.currentTimeMillis();
			String sb = (new StringBuilder("mb.x.sendNaRestRepeat('")).append(escapeJsString(s)).append("');")
					.toString();
			utils.loadJSFunction(sb);
		}
	}
	
	/**
	 * 将文字转为单引号js字符串中的内容，字母和数字以外的字符写成\\uXXXX
	 */
	private static String escapeJsString(String value) {
		StringBuilder builder = new StringBuilder(value.length() * 2);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				builder.append(c);
			} else {
				builder.append(String.format("\\u%04x", (int) c));
			}
		}
		return builder.toString();
	}

	private final WebViewUtils utils;
}

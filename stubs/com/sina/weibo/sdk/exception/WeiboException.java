// Stand-in for com.sina.weibo.sdk.exception.WeiboException (Sina Weibo SDK, not served): a failed
// Weibo call.
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}

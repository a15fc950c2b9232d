package com.quarorix.android.service.api;

/**
 * Provider callbacks share one http host; CALLBACK_SCHEME_URL uses a custom scheme instead.
 */
public final class CallbackUrls {
	/** 开放回调协议 */
	public static final String CALLBACK_SCHEME_URL = "prisblog://oauth_callback";
	/**
	 * 人人网 callback URL
	 */
	public static final String RENREN_CALLBACK_URL = "http://www.blog.example/accessRenCallBack.do";
	/**
	 * No trailing slash; appended paths need a leading one.
	 */
	public static final String PORTAL_HOST = "http://portal.example";
	/**
	 * 新浪微博 callback URL
	 */
	public static final String SINA_CALLBACK_URL = "http://www.blog.example/accessSinaCallBack.do";
	/**
	 * 腾讯QQ callback URL
	 */
	public static final String QQ_CALLBACK_URL = "http://www.blog.example/accessQQCallBack.do";
	/**
	 * 腾讯微博 callback URL
	 */
	public static final String TQQ_CALLBACK_URL = "http://www.blog.example/accessTQQCallBack.do";
	/**
	 * 豆瓣 callback URL
	 */
	public static final String DB_CALLBACK_URL = "http://www.blog.example/accessDbCallBack.do";
}

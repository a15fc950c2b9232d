/*
 * Shared constants for the API package: request state values, negative error codes, the HTTP
 * method names that OAuthClient.createRequest compares against, 0/1 flag values, and keys and a
 * request code passed between classes.
 */
package com.quarorix.android.service.api;

/**
 * API共有常量
 */
public final class ApiConstants {

	/**
	 * State values cover the integers 0 through 6, but they are declared out of numeric order.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_AUTHORIZED = 2;
	public static final int STATE_EXPIRED = 6;
	public static final int STATE_PENDING = 1;
	public static final int STATE_CANCELLED = 5;
	public static final int STATE_ERROR = 4;
	public static final int STATE_DENIED = 3;
	
	/**
	 * 错误码
	 */

	/** 网络问题 */
	public static final int ERROR_NETWORK = -1;
	/** 授权问题 */
	public static final int ERROR_AUTH = -2;
	/** 解析错误 */
	public static final int ERROR_PARSE = -3;
	/**
	 * 请求类型
	 */
	public static final String METHOD_GET = "GET";
	public static final String METHOD_POST = "POST";
	/** 布尔整型值 */
	public static final int FLAG_FALSE = 0;
	public static final int FLAG_TRUE = 1;
	/** 跨类约定的键值 */
	public static final String BIND_TYPE_KEY = "bind_type";
	public static final String BLOG_ID_STR_KEY = "blogIdStr";
	public static final int REQUEST_CODE_BIND = 100;
}

/*
 * Mutable holder for the values of one step of an OAuth exchange: a type fixed at construction,
 * request and access token pairs, refresh token, expiry, screen name, callback URL, verifier, HTTP
 * status code, base URL and a RequestCallback. Every field except type is set and read through
 * plain accessors with no validation, so a field not yet set reads as null, or 0 for statusCode.
 */
package com.quarorix.android.service.api;

/**
 * API请求参数框
 */
public final class RequestParams {
	
	/* 请求参数引用类型 */
	public static final int STEP_REQUEST_TOKEN = 1;
	/**
	 * Step values run from 1 to 5, but the constructor accepts any int, so type is not limited to
	 * these values.
	 */
	public static final int STEP_AUTHORIZE = 2;
	public static final int STEP_ACCESS_TOKEN = 3;
	public static final int STEP_REFRESH = 4;
	public static final int STEP_COMPLETE = 5;
	
	/** 请求类型 **/
	private int type;
	/** token */
	private String token;
	private String tokenSecret;
	private String refreshToken;
	private String expiresIn;
	private String screenName;
	/** callback */
	private String callbackUrl;
	private String verifier;
	private int statusCode;
	/**
	 * RequestCallback also holds a RequestParams, and nothing here checks that it is this same
	 * object.
	 */
	private RequestCallback callback;
	/** access token */
	private String accessToken;
	private String accessSecret;
	private String baseUrl;
	
	/**
	 * Obtains an instance of <code>RequestParams</code> with the specified type
	 * 
	 * @param type
	 */
	public RequestParams(int type) {
		// There is no setter for type, so an instance keeps the type given here.
		this.type = type;
	}
	
	/**
	 * 请求引用类型
	 */
	public final int getType() {
		return type;
	}
	
	public final void setStatusCode(int status) {
		this.statusCode = status;
	}
	
	public final void setCallback(RequestCallback callback) {
		this.callback = callback;
	}
	
	public final void setBaseUrl(String url) {
		this.baseUrl = url;
	}
	
	public final String getBaseUrl() {
		return baseUrl;
	}
	
	public final void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	
	public final String getAccessToken() {
		return accessToken;
	}
	
	public final void setAccessSecret(String secret) {
		this.accessSecret = secret;
	}
	
	public final String getAccessSecret() {
		return accessSecret;
	}
	
	public final void setToken(String token) {
		this.token = token;
	}
	
	public final String getToken() {
		return token;
	}
	
	public final void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}
	
	public final String getTokenSecret() {
		return this.tokenSecret;
	}
	
	public final void setVerifier(String verifier) {
		this.verifier = verifier;
	}
	
	public final String getCallbackUrl() {
		return this.callbackUrl;
	}
	
	public final void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
	
	public final String getVerifier() {
		return this.verifier;
	}
	
	/**
	 * 记录刷新令牌
	 * 
	 * @param refresh
	 */
	public final void setRefreshToken(String refresh) {
		this.refreshToken = refresh;
	}
	
	public final int getStatusCode() {
		return this.statusCode;
	}
	
	/**
	 * 记录刷新时的过期时间
	 * 
	 * @param expires
	 */
	public final void setExpiresIn(String expires) {
		// The expiry is kept as the string given and is not parsed into a number.
		this.expiresIn = expires;
	}
	
	public final RequestCallback getCallback() {
		return this.callback;
	}
	
	public final void setScreenName(String screenName) {
		this.screenName = screenName;
	}
	
	public final String getRefreshToken() {
		return this.refreshToken;
	}
	
	public final String getExpiresIn() {
		return this.expiresIn;
	}
	
	public final String getScreenName() {
		return this.screenName;
	}
}

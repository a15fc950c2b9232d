package com.quarorix.android.service.api;

/**
 * API请求回调
 */
public class RequestCallback {

	/* callback holder */
	final RequestParams request;

	/**
	 * Public and mutable after construction.
	 */
	public String url;
	public String redirectUrl;
	
	/**
	 * Consturcts a new callback for a specified request
	 * 
	 * @param request
	 */
	public RequestCallback(RequestParams request, String url, String redirectUrl) {
		// Stores the request without registering itself on it; link back with setCallback.
		this.request = request;
		this.url = url;
		this.redirectUrl = redirectUrl;
	}

	/**
	 * Called when the response is available
	 */
	public void onResponse(String token, String secret) {
	}

	/**
	 * Called when the response is available
	 */
	public void onExtendedResponse(String token, String secret, String state) {
	}

}

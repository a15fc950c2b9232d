package com.quarorix.android.service.api;

/**
 * HTTP请求结果回调
 * 
 */
public interface RequestListener {
	/**
	 * 请求成功回调
	 * 
	 * @param response 返回HTML(JSON)
	 */
	public void onSuccess(String response);
	
	/**
	 * 请求失败回调
	 * 
	 * @param code 返回异常码
	 * @param extra 携带信息
	 */
	public void onError(int code, String extra);
}

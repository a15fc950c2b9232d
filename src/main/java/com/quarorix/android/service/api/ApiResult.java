package com.quarorix.android.service.api;

/**
 * 请求结果：结果码与提示信息
 */
public final class ApiResult {
	
	/* result code: a negative error code or the HTTP status code */
	public int code;
	/* message shown to the user */
	public String message;
	/* the API's own error code */
	public String messageCode;
	
	/**
	 * The message starts as the one errorMessage gives for the code.
	 */
	public ApiResult(int code) {
		this.code = code;
		this.message = errorMessage(code);
	}
	
	/**
	 * 错误码对应的提示信息
	 */
	public static String errorMessage(int code) {
		switch (code) {
			case -1:
				return "数据解析错误";
			case -2:
				return "授权已失效，请重新绑定";
			case -4:
				return "请求失败";
			case -5:
				return "网络连接失败";
			default:
				return "请求出错(" + code + ")";
		}
	}
}

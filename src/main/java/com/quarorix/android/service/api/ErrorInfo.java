/*
 * Holds an integer error code fixed at construction and an optional name, which stays null until
 * setName is called.
 */
package com.quarorix.android.service.api;

/**
 * 错误码
 */
public final class ErrorInfo {
	/* error code */
	private int code;
	/* error name */
	private String name;
	
	public ErrorInfo(int code) {
		this.code = code;
	}

	private int getCode () {
		return code;
	}
	
	public final String getName () {
		return name;
	}
	
	public final void setName (String name) {
		this.name = name;
	}
}

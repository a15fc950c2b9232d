package com.quarorix.android.entity;

/**
 * The "meta" part of an API answer: its status (200 is success) and message.
 */
public class ResponsedMeta {
	private int status;
	private String msg;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}

package com.quarorix.android.util.net;

import org.apache.http.message.BasicNameValuePair;

/**
 * One field of a form body.
 */
public class FormParam extends BasicNameValuePair {

	public FormParam(String name, String value) {
		super(name, value);
	}
}

package com.quarorix.android.util.oauth;

import org.apache.http.message.BasicNameValuePair;

/**
 * One parameter of an OAuth request.
 */
public class NameValuePair extends BasicNameValuePair {

	public NameValuePair(String name, String value) {
		super(name, value);
	}
}

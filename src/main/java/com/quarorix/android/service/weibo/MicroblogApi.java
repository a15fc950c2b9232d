/*
 * Wraps a microblog OAuth API. It prefixes request paths with the service base URL and starts an
 * AuthFlow through the inherited execute. It also turns raw JSON responses into ApiResult objects.
 * parseResponse reads message_code and error from the body, and translateError swaps an
 * authorization-failure code for a fixed rebinding message.
 */
package com.quarorix.android.service.weibo;

import com.quarorix.android.service.api.ApiResult;
import com.quarorix.android.service.api.OAuthClient;
import com.quarorix.android.service.api.ResultDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public final class MicroblogApi
		extends OAuthClient
{

	private static final String BASE_URL = "http://api.t.163.com";
	private static MicroblogApi instance;
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String APP_SECRET = "YOUR_APP_SECRET";


	public MicroblogApi()
	{
		super("YOUR_APP_KEY", "YOUR_APP_SECRET");
	}

	public static ApiResult parseResponse(int statusCode, String responseStr)
	{
		ApiResult result;
		// A missing body gives -5 with no parsing; otherwise the result carries the HTTP status
		// code.
		if (responseStr == null)
			result = new ApiResult(-5);
		else {
			result = new ApiResult(2);
			result.code = statusCode;
			try {
				JSONObject json = new JSONObject(responseStr);
				result.messageCode = json
						.optString("message_code");
				result.message = json.optString("error");
				result.message = translateError(
						result.messageCode, result.message);
			} catch (JSONException e) {
				// Unparsable JSON replaces the status code with -1 and its standard message.
				result.code = -1;
				result.message = ApiResult
						.errorMessage(-1);
				e.printStackTrace();
			}
		}
		return result;
	}

	// The error code is taken from the first five characters of the message code.
	private static String translateError(String messageCode,
	                                            String originMsg)
	{
		int errorCode;
		String msg;

		try {
			// Only the first five characters are parsed, so "00401abc" gives 401. Shorter or
			// non-numeric codes fall back to 0 and keep the server message.
			if (messageCode != null && messageCode.length() >= 5)
				errorCode = Integer.valueOf(messageCode.substring(0, 5))
						.intValue();
			else
				errorCode = 0;
		} catch (Exception e) {
			errorCode = 0;
		}
		switch (errorCode) {
			default:
				msg = originMsg;
				break;
			case 1401:
			case 401:
				// Codes 401 and 1401 replace the server text with a prompt to bind the account
				// again.
				msg = "网易微博绑定失效，请重新绑定。";
				break;
		}
		return msg;
	}

	public static MicroblogApi getInstance()
	{
		// Created on first use and reused afterwards.
		if (instance == null)
			instance = new MicroblogApi();
		return instance;
	}

	@Override
	public final String buildAuthUrl(String uri)
	{
		return (new StringBuilder()).append("http://api.t.163.com")
				.append(uri).toString();
	}

	public final int send(ResultDispatcher dispatcher)
	{
		// Consumer credentials are set again before each flow runs.
		initConsumer("YOUR_APP_KEY", "YOUR_APP_SECRET");
		return execute(new AuthFlow(), dispatcher);
	}
}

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
		ApiResult apiresult;
		if (responseStr == null)
			apiresult = new ApiResult(-5);
		else {
			apiresult = new ApiResult(2);
			apiresult.code = statusCode;
			try {
				JSONObject jsonobject = new JSONObject(responseStr);
				apiresult.messageCode = jsonobject
						.optString("message_code");
				apiresult.message = jsonobject.optString("error");
				apiresult.message = translateError(
						apiresult.messageCode, apiresult.message);
			} catch (JSONException jsonexception) {
				apiresult.code = -1;
				apiresult.message = ApiResult
						.errorMessage(-1);
				jsonexception.printStackTrace();
			}
		}
		return apiresult;
	}

	// The error code is taken from the first five characters of the message code.
	private static String translateError(String messageCode,
	                                            String originMsg)
	{
		int errorCode;
		String msg;

		try {
			if (messageCode != null && messageCode.length() >= 5)
				errorCode = Integer.valueOf(messageCode.substring(0, 5))
						.intValue();
			else
				errorCode = 0;
		} catch (Exception execption) {
			errorCode = 0;
		}
		switch (errorCode) {
			default:
				msg = originMsg;
				break;
			case 1401:
			case 401:
				msg = "网易微博绑定失效，请重新绑定。";
				break;
		}
		return msg;
	}

	public static MicroblogApi getInstance()
	{
		if (instance == null)
			instance = new MicroblogApi();
		return instance;
	}

	@Override
	public final String buildAuthUrl(String s)
	{
		return (new StringBuilder()).append("http://api.t.163.com")
				.append(s).toString();
	}

	public final int send(ResultDispatcher resultdispatcher)
	{
		initConsumer("YOUR_APP_KEY", "YOUR_APP_SECRET");
		return execute(new AuthFlow(), resultdispatcher);
	}
}

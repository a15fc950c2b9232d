package com.quarorix.android.service.status;

import com.quarorix.android.service.api.ApiResult;
import com.quarorix.android.service.api.OAuthClient;
import com.quarorix.android.service.api.ResultDispatcher;

import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人人网客户端：绑定（StatusTask）与发状态（StatusUpdateTask）共用的令牌与地址
 */
public final class StatusApi extends OAuthClient {
	private static final String BASE_URL = "https://api.renren.com/restserver.do";
	private static StatusApi instance;

	public StatusApi() {
		super("YOUR_APP_KEY", "YOUR_APP_SECRET");
	}

	public static StatusApi getInstance() {
		if (instance == null) {
			instance = new StatusApi();
		}
		return instance;
	}

	/**
	 * Every call goes to the one REST endpoint; the path is appended as given.
	 */
	@Override
	public final String buildAuthUrl(String path) {
		return BASE_URL + path;
	}

	/**
	 * Adds the call name, version, format and access token, then "sig": the MD5 of every
	 * "name=value" in name order, followed by the app secret.
	 */
	public final void signParams(List<NameValuePair> params, String method) {
		params.add(new BasicNameValuePair("method", method));
		params.add(new BasicNameValuePair("v", "1.0"));
		params.add(new BasicNameValuePair("format", "JSON"));
		params.add(new BasicNameValuePair("access_token", getConsumer().token));
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (NameValuePair pair : params) {
			sorted.put(pair.getName(), pair.getValue());
		}
		StringBuilder base = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			base.append(entry.getKey()).append('=').append(entry.getValue());
		}
		base.append(getConsumer().secret);
		try {
			StringBuilder sig = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(base.toString().getBytes("UTF-8"))) {
				sig.append(String.format("%02x", b & 0xff));
			}
			params.add(new BasicNameValuePair("sig", sig.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads "error_code" and "error_msg" of a reply; the code becomes the result code. A missing
	 * body gives -5, a body that is not JSON gives -1.
	 */
	public final ApiResult parseResponse(String responseStr) {
		if (responseStr == null) {
			return new ApiResult(-5);
		}
		ApiResult result;
		try {
			JSONObject json = new JSONObject(responseStr);
			result = new ApiResult(json.optInt("error_code", -1));
			result.messageCode = json.optString("error_code");
			result.message = json.optString("error_msg", result.message);
		} catch (JSONException e) {
			result = new ApiResult(-1);
			e.printStackTrace();
		}
		return result;
	}

	public final int send(ResultDispatcher listener) {
		return execute(new StatusTask(), listener);
	}
}

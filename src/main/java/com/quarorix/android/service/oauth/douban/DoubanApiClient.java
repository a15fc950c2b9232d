/*
 * A singleton Douban OAuth client. send starts a DoubanLoginTask for a dispatcher, and
 * buildAuthUrl roots paths at the Douban host. makeError turns a failed response into an ApiResult
 * whose message comes from the body when possible.
 */
package com.quarorix.android.service.oauth.douban;

import com.quarorix.android.service.api.ApiResult;
import com.quarorix.android.service.api.OAuthClient;
import com.quarorix.android.service.api.ResultDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 豆瓣客户端：登录授权（DoubanLoginTask）所用的令牌与地址
 */
public final class DoubanApiClient extends OAuthClient {
    private static final String BASE_URL = "https://www.douban.com";
    private static DoubanApiClient instance;

    public DoubanApiClient() {
        super("YOUR_DOUBAN_API_KEY", "YOUR_DOUBAN_SECRET");
    }

    public static DoubanApiClient getInstance() {
        if (instance == null) {
            instance = new DoubanApiClient();
        }
        return instance;
    }

    /**
     * Turns an error response into an ApiResult carrying the HTTP status and the "msg" text. A
     * missing body gives -5, a body that is not JSON gives -1.
     */
    public static ApiResult makeError(int statusCode, String responseStr) {
        if (responseStr == null) {
            // A missing body is reported as a network failure, code -5.
            return new ApiResult(-5);
        }
        // Example: status 403 with body {"code":"x","msg":"denied"} gives code 403, messageCode
        // "x" and message "denied".
        ApiResult result = new ApiResult(statusCode);
        try {
            JSONObject json = new JSONObject(responseStr);
            result.messageCode = json.optString("code");
            // Without a "msg" key, the default text for the HTTP status stays.
            result.message = json.optString("msg", result.message);
        } catch (JSONException e) {
            // A body that is not JSON, such as an HTML page, replaces the HTTP status with the
            // parse-error code -1.
            result.code = -1;
            result.message = ApiResult.errorMessage(-1);
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final String buildAuthUrl(String path) {
        return BASE_URL + path;
    }

    public final int send(ResultDispatcher listener) {
        // Every call starts a fresh DoubanLoginTask.
        return execute(new DoubanLoginTask(), listener);
    }
}

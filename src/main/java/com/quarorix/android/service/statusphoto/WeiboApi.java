/*
 * Shared OAuth client for the microblog API. A lazily built single instance holds the app
 * credentials, buildAuthUrl prefixes paths with a base read from a system property, and send
 * starts WeiboUserLoader for a listener. parseResponse turns a failed reply into an ApiResult
 * whose code is the HTTP status, or a negative code when there is no usable body.
 */
package com.quarorix.android.service.statusphoto;

import com.quarorix.android.service.api.ApiResult;
import com.quarorix.android.service.api.OAuthClient;
import com.quarorix.android.service.api.ResultDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博客户端：绑定（WeiboUserLoader）与发微博（StatusPhotoTask）共用的令牌与地址
 */
public final class WeiboApi extends OAuthClient {
  private static final String BASE_URL = System.getProperty("quarorix.weiboApiUrl", "https://api.weibo.com");
  private static WeiboApi instance;

  public WeiboApi() {
    super("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
  }

  public static WeiboApi getInstance() {
    if (instance == null) {
      instance = new WeiboApi();
    }
    return instance;
  }

  /**
   * Turns an error response into an ApiResult carrying the HTTP status and the "error" text. A
   * missing body gives -5, a body that is not JSON gives -1.
   */
  public static ApiResult parseResponse(int statusCode, String responseStr) {
    if (responseStr == null) {
      return new ApiResult(-5);
    }
    // When the body parses, the HTTP status stays the code; error_code only fills messageCode.
    ApiResult result = new ApiResult(statusCode);
    try {
      JSONObject json = new JSONObject(responseStr);
      result.messageCode = json.optString("error_code");
      result.message = json.optString("error", result.message);
    } catch (JSONException e) {
      // Code and message are both overwritten, so the HTTP status is lost for a body that is not
      // JSON.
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
    return execute(new WeiboUserLoader(), listener);
  }
}

/*
 * Runs a three-state Weibo login and saves the resulting account. In the authorize state, execute
 * reports an authorize URL with a TokenCallback through sendResult and sends no HTTP request. That
 * callback moves to the token state and resubmits the task. In the token state, execute sends a
 * users/show GET, and onRequestSuccess parses the reply, moves to the user state and saves the
 * account. The callbacks share the state and uid fields and check state before they advance it.
 */
package com.quarorix.android.service.statusphoto;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.service.api.ApiResult;
import com.quarorix.android.service.api.CallbackUrls;
import com.quarorix.android.service.api.HttpRequestTask;
import com.quarorix.android.service.api.RequestParams;
import com.quarorix.android.util.BaseUtil;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboUserLoader extends HttpRequestTask {
  /**
   * Maps a users/show JSON reply onto RequestParams: id goes to the base URL, name to the token
   * and screen_name to the token secret. The domain is appended to a fixed profile prefix to form
   * the callback URL, and profile_image_url goes to the verifier. Returns null if the text does
   * not parse as JSON.
   */
  private static RequestParams parseUser(String string) {
    RequestParams out = new RequestParams(1);
    try {
      final JSONObject json = new JSONObject(string);
      out.setBaseUrl(BaseUtil.identity(json.optString("id")));
      out.setToken(BaseUtil.identity(json.optString("name")));
      out.setTokenSecret(BaseUtil.identity(json.optString("screen_name")));
      out.setCallbackUrl("http://weibo.com/" + BaseUtil.identity(json.optString("domain")));
      out.setVerifier(BaseUtil.identity(json.optString("profile_image_url")));

      // For example, name "" with screen_name "abc" gives token "abc".
      if (BaseUtil.isEmpty(out.getToken())) {
        out.setToken(out.getTokenSecret());
      }
    } catch (JSONException e) {
      out = null;
      e.printStackTrace();
    }
    return out;
  }

  private static final String AUTHORIZE_PATH = "/oauth2/authorize";
  private static final String USER_SHOW_PATH = "/2/users/show.json";

  /**
   * Callers advance state with ++, so the values must stay consecutive: 1, then 2, then 3.
   */
  static final int STATE_AUTHORIZE = 1;
  static final int STATE_TOKEN = 2;
  private static final int STATE_USER = 3;

  int state = STATE_AUTHORIZE;
  String uid;

  public WeiboUserLoader() {
    super(1024 << 2);
  }

  /**
   * Builds the same URL as the authorize case of execute and reports it with status code 2. It
   * returns null, so it makes no HTTP request.
   */
  private HttpRequestBase buildAuthorizeRequest() {
    final String authorize = WeiboApi.getInstance().buildAuthUrl(AUTHORIZE_PATH);

    final StringBuffer requestUrl = new StringBuffer(authorize);
    requestUrl.append("?client_id=");
    requestUrl.append(WeiboApi.getInstance().getConsumer().key);
    requestUrl.append("&redirect_uri=");
    requestUrl.append(CallbackUrls.SINA_CALLBACK_URL);
    requestUrl.append("&response_type=token");
    requestUrl.append("&display=mobile");

    final RequestParams requestParams = new RequestParams(1);
    requestParams.setCallback(new TokenCallback(this, requestParams, requestUrl.toString(), CallbackUrls.SINA_CALLBACK_URL));
    requestParams.setStatusCode(2);

    sendResult(requestParams);
    return null;
  }

  /**
   * Reports status code 4, then builds the users/show GET from the current consumer token and the
   * uid a callback stored.
   */
  private HttpRequestBase buildUserRequest() {
    final RequestParams progressParams = new RequestParams(1);
    progressParams.setStatusCode(4);
    sendResult(progressParams);

    final StringBuffer requestUrl = new StringBuffer(WeiboApi.getInstance().buildAuthUrl(USER_SHOW_PATH));
    requestUrl.append("?access_token=");
    requestUrl.append(WeiboApi.getInstance().getConsumer().token);
    requestUrl.append("&uid=");
    requestUrl.append(uid);

    return new HttpGet(requestUrl.toString());
  }

  @Override
  public final void onSuccess(String result) {
    super.onSuccess(result);
    // Before the user state, the task is resubmitted so that execute runs the next step. In the
    // user state, it is unscheduled.
    if (state != STATE_USER) {
      getEngine().submit(this);
    } else {
      unschedule();
    }
  }

  @Override
  public final void onRequestError(int statusCode, String statusInfo) {
    // WeiboApi turns the HTTP status and text into an ApiResult, which is dispatched under its own
    // code.
    final ApiResult result = WeiboApi.parseResponse(statusCode, statusInfo);
    dispatchResult(result.code, result);
  }

  @Override
  public final void onRequestSuccess(String result) {
    switch (state) {
      case STATE_TOKEN:
        // State advances before parsing, so a failed parse still leaves the flow in the user
        // state.
        state++;

        final RequestParams requestParams = parseUser(result);

        if (requestParams != null) {
          final String userId = requestParams.getToken() + "|" + requestParams.getTokenSecret()+"|" + requestParams.getVerifier();
        final String shareToken = WeiboApi.getInstance().getConsumer().token;
        final String shareSecret = WeiboApi.getInstance().getConsumer().tokenSecret;

          // Adds the expiry stored by TokenCallback and the current consumer token and secret, so
          // the saved account carries the credentials that were used.
          requestParams.setExpiresIn(WeiboApi.getInstance().getExpiresIn());

          requestParams.setAccessToken(shareToken);
          requestParams.setAccessSecret(shareSecret);
          
          AccountDb.saveAccount(QuarorixApplication.getInstance(), QuarorixApplication.getInstance().getAppKey(), requestParams);
          
  
          requestParams.setStatusCode(5);
          sendResult(requestParams);
          return;
        }
        // Reached only when parseUser returned null.
        dispatchResult(-1, new ApiResult(-1));
        break;
      default:
        break;
    }

  }

  @Override
  public final void execute() {

    HttpRequestBase request = null;
    final String tag = state + "";
    RequestParams requestParams;
    StringBuffer requestUrlBuffer;
    switch (state) {
      case STATE_AUTHORIZE:
        String host = WeiboApi.getInstance().buildAuthUrl(AUTHORIZE_PATH);

        requestUrlBuffer = new StringBuffer(host);
        requestUrlBuffer.append("?client_id=");
        requestUrlBuffer.append(WeiboApi.getInstance().getConsumer().key);
        requestUrlBuffer.append("&redirect_uri=");
        requestUrlBuffer.append(CallbackUrls.SINA_CALLBACK_URL);
        requestUrlBuffer.append("&response_type=token");
        requestUrlBuffer.append("&display=mobile");

        requestParams = new RequestParams(1);
        requestParams.setCallback(new TokenCallback(this, requestParams, requestUrlBuffer.toString(),
            CallbackUrls.SINA_CALLBACK_URL));
        requestParams.setStatusCode(2);

        // request stays null here, and the state is still authorize, so the check below neither
        // sends nor unschedules. The task waits for TokenCallback.
        sendResult(requestParams);
        break;
      case STATE_TOKEN:
        requestParams = new RequestParams(1);
        requestParams.setStatusCode(4);
        sendResult(requestParams);

        final StringBuffer requestUrl = new StringBuffer(WeiboApi.getInstance().buildAuthUrl(USER_SHOW_PATH));
        requestUrl.append("?access_token=");
        requestUrl.append(WeiboApi.getInstance().getConsumer().token);
        requestUrl.append("&uid=");
        requestUrl.append(uid);
      request = new HttpGet(requestUrl.toString());
        break;
      default:
        break;
    }

    // For example, in the token state a cancelled task has a request but is unscheduled. In the
    // user state request is null, so the task is unscheduled.
    if (!isCancelled() && request != null) {
      execute(request);
    } else if (state != STATE_AUTHORIZE) {
      unschedule();
    }
  }
}

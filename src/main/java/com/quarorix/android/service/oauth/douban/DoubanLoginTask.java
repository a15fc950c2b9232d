/*
 * Runs a Douban OAuth2 login as a state machine that goes back on the engine queue once per step,
 * with state and account shared with AuthRedirectHandler. At the start, execute sends the
 * authorization page address and a redirect handler to the listener and runs no HTTP request; the
 * handler stores the returned code and resubmits. The token step POSTs that code and saves the
 * access token in DoubanApiClient. The profile step GETs the user with that token, fills the
 * account, saves it through AccountDb and reports status 5.
 */
package com.quarorix.android.service.oauth.douban;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.service.api.ApiResult;
import com.quarorix.android.service.api.CallbackUrls;
import com.quarorix.android.service.api.HttpRequestTask;
import com.quarorix.android.service.api.RequestParams;
import com.quarorix.android.util.BaseUtil;

import java.util.Objects;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集登录、授权于一身的API<br />
 *
 *
 */
public final class DoubanLoginTask extends HttpRequestTask {
    
    /**
     * Task states, kept in the state field; AuthRedirectHandler moves 1 to 2 and onRequestSuccess moves
     * 2 to 3 and 3 to 4.
     */
    static final int STATE_START = 1;
    private static final int STATE_TOKEN = 2;
    private static final int STATE_PROFILE = 3;
    private static final int STATE_DONE = 4;
    
    private static final String AUTH_PATH = "/service/auth2/auth";
    private static final String USER_INFO_URL = "https://api.douban.com/v2/user/~me";
    
    /**
     * Package-private so AuthRedirectHandler can read and advance it.
     */
    int state = STATE_START;
    /**
     * Collects the login result and is handed to sendResult at each step with a status code; it
     * becomes null when a JSON response fails to parse, and later steps check for that.
     */
    RequestParams account = new RequestParams(4);
    
    public DoubanLoginTask() {
        super(4096);
    }

    /**
     * Maps the user JSON onto account fields: name goes to both token and token secret, avatar to
     * verifier and alt to callback URL, each through BaseUtil.identity; a parse failure drops the
     * account.
     */
    private void parseProfile(String result) {
        if (this.account != null) {
            try {
                JSONObject userJsonObject = new JSONObject(result);
                this.account.setToken(BaseUtil.identity(userJsonObject.optString("name")));
                this.account.setTokenSecret(this.account.getToken());
                this.account.setVerifier(BaseUtil.identity(userJsonObject.optString("avatar")));
                this.account.setCallbackUrl(BaseUtil.identity(userJsonObject.optString("alt")));
            } catch (JSONException e) {
                this.account = null;
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void execute() {
        HttpRequestBase req = null;
        String stateText = "" + state;
        switch (state) {
        case STATE_START:                                                   // 弹出授权页面
            // peek always returns null, so at this step nothing is executed and the task only
            // waits for the redirect.
            req = peek();
            break;
        case STATE_TOKEN:                                                   // 获取认证
            req = peekListener();
            break;
        case STATE_PROFILE:                                                 // 获取用户信息
            req = nextSerial();
            break;
        default:
            break;
        
        }
        
        // With no request at STATE_START the task stays scheduled for AuthRedirectHandler to
        // resume it; in any later state a missing request or a cancellation unschedules it.
        if (!isCancelled() && req != null) {
            execute(req);
        } else if (state != STATE_START) {
            unschedule();
        }
    }

    private HttpRequestBase peek() {
        String url = DoubanApiClient.getInstance().buildAuthUrl(AUTH_PATH);
        StringBuffer buffer = new StringBuffer(url).append("?client_id=")
                .append(DoubanApiClient.getInstance().getConsumer().key)
                .append("&redirect_uri=").append(CallbackUrls.DB_CALLBACK_URL)
                .append("&response_type=code")
                .append("&scope=shuo_basic_r,shuo_basic_w,douban_basic_common");

        // The handler gets both this task and the account, so the code from the redirect lands on
        // the same account this task reads next.
        AuthRedirectHandler handler = new AuthRedirectHandler(this, Objects.requireNonNull(this.account), buffer.toString(), CallbackUrls.DB_CALLBACK_URL);
        this.account.setCallback(handler);
        // The account is reported with status 2 together with the handler and the authorization
        // URL.
        this.account.setStatusCode(STATE_TOKEN);
        sendResult(this.account);
        return null;
    }

    private HttpRequestBase peekListener() {
        // Tells the listener, with status 1, that the token exchange is starting.
        this.account.setStatusCode(STATE_START);
        sendResult(this.account);
        
        String url = DoubanApiClient.getInstance().buildAuthUrl("/service/auth2/token");
        StringBuffer buffer = new StringBuffer(url).append("?client_id=")
                .append(DoubanApiClient.getInstance().getConsumer().key)
                .append("&client_secret=" + DoubanApiClient.getInstance().getConsumer().secret)
                .append("&redirect_uri=").append (CallbackUrls.DB_CALLBACK_URL)
                .append("&grant_type=authorization_code")
                .append("&code=" + this.account.getVerifier());
        
        // The verifier field is reused later for the avatar, so the code is cleared once it is
        // copied into the query.
        this.account.setVerifier(null);
        // All token parameters travel in the query string; the POST itself has a null body.
        return DoubanApiClient.getInstance().createRequest("POST", buffer.toString(), null);
    }

    private HttpRequestBase nextSerial() {
        // A null account here means the token response could not be parsed, so -1 is reported and
        // execute unschedules.
        if (this.account == null) {
            dispatchResult(-1, new ApiResult(-1));
            return null;
        }
        // Reports status 4 before the profile request is sent.
        this.account.setStatusCode(STATE_DONE);
        sendResult(this.account);
        
        HttpGet get = new HttpGet(USER_INFO_URL);
        // Relies on the token response having been saved through updateConsumer before this request is
        // built.
        get.addHeader("Authorization", "Bearer " + DoubanApiClient.getInstance().getConsumer().token);
        return get;
    }

    @Override
    public final void onSuccess(String path) {
        super.onSuccess(path);
        // Any state before STATE_DONE goes back on the queue so that execute can send the next
        // step's request.
        if (this.state != STATE_DONE) {
            getEngine().submit(this);
            return;
        }else{
            unschedule();
        }
    }

    @Override
    public final void onRequestError(int status, String reason) {
        // makeError turns the HTTP status and reason into an ApiResult, whose code is dispatched
        // with it.
        ApiResult result = DoubanApiClient.makeError(status, reason);
        dispatchResult(result.code, result);
    }
    
    @Override
    public final void onRequestSuccess(String result) {
        switch (state) {
        // The start step sends no HTTP request, so there is no response to handle.
        case STATE_START:                                               // 弹出授权页面
            
            break;
        case STATE_TOKEN:                                               // 获取认证

            // State advances before parsing, so even a failed parse leads to the profile step,
            // where nextSerial reports -1.
            state ++;
            if (this.account != null) {
                try {
                    JSONObject oauthObject = new JSONObject(result);
                    // 保存token信息
                    DoubanApiClient.getInstance().setExpiresIn(oauthObject.getString("expires_in"));
                    // The access token kept in the shared consumer is read by nextSerial for the
                    // Bearer header and copied into the account at save time.
                    DoubanApiClient.getInstance().updateConsumer(oauthObject.getString("access_token"), "null");
                    
                    // getString throws on a missing key, and that also nulls the account.
                    this.account.setBaseUrl(oauthObject.getString("douban_user_id"));
                    this.account.setRefreshToken(oauthObject.getString("refresh_token"));
    
                } catch (JSONException e) {
                    this.account = null;
                    e.printStackTrace();
                }
            }
            break;
        case STATE_PROFILE:                                             // 获取用户信息
            // Reaching STATE_DONE makes onSuccess unschedule instead of resubmitting.
            state ++;
            
            if (this.account != null) {
                try {
                    JSONObject userJsonObject = new JSONObject(result);
                    this.account.setToken(BaseUtil.identity(userJsonObject.optString("name")));
                    this.account.setTokenSecret(this.account.getToken());
                    this.account.setVerifier(BaseUtil.identity(userJsonObject.optString("avatar")));
                    this.account.setCallbackUrl(BaseUtil.identity(userJsonObject.optString("alt")));
                } catch (JSONException e) {
                    this.account = null;
                    e.printStackTrace();
                }
            }
            
            if (this.account != null) {
                String uuid = this.account.getTokenSecret() + "|" + this.account.getVerifier() + "|" + this.account.getCallbackUrl();
                
                // Token and secret come from the consumer updated in the token step, not from the
                // account.
                String token = DoubanApiClient.getInstance().getConsumer().token;
                String secret = DoubanApiClient.getInstance().getConsumer().tokenSecret;
                
                // 储存accesstoken的过期时间
                this.account.setExpiresIn(DoubanApiClient.getInstance().getExpiresIn());
                this.account.setAccessToken(token);
                this.account.setAccessSecret(secret);
                
                // Stores the finished account under the application key.
                AccountDb.saveAccount(QuarorixApplication.getInstance(), QuarorixApplication.getAppKey(), this.account);
                
                // Status 5 lies past every state constant and marks a completed login.
                this.account.setStatusCode(5);
                sendResult(this.account);
            } else {
                // Reached when either JSON response failed to parse.
                dispatchResult(-1, new ApiResult(-1));
            }
            
            break;
        }
    }
}

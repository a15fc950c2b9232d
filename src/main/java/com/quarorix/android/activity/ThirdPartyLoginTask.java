/*
 * Logs a user in with a token from a third-party site. doInBackground sends the token to
 * login.api, saves the returned token and fetches the user info. onPostExecute then sends the user
 * home, to a notice dialog, to InterestDomainActivity or to an error toast. The status fields are
 * written on the background thread and read afterwards on the UI thread. The three dialog
 * listeners call back into goToHome.
 */
package com.quarorix.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.quarorix.android.db.HtmlBlogPrefs;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.netease.mobidroid.DATracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 第三方用户登录的异步进程
 */
public final class ThirdPartyLoginTask extends AsyncTask {

    /**
     * Both fields stay 0 until requestLogin sets them, and 200 means success. A failed request
     * leaves loginStatus at 0, which leads to the generic retry toast.
     */
    int loginStatus, userInfoStatus;
    /**
     * Taken from the params so that handleLoginResult can pass them to InterestDomainActivity when
     * the status is 4301.
     */
    private String siteType, accessToken, expireTime;

    final BaseLoginActivity activity;

    protected ThirdPartyLoginTask(BaseLoginActivity activity) {
        this.activity = activity;
    }

    /**
     * params are ordered token, site type, expire time. Returns null when params are too short,
     * the request returns nothing or the body is not valid JSON. If parsing succeeds but a later
     * step throws, the parsed object is still returned, and the status fields keep whatever was
     * set before the error.
     */
    private JSONObject requestLogin(Object... params) {
        JSONObject data =  null;
        if (params == null || params.length < 2)
            return data;

        Map<String, String> loginParams = new HashMap<String, String>();
        loginParams.put("logintype", "thirdparty");
        // String concatenation turns any param, including null, into text.
        siteType = "" + params[1];
        accessToken = "" + params[0];
        expireTime = "" + params[2];
        loginParams.put("sitetype", siteType);
        loginParams.put("accesstoken", accessToken);
        String jsonData = ActivityUtils.requestApi(activity, "login.api", loginParams);
        if (jsonData == null)
            return data;

        Log.v("BaseLoginActivity", "jasonData length:" + jsonData.length());
        try {
            data = new JSONObject(jsonData);
            loginStatus = data.getJSONObject("meta").getInt("status");
            // The token is stored and reLogin is run only when the status is 200. Any other status
            // leaves userInfoStatus at 0.
            if (loginStatus == 200) {
                trackLoginSource(siteType);
                // 保存xAuthToken
                VisitorInfo.setXauthToken("ThirdParty " + data.getJSONObject("response")
                        .getString("token"));
                // 获取用户信息
                userInfoStatus = ActivityUtils.reLogin(activity);
            }
        } catch (Exception e) {
            Log.e("BaseLoginActivity", "获取token数据出错", e);
        }
        return data;
    }

    /**
     * Starts TabHomeActivity, finishes this activity, then asks QuarorixApplication to finish its
     * login activity as well.
     */
    void goToHome() {
        activity.startActivity(new Intent(activity, TabHomeActivity.class));
        activity.finish();
        ((QuarorixApplication) activity.getApplication()).finishLoginActivity();
    }

    /**
     * siteType is parsed as an int. Values 1, 3 and 5 each record their own login-source event and
     * other numbers record nothing. The empty catch swallows the error from a non-numeric value.
     */
    private static void trackLoginSource(String siteType) {
        try {
            switch (Integer.parseInt(siteType)) {
                case 1:
                    DATracker.getInstance().trackEvent("登录来自新浪微博");
                    break;
                case 3:
                    DATracker.getInstance().trackEvent("登录来自腾讯QQ");
                    break;
                case 5:
                    DATracker.getInstance().trackEvent("登录来自人人网");
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the UI thread after the request. Login 200 with user info 200 goes home, but site
     * type 5 first shows a one-time notice. Login 200 with any other user-info status shows a
     * toast with that status. Status 4301 opens InterestDomainActivity, or a message for site type
     * 5. Anything else, including a null response, shows a retry toast.
     */
    private void handleLoginResult(final JSONObject data) {
        Log.e("BaseLoginActivity", data == null ? "null" : "loginStatus:" + loginStatus);
        try {
            // Site type 5 is compared as text, so only the string "5" matches, without regard to
            // case.
            boolean isRenrenLogin = siteType.equalsIgnoreCase("5");

            if (loginStatus == 200) {
                if (userInfoStatus == 200) {
                    // 显示人人账号取消支持提示
                    if (isRenrenLogin) {
                        final HtmlBlogPrefs htmlBlogPrefs = new HtmlBlogPrefs(activity);
                        final String tipPrefsKey = "renren_login_cancle_tip" +
                                VisitorInfo.getUserId();
                        // A missing key means this user id has never confirmed the notice.
                        String hasShowCancleTip = htmlBlogPrefs.getStringOrDefault(tipPrefsKey, null);
                        if (hasShowCancleTip == null) {
                            // The dialog is not cancelable, and its three exits (confirm, later
                            // and Back) all lead to goToHome. Only confirm stores the key, so the
                            // other two let the notice show again.
                            activity.alertDialog = new AlertDialog.Builder(activity)
                                    .setCancelable(false)
                                    .setMessage("LOFTER即将取消对人人账号登录的支持，请尽快在PC端的账号设置中绑定邮箱或其它社交账号用于登录")
                                    .setPositiveButton("我知道了", new CancelTipConfirmListener(this, htmlBlogPrefs))
                                    .setOnKeyListener(new BackKeyListener(this))
                                    .setNegativeButton("下次提醒", new ReturnHomeClickListener(this))
                                    .create();
                            activity.alertDialog.show();
                            // Returning here leaves navigation to the dialog listeners, and the
                            // finally block still hides the loading indicator.
                            return;
                        }
                    }
                    // 进入首页
                    goToHome();
                } else {
                    // For example, a reLogin status of 500 shows the message with 500 appended.
                    ActivityUtils.sendToastBroadcast(activity, "无法获取用户信息：" + userInfoStatus, false);
                }
            } else {
                if (loginStatus == 4301) {
                    if (!isRenrenLogin) {
                        String nickName = null;
                        // The nickname is optional: if the response lacks it, null is passed on.
                        try {
                            nickName = data.getJSONObject("response").getString("nick");
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent(activity, InterestDomainActivity.class);
                        intent.putExtra("nickName", nickName);
                        intent.putExtra("sitetype", siteType);
                        intent.putExtra("accesstoken", accessToken);
                        intent.putExtra("expiretime", expireTime);
                        activity.startActivity(intent);
                    } else {  // 人人登录
                        ActivityUtils.sendMessageBroadcast(activity, "即将取消人人登录支持\n请选择其他方式注册或登录", false, 1);
                    }
                } else {
                    ActivityUtils.sendToastBroadcast(activity, "登录失败,请重试", false);
                }
            }
        } catch (Exception e) {
            // Any exception in this routing, such as a missing field, ends in the same retry
            // toast.
            ActivityUtils.sendToastBroadcast(activity, "登录失败,请重试", false);
        } finally {
            // Runs on every path, including the early return for the notice dialog.
            activity.hideLoading();
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Runs off the UI thread: only the network calls and the status field updates happen here.
        return requestLogin(params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is either null or the JSONObject returned by requestLogin.
        handleLoginResult((JSONObject)result);
    }
}

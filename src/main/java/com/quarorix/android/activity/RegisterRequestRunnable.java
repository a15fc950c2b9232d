/*
 * Sends the account-activation request for the registration screen on a background thread and acts
 * on the returned status code. It collects the domain, nickname, interests, any third-party login
 * data and any captcha answer from RegisterActivity and its launch intent, then posts them to
 * active.api. Depending on the status it shows a toast, asks for a new captcha, or on success logs
 * in again and opens the next screen. Once the request returns, both the reply and no-reply
 * branches hide the progress dialog shown by RegisterClickListener.
 */
package com.quarorix.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;

import com.quarorix.android.R;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;
import com.netease.mobidroid.DATracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class RegisterRequestRunnable implements Runnable {
    /**
     * Click listener that started this runnable. Its activity and captchaField supply all inputs,
     * and CaptchaShowRunnable reaches the activity through it.
     */
    final RegisterClickListener parent;

    RegisterRequestRunnable(RegisterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {

        Map<String, String> params = new HashMap<String, String>();
        // The domain is lower-cased before sending, so an entry of MyBlog goes out as myblog.
        params.put("username", parent.activity.domainEditText.getText().toString().toLowerCase());
        params.put("nickname", parent.activity.nickNameEditText.getText().toString());
        // The sitetype extra marks a third-party login; only then are login type, token and expiry
        // sent. A sitetype of 1 also adds the two follow and recommend flags when the checkbox is
        // ticked.
        if (parent.activity.getIntent().hasExtra("sitetype")) {
            String sitetype = parent.activity.getIntent().getStringExtra("sitetype");
            params.put("logintype", "thirdparty");
            params.put("sitetype", sitetype);
            params.put("accesstoken", parent.activity.getIntent().getStringExtra("accesstoken"));
            params.put("expiretime", parent.activity.getIntent().getStringExtra("expiretime"));
            if (sitetype.equals(String.valueOf(1))) {
                final CheckBox checkBoxFollow = (CheckBox) parent.activity
                        .findViewById(R.id.checkBox_follow_recom);
                if (checkBoxFollow.isChecked()) {
                    params.put("followinsina", "true");
                    params.put("recominsina", "true");
                }
            }
        }
        params.put("interests", parent.activity.getIntent().getStringExtra("interests"));
        String captchaText = parent.captchaField.getText().toString().trim();
        // Captcha key and code go out only when the trimmed answer is non-empty; the key is
        // captchaVisible written as a decimal string.
        if (!TextUtils.isEmpty(captchaText)) {
            params.put("captchakey", String.valueOf(parent.activity.captchaVisible));
            params.put("captchacode", captchaText);
        }
        String loadData = ActivityUtils.requestApi(parent.activity, "active.api", params);
        // A null or empty reply skips parsing and only hides the progress dialog, with no toast.
        if (loadData != null && !"".equals(loadData)) {
            try {
                JSONObject data = new JSONObject(loadData);
                JSONObject meta = data.getJSONObject("meta");
                int status = meta.getInt("status");
                // The return still runs the finally block, so the dialog is hidden after the
                // taken-domain toast.
                if (status == 4904) {
                    ActivityUtils.sendToastBroadcast(parent.activity, "个性域名已被占用", false);
                    return;
                }
                // 4107 shows the captcha layout on the UI thread and starts a CaptchaLoadTask, so
                // the next tap sends a fresh key and answer.
                if (status == 4107) {
                    parent.activity.runOnUiThread(new CaptchaShowRunnable(this));

                    new CaptchaLoadTask(parent.activity, (byte) 0)
                            .execute(new Object[]{null});
                } else {
                    if (status == 200) {
                        // Third-party sign-ups store the returned token, prefixed with ThirdParty
                        // and a space, through VisitorInfo before reLogin runs.
                        if (parent.activity.getIntent().hasExtra("sitetype"))
                            VisitorInfo.setXauthToken("ThirdParty "
                                    + data.getJSONObject("response").getString("token"));
                        // Analytics only. A null sitetype logs one event, and 1, 3 and 5 each log
                        // their own; any other number logs nothing. A non-numeric value throws
                        // NumberFormatException, which the empty catch swallows so registration
                        // carries on.
                        String type = parent.activity.getIntent().getStringExtra("sitetype");
                        try {
                            if (type == null)
                                DATracker.getInstance().trackEvent("创建博客来自常规邮箱");
                            else {
                                switch (Integer.parseInt(type)) {
                                    case 1:
                                        DATracker.getInstance().trackEvent("创建博客来自新浪微博");
                                        break;
                                    case 3:
                                        DATracker.getInstance().trackEvent("创建博客来自腾讯QQ");
                                        break;
                                    case 5:
                                        DATracker.getInstance().trackEvent("创建博客来自人人网");
                                        break;
                                }

                            }
                        } catch (Exception e) {
                        }
                        // Success goes on only if reLogin returns 200. Otherwise a toast is sent
                        // and LoginQuarorixActivity opens with isReLogin set to true; this
                        // activity finishes in either case.
                        if (ActivityUtils.reLogin(parent.activity) == 200) {
                            final CheckBox checkBoxFollow = (CheckBox) parent.activity
                                    .findViewById(R.id.checkBox_follow_recom);
                            if (!checkBoxFollow.isChecked())
                                DATracker.getInstance().trackEvent("新浪微博登录开通取消内容分享");
                            Intent intent;
                            // Next screen, in order: a pending URI opened through
                            // AppEntryActivity, then a pending intent, then TabHomeActivity.
                            // Whichever pending item is used is cleared, so it is consumed only
                            // once.
                            if (QuarorixApplication.getInstance().getPendingUri() != null) {
                                intent = new Intent(parent.activity, AppEntryActivity.class);
                                intent.setData(QuarorixApplication.getInstance().getPendingUri());
                                QuarorixApplication.getInstance().setPendingUri((Uri) null);
                            } else {
                                intent = QuarorixApplication.getInstance().getPendingIntent();
                                if (intent == null) {
                                    intent = new Intent(parent.activity, TabHomeActivity.class);
                                } else {
                                    QuarorixApplication.getInstance().clearPendingIntent();
                                }
                            }
                            parent.activity.startActivity(intent);
                            parent.activity.finish();

                        } else {
                            ActivityUtils.sendToastBroadcast(parent.activity, "获取数据失败，请重写登录",
                                    false);
                            Intent intent = new Intent(parent.activity, LoginQuarorixActivity.class);
                            intent.putExtra("isReLogin", true);
                            parent.activity.startActivity(intent);
                            parent.activity.finish();
                        }
                    } else
                        ActivityUtils.sendToastBroadcast(parent.activity,
                                ErrorMessages.getErrorMessage(status, meta), false);
                }
            } catch (Exception e) {
                // Any exception while parsing or handling success ends here with a generic failure
                // toast, for example a missing meta, response or token.
                ActivityUtils.sendToastBroadcast(parent.activity, "开通博客失败", false);
                Log.e("RegisterActivity", "", e);
            } finally {
                parent.activity.hideProgressDialog();
            }
        } else {
            parent.activity.hideProgressDialog();
        }
    }
}

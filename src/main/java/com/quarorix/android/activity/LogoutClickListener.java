/*
 * Runs logout from the settings screen: skips if a logout is pending, clears cached per-user
 * settings and a third-party SDK's shared preferences, unbinds the push service for the current
 * user, removes the login token on a worker thread or through the auth library's callback, then
 * goes back to login. beforeLogout and afterLogout bracket the sequence.
 */
package com.quarorix.android.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;
import com.netease.pushservice.core.ServiceManager;
import com.netease.urs.auth.URSAuth;

/**
 * 登出按钮点击监听器
 */
final class LogoutClickListener implements View.OnClickListener {
    final AppSettingsActivity activity;

    LogoutClickListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * 登出LOFTER，走流程
     */
    @Override
    public final void onClick(View view) {
        // Ignores a second click while a logout is still in progress.
        if (this.activity.logoutPending) {
            return;
        }

        this.activity.beforeLogout();
        // 删除blog加密设置的key
        this.activity.cacheDb.putString(VisitorInfo.getEmail() + "_blogencr", "");
        // 清空掉推荐内容的修改
        this.activity.cacheDb.putString("recommendcheck", "");

        // 重置lastpostindex
        this.activity.cacheDb.putString("lastpostindex", "-1");
        // 清除新浪微博SDK保存的数据
        Context context = this.activity;
        if (context != null) {
            // The editor clears every key in that preferences file and commit writes it
            // synchronously.
            SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
            SharedPreferences.Editor sharedPreferencesEditor = prefs.edit();
            sharedPreferencesEditor.clear();
            sharedPreferencesEditor.commit();
        }
        // Unbinding needs the current user id, so it runs before VisitorInfo.destroy() in the else
        // branch.
        ServiceManager mManager = QuarorixApplication.getInstance().getServiceManager();
        String domain = mManager.getProperty("NETEASE_DOMAIN");
        mManager.cancelBind(this.activity, domain, VisitorInfo.getUserId(),
                new PushEventHandler(this));
        // 没有xauth token secret时在后台线程中登出
        if (TextUtils.isEmpty(VisitorInfo.getXauthTokenSecret())) {
            // With no token secret, the logout work runs on a new thread and this method does not
            // wait for it.
            new Thread(new LogoutRunnable(this)).start();
        } else {
            try {
                // A failure here is only logged; the rest of the logout still runs.
                URSAuth.getInstance().removeMobToken(new LogoutListener(this));
            } catch (Exception e) {
                Log.e("AppSettingsActivity", "cancel token", e);
            }
            // Visitor data is cleared right after the removal request, without waiting for
            // LogoutListener's callback.
            VisitorInfo.destroy();
        }
        this.activity.afterLogout();
        // Runs after afterLogout, so the login screen can open while a background logout is still
        // running.
        ActivityUtils.reLogin(this.activity);
    }
}

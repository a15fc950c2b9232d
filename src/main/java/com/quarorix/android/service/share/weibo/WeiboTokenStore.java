/*
 * Reads, writes and clears the Weibo access token in the shared preferences file
 * com_weibo_sdk_android, under the keys uid, access_token and expires_in. Only readToken is
 * public. WeiboSender calls it before each share, and WeiboAuthCallback writes the same keys
 * itself after authorization.
 */
package com.quarorix.android.service.share.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 本地存储微博token的键值管理工具类
 * 
 */
public final class WeiboTokenStore {
	
	private static final String PREFS_NAME = "com_weibo_sdk_android";
	
	private static final String KEY_UID = "uid";
	
	private static final String KEY_ACCESS_TOKEN = "access_token";
	
	private static final String KEY_EXPIRES_IN = "expires_in";
	
	/**
	 * 从本地存储中读取token
	 */
	public static Oauth2AccessToken readToken(Context context) {
	    // A null context returns null rather than a token object.
	    if (context == null) {
	        return null;
	    }
	    
	    // A non-null context always gets a token object back. An empty store gives an empty uid
	    // and token and an expiry of 0.
	    Oauth2AccessToken token = new Oauth2AccessToken();
	    SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
	    token.setUid(pref.getString(KEY_UID, ""));
	    token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
	    token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
	    Log.e("WeiboSender", "readAccessToken token == null ? " + (token == null));
        Log.e("WeiboSender", "uid = " + token.getUid());
	    return token;
	}
	
	/**
	 * 将token存到本地
	 */
	private static void writeToken(Context context, Oauth2AccessToken token) {
	    // This is logged before the null check, so skipped writes appear in the log too.
	    Log.e("WeiboSender", "writeAccessToken token == null ? " + (token == null));
        if (context == null || token == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        editor.commit();
	}
	
	/**
	 * 清除本地存储中token的存储
	 */
	private static void clearToken(Context context) {
	    if (context == null) {
	        return;
	    }
	    
	    SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Removes every key in this preferences file, not only the three token keys.
        editor.clear();
        editor.commit();
	}
	
}

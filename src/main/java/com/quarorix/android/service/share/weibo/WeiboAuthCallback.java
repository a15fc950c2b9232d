/*
 * Receives the result of the SSO authorization that WeiboSender.sendOrAuthorize starts when no
 * valid token is stored. setPendingContent is called before authorizing, so the text and image are
 * already waiting here. onComplete parses the token, stores it on the sender and in shared
 * preferences, and then sends the waiting content through WeiboSender.sendMessage.
 */
package com.quarorix.android.service.share.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class WeiboAuthCallback implements WeiboAuthListener {

	final WeiboSender weiboSender;
	
	private TextObject textObject;
    
    private ImageObject imageObject;
    
    private MusicObject musicObject;
    
	WeiboAuthCallback(WeiboSender weiboSender) {
		this.weiboSender = weiboSender;
	}
	
	@Override
	public final void onComplete(Bundle values) {
		// The token is kept on the sender, but sendOrAuthorize always re-reads it from
		// preferences, which is why it is also written to storage below.
		weiboSender.accessToken = Oauth2AccessToken.parseAccessToken(values);
        boolean tokenValid = weiboSender.accessToken.isSessionValid();
        if (tokenValid) {
        	// 将token存到本地
        	Context context = weiboSender.activity;
        	Oauth2AccessToken token = weiboSender.accessToken;
        	Log.e("WeiboSender", "writeAccessToken token == null ? " + (token == null));
        	if (context != null && token != null) {
        		// Uses the same file and keys that WeiboTokenStore.readToken reads, so the next
        		// share finds this session without authorizing again.
        		SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND).edit();
        		editor.putString("uid", token.getUid());
        		editor.putString("access_token", token.getToken());
        		editor.putLong("expires_in", token.getExpiresTime());
        		editor.commit();
        	}
        	// As in sendOrAuthorize, nothing is sent unless the app registers.
        	if (weiboSender.getShareApi().registerApp()) {
        		// musicObject is always null here, since setPendingContent clears it and nothing
        		// else sets it.
        		weiboSender.sendMessage(textObject, imageObject, musicObject);
        	}
        }
	}
	
	 /**
     * 将等待发送的文本和图片保存起来。
     * 
     * @param textObj
     *            等待发送的文本。
     * @param imageObj
     *            等待发送的图片。
     */
    public final void setPendingContent(TextObject textObj, ImageObject imageObj) {
        // Each call overwrites the previous pending content, so only the latest request is sent
        // after authorization.
        this.textObject = textObj;
        this.imageObject = imageObj;
        this.musicObject = null;
    }

	@Override
	public final void onWeiboException(WeiboException e) {
	}
	
	@Override
	public final void onCancel() {
	}

}

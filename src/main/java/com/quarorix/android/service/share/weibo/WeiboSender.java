/*
 * Shares text and an optional image to Sina Weibo through the Weibo SDK. getInstance keeps one
 * sender per Activity, and the constructor binds the auth object, SSO handler and share API to
 * that Activity and loads the stored token. shareText and shareTextAndImage build message objects
 * and pass them to sendOrAuthorize. With a valid stored token it sends right away; otherwise it
 * parks the content in WeiboAuthCallback and starts SSO, and the callback sends after
 * authorization. sendMessage picks the multi-message or single-message request by the API level
 * the Weibo app supports.
 */
package com.quarorix.android.service.share.weibo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.Utility;

/**
 * 微博发送器，实现新浪微博的注册、认证和分享等功能。
 * 
 */
public final class WeiboSender {
	
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    
    public static final String REDIRECT_URL = "http://www.redirect.example";
    
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    
	
    private static final String TAG = "WeiboSender";
    
    /**
     * Cached instance: the constructor assigns it, and getInstance replaces it when the Activity
     * changes.
     */
    private static WeiboSender instance;
	
    /**
     * 宿主Activity
     */
	Activity activity;
	
	/**
	 * 最新授予的访问令牌
	 */
	Oauth2AccessToken accessToken;
	
	/**
	 * 用于 SSO 认证登录
	 */
	private static SsoHandler ssoHandler;
	
	/**
	 * 用于微博分享API
	 */
	private IWeiboShareAPI shareApi;
	
	private WeiboAuth weiboAuth;
	
	private WeiboAuthCallback authCallback;
	
	private WeiboSender(Activity activity) {
	    this.activity = activity;
	    instance = this;
	    // WeiboAuth, SsoHandler and the share API are all bound to this Activity, which is why a
	    // different Activity needs a new instance.
	    weiboAuth = new WeiboAuth(activity, APP_KEY, REDIRECT_URL, SCOPE);
	    ssoHandler = new SsoHandler(activity, weiboAuth);
	    shareApi = WeiboShareSDK.createWeiboAPI(activity, APP_KEY);
	    accessToken = WeiboTokenStore.readToken(this.activity);
	    authCallback = new WeiboAuthCallback(this);
	}
	
	/**
	 * 获取WeiboSender的实例，Activity变更时将生成新的实例。
	 */
	public static WeiboSender getInstance(Activity activity) {
	    // Compares by identity. The same Activity gets the cached sender back; any other Activity
	    // builds a new one, and the old one is dropped.
	    if (instance == null || instance.activity == null || instance.activity != activity) {
	        instance = new WeiboSender(activity);
	    }
	    return instance;
	}
	
	/**
	 * 创建用于分享的图片消息对象
	 */
	private static ImageObject createImageObject(Bitmap bitmap) {
	    // A null bitmap yields null, so the image slot is simply left unset when sending.
	    if (bitmap == null) {
	        return null;
	    }
	    
	    ImageObject imageObject = new ImageObject();
	    imageObject.setImageObject(bitmap);
	    return imageObject;
	}
	
	/**
	 * 创建用于分享的音乐消息对象
	 */
	private static MusicObject createMusicObject(String title, String description, Bitmap thumb, String url) {
	    MusicObject musicObject = new MusicObject();
	    // A fresh GUID is made on each call, so two music objects for the same song still get
	    // different identifiers.
	    musicObject.identify = Utility.generateGUID();
	    musicObject.title = title;
	    musicObject.description = description;

	    // 设置音乐缩略图
	    musicObject.setThumbImage(thumb);
	    musicObject.actionUrl = url;
	    // The one URL serves as both the action link and the data link.
	    musicObject.dataUrl = url;

	    return musicObject;
	}
	
	
    /**
     * Returns the handler of the most recently built instance, since the field is static and each
     * constructor overwrites it.
     */
    public static SsoHandler getSsoHandler() {
        return ssoHandler;
    }
	
    /**
     * 创建用于分享的文本消息对象
     *
     * @param text
     *            要分享的文本内容
     * @return 文本消息对象
     */
    private static TextObject createTextObject(String text) {
        // Null or empty text gives null, so shareText with empty text carries on with no text
        // object.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
    	
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }
	
    private boolean sendOrAuthorize(TextObject textObj, ImageObject imgObj) {
        // Returns true only when a valid stored token exists, registration succeeds and the
        // request is sent. Starting authorization returns false, even if the callback later sends
        // the content.
        boolean success = false;
        // The token is re-read every time, so a token saved by WeiboAuthCallback after SSO is
        // picked up.
        accessToken = WeiboTokenStore.readToken(activity);
        boolean tokenValid = accessToken.isSessionValid();
        if (tokenValid) {
        	if (shareApi.registerApp()) {
        		success = sendMessage(textObj, imgObj, null);
        	}
		} else {
			// The content is parked in the callback before authorize is called, so onComplete can
			// send it.
			authCallback.setPendingContent(textObj, imgObj);
            ssoHandler.authorize(authCallback);
		}
        return success;
    }
    
    /**
     * 根据当前已经支持的分享SDK版本，选择不同的方式进行分享。
     */
    final boolean sendMessage(TextObject textObject, ImageObject imageObject, MusicObject musicObject) {
    	boolean success = false;
    	// If isWeiboAppSupportAPI is false, nothing is sent and false is returned.
    	if (shareApi.isWeiboAppSupportAPI()) {
    	    int supportApi = shareApi.getWeiboAppSupportAPI();
    	    // Level 10351 or above uses the multi-message form, which carries text, image and
    	    // media in separate slots. Level 10350 or below falls back to a single mediaObject.
    	    if (supportApi >= 10351) {
    	        success = sendMultiMessage(textObject, imageObject, musicObject);
    	    } else {
    	        success = sendSingleMessage(textObject, imageObject, musicObject);
    	    }
    	}
    	return success;
    }
    
    /**
     * Only one mediaObject fits, so later assignments win: text beats music, and music beats
     * image. With both text and image given, only the text is sent.
     */
    private boolean sendSingleMessage(TextObject textObject, ImageObject imageObject, MusicObject musicObject) {
        // 初始化消息体
        WeiboMessage weiboMessage = new WeiboMessage();
        
        // 添加图片
        if (imageObject != null) {
        	weiboMessage.mediaObject = imageObject;
        }
        
        // 添加音乐
        if (musicObject != null) {
            weiboMessage.mediaObject = musicObject;
        }
        
        // 添加文字
        if (textObject != null) {
            weiboMessage.mediaObject = textObject;
        }
        
        // 初始化消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        return shareApi.sendRequest(request);
    }
    
    private boolean sendMultiMessage(TextObject textObject, ImageObject imageObject, MusicObject musicObject) {
        
        // 初始化消息体
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        
        if (textObject != null) {
            weiboMessage.textObject = textObject;
        }
        
        if (imageObject != null) {
            weiboMessage.imageObject = imageObject;
        }

        // 添加音乐
        if (musicObject != null) {
            weiboMessage.mediaObject = musicObject;
        }

        // 初始化消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        
        // 发送请求消息到微博
        return shareApi.sendRequest(request);
    }
    
    private WeiboAuth getWeiboAuth() {
        return weiboAuth;
    }
    
    public final IWeiboShareAPI getShareApi() {
    	return shareApi;
    }
    
	public final boolean shareText(String text) { 
		return sendOrAuthorize(createTextObject(text), null);
	}
	
	public final boolean shareTextAndImage(String text, Bitmap image) {
	    TextObject textObject = createTextObject(text);
	    ImageObject imageObject = createImageObject(image);
		return sendOrAuthorize(textObject, imageObject);
	}
	
	private boolean isSessionValid() {
	    // Side effect: refreshes accessToken from storage.
	    accessToken = WeiboTokenStore.readToken(activity);
	    return accessToken.isSessionValid();
	}
	
}

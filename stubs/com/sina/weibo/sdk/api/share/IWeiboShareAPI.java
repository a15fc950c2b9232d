// Stand-in for com.sina.weibo.sdk.api.share.IWeiboShareAPI (Sina Weibo SDK, not served): sharing
// through the Weibo client app. See WeiboShareSDK for what this stand-in answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

	/** Registers the app key with the Weibo client; false when that can't be done. */
	boolean registerApp();

	/** True when a Weibo client that takes share requests is at hand. */
	boolean isWeiboAppSupportAPI();

	/** The share API level of that client, 0 when there is none. */
	int getWeiboAppSupportAPI();

	/** Hands the request to the Weibo client; false when it was not sent. */
	boolean sendRequest(SendMessageToWeiboRequest request);

	boolean sendRequest(SendMultiMessageToWeiboRequest request);
}

// Stand-in for com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest (Sina Weibo SDK, not
// served): a request to share a WeiboMessage.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest {

	public String transaction;
	public WeiboMessage message;
}

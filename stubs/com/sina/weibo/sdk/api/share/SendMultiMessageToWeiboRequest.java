// Stand-in for com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest (Sina Weibo SDK, not
// served): a request to share a WeiboMultiMessage.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

	public String transaction;
	public WeiboMultiMessage multiMessage;
}

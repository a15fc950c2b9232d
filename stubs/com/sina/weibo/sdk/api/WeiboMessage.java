// Stand-in for com.sina.weibo.sdk.api.WeiboMessage (Sina Weibo SDK, not served): a Weibo message
// of one piece.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

	public BaseMediaObject mediaObject;
}

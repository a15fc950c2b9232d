// Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage (Sina Weibo SDK, not served): a Weibo
// message of text, image and one more piece together.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;
}

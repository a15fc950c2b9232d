// Stand-in for com.tencent.mm.sdk.openapi.WXMediaMessage (WeChat SDK, not served): a message to
// share to WeChat: a web page with title, description and thumbnail (JPEG bytes).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	final WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}

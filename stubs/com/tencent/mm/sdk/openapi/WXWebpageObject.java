// Stand-in for com.tencent.mm.sdk.openapi.WXWebpageObject (WeChat SDK, not served): a web page
// to share to WeChat.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}

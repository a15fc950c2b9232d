// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI (WeChat SDK, not served): sharing through the
// WeChat app. See WXAPIFactory for what this stand-in answers.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** Registers the app id with the WeChat app; false when that can't be done. */
	boolean registerApp(String appId);

	/** Hands the request to the WeChat app; false when it was not sent. */
	boolean sendReq(SendMessageToWX.Req req);
}

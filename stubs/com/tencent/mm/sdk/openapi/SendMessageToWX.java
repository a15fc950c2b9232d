// Stand-in for com.tencent.mm.sdk.openapi.SendMessageToWX (WeChat SDK, not served): the request
// to share a message to WeChat, to a chat or to the moments.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req {

		/** Share to a chat with a friend. */
		public static final int WXSceneSession = 0;
		/** Share to the moments. */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}

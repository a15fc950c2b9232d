// Stand-in for im.yixin.sdk.api.SendMessageToYX (Yixin SDK, not served): the request to share a
// message to Yixin, to a chat or to the moments.
package im.yixin.sdk.api;

public final class SendMessageToYX {

	private SendMessageToYX() {
	}

	public static class Req {

		/** Share to a chat with a friend. */
		public static final int YXSceneSession = 0;
		/** Share to the moments. */
		public static final int YXSceneTimeline = 1;

		public String transaction;
		public YXMessage message;
		public int scene;
	}
}

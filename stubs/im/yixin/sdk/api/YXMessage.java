// Stand-in for im.yixin.sdk.api.YXMessage (Yixin SDK, not served): a message to share to Yixin: a
// web page with title, description and thumbnail (JPEG bytes).
package im.yixin.sdk.api;

public class YXMessage {

	final YXWebPageMessageData messageData;
	public String title;
	public String description;
	public byte[] thumbData;

	public YXMessage(YXWebPageMessageData messageData) {
		this.messageData = messageData;
	}
}

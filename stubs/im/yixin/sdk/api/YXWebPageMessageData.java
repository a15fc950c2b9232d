// Stand-in for im.yixin.sdk.api.YXWebPageMessageData (Yixin SDK, not served): a web page to share
// to Yixin.
package im.yixin.sdk.api;

public class YXWebPageMessageData {

	public String webPageUrl;
}

// Stand-in for im.yixin.sdk.api.IYXAPI (Yixin SDK, not served): sharing through the Yixin app.
// See YXAPIFactory for what this stand-in answers.
package im.yixin.sdk.api;

public interface IYXAPI {

	/** Registers the app id with the Yixin app; false when that can't be done. */
	boolean registerApp();

	/** Hands the request to the Yixin app; false when it was not sent. */
	boolean sendRequest(SendMessageToYX.Req req);
}

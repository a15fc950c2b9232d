// Stand-in for im.yixin.sdk.api.YXAPIFactory (Yixin SDK, not served). Sharing to Yixin goes
// through the Yixin app, and the way to talk to it is not rebuilt here, so the API it makes says
// so: registration and every share request fail (false), and nothing is
// sent.
package im.yixin.sdk.api;

import android.content.Context;
import android.util.Log;

public final class YXAPIFactory {

	private YXAPIFactory() {
	}

	public static IYXAPI createYXAPI(Context context, final String appId) {
		return new IYXAPI() {
			@Override
			public boolean registerApp() {
				Log.i("YXAPI", "registerApp " + appId + ": no Yixin app to register with");
				return false;
			}

			@Override
			public boolean sendRequest(SendMessageToYX.Req req) {
				Log.i("YXAPI", "sendRequest " + req.transaction + ": not sent, no Yixin app");
				return false;
			}
		};
	}
}

package com.quarorix.android.service.status;

import com.quarorix.android.service.api.RequestCallback;
import com.quarorix.android.service.api.RequestParams;

final class StatusUpdateCallback extends RequestCallback {

	final StatusTask owner;
	
	StatusUpdateCallback(StatusTask owner, RequestParams pattern, String appkey, String secret) {
		super(pattern, appkey, secret);
		this.owner = owner;
	}

	@Override
	public final void onExtendedResponse(String accessToken, String accessSecret, String extend) {
		// Only owner status 2 continues. It moves the owner to 4, stores extend (the expiry) and
		// re-queues the owner. Any other state just completes. The secret passed is the text
		// "null", not a null reference.
		if (owner.status != 2) { 
			owner.unschedule();
			
		} else {
			owner.status = 4;
			StatusApi.getInstance().setExpiresIn(extend);
			StatusApi.getInstance().updateConsumer(accessToken, "null");
			owner.getEngine().submit(owner);
		}		
	}
}

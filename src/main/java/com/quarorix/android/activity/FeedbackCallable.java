/*
 * Callable that sends one crash report map to the feedback API using the crash handler's context,
 * and returns the API's reply as its result. The endpoint path fixes the feedback id in its query
 * string.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;

import java.util.Map;
import java.util.concurrent.Callable;

final class FeedbackCallable implements Callable {
	final CrashHandler handler;
	final Map params;

	FeedbackCallable(CrashHandler handler, Map params) {
		this.handler = handler;
		this.params = params;
	}

	private String postFeedback() {
		return ActivityUtils.requestApi(this.handler.context,
				"feedback.api?feedbackid=23003", this.params);
	}

	@Override
	public final Object call() {
		return ActivityUtils.requestApi(this.handler.context,
				"feedback.api?feedbackid=23003", this.params);
	}
}

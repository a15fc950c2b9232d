/*
 * Posts the given parameter map to the avatar option of the blog info API, using the owning upload
 * task's activity, and returns the raw response string for the caller to parse.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;

import java.util.Map;
import java.util.concurrent.Callable;

final class AvatarUploadCallable implements Callable<String> {

	/**
	 * Filled by the upload task with the blog domain, the uploaded image URL and the garbage ids.
	 */
	final Map<String, String> params;
	final AvatarUploadTask task;

	AvatarUploadCallable(AvatarUploadTask avatarUploadTask,
			Map<String, String> postParams) {
		task = avatarUploadTask;
		params = postParams;
	}

	private String doPost() {
		return ActivityUtils.requestApi(task.activity,
				"blogInfoManage.api?optype=avator", params);
	}

	@Override
	public final String call() {
		return ActivityUtils.requestApi(task.activity,
				"blogInfoManage.api?optype=avator", params);
	}
}

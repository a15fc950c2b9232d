/*
 * Posts the given parameter map to the blog data option of the blog info API for the settings
 * activity and returns the raw response string to the caller.
 */
package com.quarorix.android.activity;

import com.quarorix.android.util.ActivityUtils;

import java.util.Map;
import java.util.concurrent.Callable;

final class BlogDataSaveCallable implements Callable<String> {

	final Map<String, String> params;
	final BlogSettingActivity activity;

	BlogDataSaveCallable(BlogSettingActivity blogSettingActivity,
			Map<String, String> postParams) {
		activity = blogSettingActivity;
		params = postParams;
	}

	private String postBlogData() {
		return ActivityUtils.requestApi(activity,
				"blogInfoManage.api?optype=blogdata", params);
	}

	@Override
	public final String call() {
		return ActivityUtils.requestApi(activity,
				"blogInfoManage.api?optype=blogdata", params);
	}
}

/*
 * Loads one post's settings from the posts API into a PostInfo. It reads the reply's meta status
 * and its first response object, and copies the id plus nine settings keys only for status 200 or
 * 304.
 */
package com.quarorix.android.post;

import com.quarorix.android.entity.PostInfo;
import com.quarorix.android.util.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostFetcher extends PostApiBase implements PostApi {
	/**
	 * Returns null when the API gives no body. Returns an empty PostInfo when meta.status is
	 * neither 200 nor 304. A missing key or an empty response array throws JSONException.
	 */
	private static PostInfo fetchPost(final String domain, final long postId)
			throws JSONException {
		PostInfo postInfo;
		// The domain and id go into the query as given, e.g. domain blog and id 7 give
		// posts.api?blogdomain=blog&postid=7&supportposttypes=5.
		String json = ApiClient.getApi("posts.api?blogdomain=" + domain + "&postid="
				+ postId + "&supportposttypes=5");
		if (json == null) {
			postInfo = null;
		} else {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject metaJsonObject = jsonObject.getJSONObject("meta");
			// This is read before the status check, so even a reply with another status must carry
			// a non-empty response array to get this far.
			JSONObject postSettingsJSON = jsonObject.getJSONArray("response")
					.getJSONObject(0);
			int status = metaJsonObject.getInt("status");
			postInfo = new PostInfo();
			if (status == 200 || status == 304) {
				postInfo.setId(postId);
				postInfo.setPublisherUserId(postSettingsJSON
						.getLong("publisherUserId"));
				postInfo.setContribute(postSettingsJSON
						.getBoolean("isContribute"));
				postInfo.setPublished(postSettingsJSON
						.getBoolean("isPublished"));
				postInfo.setTag(postSettingsJSON.getString("tag"));
				postInfo.setAllowView(postSettingsJSON.getInt("allowView"));
				postInfo.setValid(postSettingsJSON.getInt("valid"));
				postInfo.setRank(postSettingsJSON.getInt("rank"));
				postInfo.setQuestion(postSettingsJSON.getString("question"));

				postInfo.setAnswer(postSettingsJSON.getString("answer"));
			}
		}
		return postInfo;
	}
}

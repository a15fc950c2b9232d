/*
 * Fetches one page of up to ten blogs for TagNearbyFragment off the main thread and applies it to
 * the fragment's adapter. The request carries the fragment's tag type and, when set, its first
 * blog id and tag name. parseBlogs turns the response into a filtered list or null. onPostExecute
 * replaces or extends the adapter, advances pageOffset by the count the server returned, and
 * closes paging when a page comes back empty.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.entity.BlogData;
import com.quarorix.android.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class BlogListLoader extends
		AsyncTask<Object, Object, List<BlogData>> {
	final TagNearbyFragment owner;

	/**
	 * Start of the page this task asks for. 0 replaces the adapter contents and any larger value
	 * appends.
	 */
	private int offset = 0;

	/**
	 * Number of blogs the server returned before filtering. It stays 0 when parsing fails, so
	 * pageOffset does not move.
	 */
	private int fetchedCount = 0;

	public BlogListLoader(
			TagNearbyFragment tagNearbyFragment, int offset) {
		this.owner = tagNearbyFragment;
		this.offset = offset;
	}

	private List<BlogData> loadBlogs() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("limit", String
				.valueOf(10));
		params.put("offset", String.valueOf(offset));
		params.put("method", "exploreblogs");
		params.put("type", owner.tagType);
		// firstblogid and tag are sent only when the fragment has a value for them.
		if (owner.firstBlogId != null) {
			params.put("firstblogid",
					owner.firstBlogId);
		}
		if (owner.tagName != null) {
			params.put("tag", owner.tagName);
		}

		String response = ActivityUtils.requestApi(
				owner.getActivity(),
				"batchdata.api", params);

		return parseBlogs(response);
	}

	/**
	 * An empty response, a non-200 status or any parse error gives null, which keeps paging open.
	 * Null entries are dropped. On a later page (e.g. offset 20), blogs the adapter already
	 * holds are dropped too, so an id is not shown twice. The first page is not filtered because
	 * setItems replaces the list.
	 */
	private List<BlogData> parseBlogs(String response) {
		List<BlogData> blogList = null;
		try {
			if (!TextUtils.isEmpty(response)) {
				JSONObject jsonResp = new JSONObject(
						response);

				JSONObject meta = jsonResp
						.getJSONObject("meta");
				int status = meta.getInt("status");
				if (status == 200) {
					JSONObject resp = jsonResp
							.getJSONObject("response");
					if (resp != null
							&& !TextUtils.isEmpty(resp
									.toString())) {
						Gson gson = new Gson();
						String blogs = resp
								.getJSONArray("blogs")
								.toString();

						blogList = gson
								.fromJson(
										blogs,
										new BlogListTypeToken(this).getType());
						int fetched = blogList.size();
						for (Iterator<BlogData> iterator = blogList
								.iterator(); iterator
								.hasNext();) {
							BlogData blogData = iterator
									.next();
							if (blogData == null
									|| (offset != 0 && owner.adapter
											.containsBlogId(blogData
													.getBlogId()))) {
								iterator.remove();
								continue;
							}
						}
						fetchedCount = fetched;
						return blogList;
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	private void showBlogs(List<BlogData> result) {
		if (result == null) {
			result = new ArrayList<BlogData>();
			owner.refreshing = true;
		} else {
			owner.refreshing = false;
		}

		if (offset > 0) {
			if (result.size() > 0) {
				owner.adapter.appendBlogs(result);
			}
		} else {
			owner.adapter.setBlogs(result);
		}

		if (result.size() > 0) {
			owner.pageOffset += result.size();
		} else if (!owner.refreshing) {
			owner.hasMore = false;
		}

		owner.listView.hideFooter();
		owner.loading = false;
		owner.adapter.notifyDataSetChanged();
		owner.listView.onRefreshComplete();

		if (offset == 0) {
			owner.loadingView.setVisibility(View.GONE);
			owner.listView
					.setVisibility(View.VISIBLE);

			ActivityUtils.trackEventNoSession(owner.isActTag ? "话题标签附近的人浏览"
					: "普通标签附近的人浏览");
		}

		super.onPostExecute(result);
	}

	@Override
	protected final List<BlogData> doInBackground(
			Object... params) {
		return loadBlogs();
	}

	/**
	 * A null result sets refreshing, which keeps hasMore true below; a page the server returned
	 * empty sets refreshing to false and so ends paging.
	 */
	@Override
	protected final void onPostExecute(
			List<BlogData> result) {
		if (result == null) {
			result = new ArrayList<BlogData>();
			owner.refreshing = true;
		} else {
			owner.refreshing = false;
		}

		if (offset > 0) {
			if (result.size() > 0) {
				owner.adapter.appendBlogs(result);
			}
		} else {
			owner.adapter.setBlogs(result);
		}

		// Example: the server sends 10 blogs and 3 are already shown. Only 7 are appended, but
		// pageOffset still moves by 10, so the next request starts after all ten.
		if (fetchedCount > 0) {
			owner.pageOffset += fetchedCount;
		} else if (!owner.refreshing) {
			owner.hasMore = false;
		}

		owner.listView.hideFooter();
		owner.loading = false;
		owner.adapter.notifyDataSetChanged();
		owner.listView.onRefreshComplete();

		// Only the first page swaps the loading view for the list and logs an event chosen by
		// isActTag.
		if (offset == 0) {
			owner.loadingView.setVisibility(View.GONE);
			owner.listView
					.setVisibility(View.VISIBLE);

			ActivityUtils.trackEventNoSession(owner.isActTag ? "话题标签附近的人浏览"
					: "普通标签附近的人浏览");
		}

		super.onPostExecute(result);
	}
}

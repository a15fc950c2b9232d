/*
 * Fills the dashboard list, either from event ids and items stored locally or from the
 * usertimeline API, and then hands the items to the activity's adapter. doInBackground runs
 * loadItems, which reads and writes state kept on the activity: the cached id array, the
 * id-to-user map, pageIndex as the number of cached ids, loadingState as the offset of the next
 * page of 10, and showTip as the switch for serving from the local store. onPostExecute passes the
 * resulting array to showItems on the UI thread. Any argument to execute marks a load-more
 * request, which appends rather than replaces.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DashboardLoadTask extends AsyncTask {

	final DashboardActivity activity;

	/**
	 * Set when execute received any argument; showItems then appends instead of replacing the
	 * list.
	 */
	boolean loadMore = false;

	/**
	 * True only after a status 200 reply, so an empty server page can still replace the list.
	 */
	boolean fetched = false;

	/**
	 * Kept from the last response that carried it and copied into the post of every item saved
	 * afterwards.
	 */
	JSONObject activityTagExts;

	DashboardLoadTask(final DashboardActivity activity) {
		this.activity = activity;
	}

	DashboardLoadTask(final DashboardActivity activity, final byte marker) {
		this(activity);
	}

	private JSONArray loadItems(Object... params) {
		JSONArray result = new JSONArray();
		// While the activity's resumed flag is false, restores the stored event-share record (blog
		// id, id-to-user map JSON, id array JSON); a record for another blog is discarded along
		// with the stored items, and local serving is turned off.
		if (!this.activity.resumed) {
			this.activity.loadCards(false);
			final String[] eventShare = AccountDb.getEventShare(this.activity);
			if (eventShare != null && eventShare.length == 3) {
				if (eventShare[0].equals(VisitorInfo.getMainBlogId())) {
					try {
						this.activity.cachedObject = new JSONObject(eventShare[1]);
						this.activity.cachedArray = new JSONArray(eventShare[2]);
						this.activity.pageIndex = this.activity.cachedArray.length();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					AccountDb.deleteDashboardItems(this.activity);
					this.activity.showTip = false;
				}
			}
		}
		// A plain refresh, with no arguments, clears the refreshing state first.
		if (params.length == 0) {
			this.activity.setRefreshing(false);
		}
		// Local path: reads up to 10 ids from loadingState, stopping at pageIndex; for example
		// loadingState 20 and pageIndex 25 reads ids 20 to 24. Each id found in the store adds its
		// saved JSON. If none is found, local serving is switched off; otherwise the offset moves
		// on by 10.
		if (this.activity.showTip && this.activity.pageIndex > 0) {
			if (params.length > 0) {
				this.loadMore = true;
			}
			int pg = 0;
			for (int i = this.activity.loadingState; i < this.activity.loadingState + 10; i++) {
				if (i >= this.activity.pageIndex) {
					break;
				}
				try {
					final String id = this.activity.cachedArray.getString(i);
					final String[] item = AccountDb.getDashboardItem(this.activity, id);
					if (item != null && item.length == 2) {
						pg++;
						result.put(new JSONObject(item[1]));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (pg == 0) {
				this.activity.showTip = false;
			} else {
				this.activity.loadingState += 10;
			}
		} else {
			// Server path: a load-more sends the next page of ids with their user ids from the
			// cached map and calls getTrackItemWithShareList; a refresh calls
			// getTrackItemListWithShare and gets a fresh id list.
			final Map<String, String> map = new HashMap<String, String>();
			map.put("limit", String.valueOf(10));
			map.put("postdigestnew", String.valueOf(1));
			map.put("supportposttypes", "1,2,3,4,5");
			if (params.length > 0) {
				this.loadMore = true;
				final JSONArray array = new JSONArray();
				final JSONObject idMap = new JSONObject();
				for (int i = this.activity.loadingState; i < this.activity.loadingState + 10; i++) {
					if (i >= this.activity.pageIndex) {
						break;
					}
					try {
						final String id = this.activity.cachedArray.getString(i);
						array.put(id);
						idMap.put(id, this.activity.cachedObject.getLong(id));
					} catch (JSONException e) {
					}
				}
				map.put("ids", array.toString());
				map.put("idmap", idMap.toString());
				map.put("method", "getTrackItemWithShareList");
			} else {
				map.put("method", "getTrackItemListWithShare");
			}
			final String requestApi = ActivityUtils.requestApi(this.activity, "usertimeline.api", map);
			if (requestApi != null) {
				try {
					final JSONObject jsonObject = new JSONObject(requestApi);
					// Only status 200 changes any state; any other status, a parse error or a null
					// reply returns an empty array.
					if (jsonObject.getJSONObject("meta").getInt("status") == 200) {
						this.activity.showTip = false;
						final JSONObject response = jsonObject.getJSONObject("response");
						// A refresh resets the offset, replaces the cached ids and map, rewrites
						// the stored event-share record and clears the stored items before the new
						// ones are saved.
						if (!this.loadMore) {
							this.activity.loadingState = 0;
							this.activity.cachedArray = response.getJSONArray("eventsIds");
							this.activity.cachedObject = response.getJSONObject("shareEventIdUserIdMap");
							this.activity.pageIndex = this.activity.cachedArray.length();
							AccountDb.deleteEventShares(this.activity);
							AccountDb.saveEventShare(this.activity, VisitorInfo.getMainBlogId(), this.activity.cachedObject
									.toString(), this.activity.cachedArray.toString());
							AccountDb.deleteDashboardItems(this.activity);
						}
						result = response.getJSONArray("items");
						if (response.has("activityTagExts")) {
							if (!response.isNull("activityTagExts")) {
								this.activityTagExts = response.getJSONObject("activityTagExts");
							}
						}
						// Each non-null item is stored under its event id and post type.
						// activityTagExts is put into the item's post, so the returned item
						// carries it too. A failing item is logged but stays in the returned
						// array.
						for (int i = 0; i < result.length(); i++) {
							try {
								if (result.get(i) != null) {
									if (!result.get(i).equals(JSONObject.NULL)) {
										final JSONObject item = (JSONObject) result.get(i);
										final JSONObject post = item.getJSONObject("post");
										if (this.activityTagExts != null) {
											post.put("activityTagExts", this.activityTagExts);
										}
										AccountDb.saveDashboardItem(this.activity, item.getString("eventId"), String.valueOf(post
												.getInt("type")), item.toString());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Advances the offset by a full page of 10, however many items came back.
						this.activity.loadingState += 10;
						this.fetched = true;
					}
				} catch (Exception e) {
					Log.e("NativeDashboardActivity", "获取dashboard数据出错", e);
				}
			}
		}
		return result;
	}

	private void showItems(final JSONArray arr) {
		// Load-more appends and stops the footer spinner. A refresh replaces the items only when
		// some arrived or the server answered, so a failed refresh keeps the old rows; the
		// activity's pending upload items are then appended.
		if (this.loadMore) {
			this.activity.adapter.addItems(arr);
			this.activity.listView.setLoadingMore(false);
		} else {
			if (arr.length() > 0 || this.fetched) {
				this.activity.adapter.setItems(arr);
			}
			this.activity.adapter.addItems(this.activity.uploadItems);
			this.activity.adapter.notifyDataSetChanged();
			this.activity.listView.onRefreshComplete();
			this.activity.loadingView.setVisibility(View.GONE);
			this.activity.listView.setVisibility(View.VISIBLE);
		}
		super.onPostExecute(arr);
		// Cleared after the first load of any kind has been shown.
		this.activity.firstLoad = false;
	}

	protected final Object doInBackground(Object[] params) {
		return this.loadItems(params);
	}

	protected final void onPostExecute(Object result) {
		this.showItems((JSONArray) result);
	}
}

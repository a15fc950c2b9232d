/*
 * Loads the friend list for the find-friends screen, either from response pages cached in the
 * local database or from the friend API, and shows it through the activity's adapter. loadFriends
 * runs off the UI thread and updates flags shared with the activity and its listeners: fetching
 * selects the cache path, loading marks the end of the list, friendsLoaded records a successful
 * server call, and pageOffset tracks the paging position. showFriends then adds or replaces rows
 * on the UI thread. Passing any argument to execute marks a load-more.
 */
package com.quarorix.android.activity;

import android.content.ContentUris;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.Friend;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class FindFriendsLoadTask extends AsyncTask {

	final FindFriendsActivity activity;

	boolean loadMore = false;

	boolean loaded = false;

	/**
	 * Starts at 0 in each new task, so a load-more offset equals the activity's pageOffset at the
	 * time of the call.
	 */
	int offset = 0;

	FindFriendsLoadTask(final FindFriendsActivity activity) {
		this.activity = activity;
	}

	FindFriendsLoadTask(final FindFriendsActivity activity, final byte marker) {
		this(activity);
	}

	private List<Friend> loadFriends(Object... params) {
		if (params.length > 0) {
			this.loadMore = true;
			this.offset += this.activity.pageOffset;
		} else {
			this.offset = 0;
		}
		final List<Friend> list = new ArrayList<Friend>();
		// Cache path, only for site 0: reads the stored page numbered pageNumber and moves both
		// page counters on by one. When no page is stored, it sets loading, leaves the cache path
		// and, once more than three rows are listed, asks the user to refresh.
		if (this.activity.fetching && this.activity.site == 0) {
			final String[] responseByPage = AccountDb.getResponseByPage(VisitorInfo.getMainBlogId(), VisitorInfo.getMainBlogId(),
					"friend", this.activity.pageNumber);
			// Element 0 is the row id given to each friend, and element 1 is the stored JSON
			// array.
			if (responseByPage != null && !TextUtils.isEmpty(responseByPage[1])) {
				final Friend[] array = new Gson().fromJson(responseByPage[1], Friend[].class);
				if (array != null && array.length > 0) {
					for (final Friend friend : array) {
						if (friend != null) {
							friend.setRowId(responseByPage[0]);
							list.add(friend);
						}
					}
				}
				this.activity.pageOffset++;
				this.activity.pageNumber++;
			} else {
				this.activity.loading = true;
				this.activity.fetching = false;
				if (this.activity.adapter.getCount() > 3) {
					ActivityUtils.sendToastBroadcast(this.activity, "请刷新页面", false);
				}
			}
		} else {
			// Server path: asks for 20 friends from offset, adding site only when it is above 0.
			final Map<String, String> map = new HashMap<String, String>();
			map.put("limit", "20");
			map.put("offset", new StringBuilder().append(this.offset).toString());
			if (this.activity.site > 0) {
				map.put("site", new StringBuilder().append(this.activity.site).toString());
			}
			final String requestApi = ActivityUtils.requestApi(this.activity, "friend.api", map);
			if (requestApi != null) {
				Log.v("FindFriendsActivity", "jasonData:" + requestApi);
				try {
					final JSONObject jsonObject = new JSONObject(requestApi);
					// Status 200 records that the server was reached and clears the new-friend
					// count in VisitorInfo.
					if (jsonObject.getJSONObject("meta").getInt("status") == 200) {
						this.activity.friendsLoaded = true;
						if (VisitorInfo.getNewFriendCount() != 0) {
							VisitorInfo.setNewFriendCount(0);
						}
						final JSONObject response = jsonObject.getJSONObject("response");
						if (response != null && response != JSONObject.NULL) {
							final Friend[] friends = new Gson().fromJson(response.getString("friends"), Friend[].class);
							String rowId = null;
							if (friends != null && friends.length > 0) {
								// For site 0, the friends JSON is stored as a new cached page, and
								// a refresh first deletes the old pages; each friend gets that
								// page's row id.
								if (this.activity.site == 0) {
									if (!this.loadMore) {
										AccountDb.deleteResponses(VisitorInfo.getMainBlogId(), VisitorInfo.getMainBlogId(), "friend");
									}
									rowId = String.valueOf(ContentUris.parseId(AccountDb.insertResponse(VisitorInfo.getMainBlogId(),
											VisitorInfo.getMainBlogId(), response.getString("friends"), "friend")));
								}
								for (final Friend friend : friends) {
									if (friend != null) {
										if (rowId != null) {
											friend.setRowId(rowId);
										}
										list.add(friend);
									}
								}
							}
							// The first newFriendCount friends are flagged new, capped at the list
							// size; for example, a count of 5 with 3 friends flags all 3. The
							// count is then reset.
							if (this.activity.newFriendCount > 0 && list.size() > 0) {
								for (int min = Math.min(this.activity.newFriendCount, list.size()), j = 0; j < min; ++j) {
									list.get(j).setNew(true);
								}
								this.activity.newFriendCount = 0;
							}
							// A refresh restarts pageOffset, which then grows by the number of
							// friends returned, for example 20 after a full first page.
							if (this.offset == 0) {
								this.activity.pageOffset = 0;
							}
							this.activity.pageOffset += list.size();
						}
						this.loaded = true;
					}
				} catch (Exception e) {
					Log.e("FindFriendsActivity", "获取FindFriend数据出错", e);
				}
			}
			// Nothing came from the server: retry from the locally cached pages
			if (!this.activity.friendsLoaded && !this.loadMore && list.size() == 0 && this.activity.site == 0) {
				// Setting friendsLoaded first limits this to one retry; the repeated call, with
				// the same params, takes the cache path.
				this.activity.fetching = true;
				this.activity.friendsLoaded = true;
				return this.loadFriends(params);
			}
		}
		return list;
	}

	private void showFriends(List<Friend> list) {
		// Load-more only appends. A site 0 refresh with nothing loaded passes null, which keeps
		// the current rows.
		if (this.loadMore) {
			this.activity.adapter.addFriends(list);
		} else {
			if (this.activity.site == 0) {
				if (list.size() == 0 && !this.loaded) {
					list = null;
				} else {
					this.activity.adapter.clearFriends();
					final Friend friend = new Friend();
					friend.setSite(0);
					list.add(0, friend);
					final Friend friend2 = new Friend();
					friend2.setSite(-1);
					list.add(1, friend2);
					final Friend friend3 = new Friend();
					friend3.setSite(-2);
					list.add(2, friend3);
					if (list.size() == 3) {
						final Friend friend4 = new Friend();
						friend4.setSite(-3);
						list.add(3, friend4);
					}
				}
			}
			if (list != null) {
				this.activity.adapter.setFriends(list);
			}
			this.activity.adapter.notifyDataSetChanged();
			this.activity.listView.onRefreshComplete();
			this.activity.loadingView.setVisibility(View.GONE);
			this.activity.listView.setVisibility(View.VISIBLE);
		}
		this.activity.listView.setLoadingMore(false);
		// Holds only when the server answered, pageOffset is non-zero and no friends came back,
		// which marks the end of the list.
		if ((this.activity.pageOffset != 0 || !this.loaded) && this.loaded && (list == null || list.size() == 0)) {
			this.activity.loading = true;
		}
		// Cleared so that scrolling can trigger the next load.
		this.activity.endReached = false;
		super.onPostExecute(list);
	}

	protected final Object doInBackground(Object[] params) {
		return this.loadFriends(params);
	}

	protected final void onPostExecute(Object result) {
		this.showFriends((List<Friend>) result);
	}
}

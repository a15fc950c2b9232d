/*
 * Loads a page of users in the background for the follower-list activity, with the activity's
 * actType choosing the endpoint and the response shape. doInBackground builds the URL from the
 * activity's offset, cursor and page size, then parses with the activity's Gson and advances
 * cursor and offset on success. onPostExecute fills or extends the adapter and manages the footer,
 * empty view and title. The task reads and writes activity fields directly, so offset, cursor and
 * totalNum carry paging state from one task to the next, and the loading flag is cleared after
 * results are shown.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quarorix.android.R;
import com.quarorix.android.entity.BlogInfo;
import com.quarorix.android.entity.ResponsedGroupMember;
import com.quarorix.android.entity.ResponsedMeta;
import com.quarorix.android.entity.ResponsedUserFollowed;
import com.quarorix.android.entity.UserFollowed;
import com.quarorix.android.entity.message.Group;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.ArrayList;
import java.util.Arrays;

final class FollowerLoadTask extends AsyncTask {

	final BlogFollowerActivity activity;
	/**
	 * Status from the response meta; it stays 0 when no response arrives.
	 */
	int status;
	/**
	 * Filled from the response message or from the exception text; a toast shows only when this is
	 * non-null and status is not 200.
	 */
	String errorMsg;
	/**
	 * True when execute got any argument, so results are appended to the adapter instead of
	 * replacing it.
	 */
	boolean loadMore = false;

	FollowerLoadTask(BlogFollowerActivity activity) {
		super();
		this.activity = activity;
	}

	private ArrayList<UserFollowed> fetchFollowers(Object... params) {
		ArrayList<UserFollowed> blogFollowers = new ArrayList<UserFollowed>();
		if (params.length > 0) {
			loadMore = true;
		}
		String url;
		// Type 0 pages by offset alone. Type 3 pages by the cursor as a timestamp, which is left
		// out while the cursor is 0. Any other type sends cursor, limit and offset together.
		if (activity.actType == 0) {
			url = "blogfollower.api?blogdomain=" + activity.blogDomain
					+ "&offset=" + activity.offset;
		} else if (activity.actType == 3) {
			url = "groupmessage.api?op=member&groupid=" + activity.groupId
					+ "&limit=" + activity.pageSize;
			if (activity.cursor != 0) {
				url += "&timestamp=" + activity.cursor;
			}
		} else {
			url = "userfollowing.api?blogdomain=" + activity.blogDomain
					+ "&timestamp=" + activity.cursor + "&limit="
					+ activity.pageSize + "&offset=" + activity.offset;
		}
		// No retry is made, and a null response skips parsing, returns the empty list and leaves
		// status unchanged.
		String jasonData = ActivityUtils.requestApiNoRetry(activity, url);
		Log.v("BlogFollowerActivity", "jasonData:" + jasonData);
		if (jasonData != null) {
			try {
				UserFollowed[] userFollowed = null;
				ResponsedMeta meta = null;
				Group group = null;
				// A group-member response carries the members and also the group, which supplies
				// the total count below.
				if (activity.actType == 3) {
					ResponsedGroupMember responsedGroupMember = activity.gson
							.fromJson(jasonData, ResponsedGroupMember.class);
					status = responsedGroupMember.getMeta().getStatus();
					userFollowed = responsedGroupMember.getResponse()
							.getMembers();
					meta = responsedGroupMember.getMeta();
					group = responsedGroupMember.getResponse().getGroup();
				} else {
					ResponsedUserFollowed responsedUserFollowed = activity.gson
							.fromJson(jasonData, ResponsedUserFollowed.class);
					status = responsedUserFollowed.getMeta().getStatus();
					userFollowed = responsedUserFollowed.getResponse();
					meta = responsedUserFollowed.getMeta();
				}

				if (status == 200) {
					// Types 1 and 2 mark every entry as followed. Type 2 also keeps only entries
					// whose nick name or blog name contains searchName without regard to case, so
					// searchName "Cat" keeps a blog named "my cat".
					if ((activity.actType == 1)
							|| (activity.actType == 2)) {
						for (UserFollowed followed : userFollowed) {
							followed.setFollowing(true);
							if (activity.actType == 2) {
								BlogInfo blogInfo = followed.getBlogInfo();
								if (blogInfo
										.getBlogNickName()
										.toLowerCase()
										.contains(
												activity.searchName
														.toLowerCase())
										|| blogInfo.getBlogName().toLowerCase()
												.contains(
														activity.searchName
																.toLowerCase())) {
									blogFollowers.add(followed);
								}
							} else {
								blogFollowers.add(followed);
							}
						}
					} else {
						blogFollowers.addAll(Arrays.asList(userFollowed));
					}
					// The next request resumes from the last kept entry (the last fetched one when
					// none is kept): its join time for group members, its follow time otherwise.
					if (activity.actType == 3) {
						if (group != null) {
							// totalNum changes here only from the group response, and other types
							// leave it untouched.
							activity.totalNum = group.getMemberCount();
						}
						if (!blogFollowers.isEmpty()) {
							activity.cursor = blogFollowers.get(
									blogFollowers.size() - 1).getJoinTime();
						}
					} else if (!blogFollowers.isEmpty()) {
						activity.cursor = blogFollowers.get(
								blogFollowers.size() - 1).getFollowTime();
					} else if (userFollowed.length > 0) {
						activity.cursor = userFollowed[userFollowed.length - 1].getFollowTime();
					}
					// Offset grows by a full page whatever count was kept: with page size 20 at
					// offset 40 it moves to 60 even when the search filter kept 3.
					activity.offset += activity.pageSize;
				} else {
					this.errorMsg = meta.getMsg();
				}
			} catch (Exception e) {
				Log.e("BlogFollowerActivity", "获取数据出错", e);
				// Any parse failure ends here, and the list returned still holds the entries added
				// before the failure.
				this.errorMsg = e.getMessage();
			}
		}
		return blogFollowers;
	}

	private void showResults(ArrayList result) {
		// A failed load shows a toast built from the status code and removes the footer.
		if ((status != 200) && errorMsg != null) {
			ActivityUtils.sendToastBroadcast(activity,
					ErrorMessages.getErrorMessage(status, null), false);
			activity.listView.removeFooterView(activity.footerView);
		}
		// The footer also goes once offset reaches totalNum, for example offset 60 with 55 in
		// total.
		if (activity.offset >= activity.totalNum) {
			activity.listView.removeFooterView(activity.footerView);
		}
		// A follow-up page is appended without changing the loading or empty views.
		if (loadMore) {
			activity.adapter.addItems(result);
		} else {
			if (activity.actType == 2) {
				// A first search with no matches shows the no-data view and returns early, with
				// the list still hidden.
				if (result.size() == 0) {
					activity.loadingView.setVisibility(View.GONE);
					((TextView) activity.noDataView.findViewById(R.id.no_data_view))
							.setText("未搜索到相关博客!");
					activity.noDataView.setVisibility(View.VISIBLE);
					return;
				}
				activity.totalTips.setText("搜索到" + result.size() + "个博客");
				activity.totalTips.setVisibility(View.VISIBLE);
			}
			if (activity.actType == 3) {
				((TextView) activity.findViewById(R.id.back_nav_title))
						.setText("群聊成员 (" + activity.totalNum + "人)");
			}
			// A first load replaces all adapter items.
			activity.adapter.setItems(result);
			activity.adapter.notifyDataSetChanged();
			activity.loadingView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
		super.onPostExecute(result);
		// Cleared only after the results are in the adapter.
		activity.loading = false;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchFollowers(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		showResults((ArrayList) result);
	}
}

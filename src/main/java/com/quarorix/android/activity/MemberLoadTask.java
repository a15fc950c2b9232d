/*
 * Loads pages of blog members in the background for the member activity. doInBackground requests a
 * page at the activity's offset with its page size and parses it with a new Gson. It passes the
 * manager flag to the adapter and advances offset by the count received. onPostExecute replaces or
 * appends adapter items and decides whether the footer stays. offset, members and hasMore are
 * activity fields shared with the scroll listener, which starts a next page only while hasMore is
 * false.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.quarorix.android.entity.BlogMember;
import com.quarorix.android.entity.BlogMemberInfo;
import com.quarorix.android.entity.ResponsedBlogMember;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class MemberLoadTask extends AsyncTask {

	final BlogMemberActivity activity;
	int status;
	boolean loadMore = false;
	String errorMsg;

	MemberLoadTask(BlogMemberActivity activity) {
		super();
		this.activity = activity;
	}

	private List<BlogMember> fetchMembers(Object... params) {
		// Any execute argument marks this load as a follow-up page to append.
		if (params.length > 0) {
			loadMore = true;
		}
		// activity.members holds this request's page alone, and stays empty when none arrives.
		activity.members = new ArrayList<BlogMember>();
		String url = "blogmember.api?blogdomain=" + activity.blogDomain
				+ "&offset=" + activity.offset + "&limit=" + activity.pageSize;
		String jsonData = ActivityUtils.requestApiNoRetry(activity, url);
		BlogMember[] members = null;
		// A null or empty response leaves status at 0 and returns no members.
		if (!TextUtils.isEmpty(jsonData)) {
			Log.v("BlogMemberActivity", "jasonData:" + jsonData);
			try {
				ResponsedBlogMember responsedBlogMember = new Gson().fromJson(
						jsonData, ResponsedBlogMember.class);
				status = responsedBlogMember.getMeta().getStatus();
				if (status == 200) {
					BlogMemberInfo info = responsedBlogMember.getResponse();
					activity.adapter.setManager(info.isManager());
					members = info.getMembers();
				} else {
					this.errorMsg = responsedBlogMember.getMeta().getMsg();
				}
			} catch (Exception e) {
				Log.e("BlogMemberActivity", "获取博客成员出错", e);
				// On failure nothing is added and offset stays where it was.
				members = null;
			}
			// Offset grows by the count actually received.
			if (members != null) {
				activity.offset += members.length;
				activity.members.addAll(Arrays.asList(members));
			}
		}
		return activity.members;
	}

	private void showMembers(List<BlogMember> result) {
		// A non-200 status with a message shows a toast built from the status code.
		if ((status != 200) && errorMsg != null) {
			ActivityUtils.sendToastBroadcast(activity,
					ErrorMessages.getErrorMessage(status, null), false);
		}
		if (loadMore) {
			// An empty or null follow-up page removes the footer.
			if (result == null || result.size() == 0) {
				activity.listView.removeFooterView(activity.footerView);
			}
			activity.adapter.addItems(result);
		} else {
			// On a first load from offset 0 with page size 20, a reply of 12 members leaves offset
			// 12 and removes the footer, while a reply of 20 adds the footer back if it is
			// missing.
			if (activity.offset < activity.pageSize) {
				activity.listView.removeFooterView(activity.footerView);
			} else {
				if (activity.listView.getFooterViewsCount() <= 0) {
					activity.listView.addFooterView(activity.footerView);
				}
			}
			if (result != null) {
				activity.adapter.setItems(result);
			}
			activity.adapter.notifyDataSetChanged();
			activity.loadingView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
		// Offset equal to totalCount means every member is loaded, so no footer is left to trigger
		// another page.
		if (activity.offset == activity.totalCount) {
			activity.listView.removeFooterView(activity.footerView);
		}
		super.onPostExecute(result);
		// Reset so the scroll listener may start the next page.
		activity.hasMore = false;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchMembers(params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		showMembers((List<BlogMember>) result);
	}
}

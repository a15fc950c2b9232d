/*
 * Loads a page of notices for AllNoticesActivity, either from the server or from responses cached
 * in AccountDb, and gives them to the activity's adapter. doInBackground runs loadNotices, which
 * picks the source by activity.finished, flags unread entries through parseNotices, and advances
 * the activity's offset and page. onPostExecute runs showNotices on the UI thread. Executing with
 * any argument makes the run a load-more that appends at the activity's current offset. Executing
 * with no arguments starts a fresh load from offset 0 that replaces the list.
 */
package com.quarorix.android.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NoticeLoadTask extends AsyncTask<Object, Object, List<JSONObject>> {
	final AllNoticesActivity activity;
	boolean isRefresh;
	boolean hasLoaded;
	int offset;
	
	{
		isRefresh = false;
		hasLoaded = false;
		offset = 0;
	}

	NoticeLoadTask(AllNoticesActivity activity) {
		this.activity = activity;
	}

	NoticeLoadTask(AllNoticesActivity activity, byte dummy) {
		this(activity);
	}
	
	/**
	 * Keeps each non-null element and flags as isNew as many notices per blogId as
	 * activity.unreadCounts holds for that blog, decrementing the count each time. For example,
	 * with a count of 2 for blog 7 and three blog-7 notices in order, the first two get isNew and
	 * the count ends at 0. Elements that are not objects or lack blogId throw and are left out.
	 */
	private List<JSONObject> parseNotices(JSONArray notices) {
		List<JSONObject> noticesList = new ArrayList<JSONObject>();
		
		for (int i = 0; i < notices.length(); i++) {
			try {
				if (notices.get(i) != null && !notices.get(i).equals(JSONObject.NULL)) {
					JSONObject notice = (JSONObject)notices.get(i);
					Integer blogUnreadCount = activity.unreadCounts.get(notice.getLong("blogId"));
					if (blogUnreadCount != null && blogUnreadCount.intValue() > 0) {
						notice.put("isNew", true);
						activity.unreadCounts.put(notice.getLong("blogId"), blogUnreadCount.intValue() - 1);
					}

					noticesList.add(notice);
				}
			} catch (Exception e) {
				
			}
		}
		
		return noticesList;
	}
	
	private List<JSONObject> loadNotices(Object... params) {
		List<JSONObject> noticesList = null;
		activity.isRefreshing = true;
		if (params.length > 0) {
			isRefresh = true;
			offset += activity.offset;
		} else {
			offset = 0;
		}
		// Cache branch: reads the stored page numbered activity.page for the current method's
		// label, parsing index 1 of the returned array as the notice array.
		if (activity.finished) { // 从本地加载
			String[] noticesResponse = AccountDb.getResponseByPage(VisitorInfo.getMainBlogId(), VisitorInfo
					.getMainBlogId(), activity.typeLabels.get(activity.method), activity.page);
			if ((noticesResponse != null)&&(!TextUtils.isEmpty(noticesResponse[1]))) {
				try {
					JSONArray notices = new JSONArray(noticesResponse[1]);
					noticesList = parseNotices(notices);
					activity.offset += noticesList.size();
					activity.page++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// No cached page is left, so the next call goes back to the network and this run
				// returns null.
				activity.hasMoreData = true;
				activity.finished = false;
				if (activity.adapter.getCount() > 0) { // 已经读完了本地列表
					ActivityUtils.sendToastBroadcast(activity, "请刷新页面", false);
				}
				noticesList = null;
			}
		} else { // 从网络加载
			Map<String, String> notesrParams = new HashMap<String, String>();
			if (isRefresh) {
				activity.loaded = true;
			}
			
			notesrParams.put("limit", "" + activity.pageSize);
			notesrParams.put("offset", "" + offset);
			notesrParams.put("method", activity.method);
			notesrParams.put("supportposttypes", "1,2,3,4,5");
			notesrParams.put("supportnoticetype", "32");
			notesrParams.put("extranoticetypes", "36");
			String notesData = ActivityUtils.requestApi(activity, "usertimeline.api", notesrParams);
			// 仅在成功取得响应数组时才不回退到本地缓存
			JSONArray response = null;
			if (notesData != null) {
				Log.v("AllNoticesActivity","jasonData:"+notesData);
				try {
					JSONObject jsonBody = new JSONObject(notesData);
					JSONObject meta = jsonBody.getJSONObject("meta");
					int status = meta.getInt("status");
					
					if (status == 200) {
						response = jsonBody.getJSONArray("response");
						activity.offsetReset = true;
						
						if (response != JSONObject.NULL) {
							if (response.length() > 0) {
								// A fresh load replaces the cached responses for this label; a
								// load-more adds this page beside them.
								if (!isRefresh) {
									AccountDb.deleteResponses(VisitorInfo.getMainBlogId(), VisitorInfo.getMainBlogId(), activity.typeLabels.get(activity.method));
								}
								AccountDb.insertResponse(VisitorInfo.getMainBlogId(), VisitorInfo.getMainBlogId(), response.toString(), activity.typeLabels.get(activity.method));
								noticesList = parseNotices(response);
								// On a fresh load the activity's offset restarts before the page
								// is counted, so 20 notices leave it at 20 rather than adding to
								// the old value.
								if (offset == 0) {
									activity.offset = 0;
								}

								activity.offset += noticesList.size();
							}
						}
						
						hasLoaded = true;
					}
				} catch (Exception e) {
					Log.e("AllNoticesActivity", "获取notice数据出错", e);
				}
			}
	          
			// Fallback: on a fresh load where the server gave no array and no 200 reply set
			// offsetReset, switch to the local cache and run once more. Setting finished sends
			// that second call down the cache branch, so it cannot reach this point again.
			if (!activity.offsetReset && !isRefresh && response == null) { // 没有缓存的数据
				activity.finished = true;
				activity.offsetReset = true;
				return loadNotices(params);
			}
		}

		return noticesList;
	}

	private void showNotices(List<JSONObject> list) {
		activity.isRefreshing = false;
		if (isRefresh) {
			activity.adapter.addNotices(list);
		} else {
			activity.markAsRead(activity.method);
			
			if (list != null) {
				activity.adapter.setNotices(list);
			}

			activity.adapter.notifyDataSetChanged();
			activity.listView.onRefreshComplete();
			activity.loadingView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
		
		activity.listView.setFooterLoading(false);
		// hasMoreData is set only when the server replied, no list was produced, and the
		// activity's offset is not 0.
		if ((activity.offset == 0)&&(hasLoaded)){
		}else if((hasLoaded) && (list == null)) {
			activity.hasMoreData = true;
		}
		activity.loaded = false;
		super.onPostExecute(list);
	}

	@Override
	protected final List<JSONObject> doInBackground(Object[] params) {
		return loadNotices(params);
	}

	@Override
	protected final void onPostExecute(List<JSONObject> result) {
		showNotices(result);
	}
}

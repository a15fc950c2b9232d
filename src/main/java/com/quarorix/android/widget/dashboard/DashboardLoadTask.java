/*
 * Loads dashboard timeline items off the UI thread and passes them to DashboardFragment's adapter.
 * A call with no arguments is a full refresh: it fetches the event-id list and the first items
 * from usertimeline.api and caches both in AccountDb. A call with arguments appends the items for
 * the next 10 ids in fragment.cachedItems. While the fragment is marked refreshing, items come
 * from the AccountDb cache instead, 10 ids per call. The task reads and writes the fragment's
 * paging state and clears hasMore when it finishes.
 */
package com.quarorix.android.widget.dashboard;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.quarorix.android.activity.QuarorixApplication;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.VisitorInfo;
import com.quarorix.android.util.ActivityUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DashboardLoadTask extends AsyncTask {
	/**
	 * Holds the tag extras from the latest response; each post is given a copy before it is
	 * cached.
	 */
	org.json.JSONObject activityTagExts;
    /**
     * Set in the background when arguments were passed, so that onPostExecute appends the items
     * instead of replacing the list.
     */
    boolean appendMode;
    final DashboardFragment fragment;
    /**
     * Becomes true only after a response with status 200 has been parsed.
     */
    boolean loaded;

    DashboardLoadTask(DashboardFragment dashboardFragment)
    {
    	super();
        appendMode = false;
        loaded = false;
        fragment = dashboardFragment;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        return loadData(params);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        JSONArray jsonArray = (JSONArray)result;
        if(appendMode)
        {
            fragment.adapter.addItems(jsonArray);
            fragment.listView.setLoadingMore(false);
        } else
        {
            // An empty result replaces the list only after a successful network load, so a failed
            // refresh keeps the items already shown.
            if(jsonArray.length() > 0 || loaded)
                fragment.adapter.setItems(jsonArray);
            fragment.adapter.setUploadItems(fragment.uploadQueue);
            fragment.adapter.notifyDataSetChanged();
            fragment.listView.onRefreshComplete();
            // The loading view is swapped for the list.
            fragment.loadingView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
        }
        super.onPostExecute(jsonArray);
        // Clearing hasMore allows LoadMoreScrollListener to start the next append.
        fragment.hasMore = false;
    }
	
    private JSONArray loadData(Object... params)
    {
        JSONArray jsonArray = new JSONArray();
        // Full loads, meaning calls with no arguments, call loadUploadQueue(false) first; appends
        // skip this step.
        if(params.length == 0)
            fragment.loadUploadQueue(false);
        String response = null;
        // Before the first successful load, and while tracking isn't ready, the cache path below
        // is used instead of the network.
        if(!fragment.dataLoaded && !ActivityUtils.isReadyForTracking())
            fragment.refreshing = true;
        if(!fragment.refreshing)
        {
            HashMap hashMap = new HashMap();
            hashMap.put("limit", String.valueOf(10));
            hashMap.put("postdigestnew", String.valueOf(1));
            hashMap.put("supportposttypes", "1,2,3,4,5");
            if(params.length > 0)
            {
                appendMode = true;
                JSONArray ids = new JSONArray();
                JSONObject idMap = new JSONObject();
                // Collects the ids from idOffset up to min(idOffset + 10, pageOffset). For
                // example, idOffset 20 and pageOffset 25 sends ids 20 to 24 with their pendingPost
                // values; an id that fails to read is skipped.
                int i = fragment.idOffset;
                while(i < fragment.idOffset + 10 && i < fragment.pageOffset) 
                {
                    try
                    {
                        String id = fragment.cachedItems.getString(i);
                        ids.put(id);
                        idMap.put(id, fragment.pendingPost.getLong(id));
                    }
                    catch(JSONException jsonException) { }
                    i++;
                }
                hashMap.put("ids", ids.toString());
                hashMap.put("idmap", idMap.toString());
                hashMap.put("method", "getTrackItemWithShareList");
            } else
            {
                hashMap.put("method", "getTrackItemListWithShare");
            }
            response = ActivityUtils.requestApi(fragment.getActivity(), "usertimeline.api", hashMap);
            if(response != null)
            {
                try
                {
                    JSONObject json = new JSONObject(response);
                    // Only status 200 changes the paging state. Any other status leaves loaded
                    // false, so unless dataLoaded is set the cache fallback below runs.
                    if(json.getJSONObject("meta").getInt("status") == 200)
                    {
                        fragment.refreshing = false;
						fragment.clearLoadState();
                        JSONObject responseJson = json.getJSONObject("response");
                        // A full load restarts paging on the new id list and replaces the stored
                        // event share and the cached items with that list.
                        if(!appendMode)
                        {
                            fragment.idOffset = 0;
                            fragment.cachedItems = responseJson.getJSONArray("eventsIds");
                            fragment.pendingPost = responseJson.getJSONObject("shareEventIdUserIdMap");
                            fragment.pageOffset = fragment.cachedItems.length();
                            AccountDb.deleteEventShares(QuarorixApplication.getInstance());
                            AccountDb.saveEventShare(QuarorixApplication.getInstance(), VisitorInfo.getMainBlogId(), fragment.pendingPost.toString(), fragment.cachedItems.toString());
                            AccountDb.deleteDashboardItems(QuarorixApplication.getInstance());
                        }
                        jsonArray = responseJson.getJSONArray("items");
                        if(responseJson.has("activityTagExts") && !responseJson.isNull("activityTagExts"))
                            activityTagExts = responseJson.getJSONObject("activityTagExts");
                        // Stores each non-null item under its eventId and post type so the cache
                        // path can rebuild the page later. A malformed item is printed and skipped
                        // without stopping the loop.
                        int j = 0;
                        do
                        {
                            if(j >= jsonArray.length())
                                break;
                            try
                            {
                                if(jsonArray.get(j) != null && !jsonArray.get(j).equals(JSONObject.NULL))
                                {
                                    JSONObject item = (JSONObject)jsonArray.get(j);
                                    JSONObject post = item.getJSONObject("post");
                                    if(activityTagExts != null)
                                        post.put("activityTagExts", activityTagExts);
                                    AccountDb.saveDashboardItem(QuarorixApplication.getInstance(), item.getString("eventId"), String.valueOf(post.getInt("type")), item.toString());
                                }
                            }
                            catch(Exception exception)
                            {
                                exception.printStackTrace();
                            }
                            j++;
                        } while(true);
                        // Advances by 10 whatever the number of items returned, for example from 0
                        // to 10 after the first page.
                        fragment.idOffset = 10 + fragment.idOffset;
                        loaded = true;
                    }
                }
                catch(Exception e)
                {
                    Log.e("DashboardFragment", "\u83B7\u53D6dashboard\u6570\u636E\u51FA\u9519", e);
                }
            }
        } else
        if(fragment.pageOffset > 0)
        {
            int found = 0;
            if(params.length > 0)
                appendMode = true;
            int l = fragment.idOffset;
            while(l < fragment.idOffset + 10 && l < fragment.pageOffset) 
            {
                try
                {
                    String stored[] = AccountDb.getDashboardItem(QuarorixApplication.getInstance(), fragment.cachedItems.getString(l));
                    if(stored != null && stored.length == 2)
                    {
                        found++;
                        jsonArray.put(new JSONObject(stored[1]));
                    }
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
                l++;
            }
            // When none of the ids has a stored item, refreshing is turned off so the next load
            // goes to the network, and idOffset stays where it is.
            if(found == 0)
            {
                fragment.refreshing = false;
                return jsonArray;
            }
            fragment.idOffset = 10 + fragment.idOffset;
            return jsonArray;
        }
        // Returns at once when data was loaded earlier or when this call's network load succeeded.
        if(fragment.dataLoaded || (response != null && loaded))
            return jsonArray;
        // Network load failed: fall back to the locally cached event list
        fragment.clearLoadState();
        fragment.refreshing = true;
        String eventShare[] = AccountDb.getEventShare(QuarorixApplication.getInstance());
        // The stored share is restored only when its first element equals the current main blog
        // id. Otherwise the cached dashboard items are deleted.
        if(eventShare != null && eventShare.length == 3)
        {
            if(eventShare[0].equals(VisitorInfo.getMainBlogId()))
            {
                try
                {
                    fragment.pendingPost = new JSONObject(eventShare[1]);
                    fragment.cachedItems = new JSONArray(eventShare[2]);
                    fragment.pageOffset = fragment.cachedItems.length();
                }
                catch(JSONException jsonException)
                {
                    jsonException.printStackTrace();
                }
            } else
            {
                AccountDb.deleteDashboardItems(QuarorixApplication.getInstance());
            }
        }
        // Runs again with no arguments while refreshing is now true, so the cache path serves the
        // page from the restored list; this also repeats loadUploadQueue(false).
        jsonArray = loadData();
        return jsonArray;
    }

}

/*
 * Follows or unfollows a friend's blog for FindFriendsAdapter, doing the network work in
 * doInBackground. The request it sends depends on the friend's current following flag. On a 200
 * status it flips that flag, patches the matching entry in the cached response stored under the
 * friend's row id, and calls FindFriendsActivity.showFriends. onPostExecute then shows the
 * server's message only for a non-200 reply and refreshes the adapter in every case.
 */
package com.quarorix.android.widget;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.quarorix.android.activity.FindFriendsActivity;
import com.quarorix.android.db.AccountDb;
import com.quarorix.android.entity.Friend;
import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;
import com.netease.mobidroid.DATracker;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class FollowFriendTask extends AsyncTask{
	final FindFriendsAdapter adapter;
    
    private FollowFriendTask(FindFriendsAdapter findfriendsitemadapter)
    {
    	super();
    	adapter = findfriendsitemadapter;
    }

    FollowFriendTask(FindFriendsAdapter findfriendsitemadapter, byte b)
    {
        this(findfriendsitemadapter);
    }

    /**
     * Expects the Friend as args[0]. With no arguments nothing is sent and null is returned.
     */
    private JSONObject requestFollow(Object args[])
    {
        JSONObject meta = null;
        if(args.length > 0)
        {
            HashMap params = new HashMap();
            Friend friend = (Friend)args[0];
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(friend.getBlogInfo().getBlogName());
            // For blog name "abc", the domain becomes "abc.quarorix.com".
            stringBuilder.append(".quarorix.com");
            params.put("blogdomain", stringBuilder.toString());
            // Only an unfollow is flagged; when the friend is not yet followed, no followtype
            // parameter is sent.
            if(friend.isFollowing())
                params.put("followtype", "unfollow");
            String response = ActivityUtils.requestApi(adapter.context, "follow.api", params);
            // A null response returns null, so onPostExecute shows no message.
            if(response != null)
            {
                Log.v("FindFriendsItemAdapter", (new StringBuilder("jasonData:")).append(response).toString());
                try
                {
                    meta = (new JSONObject(response)).getJSONObject("meta");
                    if(meta.getInt("status") == 200)
                    {
                        // The analytics event counts new follows only, so it is checked before the
                        // flag is flipped.
                        if(!friend.isFollowing())
                            DATracker.getInstance().trackEvent("关注总量");
                        friend.setFollowing(!friend.isFollowing());
                        // Without a row id there is no cached response to patch. Otherwise the
                        // stored JSON array is rewritten so its "following" value agrees with the
                        // flipped flag.
                        if(friend.getRowId() != null)
                        {
                        	String cachedResponse = AccountDb.getResponseById(friend.getRowId());
                            JSONArray entries = new JSONArray(cachedResponse);
                            // Skips JSON null slots and stops at the first entry whose id matches.
                            // If none matches, the array is saved back unchanged.
                            for(int i = 0; i < entries.length(); i++)
                                if(entries.get(i) != JSONObject.NULL)
                                {
                                    JSONObject entry = entries.getJSONObject(i);
                                    if(entry.getString("id").equals(friend.getId()))
                                    {
                                        entry.put("following", friend.isFollowing());
                                        entries.put(i, entry);
                                        break;
                                    }
                                }

                            AccountDb.updateResponse(friend.getRowId(), entries.toString());
                        }
                        // The adapter's context is cast to FindFriendsActivity; if the cast fails,
                        // the exception is caught below and null is returned.
                        FindFriendsActivity findFriendsActivity = (FindFriendsActivity)adapter.context;
                        findFriendsActivity.showFriends(friend.getId(), friend.isFollowing());
                        // the change is already applied, so no result is passed on
                        meta = null;
                    }
                }
                catch(Exception exception)
                {
                    // Any parse, cache or cast error is logged and yields null, so no message is
                    // shown.
                    meta = null;
                    Log.e("FindFriendsItemAdapter", "\u5173\u6CE8\u597D\u53CB\u8FD4\u56DE\u6570\u636E\u51FA\u9519", exception);
                }
            }
        }
        return meta;
    }

    private void handleFollowResult(JSONObject meta)
    {
        try
        {
            if(meta != null)
            {
                int status = meta.getInt("status");
                boolean success;
                if(status == 200)
                    success = true;
                else
                    success = false;
                ActivityUtils.showMessage((Activity)adapter.context, ErrorMessages.getErrorMessage(status, meta), success);
            }
        }
        catch(Exception exception) { }
        adapter.notifyDataSetChanged();
        super.onPostExecute(meta);
    }

    protected final Object doInBackground(Object args[])
    {
        return requestFollow(args);
    }

    /**
     * Only a non-200 meta reaches here, because requestFollow returns null both on success and on
     * errors; the message is therefore shown as a failure. notifyDataSetChanged runs either way so
     * the row redraws with the current flag.
     */
    protected final void onPostExecute(Object result)
    {
        JSONObject meta = (JSONObject)result;
        try
        {
            if(meta != null)
            {
                int status = meta.getInt("status");
                boolean success;
                if(status == 200)
                    success = true;
                else
                    success = false;
                ActivityUtils.showMessage((Activity)adapter.context, ErrorMessages.getErrorMessage(status, meta), success);
            }
        }
        catch(Exception exception) { }
        adapter.notifyDataSetChanged();
        super.onPostExecute(meta);
    }

}

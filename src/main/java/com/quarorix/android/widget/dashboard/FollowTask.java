/*
 * Toggles whether the visitor follows the blog shown by a BlogHomeFragment, through the follow
 * API. onPreExecute marks the blog id as pending (value 1) in the adapter's follow states.
 * doInBackground calls the API, adding the unfollow type when the owner is already following, and
 * flips the owner's following flag on status 200. onPostExecute clears the pending mark and then
 * either toasts the message on failure or broadcasts the new following state with the blog id.
 * Last, it redraws the list.
 */
package com.quarorix.android.widget.dashboard;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.quarorix.android.util.ActivityUtils;
import com.quarorix.android.util.ErrorMessages;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class FollowTask extends AsyncTask<Object, Object, Object> {
    final BlogHomeFragment owner;
    int statusCode;
    String message;

    FollowTask(BlogHomeFragment fragment) {
        owner = fragment;
    }

    /**
     * The byte argument is ignored; this only delegates to the one-argument constructor.
     */
    FollowTask(BlogHomeFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Map hashMap = new HashMap();
        hashMap.put("blogdomain", owner.blogDomain);
        String apiPath = "follow.api";
        // The same endpoint serves both directions, and the owner's current flag picks unfollow.
        if (owner.following) {
            apiPath = apiPath + "?followtype=unfollow";
        }
        try {
            String jasonData = ActivityUtils.requestApi(owner.getActivity(), apiPath, hashMap);
            // If the response is null, statusCode stays 0 and message stays null, so onPostExecute
            // takes the failure branch and toasts a null message.
            if (jasonData != null) {
                Log.v("BlogHomeFragment", "jasonData:" + jasonData);
                JSONObject meta = new JSONObject(jasonData).getJSONObject("meta");
                statusCode = meta.getInt("status");
                if (statusCode == 200) {
                    if (owner.following) {
                        message = "取消关注成功";
                        owner.following = false;
                    } else {
                        message = "关注成功";
                        owner.following = true;
                        ActivityUtils.trackEventSimple("博客关注来自个人博客首页");
                        ActivityUtils.trackEventSimple("关注总量");
                    }
                } else {
                    // Any status other than 200 gets its text from ErrorMessages, built from the
                    // status and the meta object.
                    message = ErrorMessages.getErrorMessage(statusCode, meta);
                }
            }
        } catch (Exception e) {
            message = "关注失败";
            Log.e("BlogHomeFragment", "关注异常", e);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The pending entry is removed before branching, so the follow state leaves pending on
        // both success and failure.
        owner.adapter.getFollowStates().remove(Long.valueOf(Long.parseLong(owner.blogId)));
        if (statusCode != 200) {
            ActivityUtils.sendToastBroadcast(owner.getActivity(), message, false);
        } else {
            Intent intent = new Intent("com.quarorix.android.activity.BlogFollowerActivity");
            intent.putExtra("following", owner.following);
            intent.putExtra("blogId", Long.parseLong(owner.blogId));
            owner.getActivity().sendBroadcast(intent);
        }
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        owner.adapter.getFollowStates().put(Long.parseLong(owner.blogId), Integer.valueOf(1));
        owner.adapter.notifyDataSetChanged();
    }
}

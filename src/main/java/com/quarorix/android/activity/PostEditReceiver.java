/*
 * Broadcast receiver that, after a successful post edit, replaces that post's data in the detail
 * pager with the copy from the application's JSON cache and redraws the pager.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class PostEditReceiver extends BroadcastReceiver {
    final PostDetailActivity postDetailActivity;

    PostEditReceiver(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Acts only when the broadcast reports success, optType is edit (ignoring case) and postId
        // is present; a non-numeric postId makes parseLong throw.
        if (intent.getBooleanExtra("isSucess", false) && "edit".equalsIgnoreCase(intent.getStringExtra("optType")) && intent.getStringExtra("postId") != null) {
            long postid = Long.parseLong(intent.getStringExtra("postId"));
            JSONObject postDataContent = this.postDetailActivity.pagerAdapter.findItemByPostId(postid);
            if (postDataContent != null) {
                try {
                    // If the cache has nothing for this id, the page keeps its old data.
                    JSONObject postData = QuarorixApplication.getInstance().jsonCache.get(postid);
                    if (postData != null) {
                        Log.v("PostDetailActivity", "更新编辑的日志节点" + intent.getStringExtra("postId"));
                        postDataContent.put("post", postData);
                        this.postDetailActivity.pagerAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

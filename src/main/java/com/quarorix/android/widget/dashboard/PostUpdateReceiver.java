package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quarorix.android.activity.QuarorixApplication;

import org.json.JSONException;
import org.json.JSONObject;

final class PostUpdateReceiver extends BroadcastReceiver {
    final BaseDashboardFragment activity;

    PostUpdateReceiver(BaseDashboardFragment baseDashboardFragment) {
        this.activity = baseDashboardFragment;
    }

    @Override
    public final void onReceive(Context context2, Intent intent) {
        boolean booleanExtra = intent.getBooleanExtra("isSucess", false);
        boolean booleanExtra2 = intent.getBooleanExtra("deletePost", false);
        if (booleanExtra) {
            String stringExtra = intent.getStringExtra("optType");
            if ("reblog".equalsIgnoreCase(stringExtra)) {
                stringExtra = intent.getStringExtra("postId");
                if (stringExtra != null && this.activity.shouldHideBar()) {
                    Log.v("BaseDashboardActivity", "转载更新日志节点" + stringExtra);
                    JSONObject item = this.activity.adapter.getPostById(Long.parseLong(stringExtra));
                    if (item != null) {
                        try {
                            JSONObject jSONObject = item.getJSONObject("post").getJSONObject("postCount");
                            jSONObject.put("reblogCount", jSONObject.getInt("reblogCount") + 1);
                            this.activity.adapter.notifyDataSetChanged();
                            this.activity.onPostUpdated(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ("edit".equalsIgnoreCase(stringExtra)) {
                String stringExtra2 = intent.getStringExtra("postId");
                if (stringExtra2 != null) {
                    long parseLong = Long.parseLong(stringExtra2);
                    JSONObject item2 = this.activity.adapter.getPostById(parseLong);
                    if (item2 != null) {
                        try {
                            JSONObject jSONObject2 = QuarorixApplication.getInstance().jsonCache.get(parseLong);
                            if (jSONObject2 != null) {
                                this.activity.adapter.removeSpanCache(parseLong);
                                Log.v("BaseDashboardActivity", "更新编辑的日志节点" + stringExtra2);
                                item2.put("post", jSONObject2);
                                this.activity.adapter.notifyDataSetChanged();
                                this.activity.onPostUpdated(item2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (booleanExtra2) {
            String postId = intent.getStringExtra("postId");
            if (postId != null) {
                this.activity.adapter.removePost(Long.parseLong(postId));
            }
        }
    }
}

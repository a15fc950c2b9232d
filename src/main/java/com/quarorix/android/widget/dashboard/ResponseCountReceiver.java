package com.quarorix.android.widget.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

final class ResponseCountReceiver extends BroadcastReceiver {
    final BaseDashboardFragment activity;

    ResponseCountReceiver(BaseDashboardFragment baseDashboardFragment) {
        activity = baseDashboardFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        JSONObject item;
        try {
            long longExtra = intent.getLongExtra("postid", 0L);
            int intExtra = intent.getIntExtra("totalNum", -1);
            if (!(intExtra == -1 || longExtra == -1 || (item = activity.adapter.getPostById(longExtra)) == null)) {
                item.getJSONObject("post").getJSONObject("postCount").put("responseCount", intExtra);
                activity.adapter.notifyDataSetChanged();
                activity.onPostUpdated(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

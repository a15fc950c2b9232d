/*
 * Broadcast receiver for the tags screen. A "search" extra clears the search field. Otherwise, a
 * "newcount" extra sets unReadPostCount to 0 in the activity's stored tag JSON and refreshes the
 * list.
 */
package com.quarorix.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;

final class TagsReceiver extends BroadcastReceiver {
    final TagsActivity activity;

    TagsReceiver(TagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Exceptions from either branch are discarded here, so a bad broadcast ends without
        // effect.
        try {
            if (intent.getBooleanExtra("search", false)) {
                if (this.activity.searchInput != null) {
                    this.activity.searchInput.setText("");
                }
            } else if (intent.getBooleanExtra("newcount", false)) {
                try {
                    if (this.activity.responseJson != null) {
                        this.activity.responseJson.put("unReadPostCount", 0L);
                    }
                } catch (JSONException e) {
                }
                // The list refreshes even when there is no stored JSON to update.
                this.activity.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }
}

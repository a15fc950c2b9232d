/*
 * Opens TagDetailHomeActivity for the tapped tag after logging analytics events, passing the tag's
 * name as the tagName extra.
 */
package com.quarorix.android.widget;

import android.content.Intent;
import android.view.View;

import com.quarorix.android.activity.TagDetailHomeActivity;
import com.quarorix.android.util.ActivityUtils;

final class TagItemClickListener implements android.view.View.OnClickListener {
	final ActivityTagAdapter adapter;
    final ActivityTagHolder item;
    
    TagItemClickListener(ActivityTagAdapter ata, ActivityTagHolder ati) {
        adapter = ata;
        item = ati;
    }
    @Override
    public void onClick(View view) {
        // A tag found in the adapter's tagNames list also logs its 1-based rank and a pinned-tag
        // event, so index 0 logs rank 1; every tap logs the general tag event.
        int ranking = adapter.tagNames.indexOf(item.activityTag.getTagName());
        if (ranking != -1) {
            ranking++;
            ActivityUtils.trackEventSimple("话题帧置顶话题" + ranking + "点击");
            ActivityUtils.trackEventNoSession("发现页页置顶话题帧内容点击");
        }
        ActivityUtils.trackEventNoSession("发现页话题帧内容点击");
        Intent intent = new Intent(adapter.activity, TagDetailHomeActivity.class);
        intent.putExtra("tagName", item.activityTag.getTagName());
        adapter.activity.startActivity(intent);
    }
}
